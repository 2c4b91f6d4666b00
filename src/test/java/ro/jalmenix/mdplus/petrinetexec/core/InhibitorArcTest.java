/*
 * Builds two small Petri nets once per class and checks that an inhibitor arc stops its transition
 * while the inhibiting place holds a token. In netA a single token cycles PA1 → PA2 → PA3 → PA1
 * through TA1, TA2 and TA3. PAInhib, filled by a source transition and emptied by a sink, inhibits
 * TA3, and netB's PB2 inhibits TA2 across networks. Each net is driven only by pushing transition
 * IDs into its own event generator, which is bound to that net's event observer as the last setup
 * step. The nets and generators are static and never reset, so each test starts from the marking
 * the previous test left.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNet.Capacity;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNet.PlacePrintingStyle;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNet.TransitionPrintingStyle;
import ro.jalmenix.mdplus.petrinetexec.core.Transition.TransitionType;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

public class InhibitorArcTest {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	static PetriNet netA;
	static PetriNet netB;
	static PetriNetEventGenerator eventGeneratorA;
	static PetriNetEventGenerator eventGeneratorB;
	
	/**
	 * The place IDs are also the keys later passed to retrievePlace to read token counts in the
	 * assertions.
	 */
	static String pID_PA1="PA1", pID_PA2="PA2", pID_PA3="PA3", pID_AInhib="PAInhib";
	static String tID_AinInhib="TAinInhib", tID_AoutInhib="TAoutInhib"; 
	
	static String pID_PB1="PB1", pID_PB2="PB2";
	/**
	 * The transition IDs double as event names: pushEvent(tID_TA1, null) is the event the tests
	 * expect to fire TA1.
	 */
	static String tID_TA1="TA1", tID_TA2="TA2", tID_TA3="TA3";
	static String tID_TB1="TB1", tID_TB2="TB2";
	
	@BeforeClass
	public static void initNetworks() {
		netA = new PetriNet("NET_A", Capacity.INFINITE);
		netB = new PetriNet("NET_B", Capacity.INFINITE);
		eventGeneratorA = new PetriNetEventGenerator();
		eventGeneratorB = new PetriNetEventGenerator();

		// The ID roots are static on NetComponent, so they are set before any place, transition or
		// arc of either net is added.
		NetComponent.setArcIDroot(3100);
		NetComponent.setPlaceIDroot(2100);
		NetComponent.setTransitionIDroot(1100);
		
		// Initial marking: one token in PA1 and none in PA2, PA3 or PAInhib; netB likewise starts
		// with its only token in PB1.
		netA.addPlace(pID_PA1,"STOPED"			, 1);
		netA.addPlace(pID_PA2,"ACCELERATING" , 0);
		netA.addPlace(pID_PA3,"DECELERATING" , 0);
		netA.addTransition(tID_TA1,"accelarate", TransitionType.NORMAL);
		netA.addTransition(tID_TA2,"decelerate", TransitionType.NORMAL);
		netA.addTransition(tID_TA3,"zeroSpeed" ,  TransitionType.NORMAL);
		netA.addPlace(pID_AInhib,"Inhibitor_Place", 0);
		// TAinInhib is a SOURCE and TAoutInhib a SINK, so the test can add or remove the
		// inhibiting token on demand without touching the PA1–PA3 cycle.
		netA.addTransition(tID_AinInhib,"InputTforInhibitor",   TransitionType.SOURCE);
		netA.addTransition(tID_AoutInhib,"OutputTforInhibitor", TransitionType.SINK);
		netB.addPlace(pID_PB1,"STOPED", 1);
		netB.addPlace(pID_PB2,"ACCELERATING", 0);
		netB.addTransition(tID_TB1,"accelarate", TransitionType.NORMAL);
		netB.addTransition(tID_TB2,"decelerate", TransitionType.NORMAL);
		
		try {
			// Every arc has weight 1, so each firing moves one token and the single token stays
			// single as it cycles.
			netA.retrievePlace(pID_PA1).connectToOutputTransition(netA.retrieveTransition(tID_TA1),"","",1);
			netA.retrievePlace(pID_PA2).connectToOutputTransition(netA.retrieveTransition(tID_TA2),"","",1);
			netA.retrievePlace(pID_PA3).connectToOutputTransition(netA.retrieveTransition(tID_TA3),"","",1);
			netA.retrieveTransition(tID_TA1).connectToOutputPlace(netA.retrievePlace(pID_PA2),"","",1);
			netA.retrieveTransition(tID_TA2).connectToOutputPlace(netA.retrievePlace(pID_PA3),"","",1);
			netA.retrieveTransition(tID_TA3).connectToOutputPlace(netA.retrievePlace(pID_PA1),"","",1);
			
			// Inhibitor tests for own network
			netA.retrievePlace(pID_AInhib).connectToOutputTransition(netA.retrieveTransition(tID_AoutInhib),"","",1);
			netA.retrieveTransition(tID_AinInhib).connectToOutputPlace(netA.retrievePlace(pID_AInhib),"","",1);
			// The inhibitor arc carries no weight: TA3 must not fire while PAInhib holds its
			// token, even when PA3 is marked.
			netA.retrieveTransition(tID_TA3).connectToInhibitingPlace(netA.retrievePlace(pID_AInhib),"","");
			
			//Inhibitor test for different network
			netB.retrievePlace(pID_PB1).connectToOutputTransition(netB.retrieveTransition(tID_TB1),"","",1);
			netB.retrievePlace(pID_PB2).connectToOutputTransition(netB.retrieveTransition(tID_TB2),"","",1);
			// The inhibiting place belongs to netB while TA2 belongs to netA, so an event pushed
			// to eventGeneratorB decides whether TA2's event on eventGeneratorA can fire.
			netA.retrieveTransition(tID_TA2).connectToInhibitingPlace(netB.retrievePlace(pID_PB2),"","");
			netB.retrieveTransition(tID_TB1).connectToOutputPlace(netB.retrievePlace(pID_PB2),"","",1);
			netB.retrieveTransition(tID_TB2).connectToOutputPlace(netB.retrievePlace(pID_PB1),"","",1);
			
		} catch (PetriNetException exception) {
			// A connection failure is only printed; setup continues with the remaining steps.
			exception.printStackTrace();		
		}
		
		try {
			// A failed check is caught and ignored, so the printing and observer binding below
			// still run.
			PetriNetUtils.checkNetwork(netA, true);
		} catch (PetriNetCheckException exception) {
		}
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, false);
		PetriNetUtils.printTransitions(netA, null, true, true, TransitionPrintingStyle.ALL, false);
		
		try {
			PetriNetUtils.checkNetwork(netB, true);
		} catch (PetriNetCheckException exception) {
		}
		PetriNetUtils.printPlaces(netB, null, true, true, PlacePrintingStyle.ALL, false);
		PetriNetUtils.printTransitions(netB, null, true, true, TransitionPrintingStyle.ALL, false);
		
		// Bind the event generators to their network event observers
		eventGeneratorA.addObserver(netA.getEventObserver());
		eventGeneratorB.addObserver(netB.getEventObserver());   
	}
	
	@Test
	public void inhibitorArcTestOwnNetork() {
		logger.info("##################################################################");
		logger.info("Tests start here - inhibit TA3 by PAInhib");
		
		logger.info("Print the nets in the initial state");
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		PetriNetUtils.printPlaces(netB, null, true, true, PlacePrintingStyle.ALL, true);
		
		logger.info("Make netA go all around from PA1 -> PA2 -> PA3 -> PA1");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA1, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA3, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Three firings move the token PA1 → PA2 → PA3 → PA1, with PAInhib still empty, so PA1 is
		// back at 1.
		assertEquals(1,netA.retrievePlace(pID_PA1).tokens.intValue());
		
		logger.info("Add a tocken to inhibitor place PAInhib");
		// TAinInhib has no input place, so it fires unconditionally and leaves PAInhib at 1.
		eventGeneratorA.pushEvent(tID_AinInhib, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		logger.info("This should block TA3.");
		
		logger.info("Try again to make the net go all around from PA1 -> PA2 -> PA3 -> PA1");
		logger.info("Tocken should be stoped in PA3.");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA1, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA3, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// TA1 and TA2 fire, but TA3 is inhibited: the token stays in PA3 (1) and PA1 stays at 0.
		assertEquals(1,netA.retrievePlace(pID_PA3).tokens.intValue());
		assertEquals(0,netA.retrievePlace(pID_PA1).tokens.intValue());
		
		logger.info("Remove the tocken from inhibitor place PAInhib");
		// TAoutInhib drains PAInhib back to 0, lifting the inhibition; only TA3 is pushed next
		// because the token already sits in PA3.
		eventGeneratorA.pushEvent(tID_AoutInhib, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		logger.info("This should unblock T3.");
		
		logger.info("Try again to go from PA3 to PA1");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA3, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);

		assertEquals(1,netA.retrievePlace(pID_PA1).tokens.intValue());		
	}
	
	
	@Test
	public void inhibitorArcTestDifferentNetork() {
		logger.info("##################################################################");
		logger.info("Tests start here - Inhibit TA2 by PB2");
		
		logger.info("Make netA go all around from PA1 -> PA2 -> PA3 -> PA1");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA1, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA3, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);

		// Trigger netB event
		eventGeneratorB.pushEvent(tID_TB2, null);
		PetriNetUtils.printPlaces(netB, null, true, true, PlacePrintingStyle.ALL, true);

		assertEquals(1,netA.retrievePlace(pID_PA1).tokens.intValue());
		assertEquals(1,netB.retrievePlace(pID_PB1).tokens.intValue());

		logger.info("Add a tocken to inhibitor place PB2");
		// TB1 moves netB's token PB1 → PB2, and that token now inhibits TA2 in netA.
		eventGeneratorB.pushEvent(tID_TB1, null);
		logger.info("This should block TA2.");
		PetriNetUtils.printPlaces(netB, null, true, true, PlacePrintingStyle.ALL, true);
		
		logger.info("Try to go from PA1 to PA2");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA1, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// TA1 has no inhibitor, so PA1 → PA2 proceeds normally.
		assertEquals(1,netA.retrievePlace(pID_PA2).tokens.intValue());
		
		logger.info("Try to go from PA2 to PA3");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		// TA2 is blocked by PB2: PA2 keeps its token (1) and PA3 stays at 0.
		assertEquals(1,netA.retrievePlace(pID_PA2).tokens.intValue());
		assertEquals(0,netA.retrievePlace(pID_PA3).tokens.intValue());
		
		logger.info("Remove the tocken from inhibitor place PB2");
		// TB2 returns the token PB2 → PB1, leaving the inhibiting place empty.
		eventGeneratorB.pushEvent(tID_TB2, null);
		PetriNetUtils.printPlaces(netB, null, true, true, PlacePrintingStyle.ALL, true);
		logger.info("This should unblock TA2.");
		
		logger.info("Try again to go from PA2 to PA3");
		// Trigger netA event
		eventGeneratorA.pushEvent(tID_TA2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);

		// With PB2 empty, TA2 fires and moves the token PA2 → PA3.
		assertEquals(0,netA.retrievePlace(pID_PA2).tokens.intValue());
		assertEquals(1,netA.retrievePlace(pID_PA3).tokens.intValue());		
	}

}
