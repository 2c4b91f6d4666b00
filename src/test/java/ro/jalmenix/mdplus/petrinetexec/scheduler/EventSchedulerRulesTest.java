/*
 * Drives an EventScheduler call by call and checks which entries reach the generator's observer on
 * each call. Each test adds entries, runs a counted number of calls, then compares the recorded
 * list, so the expected strings encode the delay, period, occurrence, enable, priority and removal
 * rules.
 */
package ro.jalmenix.mdplus.petrinetexec.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry.RecurringMode;

/**
 * The scheduler's repeat, priority and clamping rules, read from what an Observer registered on
 * the generator receives on each call of generateCurrentTickEvents.
 */
public class EventSchedulerRulesTest
{
	private final EventGeneratorScheduler<String> generator = new EventGeneratorScheduler<String>();
	private final EventScheduler<String> scheduler = new EventScheduler<String>(0, generator);
	private final List<String> arrived = new ArrayList<String>();
	private int call;

	public EventSchedulerRulesTest()
	{
		// Each arrival is recorded as call number and event ID, so "3:once" means the entry
		// arrived during the third call.
		generator.addObserver((observable, entry) -> arrived.add(call + ":" + ((EventScheduleEntry<?>) entry).getEventID()));
	}

	private void runCalls(int calls)
	{
		for (int i = 0; i < calls; i++)
		{
			// Incrementing first numbers the opening call 1, which every expected string relies
			// on.
			call++;
			scheduler.generateCurrentTickEvents();
		}
	}

	@Test
	public void recurringModes()
	{
		scheduler.addEvent("once", true, 2, RecurringMode.ONE_SHOT, 1, 1, 0);
		scheduler.addEvent("thrice", true, 0, RecurringMode.N_REPEATING, 3, 3, 1);
		scheduler.addEvent("always", true, 1, RecurringMode.ALWAYS, 4, 1, 2);

		// Delay d fires first on call d+1 and period p spaces later firings p calls apart: thrice
		// fires on 1, 4 and 7 and then stops, always on 2, 6 and 10.
		runCalls(12);

		assertEquals("[1:thrice, 2:always, 3:once, 4:thrice, 6:always, 7:thrice, 10:always]", arrived.toString());
	}

	@Test
	public void disabledEntryNeitherFiresNorCountsDown()
	{
		EventScheduleEntry<String> entry = new EventScheduleEntry<String>("paused", false, 1, RecurringMode.ONE_SHOT, 1, 1, 0);
		scheduler.addEvent(entry);

		runCalls(3);
		entry.setEnabled(true);
		// With delay 1 the entry fires on the second enabled call, call 5, so the disabled calls
		// left the delay untouched.
		runCalls(3);

		assertEquals("[5:paused]", arrived.toString());
	}

	@Test
	public void entriesDueOnOneCallArriveInPriorityOrder()
	{
		String[] eventIDs = {"A", "B", "C", "D", "E", "F"};
		for (int i = 0; i < eventIDs.length; i++)
			scheduler.addEvent(eventIDs[i], true, 0, RecurringMode.ONE_SHOT, 1, 1, eventIDs.length - i);

		runCalls(1);

		assertEquals("[1:F, 1:E, 1:D, 1:C, 1:B, 1:A]", arrived.toString());
		// Successive random priorities spread entries instead of tying them.
		assertNotEquals(EventScheduleEntry.getRandomPriority(), EventScheduleEntry.getRandomPriority());
	}

	@Test
	public void removedEntryStopsAndCurrentTickEntryFiresOnTheNextCall()
	{
		scheduler.addEvent("always", true, 0, RecurringMode.ALWAYS, 1, 1, 0);
		runCalls(2);
		scheduler.removeEvent("always");
		scheduler.addCurrentTickEvent("now", 0);
		// "now" arrives on call 3 only, not again on call 4.
		runCalls(2);

		assertEquals("[1:always, 2:always, 3:now]", arrived.toString());
	}

	@Test
	public void settersClampOutOfRangeValues()
	{
		EventScheduleEntry<String> entry = new EventScheduleEntry<String>("clamped", true, -5, RecurringMode.N_REPEATING, 0, 0, -3);

		assertEquals(0, entry.getDelay());
		assertEquals(1, entry.getRecurringPeriod());
		assertEquals(1, entry.getOccurrences());
		assertEquals(EventScheduleEntry.HIGHEST_PRIORITY, entry.getPriority());
	}
}
