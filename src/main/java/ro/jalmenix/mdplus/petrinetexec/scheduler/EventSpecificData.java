/*
 * Holds a T payload plus a back-link to its schedule entry.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler;

public class EventSpecificData<T> {
	/**
	 * Filled in by EventScheduleEntry.setEventSpecificData.
	 */
	protected EventScheduleEntry<T> eventEntry;
	public T eventSpecificData;

	public EventSpecificData(T eventSpecificData) {
		super();
		this.eventSpecificData = eventSpecificData;
	}
}
