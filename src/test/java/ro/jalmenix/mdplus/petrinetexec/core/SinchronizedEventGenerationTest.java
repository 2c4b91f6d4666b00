package ro.jalmenix.mdplus.petrinetexec.core;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/**
 * Two nets observing the same event generator.
 * 
 * NET A: STOPED -> accelarate -> ACCELERATING -> decelerate -> DECELERATING -> zeroSpeed -> STOPED
 * NET B: STOPED -> accelarate -> ACCELERATING -> decelerate -> STOPED
 * 
 * The "accelarate" transition has the same ID in both nets, so a single event fires it in both.
 */
public class SinchronizedEventGenerationTest {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	static PetriNet netA;
	static PetriNet netB;
	/**
	 * One generator drives both nets through the observers registered at the end of setup.
	 */
	static PetriNetEventGenerator eventGeneratorX;
	
	// transition ID shared by both nets
	static String tID_AB1 = "TA1";
	
	static String pID_A1 = "PA1";
	static String pID_A2 = "PA2";
	static String pID_A3 = "PA3";
	
	static String pID_B1 = "PB1";
	static String pID_B2 = "PB2";
	
	/**
	 * Same string as tID_B1, so a single pushEvent of "TA1" targets the accelerate transition in
	 * both nets.
	 */
	static String tID_A1 = tID_AB1;
	static String tID_A2 = "TA2";
	static String tID_A3 = "TA3";
	
	static String tID_B1 = tID_AB1;
	static String tID_B2 = "TB2";
	
	@BeforeClass
	public static void initNetworks(){
		
		// initialize simple nets
		netA = new PetriNet ("NET_A",PetriNet.Capacity.INFINITE);
		netB = new PetriNet ("NET_B",PetriNet.Capacity.INFINITE);
			
		// create the event generator
		eventGeneratorX = new PetriNetEventGenerator();
		
		// initialize the numbering ID's such that the ID's of the components will be easily recognisable
		NetComponent.setArcIDroot(3100);
		// The ID roots are set before any place, transition or arc is created, because their
		// constructors draw numeric IDs from them.
		NetComponent.setPlaceIDroot(2100);
		NetComponent.setTransitionIDroot(1100);

		// add places and transitions to the networks
		netA.addPlace(pID_A1,"STOPED" ,1);
		netA.addPlace(pID_A2,"ACCELERATING" ,0);
		netA.addPlace(pID_A3,"DECELERATING",0);
		netA.addTransition(tID_A1, "accelarate", Transition.TransitionType.NORMAL);
		netA.addTransition(tID_A2, "decelerate", Transition.TransitionType.NORMAL);
		netA.addTransition(tID_A3, "zeroSpeed", Transition.TransitionType.NORMAL);
		
		// Each net starts with its single token in STOPED; every other place is empty.
		netB.addPlace(pID_B1,"STOPED" ,1);
		netB.addPlace(pID_B2,"ACCELERATING" ,0);
		netB.addTransition(tID_B1, "accelarate", Transition.TransitionType.NORMAL);
		netB.addTransition(tID_B2, "decelerate", Transition.TransitionType.NORMAL);

		// add arcs between places and transitions
		try {
			// All arcs have weight 1, so each firing moves the one token one step around the
			// cycle.
			netA.retrievePlace(pID_A1).connectToOutputTransition(netA.retrieveTransition(tID_A1), "","", 1);
			netA.retrievePlace(pID_A2).connectToOutputTransition(netA.retrieveTransition(tID_A2), "","", 1);
			netA.retrievePlace(pID_A3).connectToOutputTransition(netA.retrieveTransition(tID_A3), "","", 1);

			netA.retrieveTransition(tID_A1).connectToOutputPlace(netA.retrievePlace(pID_A2), "", "", 1);
			netA.retrieveTransition(tID_A2).connectToOutputPlace(netA.retrievePlace(pID_A3), "", "", 1);
			netA.retrieveTransition(tID_A3).connectToOutputPlace(netA.retrievePlace(pID_A1), "", "", 1);

			netB.retrievePlace(pID_B1).connectToOutputTransition(netB.retrieveTransition(tID_B1), "","", 1);
			netB.retrievePlace(pID_B2).connectToOutputTransition(netB.retrieveTransition(tID_B2), "","", 1);

			netB.retrieveTransition(tID_B1).connectToOutputPlace(netB.retrievePlace(pID_B2), "", "", 1);
			netB.retrieveTransition(tID_B2).connectToOutputPlace(netB.retrievePlace(pID_B1), "", "", 1);
		}
		catch (PetriNetException exception) {
			// Connection errors are only printed, and setup carries on.
			exception.printStackTrace();
		}
		
		try {
			// Check failures are caught and ignored, so setup always reaches observer
			// registration.
			PetriNetUtils.checkNetwork(netA, true);
		} 
		catch (PetriNetCheckException e) {
		}
		
		PetriNetUtils.printPlaces(netA,null,true,true,PetriNet.PlacePrintingStyle.ALL,false);
		PetriNetUtils.printTransitions(netA,null,true,true, PetriNet.TransitionPrintingStyle.ALL,false);

		try {
			PetriNetUtils.checkNetwork(netB, true);
		} 
		catch (PetriNetCheckException e) {
		}

		PetriNetUtils.printPlaces(netB,null,true,true,PetriNet.PlacePrintingStyle.ALL,false);
		PetriNetUtils.printTransitions(netB,null,true,true, PetriNet.TransitionPrintingStyle.ALL,false);

		// add observers to the netA and netB objects
		eventGeneratorX.addObserver(netA.getEventObserver());
		// Observers are added only after both nets are fully wired.
		eventGeneratorX.addObserver(netB.getEventObserver());
	}

	
	@Test
	public void sinchroPNEventGenerarion() {

		logger.info("##################################################################");
		logger.info("Tests start here");
		logger.info("Print the nets in the initial state");			
		PetriNetUtils.printPlaces(netA,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		PetriNetUtils.printPlaces(netB,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);

		logger.info("Push an event common to both nets");
		logger.info("Both nets will change state as the corresponding transition are enabled");
		// TA1 is enabled in both nets, so both move their token from STOPED to ACCELERATING.
		eventGeneratorX.pushEvent(tID_A1, null);
		
		PetriNetUtils.printPlaces(netA,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		PetriNetUtils.printPlaces(netB,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		assertMarking(netA, 0, 1, 0);
		assertMarking(netB, 0, 1);

		logger.info("Push further events....");			

		// TA2 exists only in netA; netB's decelerate is TB2, so netB stays in ACCELERATING.
		eventGeneratorX.pushEvent(tID_A2, null);
		PetriNetUtils.printPlaces(netA,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		PetriNetUtils.printPlaces(netB,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		assertMarking(netA, 0, 0, 1);
		assertMarking(netB, 0, 1);

		// This returns netA to STOPED; netB has no TA3 and stays in ACCELERATING.
		eventGeneratorX.pushEvent(tID_A3, null);
		PetriNetUtils.printPlaces(netA,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		PetriNetUtils.printPlaces(netB,null,true,true,PetriNet.PlacePrintingStyle.ALL,true);
		assertMarking(netA, 1, 0, 0);
		assertMarking(netB, 0, 1);
	}

	/**
	 * Compares the tokens of the net's places, taken in the order of their IDs, with the expected ones.
	 */
	private static void assertMarking(PetriNet net, Integer... expectedTokens) {
		String[] placeIDs = net.getPlacesHashMap().keySet().stream().sorted().toArray(String[]::new);
		for (int i = 0; i < placeIDs.length; i++) {
			assertEquals(net.getStringID() + " " + placeIDs[i], expectedTokens[i], net.retrievePlace(placeIDs[i]).getMarking());
		}
	}
}
