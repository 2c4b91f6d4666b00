/*
 * Rewrites place capacities in a reconfigurable finite-capacity net. Per place it keeps three
 * conditions: the capacity the place must have, the highest marking it may hold, and the capacity
 * to set when the rule fires. isEnabled tests the two preconditions, evaluateCapacityRewritingRule
 * applies the postconditions and then runs the optional callback, and getOpositeRule builds the
 * reverse rule by swapping the two capacity maps. Conditions are added one place at a time with
 * putPlaceCapacityChangingCondition.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.HashMap;

import ro.jalmenix.mdplus.petrinetexec.core.NetComponent;
import ro.jalmenix.mdplus.petrinetexec.core.Place;

public class CapacityRewritingRule extends NetComponent
{
	HashMap<Place,Integer> placeCapacityPreconditionHashMap;
	HashMap<Place,Integer> placeMarkingPreconditionHashMap;
	HashMap<Place,Integer> placeCapacityPostconditionHashMap;
	
	ReconfigurableFiniteCapacityPetriNet ownerNetwork;
	
	CapacityRewritingRuleActionCallback capacityRewritingRuleActionCallback;
	
	public CapacityRewritingRule(String stringID, String label, ReconfigurableFiniteCapacityPetriNet ownerNetwork)
	{
		// Every capacity rule gets the numeric ID 100 here, unlike transitions, whose IDs come
		// from NetComponent.generateTransitionID().
		super(stringID, label, 100);

		this.ownerNetwork = ownerNetwork;
		
		// Create an empty HashMaps for the capacity rewriting rules conditions
		placeCapacityPostconditionHashMap = new HashMap<Place,Integer>();
		placeCapacityPreconditionHashMap = new HashMap<Place,Integer>();
		placeMarkingPreconditionHashMap = new HashMap<Place, Integer>();
	}
	
	/**
	 * Putting a place again overwrites all three of its conditions; the returned value is the
	 * previous capacity precondition for that place, or null if none was stored.
	 */
	public Integer putPlaceCapacityChangingCondition(Place place, 
			Integer placeCapacityPrecondition, 
			Integer placeMarkingPrecondition, Integer placeCapacityPostcondition)
	{
		placeCapacityPostconditionHashMap.put(place,placeCapacityPostcondition);
		placeMarkingPreconditionHashMap.put(place, placeMarkingPrecondition);
		return placeCapacityPreconditionHashMap.put(place, placeCapacityPrecondition);
	}

	/**
	 * A rule with no conditions is enabled. Example: precondition capacity 5 and marking 2; a
	 * place with capacity 5 and 3 tokens fails the marking test because 3 > 2, while the same
	 * place with 2 tokens passes.
	 */
	public Boolean isEnabled() {
		for(Place placeKey : placeCapacityPreconditionHashMap.keySet())
		{
			// intValue() compares the numbers themselves; != on two Integer objects would compare
			// references.
			if(placeKey.getCapacity().intValue() != placeCapacityPreconditionHashMap.get(placeKey).intValue())
				return false;
		}
		
		for(Place placeKey : placeMarkingPreconditionHashMap.keySet())
		{
			if(placeKey.getMarking() > placeMarkingPreconditionHashMap.get(placeKey))
				return false;
		}
		
		return true;
	}
	
	/**
	 * The opposite rule requires the postcondition capacities and sets the precondition ones, with
	 * the same marking limits; a rule turning capacity 5 into 8 yields one turning 8 into 5. The
	 * new rule is not added to any network here.
	 */
	public CapacityRewritingRule getOpositeRule(String stringID, String label, ReconfigurableFiniteCapacityPetriNet ownerNetwork)
	{
		CapacityRewritingRule  capacityRewritingRule = new CapacityRewritingRule(stringID, label, ownerNetwork);
		
		capacityRewritingRule.placeCapacityPostconditionHashMap.putAll(this.placeCapacityPreconditionHashMap);
		capacityRewritingRule.placeCapacityPreconditionHashMap.putAll(this.placeCapacityPostconditionHashMap);
		capacityRewritingRule.placeMarkingPreconditionHashMap.putAll(this.placeMarkingPreconditionHashMap);
		
		return capacityRewritingRule;
	}
	
	public Boolean evaluateCapacityRewritingRule(Boolean capacityRewritingRuleEventActive)
	{
		// If rule is enabled and the rule event is active - fire the rule
		if(isEnabled() && capacityRewritingRuleEventActive)
		{
			// Capacities are set before the callback runs, so the callback sees the new values;
			// tokens already in the places are left unchanged.
			for (Place place : placeCapacityPostconditionHashMap.keySet())
			{
				place.setCapacity(placeCapacityPostconditionHashMap.get(place));
			}

			if (capacityRewritingRuleActionCallback != null) 
			{
				capacityRewritingRuleActionCallback.executeAction(ownerNetwork, this);
			}
			return true;
		}
		
		return false;
	}
	
	public void createCapacityRewritingRuleCallback(CapacityRewritingRuleActionCallback callback)
	{
		this.capacityRewritingRuleActionCallback = callback;
	}
	
}
