/*
 * Publishes schedule entries to observers, one notification per generateEvent call.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler;

import java.util.Observable;

import org.apache.log4j.Logger;

public class EventGeneratorScheduler<T> extends Observable {
	private Logger logger = Logger.getLogger(getClass());

	public void generateEvent(EventScheduleEntry<T> eventEntry) {
		// Without setChanged, notifyObservers would skip every observer.
		setChanged();
		notifyObservers(eventEntry);
	}
}
