/*
 * Fills one shared scheduler with 14 entries, printing through PrintOnlyEventGenerator, then runs
 * two checks against it. One test prints the schedule unordered and ordered and reads the entry
 * rows back from captured log lines to check their count and that priorities ascend. The other
 * ticks the scheduler 300 times, adds two current-tick events before the tick at i == 30, and
 * checks per-tick and total event counts. Both tests mutate the same static scheduler.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.LogCapture;
import ro.jalmenix.mdplus.petrinetexec.scheduler.impl.PrintOnlyEventGenerator;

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

		
		// These four share delay and period but are added with priorities 5, 4, 12, 1, out of
		// order, so the ordered listing has something to sort.
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T6", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 5));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T2", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 4));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T7", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 12));
		eventScheduler.addEvent(new EventScheduleEntry<String>(
				"T3", true, 102, EventScheduleEntry.RecurringMode.N_REPEATING, 112, 122, 1));

		
		// Priorities 3 and 1 repeat here, so the ordered check must accept ties, which its <=
		// does.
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
		
		
		// T0a and T0b differ only in priority, so both fire on the same tick and their relative
		// order depends on priority alone.
		EventScheduleEntry<String> eventEntry = new EventScheduleEntry<String>(
				"T0a", true, 1, EventScheduleEntry.RecurringMode.N_REPEATING, 4, 3, 3);
		eventScheduler.addEvent(eventEntry);
		
		eventEntry = new EventScheduleEntry<String>(
				"T0b", true, 1, EventScheduleEntry.RecurringMode.N_REPEATING, 4, 3, EventScheduleEntry.HIGHEST_PRIORITY);
		eventScheduler.addEvent(eventEntry);
	}
	
	
	@Test
	public void scheduledEntriesPrinting()
	{
		// runSchedule may have run first on the shared schedule and removed T0a and T0b, so the
		// listings start from the 14 entries again.
		initScheduler();
		LogCapture log = new LogCapture();
		eventScheduler.printUnordered("Unordered list");
		List<String> unorderedRows = entryRows(log.lines);
		// Without clearing, the ordered rows would be appended to the unordered ones and the
		// second count would be 28.
		log.lines.clear();
		eventScheduler.printOrdered("Ordered list");
		List<String> orderedRows = entryRows(log.lines);
		log.close();

		assertEquals(14, unorderedRows.size());
		assertEquals(14, orderedRows.size());
		// Each row's priority must be no greater than the next; the failure message shows the
		// whole ordered list.
		for (int i = 1; i < orderedRows.size(); i++)
			assertTrue(orderedRows.toString(), priority(orderedRows.get(i - 1)) <= priority(orderedRows.get(i)));
	}

	private static List<String> entryRows(List<String> lines)
	{
		// Keeps only lines that start with a T-prefixed ID, then spaces and the enabled flag, so
		// header and title lines are dropped; for example "T3" padded to 18, then "    true",
		// matches.
		return lines.stream().filter(line -> line.matches("T\\w+ +(true|false) .*")).collect(Collectors.toList());
	}

	private static int priority(String row)
	{
		String[] columns = row.trim().split(" +");
		// Priority is the last column: "T3 true 102 N_REPEATING 112 122 1" splits into seven
		// fields and yields 1. This holds only while no column value contains a space.
		return Integer.parseInt(columns[columns.length - 1]);
	}

	@Test
	public void runSchedule()
	{
		int generatedCount = 0;
		for (int i = 0; i < 300; i ++)
		{
			// The two events are added before this tick's generate call, so they are counted in
			// that call's result.
			if (i == 30)
			{
				eventScheduler.addCurrentTickEvent("T201", 100);
				eventScheduler.addCurrentTickEvent("T204", 5);				
			}
			logger.info("==== Tick #" + i + "=============================================");
			int generated = eventScheduler.generateCurrentTickEvents();
			// Accumulates the per-tick counts for the total asserted after the loop.
			generatedCount += generated;
			// An entry with delay d fires on call d+1, then every period calls. T0a and T0b (delay
			// 1) first fire together at i == 1; T201 and T204 (delay 0) fire on the call they are
			// added for, when nothing else is due.
			if (i == 1 || i == 30)
				assertEquals("events at i == " + i, 2, generated);
		}		
		// Over calls 1 to 300: T0a and T0b 3 times each (calls 2, 6, 10), T201 and T204 once, T1
		// (101, 211), T5 (102, 213), T6, T2, T7, T3 (103, 215) and the six period-115 entries
		// (103, 218) twice each.
		assertEquals(6 + 2 + 2 + 2 + 8 + 12, generatedCount);
	}
}
