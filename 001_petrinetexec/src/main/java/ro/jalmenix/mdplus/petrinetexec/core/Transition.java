package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetException;

/* 
 * TRANSITION
 */
public class Transition extends NetComponent {
	public enum TransitionType {NORMAL, SOURCE, SINK};

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	// ID, label are inheritents from NetComponent
	ArcsList arcsList;  
	TransitionType type;
	PetriNet ownerNetwork;
	TransitionActionCallback transitionFiredCallback;
	
	public Transition(String stringID, String label, TransitionType type, PetriNet ownerNetwork) {
		super(stringID, label, NetComponent.generateTransitionID());	// the transition ID is automatically generated in number id
		this.type = type;
		this.ownerNetwork = ownerNetwork;
		this.arcsList = new ArcsList();
	}

	/**
	 * The arc is stored in both this transition's list and the place's list, in the same way as
	 * Place.connectToOutputTransition.
	 */
	public T2PArc connectToOutputPlace(Place place, String arcStringID, String arcLabel, Integer arcWeight) throws PetriNetException{
		if(arcWeight <= 0) throw new PetriNetException("Arc weight must be >=1");

		// create the new arc from the transition to the place
		T2PArc arc = new T2PArc(arcStringID, arcLabel, NetComponent.generateArcID(), arcWeight, this, place);
		this.arcsList.t2pArcsList.add(arc); 			// add the arc to the full arcs list associated to the transition
		this.arcsList.t2pArcsList.updateWeightsSum();
		
		place.arcsList.t2pArcsList.add(arc); // add the arc to the sub-list of arcs associated to the place
		place.arcsList.t2pArcsList.updateWeightsSum();
		return arc;
	}
		
	/**
	 * Stored only on the transition, with no weight: any token in inhibitingPlace blocks firing.
	 */
	public InhibitorArc connectToInhibitingPlace(Place inhibitingPlace, String arcStringID, String arcLabel) throws PetriNetException{

		// create the new arc from the place to the transition
		InhibitorArc arc = new InhibitorArc(arcStringID, arcLabel, NetComponent.generateArcID(), this, inhibitingPlace);
		this.arcsList.inhibitorArcsList.add(arc); 		// add the arc to the arcs list associated to the transition
		return arc;
	}
	
	/**
	 * Checks run in this order: source type, inhibitors, input weights, then output capacity only
	 * for FINITE nets.
	 */
	public Boolean isEnabled(){
		InhibitorArc ia;
		P2TArc p2tArc;
		T2PArc t2pArc;
		
		// a source transition is always enabled
		if(type == TransitionType.SOURCE){
			// A SOURCE transition skips the inhibitor and capacity checks as well.
			return true;
		}
		
		for( Iterator<InhibitorArc> it_ia = this.arcsList.inhibitorArcsList.iterator(); it_ia.hasNext();  ){
			ia = it_ia.next();
			if(ia.inhibitingPlace.tokens > 0)		// inhibitor arc proof the inhibiting place is empty
				return false;
		}
	
		for( Iterator<P2TArc> it_p2t = this.arcsList.p2tArcsList.iterator(); it_p2t.hasNext();  ){
			p2tArc = it_p2t.next();
			// Example: a place holding 1 token with an arc of weight 2 disables the transition.
			if(p2tArc.inputPlace.tokens < p2tArc.weight) // the tocken count is not suficient on the input place
				return false;
		}
	
		// check capacity constraint
		if(this.ownerNetwork.getNetworkCapacity()==PetriNet.Capacity.FINITE) {
			for( Iterator<T2PArc> it_t2p = this.arcsList.t2pArcsList.iterator(); it_t2p.hasNext();  ){
				t2pArc = it_t2p.next();
				// Example: capacity 3, tokens 2, weight 2 gives 4 > 3, so the transition is
				// disabled.
				if(t2pArc.outputPlace.tokens+t2pArc.weight > t2pArc.outputPlace.capacity)
					return false;
			}
		}
		return true;
	}
	
	public Boolean evaluateTransition(Boolean transitionEventActive){
		Integer oldTockenCount=0;	// contorul vechi
		Integer newTockenCount=0;	// contorul nou
		
		// isEnabled is evaluated even when no event is active; nothing changes unless both
		// conditions hold.
		if(isEnabled() && transitionEventActive){
			if (this.transitionFiredCallback!=null) {
				// Runs before any token moves, so the callback sees the marking from before the
				// firing.
				this.transitionFiredCallback.executeAction(this.ownerNetwork,this);
			}
			
			// Inputs are consumed before outputs are produced. In a weight-1 self-loop starting
			// with 1 token, the place crosses 1 -> 0 for the exit check, then 0 -> 1 for the entry
			// check.
			for(Iterator it_p2t = this.arcsList.p2tArcsList.iterator(); it_p2t.hasNext();) {
				P2TArc p2tArc = (P2TArc) it_p2t.next();
				oldTockenCount = p2tArc.inputPlace.tokens; // store the old token count in the place
				newTockenCount = p2tArc.inputPlace.tokens - p2tArc.weight; // calculate new token countfor the place
				p2tArc.inputPlace.tokens=newTockenCount;   // store the new value of the counter in the place
				
				if(oldTockenCount >= p2tArc.inputPlace.exitThreshold && newTockenCount < p2tArc.inputPlace.exitThreshold) {  // execute place callback only if previous threshold situation was Ok
					if(p2tArc.inputPlace.exitCallback!=null) {
						p2tArc.inputPlace.exitCallback.executeAction(this.ownerNetwork,p2tArc.inputPlace);
					}
				}
			}
			
			for(Iterator it_t2p = this.arcsList.t2pArcsList.iterator(); it_t2p.hasNext();) {
				T2PArc t2pArc = (T2PArc) it_t2p.next();
				oldTockenCount = t2pArc.outputPlace.tokens;  // store the old token count in the place
				newTockenCount = t2pArc.outputPlace.tokens + t2pArc.weight; // calculate new token count for the place
				t2pArc.outputPlace.tokens=newTockenCount;    // store the new value of the counter in the place
				
				if(oldTockenCount < t2pArc.outputPlace.entryThreshold && newTockenCount >= t2pArc.outputPlace.entryThreshold) {  // execute place callback only if previous threshold situation was Ok
					if(t2pArc.outputPlace.entryCallback!=null) {
						t2pArc.outputPlace.entryCallback.executeAction(this.ownerNetwork,t2pArc.outputPlace);
					}
				}
			}
			// True only when the transition fired; on false, no tokens or callbacks were touched.
			return true;
		}
		else
			return false;
	}

	public void createTransitionCallback(TransitionActionCallback callback) {
		this.transitionFiredCallback = callback;		
	}
	
	public void printBrief() {
		logger.info(ownerNetwork.getStringID() + " | " + "TRANSITION - stringID:'" + this.getStringID() + ", numericID:"+ this.getNumericID() + "', label:'" + this.getLabel() + "', Type: " + type + ", Enbabled: " + isEnabled());
	}

	public void printOutputPlaces(){
		
		for(T2PArc arc : this.arcsList.t2pArcsList) {
			logger.info(ownerNetwork.getStringID() + " | " + "ARC - stringID:'" + arc.getStringID() + ", numericID:" + arc.getNumericID() + "', label: '" + arc.getLabel() + "', weight: " + arc.weight + " to PLACE - ID: '" + arc.outputPlace.getStringID() + "', label: '" + arc.outputPlace.getLabel() + "'");
		}
	}
	
	public void printInputPlaces(){
		
		for(P2TArc arc : this.arcsList.p2tArcsList) {
			logger.warn(ownerNetwork.getStringID() + " | " + "ARC - stringID:'" + arc.getStringID() + ", numericID:" + arc.getNumericID() + "', label: '" + arc.getLabel() + "', weight:" + arc.weight + " from PLACE - ID: '" + arc.inputPlace.getStringID() + "', label:'" + arc.inputPlace.getLabel() + "'");
		}
	}

}
