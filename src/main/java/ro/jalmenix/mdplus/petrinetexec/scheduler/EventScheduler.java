package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tick-driven scheduler. Each generateCurrentTickEvents call is one time unit: entries count down
 * their delay, and due entries are handed to the generator in priority order.
 */
public class EventScheduler<T>
{
	/**
	 * Must not be null, because generateCurrentTickEvents increments it with ++.
	 */
	private Integer currentTick;
	private EventScheduleMap<T> eventSchedule;
	private EventGeneratorScheduler<T> eventGeneratorScheduler;

	// *******************************************************
	// constructor
	// *******************************************************
	public EventScheduler(
	        Integer currentTick,
	        EventGeneratorScheduler<T> eventGeneratorScheduler)
	{
		this.currentTick = currentTick;
		this.eventGeneratorScheduler = eventGeneratorScheduler;
		this.eventSchedule = new EventScheduleMap<T>();
	}

	// *******************************************************
	// get set method
	// *******************************************************
	public synchronized EventGeneratorScheduler<T> getEventGeneratorScheduler()
	{
		return eventGeneratorScheduler;
	}

	public synchronized void setEventGeneratorScheduler(
	                EventGeneratorScheduler<T> eventGeneratorScheduler)
	{
		this.eventGeneratorScheduler = eventGeneratorScheduler;
	}

	// *************************************************************************
	// add an event to be scheduled
	// *************************************************************************
	public EventScheduleEntry<T> addEvent(EventScheduleEntry<T> scheduleEntry)
	{
		// Keyed by eventID while the entry's own key field is left as it is, so the two may
		// differ.
		return eventSchedule.put(scheduleEntry.getEventID(), scheduleEntry);
	}

	public EventScheduleEntry<T> addEvent(String key, EventScheduleEntry<T> scheduleEntry)
	{
		scheduleEntry.setKey(key);
		return eventSchedule.put(key, scheduleEntry);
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
		// eventID doubles as the key, so the entry's key field matches its map key.
		EventScheduleEntry<T> scheduleEntry = new EventScheduleEntry<T>(
		        eventID, eventID, enabled, delay, recurringMode, recurringPeriod,
		        occurrences, priority);
	
		return eventSchedule.put(eventID, scheduleEntry);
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
	
		return eventSchedule.put(key, scheduleEntry);
	}

	// *************************************************************************
	// add an event at the current tick
	// *************************************************************************
	public EventScheduleEntry<T> addCurrentTickEvent(
	        String eventID, Integer priority)
	{
		// Delay 0 makes the entry due on the very next generateCurrentTickEvents call, and
		// ONE_SHOT removes it once it has fired.
		return eventSchedule.addEvent(
		        eventID, eventID, true, 0,
		        EventScheduleEntry.RecurringMode.ONE_SHOT, 1, 1, priority);
	}

	public EventScheduleEntry<T> addCurrentTickEvent(
	        String key, String eventID, Integer priority)
	{
		return eventSchedule.addEvent(
		        key, eventID, true, 0,
		        EventScheduleEntry.RecurringMode.ONE_SHOT, 1, 1, priority);
	}

	// *************************************************************************
	// remove an event
	// *************************************************************************
	public EventScheduleEntry<T> removeEvent(String key)
	{
		return eventSchedule.remove(key);
	}

	// *************************************************************************
	// *************************************************************************
	// *************************************************************************
	// UTILITY FUNCTIONS
	// *************************************************************************
	// Print the current list of scheduled events - unordered
	// *************************************************************************
	public void printUnordered(String introText)
	{
		eventSchedule.printUnordered(introText);
	}

	// *************************************************************************
	// Print the current list of scheduled events - ordered
	// *************************************************************************
	public void printOrdered(String introText)
	{
		eventSchedule.printOrdered(introText);
	}

	// *************************************************************************
	// *************************************************************************
	// *************************************************************************
	// Generate current tick events
	// *************************************************************************
	/**
	 * Generate current tick events from schedule <br>
	 * <br>
	 * Events due at the current tick are collected in the iteration order
	 * of 'eventSchedule' and then sorted by priority using the Collections
	 * class and the Comparable interface; entries with equal priority keep
	 * their collection order.
	 * <br>
	 * 
	 * @return value: number of events generated at this tick
	 */
	public Integer generateCurrentTickEvents()
	{
		List<EventScheduleEntry<T>> currentTickEvents =
		        new ArrayList<EventScheduleEntry<T>>();
	
		// one time unit has just passed -> consider new current tick
		currentTick++;
	
		// build current tick events list
		Iterator<Map.Entry<String, EventScheduleEntry<T>>> iterator =
		        eventSchedule.entrySet().iterator();
	
		// Entries leave the map only through the iterator. Calling remove on the map inside this
		// loop would throw ConcurrentModificationException.
		while (iterator.hasNext())
		{
			Map.Entry<String, EventScheduleEntry<T>> hashmapEntry = iterator.next();
			EventScheduleEntry<T> eventEntry = hashmapEntry.getValue();
	
			// Disabled entries neither fire nor count down, so their delay stays frozen. An
			// enabled entry with delay d fires on call d+1: delay 2 counts down on calls 1 and 2
			// and fires on call 3.
			if (eventEntry.isEnabled())
			{
				// active event: if at tick
				if (eventEntry.getDelay() == 0)
				{
					// active event at tick - generate or schedule for
					// future repeat
					currentTickEvents.add(eventEntry);
	
					// if at tick and single shot -> delete from queue
					if (eventEntry.getRecurringMode() ==
					    EventScheduleEntry.RecurringMode.ONE_SHOT)
					{
						iterator.remove();
					}
	
					// if at tick and always repeating -> reset delay to
					// 'recurrence period'
					if (eventEntry.getRecurringMode() ==
					    EventScheduleEntry.RecurringMode.ALWAYS)
					{
						// Period minus one because this call already counts as one tick: with
						// period 3 the entry fires on calls 1, 4 and 7. The period setter keeps
						// the period at least 1, so the delay never goes negative.
						eventEntry.setDelay(eventEntry.getRecurringPeriod() - 1);
					}
	
					// if at tick and repeating n times ->
					// decrement number of occurrences and reset delay to
					// 'recurrence period'
					if (eventEntry.getRecurringMode() ==
					    EventScheduleEntry.RecurringMode.N_REPEATING)
					{
						// Occurrences includes this firing. With 3 occurrences, period 2 and delay
						// 0, the entry fires on calls 1, 3 and 5 and is then removed.
						if (eventEntry.getOccurrences() > 1)
						{
							eventEntry.setDelay(eventEntry.getRecurringPeriod() - 1);
							eventEntry.setOccurrences(eventEntry.getOccurrences() - 1);
						} else
						{
							// last occurrence -> delete entry from Scheduler
							iterator.remove();
						}
					}
				} else
				{
					// active event but not at tick yet -> decrement delay
					eventEntry.setDelay(eventEntry.getDelay() - 1);
				}
			}
		}
	
		// sort the current tick events according to priority
		// see compareTo() method of EventScheduleEntry
		Collections.sort(currentTickEvents);
	
		// now fire the 'actual' tick events sorted by priority
		for (EventScheduleEntry<T> eventEntryIt : currentTickEvents)
		{
			// Firing starts only after the map iteration has finished, so observers that add or
			// remove schedule entries do not disturb it.
			eventGeneratorScheduler.generateEvent(eventEntryIt);
		}
	
		// Counts every entry handed to the generator this tick, including entries the schedule has
		// already dropped.
		return currentTickEvents.size();
	}
}
