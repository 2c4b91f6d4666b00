package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * PetriNet a.k.a PetriNet
 * 	<p>
 *  <b>NetComponent</b><br>
 *  This is a common base class for the components of a net (e.g. arcs).
 *  It holds the identifiers and label of a component and generates unique numeric IDs
 *  for transitions, places and arcs.
 * </p>
 */
public class NetComponent {
	/**
	 * The roots and counters are static, so they are shared by every net in the JVM. IDs are
	 * unique per process, not per net.
	 */
	private static Integer transitionIDroot = 100; 
	private static Integer placeIDroot = 200;
	private static Integer arcIDroot = 300;   

	/**
	 * Each counter starts at its root and only moves through the matching generate method or is
	 * reset by the matching setter.
	 */
	private static Integer arcID = arcIDroot;
	private static Integer transitionID = transitionIDroot;
	private static Integer placeID = placeIDroot;
	
	private String  stringID;   // this is a String based unique identifier of this net component.
	private String  label;      // this is a String based human readable name/label of this net component
	private Integer numericID;  // this is an Integer unique identifier of this net component.
	
	/**
	 * Returns an automatically generated unique arc ID.
	 * The generated IDs start at the root arc ID (300 by default). 
	 */
	public static Integer generateArcID(){
		// Post-increment returns the current value and then advances it, so the first call returns
		// 300 and the next returns 301. The update is not atomic, so callers on several threads
		// must synchronize themselves.
		return arcID++;
	} /* generateArcID() */ 
	
	/**
	 * Returns an automatically generated unique transition ID.
	 * The generated IDs start at the root transition ID (100 by default).
	 */
	public static Integer generateTransitionID(){
		return transitionID++;
	} /* generateTransitionID() */
	
	/**
	 * Returns an automatically generated unique place ID.
	 * The generated IDs start at the root place ID (200 by default).
	 */
	public static Integer generatePlaceID(){
		return placeID++;
	} /* generatePlaceID() */

	/**
	 * Returns the root transition ID (100 by default).
	 */
	public static Integer getTransitionIDroot() {
		return transitionIDroot;
	}

	/**
	 * Sets the root transition ID and restarts the transition ID generation from it.
	 */
	public static void setTransitionIDroot(Integer transitionIDroot) {
		// Resetting the counter means IDs already handed out from this root will be issued again.
		NetComponent.transitionIDroot = transitionIDroot;
		transitionID = transitionIDroot;
	}

	/**
	 * Returns the root place ID (200 by default).
	 */
	public static Integer getPlaceIDroot() {
		return placeIDroot;
	}

	/**
	 * Sets the root place ID and restarts the place ID generation from it.
	 */
	public static void setPlaceIDroot(Integer placeIDroot) {
		// Resetting the counter means IDs already handed out from this root will be issued again.
		NetComponent.placeIDroot = placeIDroot;
		placeID = placeIDroot;
	}

	/**
	 * Returns the root arc ID (300 by default).
	 */
	public static Integer getArcIDroot() {
		return arcIDroot;
	}

	/**
	 * Sets the root arc ID and restarts the arc ID generation from it.
	 */
	public static void setArcIDroot(Integer arcIDroot) {
		// Resetting the counter means IDs already handed out from this root will be issued again.
		NetComponent.arcIDroot = arcIDroot;
		arcID = arcIDroot;
	}

	/**
	 * Instantiates a <code>NetComponent</code> instance with the specified parameters.
	 * 
	 * @param stringID  this is a string based unique identifier of this net component.
	 * @param label     this is a string based human readable name/label of this net component.
	 * @param numericID this is an integer unique identifier of this net component.
	 */
	public NetComponent(String stringID, String label, Integer numericID){
		// This goes through the public setters, so a subclass that overrides them sees these
		// values during construction.
		setStringID(stringID);
		setLabel(label);
		setNumericID(numericID);
	} /* constructor() */
	
	public void setStringID(String stringID) {
		this.stringID = stringID;
	}

	public String getStringID() {
		return stringID;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setNumericID(Integer numericID) {
		this.numericID = numericID;
	}

	public Integer getNumericID() {
		return numericID;
	}
	
}
