package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * PetriNet a.k.a PetriNet
 * 	<p>
 *  <b>PetriNetEventObserver</b><br>
 *  This is the observer used by networks wishing to use built-in (simple) transition firing mechanisms.
 *  The system monitors all addresed events and evaluates and possibly fires the transitions conform to the specifications in the event instance.
 * </p>
 */
public class PetriNetEventObserver implements Observer {
	private Logger logger = Logger.getLogger(this.getClass());  /* use this instance to log messages :) */

	/**
	 * event and transition keep the last processed values as fields. If one instance is used from
	 * several threads, these fields are overwritten between calls.
	 */
	PetriNet ownerNetwork;
	Transition transition;
	PetriNetEvent event;

	public PetriNetEventObserver(PetriNet ownerNetwork) {
		this.ownerNetwork = ownerNetwork;
	}

	/**
	 * this is the actual method that is called whenever an event is generated.
	 * it determines if this event is addressed to the observer's net and it proceeds  
	 * Note: <i>it might well be overridden with some other code if someone decides to write their enriched version of an observer</i> 
	 */
	@Override
	public void update(Observable o, Object arg) {
		/* only PetriNetEvent instances are processed */
		if (arg instanceof PetriNetEvent) {
			event = (PetriNetEvent)arg; /* if the line is reached -> the object is of the correct type! */

			// Only this observer's ownerNetwork is searched. A miss is expected when one generator
			// feeds several nets.
			transition = ownerNetwork.retrieveTransition(event.transitionID);
			// Events raised while a place or transition callback runs in this net are dropped, so
			// a callback cannot fire transitions re-entrantly. Otherwise evaluateTransition(true)
			// decides whether to fire.
			if (transition != null) { /* transition is found --> run the evaluate method */
				/* the ownerNetwork of this observer instance has a transition having the same stringID as the referenced by the event address field. */
				
				/* verify that we are not generating events within place or transition implementation callbacks */
				if (ownerNetwork.getPlaceCallbackExecuting() != true && ownerNetwork.getTransitionCallbackExecuting() !=true) {
					/* the evaluate method will decide whether or not to fire */
					transition.evaluateTransition(true);
				} /* if no place calbacks in execution */
				else { /* the event was generated within a place or transition callback and is ignored */
					// The two checks are independent, so if both flags are set both blocks are
					// logged. placeInExecution must be non-null while its flag is true, or this
					// logging throws NullPointerException.
					if (ownerNetwork.getPlaceCallbackExecuting() == true) {
						logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "" + "@update(...)");
						logger .error(ownerNetwork.getStringID() + " | " + "Place: '" + ownerNetwork.getPlaceInExecution().getStringID() + "'");
						logger .error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a place callback is forbiden.");
						logger .error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a place callback method has been made.");
						logger .error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
					}
					if (ownerNetwork.getTransitionCallbackExecuting() == true) {
						logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "" + "@update(...)");
						logger .error(ownerNetwork.getStringID() + " | " + "Transition: '" + ownerNetwork.getTransitionInExecution().getStringID() + "'");
						logger .error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a transition callback is forbiden.");
						logger .error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a transition callback method has been made.");
						logger .error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
					}

				}
			
			} /* if transition is found */
			else { /* transition is not found  */
				// Logged as a warning rather than an error because an unmatched transitionID is
				// expected when one generator serves several nets.
				logger.warn(ownerNetwork.getStringID() + " | " + this.toString() + "" + "@update(...)");
				logger.warn(ownerNetwork.getStringID() + " | " + "Speficied transition '" + event.transitionID + "'" + " does not exist in the ownerNetwork '" + ownerNetwork.getStringID() + "'");
				logger.warn(ownerNetwork.getStringID() + " | " + "This is OK if you are using the same event generator to push events in multiple nets");
			}
		}
		else {
			logger.warn(ownerNetwork.getStringID() + " | " + this.toString() + "" + "@update(...)");
			// Observable.notifyObservers() called without an argument passes null here, and
			// arg.getClass() then throws NullPointerException.
			logger.warn(ownerNetwork.getStringID() + " | " + "Supplied arg argument is of type " + arg.getClass().toString());
			logger.warn(ownerNetwork.getStringID() + " | " + "Expected arg argument is of type class ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent");
			logger.warn(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
		}
	} /* update() */
}
