package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class creates a PetriNet object having a graph structure which is used for
 * representing a network of Place objects and Transition objects
 * 
 * A PetriNet object consists in:
 * 
 * Place objects kept in a hash map from their string id to the object itself. K-V association
 * 
 * Transition objects represented the same way as places
 */
public class PetriNet {
	/** 
	 * A .Place can either have infinite number of tokens or a limited number of tokens
	 */
	public enum Capacity {
		INFINITE,	// - infinite capacity place
		FINITE 		// - finite capacity place
	}

	public enum PlacePrintingStyle { POPULATED, EMPTY, ALL }
	public enum TransitionPrintingStyle { ENABLED, DISABLED, ALL }
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	//Network identifier
	private String stringID; 
	//Network components
	private HashMap<String, Place>placesHashMap=new HashMap<String, Place>(); 
	private HashMap<String, Transition>transitionsHashMap=new HashMap<String, Transition>(); 
	//Observer receiving the events for this network
	private PetriNetEventObserver eventObserver=new PetriNetEventObserver(this);
	//Network capacity - infinite by default
	private Capacity networkCapacity = Capacity.INFINITE; 
 
	//State of the place and transition callbacks in execution
	private Boolean placeCallbackExecuting = false;
	private Boolean transitionCallbackExecuting = false;
	private Place placeInExecution;
	private Transition transitionInExecution;
	
	/**
	 * Capacity defaults to INFINITE when none is given.
	 */
	public PetriNet(String stringID) {
		this.stringID = stringID;
		this.setNetworkCapacity(Capacity.INFINITE);
	}
	
	public PetriNet(String stringID, Capacity networkCapacity) {
		this.stringID = stringID;
		this.setNetworkCapacity(networkCapacity);
	}
		
	/** 
	 * Adds a .Place to the Network
	 */
	public Place addPlace(String id, String label, Integer tokens) {
		// Adding with an ID that already exists replaces the map entry under that ID.
		Place p = new Place(id, label, tokens, this);
		placesHashMap.put(id, p);
		return p;
	}

	/**
	 * Adds a .Place to the Network
	 */
	public Place addPlace(String id, String label, Integer capacity, Integer tokens) {
		Place place = new Place(id, label, capacity, tokens, this);
		placesHashMap.put(id, place);
		return place;
	}

	/**
	 * Adds a .Transition to the Network
	 */
	public Transition addTransition(String id, String label, Transition.TransitionType type) {
		Transition transition = new Transition(id,label,type,this);
		transitionsHashMap.put(id, transition);
		return transition;
	}
	
	/**
	 * Retrieves a .Place from the Network by it's unique StringID	 
	 */
	public Place retrievePlace(String id) {
		// Returns null for an unknown ID. Callers that chain calls on the result then fail with a
		// NullPointerException.
		return placesHashMap.get(id);
	}

	/**
	 * Retrieves a .Transition from the Network by it's unique StringID	 
	 */
	public Transition retrieveTransition(String id) {
		return transitionsHashMap.get(id);
	}
	
	
	/**
	 *  Execute ACTIVE place callbacks
	 */
	public Integer executeActivePlaces() {
		// HashMap order is unspecified, so callbacks run in no fixed order. The threshold is
		// inclusive (tokens >= threshold).
		Integer executedActions = 0;
		
		for (Place place : placesHashMap.values()) {
			// Fire only if the current tokens count reached the active threshold 
			if (place.tokens >= place.activePlaceThreshold &&
					place.activePlaceCallback != null) {
				place.activePlaceCallback.executeAction(this, place);
				executedActions++;
			}
		}
		return executedActions;
	}
	
	/**
	 *  Execute INACTIVE place callbacks
	 */
	public Integer executeInactivePlaces() {
		Integer executedActions = 0;
		
		for (Place place : placesHashMap.values()) {
			
			// The threshold here is strict. With both thresholds at 2, a place holding 2 tokens
			// fires only the active callback, and one holding 1 token fires only the inactive
			// callback.
			if (place.tokens < place.inactivePlaceThreshold &&
					place.inactivePlaceCallback != null) {
				place.inactivePlaceCallback.executeAction(this, place);
				executedActions++;
			}
		}
		return executedActions;
	}
	
	/** 
	 * Sets the event observer for the network
	 */
	public void setEventObserver(PetriNetEventObserver eventsQueue) {
		this.eventObserver = eventsQueue;
	}
	
	/**
	 *  Retrieves the network event observer
	 */
	public PetriNetEventObserver getEventObserver() {
		return eventObserver;
	}

	public void setNetworkCapacity(Capacity networkCapacity) {
		this.networkCapacity = networkCapacity;
	}

	public Capacity getNetworkCapacity() {
		return this.networkCapacity;
	}

	public String getStringID() {
		return this.stringID;
	}
	
	public void setStringID(String stringID) {
		this.stringID = stringID;
	}
	
	public Boolean getPlaceCallbackExecuting() {
		return placeCallbackExecuting;
	}

	public void setPlaceCallbackExecuting(Boolean placeCallbackExecuting) {
		this.placeCallbackExecuting = placeCallbackExecuting;
	}

	public Boolean getTransitionCallbackExecuting() {
		return transitionCallbackExecuting;
	}

	public void setTransitionCallbackExecuting(Boolean transitionCallbackExecuting) {
		this.transitionCallbackExecuting = transitionCallbackExecuting;
	}

	public Place getPlaceInExecution() {
		return placeInExecution;
	}

	public void setPlaceInExecution(Place callbackInExecutionPlace) {
		this.placeInExecution = callbackInExecutionPlace;
	}

	public Transition getTransitionInExecution() {
		return transitionInExecution;
	}

	public void setTransitionInExecution(Transition callbackInExecutionTransition) {
		this.transitionInExecution = callbackInExecutionTransition;
	}

	/**
	 * Returns the live map, not a copy; synchronized covers only the return of the reference.
	 */
	synchronized public HashMap<String, Place> getPlacesHashMap() {
		return placesHashMap;
	}

	synchronized public HashMap<String, Transition> getTransitionsHashMap() {
		return transitionsHashMap;
	}

	
}
