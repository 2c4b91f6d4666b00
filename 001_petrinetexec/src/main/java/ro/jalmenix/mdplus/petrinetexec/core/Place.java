package ro.jalmenix.mdplus.petrinetexec.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/* 
 * PLACE
 */
public class Place extends NetComponent {	
	/**
	 * Each instance gets a logger keyed on its runtime class.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	// ID, label are inheritents from NetComponent


	ArcsList arcsList;
	/**
	 * Changed directly by Transition.evaluateTransition; no bound is enforced here, and
	 * Transition.isEnabled checks weights and capacity before a firing.
	 */
	Integer tokens;
	/**
	 * Read only by Transition.isEnabled, and only when the owner net is FINITE.
	 */
	Integer capacity;
	PetriNet ownerNetwork;
	/**
	 * The entry callback runs when a firing raises tokens from below this value to at or above it.
	 * Example: threshold 2, count 1 -> 2 fires it, 2 -> 3 does not. With the default 0 and
	 * non-negative counts it never fires.
	 */
	Integer entryThreshold = 0;
	PlaceActionCallback entryCallback;
	/**
	 * The exit callback runs when a firing drops tokens from at or above this value to below it.
	 * Example: threshold 2, count 3 -> 1 fires it. With the default 0 it never fires, because a
	 * firing leaves at least 0 tokens.
	 */
	Integer exitThreshold = 0;
	PlaceActionCallback exitCallback;
	Integer activePlaceThreshold = 0;
	PlaceActionCallback activePlaceCallback;
	Integer inactivePlaceThreshold = 0;
	PlaceActionCallback inactivePlaceCallback;

// constructor for finite capacity place
	Place(String stringID, String label, Integer placeCapacity, Integer tokens, PetriNet ownerNetwork){
		super(stringID, label, NetComponent.generatePlaceID());  // the place ID is automatically generated in number id

		// test if the network capacity is the same as the place capacity, raise warning otherwise
		if(ownerNetwork.getNetworkCapacity() == PetriNet.Capacity.INFINITE){
			// Only a warning; the capacity is still stored, and isEnabled ignores it in an
			// INFINITE net.
			logger.warn(ownerNetwork.getStringID() + " | " +
					"Petri Net '" + ownerNetwork.getStringID() + "' is of INFINITE capacity type and a place constructor for a FINITE capacity network was called (for place '" + label
					+ "'). Place capacity will be ignored during the evaluation of the network transitions." );
		}

			// A non-positive capacity is accepted. In a FINITE net, a capacity of 0 disables every
			// transition feeding this place, since tokens + weight (at least 1) exceeds 0.
			if(placeCapacity <= 0){
				logger.warn(ownerNetwork.getStringID() + " | " +
						"Place capacity for place '" + label + "' is set to a value <= 0. " + "Place capacity is " + placeCapacity
						+ ". Unless you have specified this for test purposes, place capacity must be set to a value greater than 0." );
			}

			this.ownerNetwork = ownerNetwork;
			this.tokens = tokens;
			this.capacity = placeCapacity;
			this.arcsList = new ArcsList();
	}

	
	// constructor for infinite capacity place
	Place(String stringID, String label, Integer tokens, PetriNet ownerNetwork){
		super(stringID, label, NetComponent.generatePlaceID());  // the place ID is automatically generated in number id

		// test if the network capacity is the same as the place capacity, raise warning otherwise
		if(ownerNetwork.getNetworkCapacity() == PetriNet.Capacity.FINITE){
			logger.warn(ownerNetwork.getStringID() + " | " +
					"Petri Net '" + ownerNetwork.getStringID() + "' is of FINITE capacity type and a place constructor for an INFINITE capacity network was called (for place '" + label
					+ "'). Place capacity is set to a default value of Integer.MAX_VALUE = " + Integer.MAX_VALUE);
			// This is set only when the net is FINITE, so the capacity check in isEnabled has a
			// value to compare against.
			this.capacity = Integer.MAX_VALUE; //set maximum capacity value for the place
		}

		this.ownerNetwork = ownerNetwork;
		this.tokens = tokens;
		this.arcsList = new ArcsList();
	}
/**
 * This is the API call to link a place to a transition, modeling a token flow input to the transition
 * @param transition
 * @param arcStringID
 * @param arcLabel
 * @param arcWeight
 * @return the created arc
 * @throws PetriNetException
 */
	public P2TArc connectToOutputTransition(Transition transition, String arcStringID, String arcLabel, Integer arcWeight) throws PetriNetException{
		if(transition == null ) throw new PetriNetException("Supplied transition was null");
		// A null weight fails on unboxing with NullPointerException, not PetriNetException.
		if(arcWeight <= 0) throw new PetriNetException("Arc weight must be >=1");

		// create the new arc from the place to the transition
		P2TArc arc = new P2TArc(arcStringID, arcLabel, NetComponent.generateArcID(), arcWeight, this, transition);
		// The arc goes into both the place's list and the transition's list; enabling and firing
		// read the transition's list. The weight sum is recomputed after each add.
		this.arcsList.p2tArcsList.add(arc); 			// add the arc to the full arcs list associated to the place
		this.arcsList.p2tArcsList.updateWeightsSum();

		// add the arc to the sub-list of arcs associated to the transition
		transition.arcsList.p2tArcsList.add(arc);
		transition.arcsList.p2tArcsList.updateWeightsSum();
		return arc;

	}
	
	/**
	 * No capacity or sign check; callers must keep the count within range.
	 */
	void addTockens(Integer tockens){
		this.tokens += tockens;
	}
	
	void removeTockens(Integer tockens){
		this.tokens -= tockens;
	}

	public void printBrief(){
		logger.info(ownerNetwork.getStringID() + " | " + "PLACE - stringID:'" + this.getStringID() + "', numericID:"+ this.getNumericID() + ", label:'" + this.getLabel() + "', Tokens:" + tokens);
	}
	
	public void printInputTransitions(){
		
		for(T2PArc arc : arcsList.t2pArcsList) {
			logger.info(ownerNetwork.getStringID() + " | "+ "ARC - stringID:'" + arc.getStringID() + "', numericID:" + arc.getNumericID() + ", label:'" + arc.getLabel() + "', weight:" + arc.weight + 
					" from TRANSITION - ID:" + arc.transition.getNumericID() + ", label:'" + arc.transition.getLabel() +"'");
		}
		
	}
	
	public void printOutputTransitions(){
		
		for(P2TArc arc : arcsList.p2tArcsList) {
			logger.warn(ownerNetwork.getStringID() + " | "+ "ARC - stringID:'" + arc.getStringID() + "', numericID:" + arc.getNumericID() + ", label:'" + arc.getLabel() + "', weight:" + arc.weight + 
					" to TRANSITION - ID:" + arc.transition.getNumericID() + ", label:'" + arc.transition.getLabel() +"'");
		}
		
	}


	
	/**
	 * Each setter replaces any earlier callback and threshold of its kind, so a place holds one
	 * callback per kind.
	 */
	public void createEntryCallback(Integer entryThreshold, PlaceActionCallback callback) {
		this.entryThreshold = entryThreshold;
		this.entryCallback = callback;		
	}

	public void createExitCallback(Integer exitThreshold, PlaceActionCallback callback) {
		this.exitThreshold = exitThreshold;
		this.exitCallback = callback;		
	}
	
	public void createActivePlaceCallback(Integer activePlaceThreshold, PlaceActionCallback callback) {
		this.activePlaceThreshold = activePlaceThreshold;
		this.activePlaceCallback = callback;		
	}

	public void createInactivePlaceCallback(Integer inactivePlaceThreshold, PlaceActionCallback callback) {
		this.inactivePlaceThreshold = inactivePlaceThreshold;
		this.inactivePlaceCallback = callback;		
	}
	
	
	
}
