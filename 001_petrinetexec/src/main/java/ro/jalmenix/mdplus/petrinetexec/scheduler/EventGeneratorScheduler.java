package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.Observable;

public class EventGeneratorScheduler<T> extends Observable
{
	/**
	 * Hands the due entry to Observable.notifyObservers as its argument.
	 */
	public void generateEvent(EventScheduleEntry<T> eventEntry)
	{
		notifyObservers(eventEntry);	
	}
}
