package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Maps each schedule key to its entry; because it is a ConcurrentHashMap, null keys and values are
 * rejected.
 */
public class EventScheduleMap<T> extends ConcurrentHashMap<String, EventScheduleEntry<T>> {
	private Logger logger = Logger.getLogger(getClass());

	private static final long serialVersionUID = 4140536171118654714L;

	public void addEvent(EventScheduleEntry<T> scheduleEntry) {
		// Stored under the event ID, and the entry's own key field is left unchanged.
		this.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, EventScheduleEntry<T> scheduleEntry) {
		// The key field is overwritten so the entry's key matches the map key. Returns the entry
		// previously under that key, or null.
		scheduleEntry.setKey(key);
		return this.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String eventID, boolean enabled, Integer delay,
			EventScheduleEntry.RecurringMode recurringMode, Integer recurringPeriod, Integer occurrences,
			Integer priority) {
		// The Integer arguments must not be null, since they are unboxed with intValue.
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(eventID, enabled, delay.intValue(),
				recurringMode, recurringPeriod.intValue(), occurrences.intValue(), priority.intValue());
		return this.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, String eventID, boolean enabled, Integer delay,
			EventScheduleEntry.RecurringMode recurringMode, Integer recurringPeriod, Integer occurrences,
			Integer priority) {
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(key, eventID, enabled, delay.intValue(),
				recurringMode, recurringPeriod.intValue(), occurrences.intValue(), priority.intValue());
		return this.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> removeEvent(String key) {
		return this.remove(key);
	}

	/**
	 * Returns a sorted copy, so later changes to the map do not affect the returned list.
	 */
	public List<EventScheduleEntry<T>> getOrderedValues() {
		List<EventScheduleEntry<T>> valuesList = new ArrayList<EventScheduleEntry<T>>(this.values());
		Collections.sort(valuesList);
		return valuesList;
	}

	public void printUnordered(String introText) {
		if (introText != null)
			logger.info(introText);

		String line = "";
		logger.info("===============================================================================================");
		// Header and rows share the same column widths (18, 8, 6, 14, 10, 10, 6 = 72 characters),
		// so columns line up unless a value is wider than its column.
		line = String.format("%-18s%8s%6s%14s%10s%10s%6s", "eventID", "enabled", "delay", "recMode", "recPeriod",
				"occurr's", "prio");
		logger.info(line);
		logger.info("===============================================================================================");
		for (EventScheduleEntry<T> scheduleEntry : this.values()) {
			line = String.format("%-18s%8s%6d%14s%10d%10d%6d", scheduleEntry.getEventID(), scheduleEntry.isEnabled(),
					scheduleEntry.getDelay(), scheduleEntry.getRecurringMode(), scheduleEntry.getRecurringPeriod(),
					scheduleEntry.getOccurrences(), scheduleEntry.getPriority());
			logger.info(line);
		}
		logger.info("===============================================================================================");
	}

	public void printOrdered(String introText) {
		if (introText != null)
			logger.info(introText);

		String line = "";
		logger.info("===============================================================================================");
		line = String.format("%-18s%8s%6s%14s%10s%10s%6s", "eventID", "enabled", "delay", "recMode", "recPeriod",
				"occurr's", "prio");
		logger.info(line);
		logger.info("===============================================================================================");
		for (EventScheduleEntry<T> scheduleEntry : this.getOrderedValues()) {
			line = String.format("%-18s%8s%6d%14s%10d%10d%6d", scheduleEntry.getEventID(), scheduleEntry.isEnabled(),
					scheduleEntry.getDelay(), scheduleEntry.getRecurringMode(), scheduleEntry.getRecurringPeriod(),
					scheduleEntry.getOccurrences(), scheduleEntry.getPriority());
			logger.info(line);
		}
		logger.info("===============================================================================================");
	}
}
