package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedule entry ordered by priority alone: a smaller value sorts first, and compareTo returns 0
 * for equal priorities even when the entries differ.
 */
public class EventScheduleEntry<T> implements Comparable<EventScheduleEntry<T>>
{
	private Logger logger = LoggerFactory.getLogger(getClass());

	// *******************************************************
	// first in list <=> has highest priority
	public static final Integer HIGHEST_PRIORITY = 0;
	// last in list <=> has lowest priority
	public static final Integer LOWEST_PRIORITY = Integer.MAX_VALUE;

	// for debug code: pull the same 'random' val.
	public static final Integer RANDOM_GEN_SEED = 100000;

	// *******************************************************
	// event attributes
	private String eventID;
	/**
	 * Map key under which the entry is stored; the constructors without a key argument use eventID
	 * for it.
	 */
	private String key;
	private boolean enabled;

	// *************************************************************************
	// Event scheduling
	// *************************************************************************
	// relative delay from current time
	private Integer delay;
	private RecurringMode recurringMode;
	private Integer recurringPeriod;
	/**
	 * Remaining firings for N_REPEATING, counting the next one; never below 1.
	 */
	private Integer occurrences;
	private Integer priority;

	// *******************************************************
	// event specific data
	private EventSpecificData<T> eventSpecificData;

	public enum RecurringMode
	{
	    ONE_SHOT, N_REPEATING, ALWAYS
	};

	// *******************************************************
	// constructors
	public static Integer getRandomPriority()
	{
		// A new Random with the fixed seed is built on every call, so every call returns the same
		// value. The nextInt bound is exclusive, so LOWEST_PRIORITY itself is never returned.
		return new Random(RANDOM_GEN_SEED).nextInt(LOWEST_PRIORITY);
	}

	public EventScheduleEntry(
	        String eventID,
	        boolean enabled,
	        Integer delay,
	        RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		this.setKey(eventID);
		// Set before the range-checked fields so that their error logs can name the event; setting
		// it later would log null.
		this.setEventID(eventID);
		this.setEnabled(enabled);
		this.setDelay(delay);
		this.setRecurringMode(recurringMode);
		this.setRecurringPeriod(recurringPeriod);
		this.setOccurrences(occurrences);
		this.setPriority(priority);
	}

	public EventScheduleEntry(
	        String key,
	        String eventID,
	        boolean enabled,
	        Integer delay,
	        RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		this.setKey(key);
		this.setEventID(eventID);
		this.setEnabled(enabled);
		this.setDelay(delay);
		this.setRecurringMode(recurringMode);
		this.setRecurringPeriod(recurringPeriod);
		this.setOccurrences(occurrences);
		this.setPriority(priority);
	}

	/**
	 * eventSpecificData must not be null: its setter writes the back-reference and would throw
	 * NullPointerException.
	 */
	public EventScheduleEntry(
	        String key,
	        EventSpecificData<T> eventSpecificData,
	        String eventID,
	        boolean enabled,
	        Integer delay,
	        RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		this.setKey(key);
		this.setEventID(eventID);
		this.setEventSpecificData(eventSpecificData);
		this.setEnabled(enabled);
		this.setDelay(delay);
		this.setRecurringMode(recurringMode);
		this.setRecurringPeriod(recurringPeriod);
		this.setOccurrences(occurrences);
		this.setPriority(priority);
	}

	public EventScheduleEntry(
	        String eventID,
	        EventSpecificData<T> eventSpecificData,
	        boolean enabled,
	        Integer delay,
	        RecurringMode recurringMode,
	        Integer recurringPeriod,
	        Integer occurrences,
	        Integer priority)
	{
		this.setKey(eventID);
		this.setEventSpecificData(eventSpecificData);
		this.setEventID(eventID);
		this.setEnabled(enabled);
		this.setDelay(delay);
		this.setRecurringMode(recurringMode);
		this.setRecurringPeriod(recurringPeriod);
		this.setOccurrences(occurrences);
		this.setPriority(priority);
	}

	@Override
	public int compareTo(EventScheduleEntry<T> o)
	{
		// Unboxed comparison; a null priority would throw here, but setPriority never stores one
		// because it unboxes its argument first.
		if (this.priority > o.priority)
			return 1;
		else if (this.priority < o.priority)
			return -1;
		return 0;
	}

	// *******************************************************
	// set get methods
	public String getEventID()
	{
		return eventID;
	}

	public void setEventID(String eventID)
	{
		this.eventID = eventID;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public Integer getDelay()
	{
		return delay;
	}

	public void setDelay(Integer delay)
	{
		// Negative delays are clamped to 0, which means due on the next tick, and logged; 0 itself
		// is accepted. A null argument throws NullPointerException on unboxing.
		if (delay >= 0)
			this.delay = delay;
		else
		{
			logger.error(
				"Error while updating event schedule entry field. " +
				"Delay for event '" + eventID + "' is smaller or equal to 0 (" +
				delay + "). Delay is set now to 0");
			this.delay = 0;
		}
	}

	public RecurringMode getRecurringMode()
	{
		return recurringMode;
	}

	public void setRecurringMode(RecurringMode recurringMode)
	{
		this.recurringMode = recurringMode;
	}

	public Integer getRecurringPeriod()
	{
		return recurringPeriod;
	}

	public void setRecurringPeriod(Integer recurringPeriod)
	{
		// Must be at least 1 because the scheduler resets delay to period - 1, and that has to
		// stay non-negative.
		if (recurringPeriod > 0)
			this.recurringPeriod = recurringPeriod;
		else
		{
			logger.error(
				"Error while updating event schedule entry field. " +
				"Recurring period for event '" + eventID +
				"' is smaller or equal to 0 (" +
				recurringPeriod + "). Recurring period is set now to 1");
			this.recurringPeriod = 1;
		}
	}

	public Integer getOccurrences()
	{
		return occurrences;
	}

	public void setOccurrences(Integer occurrences)
	{
		// Values below 1 become 1, so an N_REPEATING entry always fires at least once.
		if (occurrences > 0)
			this.occurrences = occurrences;
		else
		{
			logger.error(
				"Error while updating event schedule entry field. " +
				"Number of occurrences for event '" + eventID +
				"' is smaller or equal to 0 (" +
				occurrences + "). Number of occurrences is set now to 1");
			this.occurrences = 1;
		}
	}

	public Integer getPriority()
	{
		return priority;
	}

	public void setPriority(Integer priority)
	{
		// Negative values are clamped to HIGHEST_PRIORITY (0). LOWEST_PRIORITY is
		// Integer.MAX_VALUE, so every non-negative int is accepted.
		if (priority >= HIGHEST_PRIORITY)
			this.priority = priority;
		else
		{
			logger.error(
				"Error while updating event schedule entry field. " +
				"Priority for event '" + eventID +
				"' is smaller than 0 (" +
				priority + "). Priority is set now to HIGHEST_PRIORITY");
			this.priority = HIGHEST_PRIORITY;
		}
	}

	public EventSpecificData<T> getEventSpecificData()
	{
		return eventSpecificData;
	}

	public void setEventSpecificData(EventSpecificData<T> eventSpecificData)
	{
		this.eventSpecificData = eventSpecificData;
		// The back-reference lets the data reach its owning entry. A null argument throws
		// NullPointerException after the field has been set to null.
		this.eventSpecificData.eventEntry = this;
	}
}
