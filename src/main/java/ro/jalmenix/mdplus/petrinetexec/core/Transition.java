package ro.jalmenix.mdplus.petrinetexec.core;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/**
 * It is a component part
 * of a Petri Net. Each transition has a
 * list of arcs which directs it to one or more places (output places) or coming
 * from one or more places (input places). A transition can only be connected to
 * places but not to other transitions or arcs.
 * 
 * 
 */
public class Transition extends NetComponent {
	
	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Each transition has a list of arcs which directs it to other one or more
	 * places.
	 */
	ArcsList arcsList;

	/**
	 * Defines the type of the Transition
	 * 
	 */
	TransitionType type;

	/**
	 * Reference to the Petri Net this Transition belongs to
	 */
	PetriNet ownerNetwork;

	/**
	 * Enum type which describes the possible types of transitions: <br>
	 * <strong>Normal</strong>: Default type
	 * <strong>Source</strong>: This transition does not need tokens from
	 * input places to be enabled
	 * <strong>Sink</strong>: Sink transition
	 */
	public enum TransitionType {
		NORMAL, SOURCE, SINK
	}

	TransitionActionCallback transitionFiredCallback;

	/**
	 * Default constructor for a Petri Net Transition
	 */
	public Transition(String stringID, String label, TransitionType type,
			PetriNet ownerNetwork) {
		super(stringID, label, NetComponent.generateTransitionID());
		this.type = type;
		this.ownerNetwork = ownerNetwork;
		arcsList = new ArcsList();
	}

	/**
	 * Creates a Transition to Place arc starting from this Transition to the
	 * specified Place
	 */
	public T2PArc connectToOutputPlace(Place place, String arcStringID,
			String arcLabel, Integer arcWeight) throws PetriNetException {
		T2PArc arc;
		// The weight is unboxed here and must be at least 1, so 0 or -2 is rejected before any arc
		// is created.
		if (arcWeight <= 0) {
			throw new PetriNetException("Arc weight must be >=1");
		}
		arc = new T2PArc(arcStringID, arcLabel, NetComponent.generateArcID(),
				arcWeight, this, place);

		/*
		 * The arc is added in the transition's arcsList and in the place's
		 * arcsList
		 */
		arcsList.t2pArcsList.add(arc);
		// The sum is refreshed right after each add, so the transition's list and the place's list
		// are both brought up to date.
		arcsList.t2pArcsList.updateWeightsSum();
		// The place's list gets the same arc object as the transition's list, so both sides see
		// one arc.
		place.arcsList.t2pArcsList.add(arc);
		place.arcsList.t2pArcsList.updateWeightsSum();

		return arc;
	}

	/**
	 * Creates an Inhibitor Arc starting from this Transition to the specified
	 * Place
	 */
	public InhibitorArc connectToInhibitingPlace(Place inhibitingPlace,
			String arcStringID, String arcLabel) throws PetriNetException {
		InhibitorArc arc;

		arc = new InhibitorArc(arcStringID, arcLabel,
				NetComponent.generateArcID(), this, inhibitingPlace);
		/*
		 * The arc is added in the transition's arcsList
		 */
		arcsList.inhibitorArcsList.add(arc);

		return arc;
	}

	/**
	 * Inhibitor arcs are checked first, so an inhibiting place with tokens blocks even a SOURCE
	 * transition.
	 */
	public Boolean isEnabled() {
		// Verify inhibitor arcs (if transition has Inhibitor Arcs) - if place
		// has tokens - transition is NOT enabled
		for (InhibitorArc inhibitorArc : this.arcsList.inhibitorArcsList) {
			if (inhibitorArc.inhibitingPlace.tokens > 0)
				return false;
		}

		// Verify P2T arcs - if place has less tokens than the weight of the arc
		// -
		// transition is NOT enabled
		for (P2TArc p2tArc : this.arcsList.p2tArcsList) {
			// A weight-3 arc needs at least 3 tokens in its input place; with 2 tokens the
			// transition is not enabled.
			// A SOURCE transition needs no input tokens, but still meets the output capacity check.
			if (this.type != TransitionType.SOURCE && p2tArc.inputPlace.tokens < p2tArc.weight)
				return false;
		}

		// In a finite capacity network, the output places must be able to
		// receive the tokens
		if (ownerNetwork.getNetworkCapacity() == PetriNet.Capacity.FINITE) {
			for (T2PArc t2pArc : this.arcsList.t2pArcsList) {
				// With capacity 5 and 3 tokens, a weight-2 arc passes (5 is not above 5), but a
				// weight-3 arc blocks (6 > 5).
				if (t2pArc.outputPlace.tokens + t2pArc.weight > t2pArc.outputPlace.capacity) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Evaluates if transition is enabled and if it is, the transition will
	 * "take" tokens from source places and "deliver" them into the output
	 * places. If any of the places (input/output) has a defined action object
	 * for their threshold reached/crossed event, this action will be executed.
	 * If this Transition has any action defined, this action is also executed
	 * 
	 * @return true if transition succesfully fired and false if
	 *         transition was not enabled or the event was not active.
	 */
	public Boolean evaluateTransition(Boolean transitionEventActive) {
		Integer oldTockenCount = 0;
		Integer newTockenCount = 0;

		// If transition is enabled and the transition event is active,
		// proceed
		if (isEnabled() && transitionEventActive) {
			// The transition callback runs before any tokens move, so it sees the marking from
			// before firing.
			if (transitionFiredCallback != null) {
				transitionFiredCallback.executeAction(ownerNetwork, this);
			}

			// All input places are drained before any output place is filled, and place callbacks
			// run per arc in list order.
			for (P2TArc arc : this.arcsList.p2tArcsList) {
				// Remove the "weight" value from the input place the arc is
				// coming from
				oldTockenCount = arc.inputPlace.tokens;
				newTockenCount = arc.inputPlace.tokens - arc.weight;
				arc.inputPlace.tokens = newTockenCount;

				// Call the placeChanged callback
				if (arc.inputPlace.placeMarkingChangedCallback != null) {
					arc.inputPlace.placeMarkingChangedCallback.executeAction(
							ownerNetwork, arc.inputPlace);
				}

				// Check if place exit threshold has been crossed down and if a
				// callback is defined - if true, call this callback
				if (oldTockenCount >= arc.inputPlace.exitThreshold
						&& newTockenCount < arc.inputPlace.exitThreshold
						&& arc.inputPlace.exitCallback != null) {
					arc.inputPlace.exitCallback.executeAction(ownerNetwork,
							arc.inputPlace);
				}

			}

			for (T2PArc arc : this.arcsList.t2pArcsList) {
				// Add the "weight" value to the output place the arc is
				// pointing to
				oldTockenCount = arc.outputPlace.tokens;
				newTockenCount = arc.outputPlace.tokens + arc.weight;
				arc.outputPlace.tokens = newTockenCount;

				// Call the placeChanged callback
				if (arc.outputPlace.placeMarkingChangedCallback != null) {
					arc.outputPlace.placeMarkingChangedCallback.executeAction(
							ownerNetwork, arc.outputPlace);
				}

				// Check if place entry threshold has been crossed up and if a
				// callback is defined - if true, call this callback
				if (oldTockenCount < arc.outputPlace.entryThreshold
						&& newTockenCount >= arc.outputPlace.entryThreshold
						&& arc.outputPlace.entryCallback != null) {
					arc.outputPlace.entryCallback.executeAction(ownerNetwork,
							arc.outputPlace);
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Defines an "execute"- like method that does the actual code that needs to
	 * be executed when transition is triggered
	 */
	public void createTransitionCallback(
			TransitionActionCallback callback) {
		// This replaces any earlier callback; passing null means no action runs on firing.
		this.transitionFiredCallback = callback;
	}

	/**
	 * Prints in the console some brief information about the current Transition
	 */
	public void printBrief() {
		// This calls isEnabled(), so the printed state is computed at print time.
		logger.info(ownerNetwork.getStringID() + " | " + "TRANSITION - "
				+ "stringID:" + "'" + getStringID() + ", numericID:"
				+ getNumericID() + "'" + ", label:'" + getLabel() + "', Type: "
				+ this.type + ", Enbabled: " + isEnabled());
	}

	public void printOutputPlaces() {
		for (T2PArc arc : this.arcsList.t2pArcsList) {
			logger.info(ownerNetwork.getStringID() + " | " + "ARC - "
					+ "stringID:" + "'" + arc.getStringID() + ", numericID:"
					+ arc.getNumericID() + "'" + ", label: '" + arc.getLabel()
					+ "', weight: " + arc.weight + " to PLACE - ID: " + "'"
					+ arc.outputPlace.getStringID() + "', label: '"
					+ arc.outputPlace.getLabel() + "'");
		}
	}

	public void printInputPlaces() {
		for (P2TArc arc : this.arcsList.p2tArcsList) {
			logger.warn(ownerNetwork.getStringID() + " | " + "ARC - "
					+ "stringID:" + "'" + arc.getStringID() + ", numericID:"
					+ arc.getNumericID() + "'" + ", label: '" + arc.getLabel()
					+ "', weight:" + arc.weight + " from PLACE - ID: " + "'"
					+ arc.inputPlace.getStringID() + "', label:'"
					+ arc.inputPlace.getLabel() + "'");
		}
	}
}
