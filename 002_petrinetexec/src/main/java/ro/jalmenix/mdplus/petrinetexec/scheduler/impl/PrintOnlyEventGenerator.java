package ro.jalmenix.mdplus.petrinetexec.scheduler.impl;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.scheduler.EventGeneratorScheduler;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry;

/**   
* 
* Will log the event's schedule entry as a table row.
* 
*/
public class PrintOnlyEventGenerator extends EventGeneratorScheduler<String>{
	
	private Logger logger =Logger.getLogger(getClass()); 
	
	@Override
	public void generateEvent(EventScheduleEntry<String> eventEntry) {
		// Base behaviour runs before the entry is logged.
		super.generateEvent(eventEntry);
		String line="";

		// Header widths match the row below so the columns line up; %d columns need integral
		// values.
		line =String.format("%-18s%8s%6s%14s%10s%10s%6s","eventID","enabled","delay","recMode","recPeriod","occurr's","prio");
		logger.debug(line);
		line =String.format("%-18s%8s%6d%14s%10d%10d%6d",eventEntry.getEventID(),eventEntry.isEnabled(),eventEntry.getDelay(),eventEntry.getRecurringMode(),eventEntry.getRecurringPeriod(),eventEntry.getOccurrences(),eventEntry.getPriority());
		logger.debug(line);
	}
}
