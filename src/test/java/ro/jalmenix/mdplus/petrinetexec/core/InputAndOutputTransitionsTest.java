package ro.jalmenix.mdplus.petrinetexec.core;

import static org.junit.Assert.assertTrue;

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

/**
 * Net: Tin (SOURCE) -> P1 -> T1 -> P2 -> T2 -> P3 -> T3 -> P1, and P2 also feeds the SINK Tout.
 * All places start empty.
 */
public class InputAndOutputTransitionsTest {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	static PetriNet netA;
	static PetriNetEventGenerator eventGeneratorX;
	
	static String pID1="P1", pID2="P2", pID3="P3";
	static String tIDin="Tin", tID1="T1", tID2="T2", tID3="T3", tIDout="Tout";
	
	@BeforeClass
	public static void initNetwork() {
		netA = new PetriNet("NET_A", Capacity.INFINITE);
		eventGeneratorX = new PetriNetEventGenerator();
		
		// The ID counters are static and shared with the other tests, so they are reset to the
		// same roots here.
		NetComponent.setArcIDroot(3100);
		NetComponent.setPlaceIDroot(2100);
		NetComponent.setTransitionIDroot(1100);
		
		netA.addPlace(pID1, "STOPED", 0);
		netA.addPlace(pID2,"ACCELERATING", 0);
		netA.addPlace(pID3, "DECELERATING", 0);
		netA.addTransition(tIDin, "input", TransitionType.SOURCE);
		netA.addTransition(tID1, "accelarate", TransitionType.NORMAL);
		netA.addTransition(tID2, "decelerate", TransitionType.NORMAL);
		netA.addTransition(tID3, "zeroSpeed", TransitionType.NORMAL);
		netA.addTransition(tIDout, "output", TransitionType.SINK);

		try {
			//Places P1, P2, P3 as inputs of transitions T1, T2, T3
			netA.retrievePlace(pID1).connectToOutputTransition(netA.retrieveTransition(tID1),"", "", 1);
			netA.retrievePlace(pID2).connectToOutputTransition(netA.retrieveTransition(tID2),"", "", 1);
			netA.retrievePlace(pID3).connectToOutputTransition(netA.retrieveTransition(tID3),"", "", 1);
			//Place P2 as input of the output transition Tout
			netA.retrievePlace(pID2).connectToOutputTransition(netA.retrieveTransition(tIDout), "", "", 1);

			//Input transition Tin producing the tokens in place P1
			netA.retrieveTransition(tIDin).connectToOutputPlace(netA.retrievePlace(pID1), "", "", 1);
			//Transition T1 producing the tokens in place P2
			netA.retrieveTransition(tID1).connectToOutputPlace(netA.retrievePlace(pID2), "", "", 1);
			//Transition T2 producing the tokens in place P3
			netA.retrieveTransition(tID2).connectToOutputPlace(netA.retrievePlace(pID3), "", "", 1);
			//Transition T3 producing the tokens in place P1
			netA.retrieveTransition(tID3).connectToOutputPlace(netA.retrievePlace(pID1), "", "", 1);
			
		} catch (PetriNetException exception) {
			exception.printStackTrace();		
		}
		
		try {
			PetriNetUtils.checkNetwork(netA, true);
		} catch (PetriNetCheckException exception) {
		}
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, false);
		PetriNetUtils.printTransitions(netA, null, true, true, TransitionPrintingStyle.ALL, false);
		
		//Binding the event generator with the network event observer
		eventGeneratorX.addObserver(netA.getEventObserver());		
	}
	
	
	@Test
	public void testInputAndOutputTransitions() {
		logger.info("##################################################################");
		logger.info("Tests start here");
		
		logger.info("Print the net in the initial state");
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		
		//Trigger a token consume through a transition having as one of the inputs an empty place
		eventGeneratorX.pushEvent(tID1, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		logger.info("Nothing happened since we don't have a token in the initial marking.");

		//Trigger token generator transition 
		logger.info("Generating a token using the input transition...");
		// Tin creates a token in P1 without consuming one. T1 is never pushed afterwards, so P2
		// and P3 stay empty for the rest of the test.
		eventGeneratorX.pushEvent(tIDin, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);

		logger.info("Trying to consume a token from P2 through the output transition Tout although");
		logger.info("P2 has not any token yet...");
		//Trigger a token consume through a transition having as one of the inputs an empty place
		eventGeneratorX.pushEvent(tIDout, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		assertTrue("Tokens count must be always >=0", netA.retrievePlace(pID2).tokens>=0);

		logger.info("Push further events....");
		// T2 and T3 are pushed with P2 and P3 empty, so by the same rule the token is expected to
		// stay in P1.
		eventGeneratorX.pushEvent(tID2, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
		
		eventGeneratorX.pushEvent(tID3, null);
		PetriNetUtils.printPlaces(netA, null, true, true, PlacePrintingStyle.ALL, true);
	}
	
}
