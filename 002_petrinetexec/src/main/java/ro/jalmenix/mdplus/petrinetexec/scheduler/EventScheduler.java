package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry.RecurringMode;

/**
 * Counts events down one tick per call to generateCurrentTickEvents and notifies the generator of
 * the ones that are due.
 */
public class EventScheduler<T> {
	private int currentTick;

	/**
	 * The container in which all the events are stored
	 */
	private EventScheduleMap<T> eventSchedule;

	/**
	 * Corresponding event generator with the specified event scheduler
	 */
	private EventGeneratorScheduler<T> eventGeneratorScheduler;

	public EventScheduler(int currentTick, EventGeneratorScheduler<T> eventGeneratorScheduler) {
		super();
		this.currentTick = currentTick;
		this.eventGeneratorScheduler = eventGeneratorScheduler;
		this.eventSchedule = new EventScheduleMap<T>();
	}

	/**
	 * @return the eventGeneratorScheduler
	 */
	public synchronized EventGeneratorScheduler<T> getEventGeneratorScheduler() {
		return eventGeneratorScheduler;
	}

	/**
	 * @param eventGeneratorScheduler
	 *            the eventGeneratorScheduler to set
	 */
	public synchronized void setEventGeneratorScheduler(EventGeneratorScheduler<T> eventGeneratorScheduler) {
		this.eventGeneratorScheduler = eventGeneratorScheduler;
	}

	public EventScheduleEntry<T> addEvent(EventScheduleEntry<T> scheduleEntry) {
		return eventSchedule.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, EventScheduleEntry<T> scheduleEntry) {
		scheduleEntry.setKey(key);
		return eventSchedule.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String eventID, boolean enabled, int delay,
			EventScheduleEntry.RecurringMode recurringMode, int recurringPeriod, int occurrences, int priority) {
		// The event ID is used as both the key and the event ID.
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(eventID, eventID, enabled, delay, recurringMode,
				recurringPeriod, occurrences, priority);
		return eventSchedule.put(eventID, scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, String eventID, boolean enabled, int delay,
			EventScheduleEntry.RecurringMode recurringMode, int recurringPeriod, int occurrences, int priority) {
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(key, eventID, enabled, delay, recurringMode,
				recurringPeriod, occurrences, priority);
		return eventSchedule.put(key, scheduleEntry);
	}

	public EventScheduleEntry<T> addCurrentTickEvent(String eventID, int priority) {
		// Delay 0, one shot, enabled: fires on the next generateCurrentTickEvents call and is then
		// removed.
		return eventSchedule.addEvent(eventID, eventID, true, 0, RecurringMode.ONE_SHOT, 1, 1, priority);
	}

	public EventScheduleEntry<T> addCurrentTickEvent(String key, String eventID, int priority) {
		return eventSchedule.addEvent(key, eventID, true, 0, RecurringMode.ONE_SHOT, 1, 1, priority);
	}

	public EventScheduleEntry<T> removeEvent(String key) {
		return this.eventSchedule.remove(key);
	}

	public void printUnordered(String introText) {
		eventSchedule.printUnordered(introText);
	}

	public void printOrdered(String introText) {
		eventSchedule.printOrdered(introText);
	}

	/**
	 * @return the number of events generated for the current tick
	 */
	public int generateCurrentTickEvents() {
		List<EventScheduleEntry<T>> currentTickEvents = new ArrayList<EventScheduleEntry<T>>();
		EventScheduleEntry<T> eventEntry;
		this.currentTick += 1;
		Iterator<Map.Entry<String, EventScheduleEntry<T>>> it;

		// add the current tick events
		it = eventSchedule.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, EventScheduleEntry<T>> hashmapEntry = (Map.Entry<String, EventScheduleEntry<T>>) it
					.next();
			eventEntry = (EventScheduleEntry<T>) hashmapEntry.getValue();

			// Disabled entries keep their delay frozen until re-enabled.
			if (eventEntry.isEnabled()) {
				if (eventEntry.getDelay() == 0) {
					currentTickEvents.add(eventEntry);

					// handle recurring mode
					if (eventEntry.getRecurringMode() == RecurringMode.ONE_SHOT) {
						// ConcurrentHashMap iterators support remove during iteration.
						it.remove();
					}
					if (eventEntry.getRecurringMode() == RecurringMode.ALWAYS) {
						// Delay is period - 1 because this tick already counts. Period 3 firing at
						// tick t counts 2, 1, 0 and fires again at t+3.
						eventEntry.setDelay(eventEntry.getRecurringPeriod() - 1);
					}
					if (eventEntry.getRecurringMode() == RecurringMode.N_REPEATING) {
						// With occurrences 3, the entry fires three times and is removed on the
						// third.
						if (eventEntry.getOccurrences() > 1) {
							eventEntry.setDelay(eventEntry.getRecurringPeriod() - 1);
							eventEntry.setOccurrences(eventEntry.getOccurrences() - 1);
						} else {
							it.remove();
						}
					}
				} else {
					eventEntry.setDelay(eventEntry.getDelay() - 1);
				}
			}
		}

		// Notification happens only after the whole map has been updated. Events added by
		// observers during notification are therefore handled on a later call.
		Collections.sort(currentTickEvents);
		for (EventScheduleEntry<T> eventEntryIt : currentTickEvents) {
			eventGeneratorScheduler.generateEvent(eventEntryIt);
		}
		return currentTickEvents.size();
	}
}
