package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.HashMap;

/**
 * PetriAPI a.k.a. PetriNet
 * 	<p>
 *  <b>Net</b><br>
 *  A net is the top object of a Petri Net.
 *  It holds the places and transitions of the net, indexed by their stringID,
 *  and executes the active/inactive place callbacks.
 * </p>
 */
public class PetriNet {
	/**
	 * Every new net starts as INFINITE. This class only stores the chosen value.
	 */
	public static enum Capacity {
		INFINITE, FINITE
	};
	
	public static enum PlacePrintingStyle {
		POPULATED, EMPTY, ALL
	};
	
	public static enum TransitionPrintingStyle {
		ENABLED, DISABLED, ALL
	};
	
	private String stringID;   // this is a String based unique identifier of this net.

	/**
	 * Keyed by stringID, so at most one place and one transition exist per stringID.
	 */
	private HashMap<String, Place> placesHashMap = new HashMap<String, Place>(); // this is the hashmap containing the references to all places in this net  
	                                                                // indexed by their stringID 
	private HashMap<String, Transition> transitionsHashMap = new HashMap<String, Transition>(); // this is the hashmap containing the references to all transitions in this net
	                                                                                // indexed by their stringID
	private PetriNetEventObserver eventObserver = new PetriNetEventObserver(this); // the observer designed to intercept and process all the events that are addresed to this net.
	
	private Capacity networkCapacity = Capacity.INFINITE; // every new net has infinite capacity

	/**
	 * PetriNetEventObserver.update() reads these two flags. While either is true, events for this
	 * net are logged and dropped instead of evaluated.
	 */
	private Boolean placeCallbackExecuting = false;       // this true when a place callback is executing in this net.
	                                               // It is used by the observer in this net, when a callback attempts to raise an event, it  must be intercepted.
	private Boolean transitionCallbackExecuting = false;       // this true when a transition callback is executing in this net.
	                                               // It is used by the observer in this net, when a callback attempts to raise an event, it  must be intercepted.
	private Place placeInExecution;                // a reference to the Place instance with an executing callback in this net
	/**
	 * These are only meaningful while the matching flag is true. The observer dereferences them
	 * for logging in that case, so set them before raising the flag.
	 */
	private Transition transitionInExecution;                // a reference to the Transition instance with an executing callback in this net

	/**
	 * Instantiates an <code>PetriNet</code> instance with the specified parameters.
	 * Infinite capacity is assumed for this new net.
	 * 
	 * @param stringID this is a String based unique identifier of this net.
	 */
	public PetriNet(String stringID){
		this.stringID  = stringID;
		// Same as PetriNet(stringID, Capacity.INFINITE).
		setNetworkCapacity(Capacity.INFINITE);
	} /* constructor() */

	/**
	 * Instantiates an <code>PetriNet</code> instance with the specified parameters.
	 * 
	 * @param stringID this is a String based unique identifier of this net.
	 * @param capacity this is used to set the capacity of this net to one of the predefined values in the <code>Capacity</code> enumeration.
	 */
	public PetriNet(String stringID, Capacity capacity){
		this.stringID = stringID;
		setNetworkCapacity(capacity);
	} /* constructor() */

	/**
	 * Creates a new Place instance and adds it to this net.
	 * 
	 * @param stringID this is a String based unique identifier of this place.
	 * @param label    this is a human readable String value that serves as the description/name/label of this place.
	 * @param tokens   this is the initial marking (number of tokens) of this place.
	 * @returns        the newly created place.
	*/
	public Place addPlace(String stringID, String label, Integer tokens){
		// The place keeps a reference back to this net. put() replaces any place with the same
		// stringID, and the replaced place still refers to this net.
		Place newPlace = new Place(stringID, label, tokens, this);
		placesHashMap.put(stringID, newPlace);
		return newPlace;
	} /* addPlace() */

	/**
	 * Creates a new Place instance and adds it to this net.
	 * 
	 * @param stringID      this is a String based unique identifier of this place.
	 * @param label         this is a human readable String value that serves as the description/name/label of this place.
	 * @param placeCapacity this is the capacity of this place.
	 * @param tokens        this is the initial marking (number of tokens) of this place.
	 * @returns the         newly created place.
	*/
	public Place addPlace(String stringID, String label, Integer placeCapacity, Integer tokens){
		// put() replaces any place with the same stringID. The replaced place still refers to this
		// net.
		Place newPlace = new Place(stringID, label, placeCapacity, tokens, this);
		placesHashMap.put(stringID, newPlace);
		return newPlace;
	} /* addPlace() */

	/**
	 * Creates a new Transition instance and adds it to this net.
	 * 
	 * @param stringID this is a stringID based unique identifier of this transition.
	 * @param label    this is a human readable stringID value that serves as the description/name/label of this transition.
	 * @param type     this is the type of this transition.    
	 * @returns        the newly created transition.
	*/
	public Transition addTransition(String stringID, String label, Transition.TransitionType type){
		// put() replaces any transition with the same stringID. The replaced transition still
		// refers to this net.
		Transition newTransition = new Transition(stringID, label, type, this);
		transitionsHashMap.put(stringID, newTransition);
		return newTransition;
	} /* addTransition() */
	
	/**
	 * This method searches in this net for a place having the stringID given as a parameter.
	 * @param placeStringID this is a <code>String</code> that uniquely identifies the place in this net
	*/
	public Place retrievePlace(String placeStringID){
		// Returns null when no place has this stringID.
		return placesHashMap.get(placeStringID);
	} /* retrievePlace() */


	/**
	 * This method searches in this net for a transition having the stringID given as a parameter.
	 * @param transitionStringID this is a <code>String</code> that uniquely identifies the tranition in this net
	*/
	public Transition retrieveTransition(String transitionStringID){
		// Returns null when no transition has this stringID. The observer relies on this to skip
		// events addressed to other nets.
		return transitionsHashMap.get(transitionStringID);
	} /* retrieveTransition() */
	
	/**
	 * This method executes the active place callbacks specified in this net.
	 * It returns the number of callbacks executed.
	 */
	public Integer executeActivePlaces(){
		Integer executedActions = 0;
		// HashMap iteration order is unspecified, so callbacks run in no fixed order. A callback
		// that adds or removes places here makes the loop throw ConcurrentModificationException.
		for(Place place : placesHashMap.values()){
			// The threshold is inclusive. With activePlaceThreshold 3, a place with 3 tokens runs
			// its callback and a place with 2 tokens does not.
			if (place.tokens >= place.activePlaceThreshold && place.activePlaceCallback != null) {
				// The callback runs inline. Token changes it makes affect places not yet visited
				// in this same pass.
				place.activePlaceCallback.executeAction(this, place);
				executedActions++;
			} /* if there is any callback and the token threshold is respected */
		} /* for */
		
		return executedActions;
	} /* executeActivePlaces() */

	/**
	 * This method executes the inactive place callbacks specified in this net.
	 * It returns the number of callbacks executed.
	 */
	public Integer executeInactivePlaces(){
		Integer executedActions = 0;
		for(Place place : placesHashMap.values()){
			// The test is strict. With inactivePlaceThreshold 3, a place with 2 tokens qualifies
			// and a place with 3 does not. When both thresholds are equal, a place meets exactly
			// one of the active and inactive tests.
			if (place.tokens < place.inactivePlaceThreshold && place.inactivePlaceCallback != null) {
				place.inactivePlaceCallback.executeAction(this, place);
				executedActions++;
			} /* if there is any callback and the token threshold is respected */
		} /* for */
		
		return executedActions;
	} /* executeInactivePlaces() */
	
	/**
	 * This method sets the observer for this net. The observer can be reused by other nets.
	 */
	public void setEventObserver(PetriNetEventObserver eventObserver) {
		// A shared observer still resolves transitions only in the ownerNetwork it was built with,
		// not in every net that holds it.
		this.eventObserver = eventObserver;
	} /* setEventObserver() */

	/**
	 * This method returns a reference to this net's event observer instance.
	 * The observer can be used by other nets.
	 */
	public PetriNetEventObserver getEventObserver() {
		return eventObserver;
	} /* getEventObserver() */

	/**
	 * This sets the capacity of this net.
	 */
	public void setNetworkCapacity(Capacity networkCapacity) {
		this.networkCapacity = networkCapacity;
	} /* setNetworkCapacity() */

	/**
	 * This returns the capacity of this net.
	 */
	public Capacity getNetworkCapacity() {
		return networkCapacity;
	} /* getNetworkCapacity() */

	/**
	 * This method returns the stringID that uniquely identifies this net.
	 */
	public String getStringID() {
		return stringID;
	} /* getStringID() */

	/**
	 * This method sets the stringID that uniquely identifies this net.
	 */
	public void setStringID(String stringID) {
		this.stringID = stringID;
	} /* setStringID() */
	
	/**
	 * This method returns (true) if there are any place callbacks executing within this net's domain.
	 */
	public Boolean getPlaceCallbackExecuting() {
		return placeCallbackExecuting;
	} /* getPlaceCallbackExecuting() */

	/**
	 * This method sets (true) if there are place callbacks executing within this net's domain.
	 */
	public void setPlaceCallbackExecuting(Boolean placeCallbackExecuting) {
		this.placeCallbackExecuting = placeCallbackExecuting;
	} /* setPlaceCallbackExecuting() */

	/**
	 * This method returns (true) if there are any transition callbacks executing within this net's domain.
	 */
	public Boolean getTransitionCallbackExecuting() {
		return transitionCallbackExecuting;
	} /* getTransitionCallbackExecuting() */

	/**
	 * This method sets (true) if there are transition callbacks executing within this net's domain.
	 */
	public void setTransitionCallbackExecuting(Boolean transitionCallbackExecuting) {
		this.transitionCallbackExecuting = transitionCallbackExecuting;
	} /* setTransitionCallbackExecuting() */

	/**
	 * This method returns a reference to the Place instance with an executing callback within this net's domain.
	 */
	public Place getPlaceInExecution() {
		return placeInExecution;
	} /* getPlaceInExecution() */

	/**
	 * This method sets the reference to the Place instance with an executing callback within this net's domain.
	 */
	public void setPlaceInExecution(Place callbackInExecutionPlace) {
		this.placeInExecution = callbackInExecutionPlace;
	} /* setPlaceInExecution() */
	
	/**
	 * This method returns a reference to the Transition instance with an executing callback within this net's domain.
	 */
	public Transition getTransitionInExecution() {
		return transitionInExecution;
	} /* getTransitionInExecution() */

	/**
	 * This method sets the reference to the Transition instance with an executing callback within this net's domain.
	 */
	public void setTransitionInExecution(Transition callbackInExecutionTransition) {
		this.transitionInExecution = callbackInExecutionTransition;
	} /* setTransitionInExecution() */

	/**
	 * This method returns a reference to the hashmap of all places in this net, indexed by their stringID.
	 */
	public synchronized HashMap<String, Place> getPlacesHashMap() {
		// synchronized guards only this getter. The returned map is the live internal one, and
		// later use of it is not guarded.
		return placesHashMap;
	} /* getPlacesHashMap() */

	/**
	 * This method returns a reference to the hashmap of all transitions in this net, indexed by their stringID.
	 */
	public synchronized HashMap<String, Transition> getTransitionsHashMap() {
		return transitionsHashMap;
	} /* getTransitionsHashMap() */
}
