/*
 * Keeps scheduled event entries in a hash map keyed by a string, either the entry's event ID or a
 * caller-supplied key, so adding under a key already in use replaces the old entry. Entries are
 * passed in ready-made or built from their scheduling parameters. EventScheduler holds one
 * instance as its live schedule, counting delays down in the stored entries and removing finished
 * ones through the map's iterator. getOrderedValues returns a sorted copy that printOrdered uses,
 * while printUnordered walks the map directly; both log a fixed-width table at info level.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventScheduleMap<T> extends
	HashMap<String, EventScheduleEntry<T>>
{
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Needed because HashMap is Serializable, so this subclass is too.
	 */
	private static final long serialVersionUID = 4140536171118654714L;

	// *******************************************************
	// set get methods
	public void addEvent(EventScheduleEntry<T> scheduleEntry)
	{
		// Keyed by event ID, so two entries with the same event ID cannot coexist here.
		this.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, EventScheduleEntry<T> scheduleEntry)
	{
		// The key is stored on the entry before insertion so the entry carries the same key the
		// map uses for it.
		scheduleEntry.setKey(key);
		// put returns the entry previously held under this key, or null if the key was new.
		return this.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(
	        String eventID,
	        boolean enabled,
	        Integer delay,
	        EventScheduleEntry.RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(
		        eventID, enabled, delay, recurringMode, recurringPeriod,
		        occurrences, priority);
	
		// The map key is the event ID, as in the single-argument overload.
		return this.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(
	        String key, String eventID,
	        boolean enabled,
	        Integer delay,
	        EventScheduleEntry.RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(
		        key, eventID, enabled, delay, recurringMode, recurringPeriod,
		        occurrences, priority);
	
		return this.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> removeEvent(String key)
	{
		// Returns the removed entry, or null if no entry had this key.
		return this.remove(key);
	}

	// *************************************************************************
	// *************************************************************************
	// *************************************************************************
	/**
	 * Get values in priority order
	 * 
	 * @return list of the scheduled entries sorted by priority
	 */
	public List<EventScheduleEntry<T>> getOrderedValues()
	{
		// Sorting a copy leaves the map untouched; the list holds the same entry objects, not
		// clones.
		List<EventScheduleEntry<T>> valuesList = new ArrayList<EventScheduleEntry<T>>(
		        this.values());
	
		// Uses the entries' compareTo; the sort is stable, so equal entries keep the map's
		// iteration order, which depends on key hashing rather than insertion.
		Collections.sort(valuesList);
		return valuesList;
	}

	// *************************************************************************
	// *************************************************************************
	// *************************************************************************
	/**
	 * Print the current list of scheduled events - unordered
	 * 
	 * @param introText optional text logged before the table
	 */
	public void printUnordered(String introText)
	{
		if (introText != null)
			logger.info(introText);
	
		String line = "";
		logger.info("===============================================================================================");
		// Column widths 18+8+6+14+10+10+6 give 72 characters; the row format below uses the same
		// widths so values line up under the headers.
		line = String.format("%-18s%8s%6s%14s%10s%10s%6s",
		        "eventID", "enabled", "delay", "recMode", "recPeriod", "occurr's",
		        "prio");
		logger.info(line);
		logger.info("===============================================================================================");
	
		// HashMap iteration order, neither insertion nor priority order.
		for (EventScheduleEntry<T> scheduleEntry : this.values())
		{
			line = String.format("%-18s%8s%6d%14s%10d%10d%6d",
			        scheduleEntry.getEventID(),
			        scheduleEntry.isEnabled(),
			        scheduleEntry.getDelay(),
			        scheduleEntry.getRecurringMode(),
			        scheduleEntry.getRecurringPeriod(),
			        scheduleEntry.getOccurrences(),
			        scheduleEntry.getPriority());
			logger.info(line);
		}
	
		logger.info("===============================================================================================");
	}

	/**
	 * Print the current list of scheduled events - ordered
	 * 
	 * @param introText optional text logged before the table
	 */
	public void printOrdered(String introText)
	{
		if (introText != null)
			logger.info(introText);
	
		String line = "";
		logger.info("===============================================================================================");
		line = String.format("%-18s%8s%6s%14s%10s%10s%6s",
		        "eventID", "enabled", "delay", "recMode", "recPeriod", "occurr's",
		        "prio");
		logger.info(line);
		logger.info("===============================================================================================");
	
		// Same table as printUnordered, but rows follow the sorted copy.
		for (EventScheduleEntry<T> scheduleEntry : this.getOrderedValues())
		{
			line = String.format("%-18s%8s%6d%14s%10d%10d%6d",
			        scheduleEntry.getEventID(),
			        scheduleEntry.isEnabled(),
			        scheduleEntry.getDelay(),
			        scheduleEntry.getRecurringMode(),
			        scheduleEntry.getRecurringPeriod(),
			        scheduleEntry.getOccurrences(),
			        scheduleEntry.getPriority());
			logger.info(line);
		}
	
		logger.info("===============================================================================================");
	}
}
