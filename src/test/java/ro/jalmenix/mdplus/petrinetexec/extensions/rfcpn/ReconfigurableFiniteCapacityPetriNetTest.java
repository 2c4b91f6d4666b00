/*
 * Checks that a ReconfigurableFiniteCapacityPetriNet handles both plain PetriNetEvents, which fire
 * transitions, and rewriting-rule events, which change place capacities or arc weights. Every
 * event goes through one generator registered with the net's own observer. Each test asserts
 * markings, capacities and weights of the two places and two arcs set up in the fields, or counts
 * in the logged rule summary.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import ro.jalmenix.mdplus.petrinetexec.LogCapture;
import ro.jalmenix.mdplus.petrinetexec.core.P2TArc;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent;
import ro.jalmenix.mdplus.petrinetexec.core.Place;
import ro.jalmenix.mdplus.petrinetexec.core.T2PArc;
import ro.jalmenix.mdplus.petrinetexec.core.Transition;
import ro.jalmenix.mdplus.petrinetexec.core.Transition.TransitionType;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;
import ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn.ReconfigurableFiniteCapacityPetriNet.RewritingRulePrintingStyle;

/**
 * Transitions and rewriting rules of a reconfigurable net, fed through a generator registered with
 * the net's own observer. The net: P1 (capacity 4, 2 tokens) -> T1 -> P2 (capacity 4, empty).
 */
public class ReconfigurableFiniteCapacityPetriNetTest
{
	/**
	 * JUnit builds a new instance for each test method, so every test starts from P1 at 2 tokens,
	 * P2 empty, both capacities 4 and both arc weights 1.
	 */
	private final ReconfigurableFiniteCapacityPetriNet net = new ReconfigurableFiniteCapacityPetriNet("RFCPN");
	private final ReconfigurableFiniteCapacityPetriNetEventGenerator generator = new ReconfigurableFiniteCapacityPetriNetEventGenerator();
	private final Place input = net.addPlace("P1", "input", 4, 2);
	private final Place output = net.addPlace("P2", "output", 4, 0);
	private final Transition transition = net.addTransition("T1", "move", TransitionType.NORMAL);
	private final P2TArc inputArc;
	private final T2PArc outputArc;

	public ReconfigurableFiniteCapacityPetriNetTest() throws PetriNetException
	{
		inputArc = input.connectToOutputTransition(transition, "P1 to T1", "", 1);
		outputArc = transition.connectToOutputPlace(output, "T1 to P2", "", 1);
		generator.addObserver(net.getReconfigurableFiniteCapacityPetriNetEventObserver());
	}

	private void push(String rewritingRuleID)
	{
		generator.pushEvent(new ReconfigurableFiniteCapacityPetriNetEvent(rewritingRuleID));
	}

	@Test
	public void petriNetEventFiresTheTransition()
	{
		// The reconfigurable observer also accepts a plain PetriNetEvent, whose timestamp is left
		// null; T1 moves one token from P1 to P2.
		generator.pushEvent(new PetriNetEvent("T1", null));

		assertEquals(1, input.getMarking().intValue());
		assertEquals(1, output.getMarking().intValue());
	}

	@Test
	public void capacityRuleFiresOnlyWhilePreconditionsHoldAndItsOppositeRestores()
	{
		// In each condition the second number must match the place's capacity, the third its
		// marking, and the last is the capacity set when the rule fires, as the assertions below
		// show.
		CapacityRewritingRule rule = net.addCapacityRewritingRule("C1", "grow");
		rule.putPlaceCapacityChangingCondition(input, 4, 1, 6);
		rule.putPlaceCapacityChangingCondition(output, 4, 1, 2);
		net.addCapacityRewritingRule(rule.getOpositeRule("C2", "shrink", net));
		net.addCapacityRewritingRule("C3", "otherCapacity").putPlaceCapacityChangingCondition(input, 5, 9, 7);

		// P1 holds 2 tokens, more than C1's marking precondition, and its capacity is not C3's.
		push("C1");
		// C3 needs capacity 5 on P1, but P1's capacity is 4.
		push("C3");
		assertEquals(4, input.getCapacity().intValue());

		// Firing T1 leaves both places at marking 1, so every C1 condition now holds: P1 grows to
		// 6 and P2 shrinks to 2.
		generator.pushEvent(new PetriNetEvent("T1", null));
		push("C1");
		assertEquals(6, input.getCapacity().intValue());
		assertEquals(2, output.getCapacity().intValue());

		// C2, built from C1 as its opposite, puts both capacities back to 4 while the markings
		// stay at 1.
		push("C2");
		assertEquals(4, input.getCapacity().intValue());
		assertEquals(4, output.getCapacity().intValue());
	}

	@Test
	public void structureRuleChangesWeightsOnlyWhileEveryPreconditionHolds()
	{
		StructureRewritingRule blocked = net.addStructureRewritingRule("S0", "blocked");
		blocked.putP2TArcChangingConditions(inputArc, 1, 5);
		blocked.putT2PArcChangingConditions(outputArc, 2, 5);
		StructureRewritingRule rule = net.addStructureRewritingRule("S1", "heavier");
		rule.putP2TArcChangingConditions(inputArc, 1, 2);
		rule.putT2PArcChangingConditions(outputArc, 1, 3);

		// S0 needs the output arc at weight 2 while it is 1, so nothing changes, not even the
		// input arc whose own condition holds.
		push("S0");
		assertEquals(1, inputArc.getWeight().intValue());

		push("S1");
		assertEquals(2, inputArc.getWeight().intValue());
		assertEquals(3, outputArc.getWeight().intValue());

		// With weights 2 and 3, T1 takes both of P1's tokens and puts 3 into P2, which fits its
		// capacity of 4.
		generator.pushEvent(new PetriNetEvent("T1", null));
		assertEquals(0, input.getMarking().intValue());
		assertEquals(3, output.getMarking().intValue());
	}

	@Test
	public void ruleIDsAreSharedAndUnknownOnesChangeNothing()
	{
		net.addCapacityRewritingRule("C1", "capacity");
		net.addStructureRewritingRule("S1", "structure");

		// Capacity and structure rules share one ID space: reusing an ID of the other kind returns
		// null.
		assertNull(net.addStructureRewritingRule("C1", "clash"));
		assertNull(net.addCapacityRewritingRule("S1", "clash"));

		// X1 names no rule, so capacities and weights keep their starting values.
		push("X1");
		assertEquals(4, input.getCapacity().intValue());
		assertEquals(1, inputArc.getWeight().intValue());
	}

	@Test
	public void eventsPushedFromRuleCallbacksAreIgnored()
	{
		CapacityRewritingRule capacityRule = net.addCapacityRewritingRule("C1", "capacity");
		capacityRule.createCapacityRewritingRuleCallback(new CapacityRewritingRuleActionCallback() {
			@Override
			protected void callback(ReconfigurableFiniteCapacityPetriNet net, CapacityRewritingRule capacityRewritingRule) {
				generator.pushEvent(new PetriNetEvent("T1", null));
			}
		});
		StructureRewritingRule structureRule = net.addStructureRewritingRule("S1", "structure");
		structureRule.createStructureRewritingRuleCallback(new StructureRewritingRuleActionCallback() {
			@Override
			protected void callback(ReconfigurableFiniteCapacityPetriNet net, StructureRewritingRule structureRewritingRule) {
				generator.pushEvent(new PetriNetEvent("T1", null));
			}
		});

		// Both rules have no conditions; the T1 events pushed from their callbacks must be
		// ignored, leaving P1 at its starting 2 tokens.
		push("C1");
		push("S1");

		assertEquals(2, input.getMarking().intValue());
	}

	@Test
	public void printRulesSummarizesEachKind()
	{
		net.addStructureRewritingRule("S1", "enabled");
		// A rule with no conditions counts as enabled; S2 needs input weight 9 and C2 and C3 need
		// capacity 9, while the arcs weigh 1 and both capacities are 4, so those three count as
		// disabled.
		net.addStructureRewritingRule("S2", "disabled").putP2TArcChangingConditions(inputArc, 9, 1);
		net.addCapacityRewritingRule("C1", "enabled");
		net.addCapacityRewritingRule("C2", "disabled").putPlaceCapacityChangingCondition(input, 9, 9, 1);
		net.addCapacityRewritingRule("C3", "disabled").putPlaceCapacityChangingCondition(output, 9, 9, 1);

		LogCapture log = new LogCapture();
		ReconfigurableFiniteCapacityPetriNetUtils.printRules(net, null, RewritingRulePrintingStyle.ALL, false);
		log.close();
		List<String> summaries = log.lines.stream().filter(line -> line.startsWith("RFCPN | Network has"))
				.collect(Collectors.toList());

		assertEquals("[RFCPN | Network has 2 structure rewriting ruleS of which 1 ENABLED and 1 DISABLED., "
				+ "RFCPN | Network has 3 capacity rewriting ruleS of which 1 ENABLED and 2 DISABLED.]", summaries.toString());
	}
}
