package ro.jalmenix.mdplus.petrinetexec.core;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/**
 * Holds the token count, a capacity, arcs in both directions and up to five callbacks. The four
 * callback thresholds default to 0.
 */
public class Place extends NetComponent {
	
	private Logger logger = Logger.getLogger(this.getClass());						// Log4j object for logging
	
	ArcsList				arcsList;
	Integer 				tokens;
	Integer					capacity;													// Maximum number of tokens the place can hold
	PetriNet 				ownerNetwork;
	
	Integer 				entryThreshold				= 0;
	PlaceActionCallback 	entryCallback;
	Integer 				exitThreshold				= 0;
	PlaceActionCallback 	exitCallback;
	Integer 				activePlaceThreshold		= 0;
	PlaceActionCallback 	activePlaceCallback;
	Integer 				inactivePlaceThreshold		= 0;
	PlaceActionCallback 	inactivePlaceCallback;
	PlaceActionCallback 	placeMarkingChangedCallback;
	
	/**
	 * Constructor meant for FINITE networks. Capacity is stored as given even when it is <= 0 or
	 * the network is INFINITE; both cases only log a warning. ownerNetwork must be non-null, and a
	 * null placeCapacity throws NullPointerException at the <= check.
	 */
	Place(String stringID, String label, Integer placeCapacity, Integer tokens, PetriNet ownerNetwork) {
		super(stringID, label, NetComponent.generatePlaceID());
		
		if (ownerNetwork.getNetworkCapacity() == PetriNet.Capacity.INFINITE) {
			// The place is still created, but its capacity is ignored by an infinite capacity network
			logger.warn(ownerNetwork.getStringID() + " | " + "Petri Net '" + ownerNetwork.getStringID() + "' is of INFINITE capacity " +
						"type and a place constructor for a FINITE capacity network was called (for place '" + label + "'). Place capacity will " +
						"be ignored during the evaluation of the network transitions.");
		}
		
		if (placeCapacity <= 0) {
			logger.warn(ownerNetwork.getStringID() + " | " + "Place capacity for place '" + label + "' is set to a value <= 0. " + 
					"Place capacity is " + placeCapacity + ". Unless you have specified this for test purposes, place capacity must be set to a value greater than 0.");
		}
		
		this.ownerNetwork = ownerNetwork;
		this.tokens = tokens;
		this.capacity = placeCapacity;
		arcsList = new ArcsList();		
	}

	
	/**
	 * Constructor meant for INFINITE networks. On a FINITE network capacity falls back to
	 * Integer.MAX_VALUE; otherwise it stays null, so getCapacity returns null.
	 */
	Place(String stringID, String label, Integer tokens, PetriNet ownerNetwork) {
		super(stringID, label, NetComponent.generatePlaceID());
		
		if (ownerNetwork.getNetworkCapacity() == PetriNet.Capacity.FINITE) {
			// The place for a finite capacity network requires that a specific place capacity is specified. 
			// This place is being set up as if it would be part of an infinite capacity network. Place capacity 
			// is configured to a max value of Integer.MAX_VALUE.
			logger.warn(ownerNetwork.getStringID() + " | " + "Petri Net '" + ownerNetwork.getStringID() + "' is of FINITE capacity " +
						"type and a place constructor for an INFINITE capacity network was called (for place '" + label + "'). " +
						"Place capacity is set to a default value of Integer.MAX_VALUE = " + Integer.MAX_VALUE);
			this.capacity = Integer.MAX_VALUE;
		}
		
		this.ownerNetwork = ownerNetwork;
		this.tokens = tokens;
		arcsList = new ArcsList();
	}
	
	
	/**
	 * Connects the current place to the supplied output transition through a new arc being created.
	 * If supplied transition is null or the arc weight is not positive, the method will throw a
	 * PetriNetException. The new arc is added to the output arcs of this place and to the input
	 * arcs of the transition.
	 * 
	 * @param transition
	 * @param arcStringID
	 * @param arcLabel
	 * @param arcWeight
	 * @return the created arc
	 * @throws PetriNetException
	 */
	public P2TArc connectToOutputTransition(Transition transition, String arcStringID, String arcLabel, Integer arcWeight) throws PetriNetException {
		if (transition == null) throw new PetriNetException("Supplied transition was null");
		// A null arcWeight throws NullPointerException on unboxing, not PetriNetException.
		if (arcWeight <= 0) throw new PetriNetException("Arc weight must be >=1");
		
		P2TArc arc = new P2TArc(arcStringID, arcLabel, NetComponent.generateArcID(), arcWeight, this, transition);
		// The same arc object goes into both lists, and each cached sum is recomputed right after
		// its add. There is no duplicate check: connecting twice adds two arcs and counts both
		// weights.
		arcsList.p2tArcsList.add(arc);												// Add the arc into the list of output arcs for this place
		arcsList.p2tArcsList.updateWeightsSum();									// Update output arcs weights sum
		transition.arcsList.p2tArcsList.add(arc);									// Add the arc into the list of input arcs for the new transition
		transition.arcsList.p2tArcsList.updateWeightsSum();							// Update input arcs weights sum
		
		return arc;
	}
	
	/**
	 * Adds the specified number of tokens to the place.
	 * @param tockens
	 */
	void addTockens(Integer tockens) {
		// Adds without any capacity or sign check; callers must enforce capacity before calling.
		this.tokens = this.tokens + tockens;
	}
	
	/**
	 * Removes the specified number of tokens from the place
	 * @param tockens
	 */
	void removeTockens(Integer tockens) {
		// Subtracts without a check, so the count goes negative if more tokens are removed than
		// are present.
		this.tokens = this.tokens - tockens;
	}
	
	public void printBrief() {
		logger.info(ownerNetwork.getStringID() + " | " + "PLACE - stringID:'" + getStringID() + "', numericID:" + getNumericID() + ", label:'" + getLabel() + "', Tokens:" + tokens);
	}
	
	public void printInputTransitions() {
		for (T2PArc arc: arcsList.t2pArcsList)
			logger.info(ownerNetwork.getStringID() + " | " + "ARC - stringID:'" + arc.getStringID() + "', numericID:" + arc.getNumericID() + ", label:'" + arc.getLabel() + "', weight:" + arc.weight + " from TRANSITION - ID:" + arc.transition.getNumericID() + ", label:'" + arc.transition.getLabel() + "'");
	}
	
	public void printOutputTransitions() {
		for (P2TArc arc: arcsList.p2tArcsList)
			logger.warn(ownerNetwork.getStringID() + " | " + "ARC - stringID:'" + arc.getStringID() + "', numericID:" + arc.getNumericID() + ", label:'" + arc.getLabel() + "', weight:" + arc.weight + " to TRANSITION - ID:" + arc.transition.getNumericID() + ", label:'" + arc.transition.getLabel() + "'");
	}
	
	
	
	/**
	 * Registers a place entry callback together with its token threshold.
	 * @param entryThreshold
	 * @param callback
	 */
	public void createEntryCallback (Integer entryThreshold, PlaceActionCallback callback) {
		// Each create call replaces any earlier callback and threshold. Passing null clears it,
		// which checkNetwork warns about when all four are null.
		this.entryThreshold = entryThreshold;
		this.entryCallback = callback;
	}
	
	public void createExitCallback (Integer exitThreshold, PlaceActionCallback callback) {
		this.exitThreshold = exitThreshold;
		this.exitCallback = callback;
	}

	public void createActivePlaceCallback (Integer activePlaceThreshold, PlaceActionCallback callback) {
		this.activePlaceThreshold = activePlaceThreshold;
		this.activePlaceCallback = callback;
	}
	
	public void createInactivePlaceCallback (Integer inactivePlaceThreshold, PlaceActionCallback callback) {
		this.inactivePlaceThreshold = inactivePlaceThreshold;
		this.inactivePlaceCallback = callback;
	}

	public void createPlaceMarkingChangeCallback (PlaceActionCallback callback) {
		this.placeMarkingChangedCallback = callback;
	}
	
	
	
	public Integer getCapacity() { return capacity; }

	public void setCapacity(Integer capacity) { this.capacity = capacity; }
	
	public Integer getMarking() { return tokens; }
	
}
