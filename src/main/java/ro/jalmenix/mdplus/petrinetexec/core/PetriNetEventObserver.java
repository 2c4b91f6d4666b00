/*
 * Receives objects pushed through java.util.Observable and, when one is a PetriNetEvent, looks up
 * the transition it names in the owning PetriNet and asks that transition to evaluate itself.
 * Events naming an unknown transition, events that arrive while a place or transition callback of
 * the net is running, and arguments of any other type are logged and dropped. The net passed to
 * the constructor is the only source of transitions and callback-running flags.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class used by PetriNet objects to receive external event publisher actions
 * 
 */
public class PetriNetEventObserver implements Observer {
	private Logger logger = LoggerFactory.getLogger(getClass());

	// This will remember the ownerNetwork
	PetriNet ownerNetwork;

	/**
	 * The last looked-up transition and event are kept in fields and overwritten by every update
	 * call, so they hold only the most recent notification.
	 */
	Transition transition;
	PetriNetEvent event;

	public PetriNetEventObserver(PetriNet ownerNetwork) {
		this.ownerNetwork = ownerNetwork;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Check what type of object is passed in arg
		if (arg instanceof PetriNetEvent) {
			// Just cast it
			event = (PetriNetEvent) arg;

			// Search for the transition specified by the event
			transition = ownerNetwork.retrieveTransition(event.transitionID);
			// A missing ID is only a warning, not an error, because one Observable may feed
			// several nets that each hold different transitions.
			if (transition == null) {
				logger.warn(ownerNetwork.getStringID() + " | " + toString() + "@update(...)");
				logger.warn(ownerNetwork.getStringID() + " | " + "Speficied transition '" + event.transitionID
						+ "' does not exist in the ownerNetwork '" + ownerNetwork.getStringID() + "'");
				logger.warn(ownerNetwork.getStringID() + " | "
						+ "This is OK if you are using the same event generator to push events in multiple nets");
			} else {
				// evaluateTransition(true) runs only when neither callback flag is set; otherwise
				// the event is dropped after reporting.
				if (!ownerNetwork.getPlaceCallbackExecuting() && !ownerNetwork.getTransitionCallbackExecuting()) {
					transition.evaluateTransition(true);
				} else {
					// Generating events within callback methods is forbidden
					// Report these cases

					if (ownerNetwork.getPlaceCallbackExecuting()) {
						logger.error(ownerNetwork.getStringID() + " | " + toString() + "@update(...)");
						logger.error(ownerNetwork.getStringID() + " | " + "Place: '"
								+ ownerNetwork.getPlaceInExecution().getStringID() + "'");
						logger.error(ownerNetwork.getStringID() + " | "
								+ "Generating an event whithin a place callback is forbiden.");
						logger.error(ownerNetwork.getStringID() + " | "
								+ "An attempt to generate an event somewhere within a place callback method has been made.");
						logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
					}

					// This is not an else branch, so if both flags are set, both reports are
					// logged.
					if (ownerNetwork.getTransitionCallbackExecuting()) {
						logger.error(ownerNetwork.getStringID() + " | " + toString() + "@update(...)");
						logger.error(ownerNetwork.getStringID() + " | " + "Transition: '"
								+ ownerNetwork.getTransitionInExecution().getStringID() + "'");
						logger.error(ownerNetwork.getStringID() + " | "
								+ "Generating an event whithin a transition callback is forbiden.");
						logger.error(ownerNetwork.getStringID() + " | "
								+ "An attempt to generate an event somewhere within a transition callback method has been made.");
						logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
					}
				}
			}

		} else {
			// A null arg also lands here; its type prints as "null" rather than calling getClass
			// on it.
			logger.warn(ownerNetwork.getStringID() + " | " + toString() + "@update(...)");
			logger.warn(ownerNetwork.getStringID() + " | " + "Supplied arg argument is of type "
					+ (arg == null ? null : arg.getClass().toString()));
			logger.warn(ownerNetwork.getStringID() + " | "
					+ "Expected arg argument is of type class ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent");
			logger.warn(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
		}
	}

}
