package ro.jalmenix.mdplus.petrinetexec.scheduler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.scheduler.impl.PrintOnlyEventGenerator;

/**
 * Exercises EventScheduler's ordered and unordered listings and a 300-tick run, with entries whose
 * arguments are identical apart from the ID and the last value.
 */
public class SchedulerPrintOrderedUnorderedTest
{
	private Logger logger = LoggerFactory.getLogger(getClass());

	static EventScheduler<String> eventScheduler;
	

	@BeforeClass
	public static void initScheduler()
	{
		eventScheduler = new EventScheduler<String>(0, new PrintOnlyEventGenerator());

		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T1", true, 100, EventScheduleEntry.RecurringMode.ALWAYS, 110, 120, 0));

		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T5", true, 101, EventScheduleEntry.RecurringMode.ALWAYS, 111, 121, 12));

		
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T6", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 5));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T2", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 4));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T7", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 12));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T3", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 1));

		
		// These six entries share every argument except the ID and the last value, so their
		// relative order in the listings depends only on that value.
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T9", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 3));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T10", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 1));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T20", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 1));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T12", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 3));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T18", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 1));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T14", 	 true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 115, 121, 1));
		
		
		EventScheduleEntry<String> eventEntry = new EventScheduleEntry<String>(
				"T0a", true, 1, EventScheduleEntry.RecurringMode.N_REPEATING, 4, 3, 3);
		eventScheduler.addEvent(eventEntry);
		
		// Same arguments as T0a except the last one, which is the HIGHEST_PRIORITY constant
		// instead of 3.
		eventEntry = new EventScheduleEntry<String>(
				"T0b", true, 1, EventScheduleEntry.RecurringMode.N_REPEATING, 4, 3, EventScheduleEntry.HIGHEST_PRIORITY);
		eventScheduler.addEvent(eventEntry);
	}
	
	
	@Test
	public void scheduledEntriesPrinting()
	{
		eventScheduler.printUnordered("Unordered list");
		eventScheduler.printOrdered("Ordered list");
	}

	@Test
	public void runSchedule()
	{
		for (int i = 0; i < 300; i ++)
		{
			// Added before this tick's generateCurrentTickEvents call, so both events are present
			// when tick 30 is generated.
			if (i == 30)
			{
				eventScheduler.addCurrentTickEvent("T201", 100);
				eventScheduler.addCurrentTickEvent("T204", 5);				
			}
			logger.info("==== Tick #" + i + "=============================================");
			eventScheduler.generateCurrentTickEvents();
		}		
	}
}
