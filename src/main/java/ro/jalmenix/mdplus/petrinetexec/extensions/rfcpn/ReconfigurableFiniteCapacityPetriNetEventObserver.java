/*
 * Relays events into a reconfigurable finite-capacity Petri net: it observes an event source and
 * is itself observable. Each incoming update is first dropped if the owner net reports that a
 * place, transition, capacity rule or structure rule callback is running. Otherwise a
 * PetriNetEvent is passed on unchanged to this object's own observers. A
 * ReconfigurableFiniteCapacityPetriNetEvent is resolved by rule ID against the owner net, and the
 * matching capacity or structure rewriting rule is evaluated with its event flag set. The owner
 * net's callback-executing flags, set by wrappers such as StructureRewritingRuleActionCallback,
 * are the state shared between the pieces.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent;

public class ReconfigurableFiniteCapacityPetriNetEventObserver extends Observable implements Observer
{
	private Logger logger = Logger.getLogger(getClass());
	ReconfigurableFiniteCapacityPetriNet		ownerNetwork;
	/**
	 * Last rewriting event received; overwritten by each such update and never cleared.
	 */
	ReconfigurableFiniteCapacityPetriNetEvent	event;
	/**
	 * These two hold the rule most recently looked up for a rewriting event; they are working
	 * variables of update, not configuration.
	 */
	CapacityRewritingRule						capacityRewritingRule;
	StructureRewritingRule						structureRewritingRule;
	

	public ReconfigurableFiniteCapacityPetriNetEventObserver(ReconfigurableFiniteCapacityPetriNet ownerNetwork)
	{
		this.ownerNetwork = ownerNetwork;
	}

	/**
	 * Returns true, after logging which element is running, when any of the owner net's four
	 * callback-executing flags is set. The checks run in the order place, transition, capacity
	 * rule, structure rule, and the first flag found set decides what is logged.
	 */
	private Boolean checkRunningCallbacks()
	{
		// Check if any object's callback is being executed
		if (ownerNetwork.getPlaceCallbackExecuting())
		{
			logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "@update(...)");
			logger.error(ownerNetwork.getStringID() + " | " + "Place: '" + ownerNetwork.getPlaceInExecution().getStringID() + "'");
			logger.error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a place callback is forbiden.");
			logger.error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a place callback method has been made.");
			logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
			
			return true;
		}
		if (ownerNetwork.getTransitionCallbackExecuting())
		{
			logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "@update(...)");
			logger.error(ownerNetwork.getStringID() + " | " + "Transition: '" + ownerNetwork.getTransitionInExecution().getStringID() + "'");
			logger.error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a transition callback is forbiden.");
			logger.error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a transition callback method has been made.");
			logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
			
			return true;
		}
		if(ownerNetwork.getCapacityRewritingRuleCallbackExecuting())
		{
			logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "@update(...)");
			logger.error(ownerNetwork.getStringID() + " | " + "Capacity rewriting rule: '" + ownerNetwork.getCapacityRewritingRuleInExecution().getStringID() + "'");
			logger.error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a capacity rewriting rule callback is forbiden.");
			logger.error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a capacity rewriting rule callback method has been made.");
			logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
			
			return true;
		}
		if(ownerNetwork.getStructureRewritingRuleCallbackExecuting())
		{
			logger.error(ownerNetwork.getStringID() + " | " + this.toString() + "@update(...)");
			logger.error(ownerNetwork.getStringID() + " | " + "Structure rewriting rule: '" + ownerNetwork.getStructureRewritingRuleInExecution().getStringID() + "'");
			logger.error(ownerNetwork.getStringID() + " | " + "Generating an event whithin a structure rewriting rule callback is forbiden.");
			logger.error(ownerNetwork.getStringID() + " | " + "An attempt to generate an event somewhere within a structure rewriting rule callback method has been made.");
			logger.error(ownerNetwork.getStringID() + " | " + "The event has been ignored.");
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		// Events of either kind that arrive while a callback runs are dropped, so events raised
		// from inside a callback never reach observers or rules.
		if(!checkRunningCallbacks())
		{
			if (arg instanceof PetriNetEvent)
			{
				// Forward the Petri net event to the observers
				this.setChanged();
				this.notifyObservers(arg);
			}
			else if(arg instanceof ReconfigurableFiniteCapacityPetriNetEvent)
			{
				event = (ReconfigurableFiniteCapacityPetriNetEvent)arg;
				
				// getRuleType classifies the ID so the map lookups below run only for a rule the
				// net holds; e.g. an ID found among the capacity rules yields CAPACITY and
				// evaluates that rule.
				switch(ownerNetwork.getRuleType(event.rewritingRuleID))
				{
				case CAPACITY:
					capacityRewritingRule = ownerNetwork.capacityRewritingRulesHashMap.get(event.rewritingRuleID);
					capacityRewritingRule.evaluateCapacityRewritingRule(true);
					break;
				case STRUCTURE:
					structureRewritingRule = ownerNetwork.structureRewritingRulesHashMap.get(event.rewritingRuleID);
					// Passing true lets the rule rewrite arc weights, but the rule still changes
					// nothing and returns false unless every precondition weight matches the arc's
					// current weight; the returned value is not used here.
					structureRewritingRule.evaluateStructureRewritingRule(true);
					break;
				// An unknown ID only produces a warning, because one event source may feed several
				// nets and each net ignores the IDs it does not hold.
				case NOTINTHISNETWORK:
					logger.warn(ownerNetwork.getStringID() + " | " + this.toString() + "@update(...)");
					logger.warn(ownerNetwork.getStringID() + " | " + "Speficied reconfiguration rule '" + event.rewritingRuleID + "' does not exist in the ownerNetwork '" + ownerNetwork.getStringID() + "'");
					logger.warn(ownerNetwork.getStringID() + " | " + "This is OK if you are using the same " +
																   "event generator to push events in multiple nets");
					break;
				default:
					break;
				}
			}
		}
	}
}
