/*
 * Handles a scheduled Petri net event by logging the entry's settings as a two-line debug table,
 * then passing only the event's specific data to observers.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler.impl;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventGeneratorScheduler;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry;

/**
 * implements {@link EventGeneratorScheduler#generateEvent(EventScheduleEntry)}
 * by logging the schedule entry and notifying the observers with the event's specific data
 * 
 *
 */
public class PetriNetEventGeneratorScheduler extends EventGeneratorScheduler<PetriNetEvent>{

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger =Logger.getLogger(getClass()); 
	
	@Override
	public void generateEvent(EventScheduleEntry<PetriNetEvent> eventEntry) {
		
		String line="";
		
		// Header widths match the row format below, so each value sits under its column.
		line =String.format("%-18s%8s%6s%14s%10s%10s%6s","eventID","enabled","delay","recMode","recPeriod","occurr's","prio");
		logger.debug(line);
		// The %d fields need integral values, or String.format throws
		// IllegalFormatConversionException.
		line =String.format("%-18s%8s%6d%14s%10d%10d%6d",eventEntry.getEventID(),eventEntry.isEnabled(),eventEntry.getDelay(),eventEntry.getRecurringMode(),eventEntry.getRecurringPeriod(),eventEntry.getOccurrences(),eventEntry.getPriority());
		logger.debug(line);
		// Marks a change first, as java.util.Observable requires before notifyObservers reaches
		// observers.
		setChanged();
		notifyObservers(eventEntry.getEventSpecificData().eventSpecificData);
	}
}
