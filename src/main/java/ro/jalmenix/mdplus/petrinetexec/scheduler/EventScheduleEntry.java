package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Entries sort by ascending priority number, so a lower value is dispatched earlier within a tick.
 */
public class EventScheduleEntry<T> implements Comparable<EventScheduleEntry<T>> {
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Valid priorities run from 0 to Integer.MAX_VALUE; 0 sorts first.
	 */
	public static final int HIGHEST_PRIORITY = 0;
	public static final int LOWEST_PRIORITY = Integer.MAX_VALUE;

	public static final int RANDOM_GEN_SEED = 100000;
	// one generator with a fixed seed serves every call, so each run draws the same sequence
	private static final Random RANDOM_GENERATOR = new Random(RANDOM_GEN_SEED);
	public static int getRandomPriority() {
		return RANDOM_GENERATOR.nextInt(Integer.MAX_VALUE);
	}
	
	public enum RecurringMode {
		ONE_SHOT,
		N_REPEATING,
		ALWAYS;
	}

	/**
	 * ID of the event
	 */
	private String eventID;

	/**
	 * Key under which the event is stored
	 */
	private String key;

	/**
	 * Enable or disable the event
	 */
	private boolean enabled;

	/**
	 * Delay required for the event to reach execution
	 */
	private int delay;

	/**
	 * Type of the recurring (one shot, N times repetition or always)
	 */
	private RecurringMode recurringMode;

	/**
	 * Period (in ticks) between two successive event repetitions
	 */
	private int recurringPeriod;

	/**
	 * Number of event occurrences for the N REPEATING recurring mode
	 */
	private int occurrences;

	/**
	 * Priority of this event
	 */
	private int priority;

	/**
	 * Event specific data (transitions which to execute, etc)
	 */
	private EventSpecificData<T> eventSpecificData;

	public EventScheduleEntry(String eventID, boolean enabled, int delay, RecurringMode recurringMode,
			int recurringPeriod, int occurrences, int priority) {
		super();

		// The event ID doubles as the map key here. setEventID runs before the validating setters
		// so their error messages can name the event.
		setKey(eventID);
		setEventID(eventID);
		setEnabled(enabled);
		setDelay(delay);
		setRecurringMode(recurringMode);
		setRecurringPeriod(recurringPeriod);
		setOccurrences(occurrences);
		setPriority(priority);
	}
	
	public EventScheduleEntry(String key, String eventID, boolean enabled, int delay, RecurringMode recurringMode,
			int recurringPeriod, int occurrences, int priority) {
		super();

		setKey(key);
		setEventID(eventID);
		setEnabled(enabled);
		setDelay(delay);
		setRecurringMode(recurringMode);
		setRecurringPeriod(recurringPeriod);
		setOccurrences(occurrences);
		setPriority(priority);
	}

	/**
	 * The event specific data must not be null, because setEventSpecificData writes a
	 * back-reference into it.
	 */
	public EventScheduleEntry(String key, EventSpecificData<T> eventSpecificData, String eventID, boolean enabled,
			int delay, RecurringMode recurringMode, int recurringPeriod, int occurrences, int priority) {
		super();

		setKey(key);
		setEventID(eventID);
		setEventSpecificData(eventSpecificData);
		setEnabled(enabled);
		setDelay(delay);
		setRecurringMode(recurringMode);
		setRecurringPeriod(recurringPeriod);
		setOccurrences(occurrences);
		setPriority(priority);
	}

	public EventScheduleEntry(String eventID, EventSpecificData<T> eventSpecificData, boolean enabled, int delay,
			RecurringMode recurringMode, int recurringPeriod, int occurrences, int priority) {
		super();

		setKey(eventID);
		setEventSpecificData(eventSpecificData);
		setEventID(eventID);
		setEnabled(enabled);
		setDelay(delay);
		setRecurringMode(recurringMode);
		setRecurringPeriod(recurringPeriod);
		setOccurrences(occurrences);
		setPriority(priority);
	}

	@Override
	public int compareTo(EventScheduleEntry<T> o) {
		// Equal priorities compare as 0. Collections.sort is stable, so equal entries keep their
		// incoming order, which comes from hash map iteration.
		if (this.priority > o.priority)
			return 1;
		else if (this.priority < o.priority)
			return -1;
		else
			return 0;
	}

	/**
	 * @return the eventID
	 */
	public String getEventID() {
		return eventID;
	}

	/**
	 * @param eventID
	 *            the eventID to set
	 */
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the delay
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * @param delay
	 *            the delay to set
	 */
	public void setDelay(int delay) {
		// A negative delay is clamped to 0, meaning the event fires on the next tick processed.
		// Zero is accepted as is.
		if (delay >= 0) {
			this.delay = delay;
		} else {
			logger.error("Error while updating event schedule entry field. Delay for event '" + this.eventID
					+ "' is smaller or equal to 0 (" + delay + "). Delay is set now to 0");
			this.delay = 0;
		}
	}

	/**
	 * @return the recurringMode
	 */
	public RecurringMode getRecurringMode() {
		return recurringMode;
	}

	/**
	 * @param recurringMode
	 *            the recurringMode to set
	 */
	public void setRecurringMode(RecurringMode recurringMode) {
		this.recurringMode = recurringMode;
	}

	/**
	 * @return the recurringPeriod
	 */
	public int getRecurringPeriod() {
		return recurringPeriod;
	}

	/**
	 * @param recurringPeriod
	 *            the recurringPeriod to set
	 */
	public void setRecurringPeriod(int recurringPeriod) {
		// Values of 0 or below become 1, so a recurring event fires at most once per tick.
		if (recurringPeriod > 0) {
			this.recurringPeriod = recurringPeriod;
		} else {
			logger.error("Error while updating event schedule entry field. Recurring period for event '" + this.eventID
					+ "' is smaller or equal to 0 (" + recurringPeriod + "). Recurring period is set now to 1");
			this.recurringPeriod = 1;
		}
	}

	/**
	 * @return the occurrences
	 */
	public int getOccurrences() {
		return occurrences;
	}

	/**
	 * @param occurrences
	 *            the occurrences to set
	 */
	public void setOccurrences(int occurrences) {
		// Values of 0 or below become 1, so an N_REPEATING entry always fires at least once.
		if (occurrences > 0) {
			this.occurrences = occurrences;
		} else {
			logger.error("Error while updating event schedule entry field. Number of occurrences for event '"
					+ this.eventID + "' is smaller or equal to 0 (" + occurrences
					+ "). Number of occurrences is set now to 1");
			this.occurrences = 1;
		}
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		// Negative values are clamped to HIGHEST_PRIORITY (0).
		if (priority >= 0) {
			this.priority = priority;
		} else {
			logger.error("Error while updating event schedule entry field. Priority for event '" + this.eventID
					+ "' is smaller than 0 (" + priority + "). Priority is set now to HIGHEST_PRIORITY");
			this.priority = HIGHEST_PRIORITY;
		}
	}

	/**
	 * @return the eventSpecificData
	 */
	public EventSpecificData<T> getEventSpecificData() {
		return eventSpecificData;
	}

	/**
	 * @param eventSpecificData
	 *            the eventSpecificData to set
	 */
	public void setEventSpecificData(EventSpecificData<T> eventSpecificData) {
		this.eventSpecificData = eventSpecificData;
		// Links the data back to its owning entry; a null argument throws a NullPointerException
		// here.
		this.eventSpecificData.eventEntry = this;
	}
}
