/*
 * Logs each generated event at debug level as a fixed-width table: the base generator handles the
 * entry first, then a header line and one row are written, the row holding the entry's ID, enabled
 * flag, delay, recurring mode, period, occurrences and priority.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.scheduler.EventGeneratorScheduler;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry;

public class PrintOnlyEventGenerator extends EventGeneratorScheduler<String>
{
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Override
	public void generateEvent(EventScheduleEntry<String> eventEntry)
	{
		super.generateEvent(eventEntry);
		
		String line = "";

		line = String.format("%-18s%8s%6s%14s%10s%10s%6s",
				"eventID", "enabled", "delay", "recMode", "recPeriod", "occurr's", "prio");
		logger.debug(line);
		
		// Each %d column throws IllegalFormatConversionException unless its getter returns an
		// integer type, and each width matches the header so the columns line up.
		line = String.format("%-18s%8s%6d%14s%10d%10d%6d",
				eventEntry.getEventID(),
				eventEntry.isEnabled(),
				eventEntry.getDelay(),
				eventEntry.getRecurringMode(),
				eventEntry.getRecurringPeriod(),
				eventEntry.getOccurrences(),
				eventEntry.getPriority());
		logger.debug(line);		
		
	}
}
