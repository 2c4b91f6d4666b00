package ro.jalmenix.mdplus.petrinetexec.scheduler;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.core.NetComponent;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetUtils;
import ro.jalmenix.mdplus.petrinetexec.core.Transition;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;
import ro.jalmenix.mdplus.petrinetexec.scheduler.impl.PetriNetEventGeneratorScheduler;

/**
 * Drives two Petri nets from one scheduler. Observers for both nets are registered on the single
 * generator that the scheduler fires into.
 */
public class SchedulerPNEventGenerationTest
{
    private Logger logger = LoggerFactory.getLogger(getClass());
	
	static PetriNet netA;
	static PetriNet netB;
	static EventScheduler<PetriNetEvent> pnScheduler;
	static PetriNetEventGeneratorScheduler pnSchedulerEventGenerator; 
		
	static String tID_AB1 ="TA1";
	static String pID_A1 ="PA1", pID_A2 ="PA2", pID_A3 ="PA3";
	static String pID_B1 ="PB1", pID_B2 ="PB2";

	/**
	 * Aliases of tID_AB1, so both nets carry a transition with the same id, TA1.
	 */
	static String tID_A1 =tID_AB1;
	static String tID_A2 ="TA2";
	static String tID_A3 ="TA3";
	static String tID_B1 =tID_AB1;
	static String tID_B2 ="TB2";
	
    @BeforeClass
    public static void initNetworks()
    {
    	netA = new PetriNet("NET_A", PetriNet.Capacity.INFINITE);
    	netB = new PetriNet("NET_B", PetriNet.Capacity.INFINITE);
    	    
        // Net A: cycle STOPED -> accelarate -> ACCELERATING -> decelerate
        //        -> DECELERATING -> zeroSpeed -> STOPED, initial marking {1, 0, 0}
        // Net B: cycle STOPED -> accelarate -> ACCELERATING -> decelerate
        //        -> STOPED, initial marking {1, 0}
        // Both nets share the transition id of 'accelarate'.
    	NetComponent.setArcIDroot(3100);
        NetComponent.setPlaceIDroot(2100);
        NetComponent.setTransitionIDroot(1100);
            
        netA.addPlace(pID_A1, "STOPED", 1);
        netA.addPlace(pID_A2, "ACCELERATING", 0);
        netA.addPlace(pID_A3, "DECELERATING", 0);
        
        netA.addTransition(tID_A1, "accelarate", Transition.TransitionType.NORMAL);
        netA.addTransition(tID_A2, "decelerate", Transition.TransitionType.NORMAL);
        netA.addTransition(tID_A3, "zeroSpeed", Transition.TransitionType.NORMAL);     
        
        netB.addPlace(pID_B1, "STOPED", 1);
        netB.addPlace(pID_B2, "ACCELERATING", 0);
        
        netB.addTransition(tID_B1, "accelarate", Transition.TransitionType.NORMAL);
        netB.addTransition(tID_B2, "decelerate", Transition.TransitionType.NORMAL);     
        
        try
        {
            // setA                                              
            netA.retrievePlace(pID_A1).connectToOutputTransition(
                netA.retrieveTransition(tID_A1), "", "", 1);
            netA.retrievePlace(pID_A2).connectToOutputTransition(
                netA.retrieveTransition(tID_A2), "", "", 1);
            netA.retrievePlace(pID_A3).connectToOutputTransition(
                netA.retrieveTransition(tID_A3), "", "", 1);
                    
            netA.retrieveTransition(tID_A1).connectToOutputPlace(
                netA.retrievePlace(pID_A2), "", "", 1);
            netA.retrieveTransition(tID_A2).connectToOutputPlace(
                netA.retrievePlace(pID_A3), "", "", 1);
            netA.retrieveTransition(tID_A3).connectToOutputPlace(
                netA.retrievePlace(pID_A1), "", "", 1);
            
            // setB
            netB.retrievePlace(pID_B1).connectToOutputTransition(
                netB.retrieveTransition(tID_B1), "", "", 1);
            netB.retrievePlace(pID_B2).connectToOutputTransition(
                netB.retrieveTransition(tID_B2), "", "", 1);
                
            netB.retrieveTransition(tID_B1).connectToOutputPlace(
                    netB.retrievePlace(pID_B2), "", "", 1);
            netB.retrieveTransition(tID_B2).connectToOutputPlace(
                    netB.retrievePlace(pID_B1), "", "", 1);
        }
        catch (PetriNetException exception)
        {
            exception.printStackTrace();
        }
        
    	try
		{
    		PetriNetUtils.checkNetwork(netA, true);
		}
		catch (PetriNetCheckException e)
		{
		}
		
    	PetriNetUtils.printPlaces(netA, null, true, true,
                PetriNet.PlacePrintingStyle.ALL,
                false);
    	PetriNetUtils.printTransitions(netA, null, true, true,
                PetriNet.TransitionPrintingStyle.ALL,
                false);
		
		try
		{
    		PetriNetUtils.checkNetwork(netB, true);
		}
		catch (PetriNetCheckException e)
		{
		}
		
    	PetriNetUtils.printPlaces(netB, null, true, true,
                PetriNet.PlacePrintingStyle.ALL,
                false);
    	PetriNetUtils.printTransitions(netB, null, true, true,
                PetriNet.TransitionPrintingStyle.ALL,
                false);
    	
    	pnSchedulerEventGenerator = new PetriNetEventGeneratorScheduler();
    	// Starts at tick 0. generateCurrentTickEvents increments the counter before it checks
    	// entries, so the first call works on tick 1.
    	pnScheduler = new EventScheduler<PetriNetEvent>(0, pnSchedulerEventGenerator);
		
		// Registered on the generator that pnScheduler was built with, which is the one its
		// generateCurrentTickEvents calls go to.
		pnScheduler.getEventGeneratorScheduler().addObserver( netA.getEventObserver() );
		pnScheduler.getEventGeneratorScheduler().addObserver( netB.getEventObserver() );
    }
  
 	@Test
 	public void sinchroPNEventGenerarion()
 	{
 		// Test case: single trace
 		// TA1, TA2, TA3 are scheduled as one-shot events due at ticks 2, 4
 		// and 6; the transitions must fire in this order.
        
        // test creating new pn event
        PetriNetEvent pnEvent_A1 = new PetriNetEvent(tID_A1, null);
        PetriNetEvent pnEvent_A2 = new PetriNetEvent(tID_A2, null);
        PetriNetEvent pnEvent_A3 = new PetriNetEvent(tID_A3, null);
        
        PetriNetEvent pnEvent_B1 = new PetriNetEvent(tID_B1, null);
        PetriNetEvent pnEvent_B2 = new PetriNetEvent(tID_B2, null);        
        
        EventScheduleEntry<PetriNetEvent> scheduleEntry = null;
		
		// temporal parameters - sinchro
		Integer tickPeriod = 2;
		Integer tickTranspose = 0;
		
		// first event is due after 2 ticks
		tickTranspose = 2;
				
		// Constructor without a key argument, so both key and eventID are "sch_TA1". The wrapped
		// data receives a back-reference to this entry.
		scheduleEntry = new EventScheduleEntry<PetriNetEvent>(
		        // eventID
		        "sch_" + tID_A1,
		        // pn event
		        new EventSpecificData<PetriNetEvent>(pnEvent_A1),
		        // enabled, delay, recMode, recPeriod, occur., prio
		        true, tickTranspose,
		        EventScheduleEntry.RecurringMode.ONE_SHOT, 1, 1,
		        EventScheduleEntry.HIGHEST_PRIORITY);
		        
        // Stored under eventID. The sch_ prefix and the distinct transition ids keep the three
        // keys apart; a repeated key would replace the earlier entry.
        pnScheduler.addEvent(scheduleEntry);
        // Delays run 2, 4 and 6 for TA1, TA2 and TA3. All three use HIGHEST_PRIORITY, but no two
        // fall on the same tick.
        tickTranspose += tickPeriod;

        scheduleEntry = new EventScheduleEntry<PetriNetEvent>(
		        // eventID
		        "sch_" + tID_A2,
		        // pn event
		        new EventSpecificData<PetriNetEvent>(pnEvent_A2),
		        // enabled, delay, recMode, recPeriod, occur., prio
		        true, tickTranspose,
		        EventScheduleEntry.RecurringMode.ONE_SHOT, 1, 1,
		        EventScheduleEntry.HIGHEST_PRIORITY);
		        
        pnScheduler.addEvent(scheduleEntry);
        tickTranspose += tickPeriod;

        scheduleEntry = new EventScheduleEntry<PetriNetEvent>(
		        // eventID
		        "sch_" + tID_A3,
		        // pn event
		        new EventSpecificData<PetriNetEvent>(pnEvent_A3),
		        // enabled, delay, recMode, recPeriod, occur., prio
		        true, tickTranspose,
		        EventScheduleEntry.RecurringMode.ONE_SHOT, 1, 1,
		        EventScheduleEntry.HIGHEST_PRIORITY);
        
        pnScheduler.addEvent(scheduleEntry);
        
        // print list of scheduled events
        pnScheduler.printOrdered("Ordered list of scheduled events.");
        
        PetriNetUtils.printPlaces(netA, "Initial Petri net A", true, true,
		        PetriNet.PlacePrintingStyle.ALL,
		        false);   
		PetriNetUtils.printPlaces(netB, "Initial Petri net B", true, true,
		        PetriNet.PlacePrintingStyle.ALL,
		        false);   
        
		// Loop index i equals the delay at which an entry fires. Delay 2 counts down at i=0 and
		// i=1 and fires at i=2, when the scheduler's own counter reads 3. Eight passes reach the
		// last event at i=6 plus one tick after it, by which time all three one-shot entries have
		// left the schedule.
		// The place holding netA's token after pass i: TA1 moves it (and netB's) at i=2, TA2 at i=4
		// and TA3 back to PA1 at i=6.
		String[] tokenPlaceA = {pID_A1, pID_A1, pID_A2, pID_A2, pID_A3, pID_A3, pID_A1, pID_A1};
		for (int i=0; i<8; i++)
		{
			logger.info("---------------------------- tick: " + i + " ----------------------");
			pnScheduler.generateCurrentTickEvents();
			PetriNetUtils.printPlaces(netA, "Petri net A at tick " + i, true, true,
	                PetriNet.PlacePrintingStyle.ALL,
	                false);   
			PetriNetUtils.printPlaces(netB, "Petri net B at tick " + i, true, true,
	                PetriNet.PlacePrintingStyle.ALL,
	                false);   
			for (String placeID : new String[] {pID_A1, pID_A2, pID_A3})
				assertEquals("PA tokens at tick " + i + " in " + placeID, placeID.equals(tokenPlaceA[i]) ? 1 : 0,
						netA.retrievePlace(placeID).getMarking().intValue());
			assertEquals("PB2 tokens at tick " + i, i < 2 ? 0 : 1, netB.retrievePlace(pID_B2).getMarking().intValue());
			assertEquals("PB1 tokens at tick " + i, i < 2 ? 1 : 0, netB.retrievePlace(pID_B1).getMarking().intValue());
		}		
	}
}
