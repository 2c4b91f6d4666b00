package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.Observable;

/**
 * PetriNet a.k.a PetriNet
 * 	<p>
 *  <b>PetriNetEventGenerator</b><br>
 *  This is the observable that should be used by networks wishing to use custom transition firing mechanisms.
 *  All events generated through this instance will be pushed into the network's eventObserver instance.
 * </p>
 */
public class PetriNetEventGenerator extends Observable {

	/**
	* this method is used to push new events in a PetriNet instance (through an associated PetriNetEventGenerator instance).
	* @param transitionID the transition that should be evaluated
	* @param timestamp the timestamp associated with the event (theoretically this is the time when the event is generated in the outside world)
	*/
	public void pushEvent(String transitionID, Long timestamp) {
		PetriNetEvent event = new PetriNetEvent(transitionID, timestamp);
		// Observable.notifyObservers() does nothing unless the changed flag is set, and it clears
		// the flag afterwards, so setChanged() is needed before every push.
		setChanged();
		// Observers run synchronously on the calling thread, so pushEvent returns only after every
		// registered net has handled the event.
		notifyObservers(event);
	} /* pushEvent() */

	/**
	 * this method is used to push new events in a PetriNet instance (through an associated PetriNetEventGenerator instance).
	 * 
	 * @param event the event to be pushed to the associated net
	 */
	public void pushEvent(PetriNetEvent event) {
		setChanged();
		notifyObservers(event);
	} /* pushEvent() */

}
