package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * PetriAPI a.k.a. PetriNet
 * 	<p>
 *  <b>InhibitorArc</b><br>
 *  An inhibitor arc links an inhibiting place to an inhibited transition.
 *  It has no weight and does not involve any token transfer.
 * </p>
 */
public class InhibitorArc extends NetComponent {
	Transition inhibitedTransition;
	Place inhibitingPlace;
	
	/**
	 * Instantiates an <code>InhibitorArc</code> instance with the specified parameters.
	 * 
	 * @param stringID   this is a string based unique identifier of this arc.
	 * @param label      this is a string based human readable name/label of this arc.
	 * @param numericID  this is an integer unique identifier of this arc.
	 * @param inhibitedTransition this is a reference to a <code>Transition</code> instance that is inhibited by this arc.
	 * @param inhibitingPlace     this is a reference to the <code>Place</code> instance from which this arc inhibits the transition.
	 */
	public InhibitorArc(String stringID, String label, Integer numericID, Transition inhibitedTransition, Place inhibitingPlace) {
		// Identifiers and label are stored by NetComponent. No ID is generated here, so the caller
		// supplies the numericID, for example from generateArcID().
		super(stringID, label, numericID);
		
		// Both references are stored as given. Nothing here checks them for null or checks that
		// they belong to the same net.
		this.inhibitedTransition = inhibitedTransition;
		this.inhibitingPlace     = inhibitingPlace;
		
	} /* constructor() */
}
