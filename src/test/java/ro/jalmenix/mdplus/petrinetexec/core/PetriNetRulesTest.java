/*
 * Checks the firing, structural-check and printing rules of PetriNet through the same path a
 * program uses: the generator pushes an event, the net's observer looks up the transition and
 * evaluates it. Each test builds a small net of places, transitions and weighted arcs, pushes
 * events or calls the net directly, and asserts markings, capacities, callback order or logged
 * text. Callbacks append to a shared list of calls so their order and the marking each one saw can
 * be compared as a single string. Printing is checked by capturing root-logger lines with
 * LogCapture and filtering them.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import ro.jalmenix.mdplus.petrinetexec.LogCapture;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNet.Capacity;
import ro.jalmenix.mdplus.petrinetexec.core.Transition.TransitionType;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/**
 * Firing, structural check and printing rules of a net, driven through PetriNetEventGenerator as a
 * program drives a net.
 */
public class PetriNetRulesTest
{
	/**
	 * JUnit builds a new instance for each test method, so every test starts with its own empty
	 * INFINITE net, generator and calls list.
	 */
	private final PetriNet net = new PetriNet("NET", Capacity.INFINITE);
	private final PetriNetEventGenerator generator = new PetriNetEventGenerator();
	private final List<String> calls = new ArrayList<String>();

	public PetriNetRulesTest()
	{
		// Registering the net's observer with the generator is what lets each pushEvent reach the
		// net; without it no event in these tests would fire a transition.
		generator.addObserver(net.getEventObserver());
	}

	/**
	 * Builds a place callback that appends its name and the place's marking at the moment it runs,
	 * so calls records both the order of callbacks and the token count each one saw.
	 */
	private PlaceActionCallback record(final String name)
	{
		return new PlaceActionCallback() {
			@Override
			protected void callback(PetriNet petriNet, Place place) {
				calls.add(name + " " + place.getMarking());
			}
		};
	}

	@Test
	public void arcWeightNeedsAsManyTokens() throws PetriNetException
	{
		Place input = net.addPlace("P1", "input", 1);
		Place output = net.addPlace("P2", "output", 0);
		Transition transition = net.addTransition("T1", "move", TransitionType.NORMAL);
		input.connectToOutputTransition(transition, "", "", 2);
		transition.connectToOutputPlace(output, "", "", 3);

		// P1 holds 1 token against an input weight of 2, so T1 is not enabled and both markings
		// stay as they were.
		generator.pushEvent("T1", null);
		assertEquals(1, input.getMarking().intValue());
		assertEquals(0, output.getMarking().intValue());

		input.addTockens(1);
		// With 2 tokens the weight-2 arc is met: P1 drops from 2 to 0 and P2 gains the output
		// weight of 3, so input and output weights act independently.
		generator.pushEvent("T1", null);
		assertEquals(0, input.getMarking().intValue());
		assertEquals(3, output.getMarking().intValue());
	}

	@Test
	public void finiteNetBlocksOutputPastCapacity() throws PetriNetException
	{
		PetriNet finiteNet = new PetriNet("FINITE", Capacity.FINITE);
		// The assertions below only hold if this place has capacity 3 and starts with 2 tokens.
		Place output = finiteNet.addPlace("P1", "output", 3, 2);
		Transition fills = finiteNet.addTransition("T1", "fills", TransitionType.NORMAL);
		Transition overflows = finiteNet.addTransition("T2", "overflows", TransitionType.NORMAL);
		fills.connectToOutputPlace(output, "", "", 1);
		overflows.connectToOutputPlace(output, "", "", 2);
		// A SOURCE transition needs no input tokens but is held to the capacity all the same.
		Transition source = finiteNet.addTransition("T3", "source", TransitionType.SOURCE);
		source.connectToOutputPlace(output, "", "", 2);

		// T1 adds 1 for 2+1=3, not above 3, so it is enabled; T2 and T3 add 2 for 4 > 3, so both
		// are blocked, T3 even though as a SOURCE it takes no input.
		assertTrue(fills.isEnabled());
		assertFalse(overflows.isEnabled());
		assertFalse(source.isEnabled());
		// An INFINITE net ignores the capacity.
		finiteNet.setNetworkCapacity(Capacity.INFINITE);
		assertTrue(overflows.isEnabled());
	}

	@Test
	public void inhibitingPlaceBlocksSourceTransition() throws PetriNetException
	{
		Place inhibiting = net.addPlace("P1", "inhibiting", 1);
		Place output = net.addPlace("P2", "output", 0);
		Transition source = net.addTransition("T1", "source", TransitionType.SOURCE);
		source.connectToOutputPlace(output, "", "", 1);
		source.connectToInhibitingPlace(inhibiting, "", "");

		// The inhibiting place's single token blocks the SOURCE transition, so P2 stays empty
		// until that token is removed.
		generator.pushEvent("T1", null);
		assertEquals(0, output.getMarking().intValue());

		inhibiting.removeTockens(1);
		generator.pushEvent("T1", null);
		assertEquals(1, output.getMarking().intValue());
	}

	@Test
	public void callbacksRunOnTheirThresholdsAndEventsRaisedInsideAreIgnored() throws PetriNetException
	{
		// P1 starts at 3 with exit threshold 2, and P2's entry threshold is 1; T2 would move P3's
		// only token into P2 if any of its events got through.
		Place input = net.addPlace("P1", "input", 3);
		Place output = net.addPlace("P2", "output", 0);
		Place other = net.addPlace("P3", "other", 1);
		Transition transition = net.addTransition("T1", "move", TransitionType.NORMAL);
		Transition forbidden = net.addTransition("T2", "forbidden", TransitionType.NORMAL);
		input.connectToOutputTransition(transition, "", "", 1);
		transition.connectToOutputPlace(output, "", "", 1);
		other.connectToOutputTransition(forbidden, "", "", 1);
		forbidden.connectToOutputPlace(output, "", "", 1);

		input.createExitCallback(2, record("exit"));
		input.createPlaceMarkingChangeCallback(record("changed"));
		output.createEntryCallback(1, new PlaceActionCallback() {
			@Override
			protected void callback(PetriNet petriNet, Place place) {
				calls.add("entry " + place.getMarking());
				generator.pushEvent("T2", null);
			}
		});
		transition.createTransitionCallback(new TransitionActionCallback() {
			@Override
			protected void callback(PetriNet petriNet) {
				calls.add("fired " + input.getMarking());
				generator.pushEvent("T2", null);
			}
		});

		// First event: the transition callback sees 3 before tokens move, P1 goes from 3 to 2
		// (changed 2, no exit since 2 is not below 2), and P2 goes from 0 to 1 (entry 1). Second
		// event: fired 2, P1 goes from 2 to 1 and crosses below 2 (changed, then exit 1), and P2
		// goes from 1 to 2 with no new entry.
		generator.pushEvent("T1", null);
		generator.pushEvent("T1", null);

		assertEquals("[fired 3, changed 2, entry 1, fired 2, changed 1, exit 1]", calls.toString());
		// Every T2 event, pushed from the transition callback or from the entry callback, was
		// dropped, so P3 keeps its token and P2 holds only the 2 tokens moved by T1.
		assertEquals(1, other.getMarking().intValue());
		assertEquals(2, output.getMarking().intValue());
	}

	@Test
	public void eventForAnUnknownTransitionChangesNothing() throws PetriNetException
	{
		Place input = net.addPlace("P1", "input", 1);
		net.addTransition("T1", "move", TransitionType.NORMAL);
		input.connectToOutputTransition(net.retrieveTransition("T1"), "", "", 1);

		// T9 is not a transition of this net, so the observer only logs a warning and P1 keeps its
		// token.
		generator.pushEvent("T9", null);
		assertEquals(1, input.getMarking().intValue());
	}

	@Test
	public void activePlacesAreCountedInclusiveAndInactivePlacesStrict()
	{
		for (String placeID : new String[] {"P1", "P2"})
		{
			Place place = net.addPlace(placeID, placeID, placeID.equals("P1") ? 2 : 1);
			place.createActivePlaceCallback(2, record("active " + placeID));
			place.createInactivePlaceCallback(2, record("inactive " + placeID));
		}

		// Both thresholds are 2: P1 at 2 counts as active (at or above) but not inactive, and P2
		// at 1 counts as inactive (strictly below), so each call runs exactly one callback.
		assertEquals(1, net.executeActivePlaces().intValue());
		assertEquals(1, net.executeInactivePlaces().intValue());
		assertEquals("[active P1 2, inactive P2 1]", calls.toString());
	}

	@Test
	public void connectingRejectsZeroWeightAndNullTransition()
	{
		Place place = net.addPlace("P1", "place", 0);
		Transition transition = net.addTransition("T1", "transition", TransitionType.NORMAL);

		assertThrows(PetriNetException.class, () -> place.connectToOutputTransition(transition, "", "", 0));
		assertThrows(PetriNetException.class, () -> place.connectToOutputTransition(null, "", "", 1));
		assertThrows(PetriNetException.class, () -> transition.connectToOutputPlace(place, "", "", 0));
	}

	@Test
	public void checkNetworkCountsBrokenRules() throws PetriNetException
	{
		// P1 has no input, T1 is a SOURCE with an input place, T2 is a SINK with an output place.
		Place noInput = net.addPlace("P1", "noInput", 1);
		Place middle = net.addPlace("P2", "middle", 0);
		Place last = net.addPlace("P3", "last", 0);
		Transition source = net.addTransition("T1", "source", TransitionType.SOURCE);
		Transition sink = net.addTransition("T2", "sink", TransitionType.SINK);
		noInput.connectToOutputTransition(source, "", "", 1);
		last.connectToOutputTransition(source, "", "", 1);
		source.connectToOutputPlace(middle, "", "", 1);
		middle.connectToOutputTransition(sink, "", "", 1);
		sink.connectToOutputPlace(last, "", "", 1);

		PetriNetCheckException exception = assertThrows(PetriNetCheckException.class,
				() -> PetriNetUtils.checkNetwork(net, true));
		// The expected count of 3 is one issue for each broken rule described above.
		assertEquals(3, exception.getExDescriptor().getIssuesCount().intValue());

		PetriNet wellFormed = new PetriNet("WELL_FORMED");
		Place p1 = wellFormed.addPlace("P1", "p1", 1);
		Place p2 = wellFormed.addPlace("P2", "p2", 0);
		Transition t1 = wellFormed.addTransition("T1", "t1", TransitionType.NORMAL);
		Transition t2 = wellFormed.addTransition("T2", "t2", TransitionType.NORMAL);
		p1.connectToOutputTransition(t1, "", "", 1);
		t1.connectToOutputPlace(p2, "", "", 1);
		p2.connectToOutputTransition(t2, "", "", 1);
		t2.connectToOutputPlace(p1, "", "", 1);
		// This cycle gives every place an incoming arc and every NORMAL transition both inputs and
		// outputs, so the check must return without throwing.
		PetriNetUtils.checkNetwork(wellFormed, true);
	}

	@Test
	public void printingSummariesAndStyles() throws PetriNetException
	{
		Place populated = net.addPlace("P1", "populated", 1);
		Place empty = net.addPlace("P2", "empty", 0);
		net.addPlace("P3", "emptyToo", 0);
		Transition enabled = net.addTransition("T1", "enabled", TransitionType.NORMAL);
		Transition disabled = net.addTransition("T2", "disabled", TransitionType.NORMAL);
		populated.connectToOutputTransition(enabled, "", "", 1);
		empty.connectToOutputTransition(disabled, "", "", 1);

		LogCapture log = new LogCapture();
		PetriNetUtils.printPlaces(net, null, true, true, PetriNet.PlacePrintingStyle.ALL, false);
		PetriNetUtils.printTransitions(net, null, true, true, PetriNet.TransitionPrintingStyle.ALL, false);
		// Only the summary lines are kept: P1 is populated, P2 and P3 are empty, T1 is enabled by
		// P1's token and T2 is disabled by the empty P2.
		List<String> summaries = log.lines.stream().filter(line -> line.startsWith("NET | Network has"))
				.collect(Collectors.toList());
		log.lines.clear();
		PetriNetUtils.printPlaces(net, null, true, false, PetriNet.PlacePrintingStyle.POPULATED, true);
		PetriNetUtils.printTransitions(net, null, true, false, PetriNet.TransitionPrintingStyle.ENABLED, true);
		// Row lines start with the net ID and then a place or transition ID; trimming drops the
		// column padding, and only P1 with marking 1 and T1 with true should pass the POPULATED
		// and ENABLED styles.
		List<String> rows = log.lines.stream().filter(line -> line.matches("NET \\| [PT]\\d.*"))
				.map(String::trim).collect(Collectors.toList());
		// The appender is removed before the assertions, so a failing assertion does not leave it
		// attached to the root logger for later tests.
		log.close();

		assertEquals("[NET | Network has 3 places of which 1 POPULATED and 2 EMPTY., "
				+ "NET | Network has 2 transitions of which 1 ENABLED and 1 DISABLED.]", summaries.toString());
		assertEquals("[NET | P1                              1, NET | T1                              true]",
				rows.toString());
	}
}
