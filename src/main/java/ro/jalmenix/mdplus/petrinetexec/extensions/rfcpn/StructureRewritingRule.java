/*
 * Changes arc weights in a reconfigurable net when triggered. For each place-to-transition and
 * transition-to-place arc, it stores a required current weight (precondition) and a new weight
 * (postcondition); the rule is enabled only when every listed arc currently has its precondition
 * weight. Evaluation with an active event writes the postcondition weights onto the arcs and then
 * runs an optional action callback. getOpositeRule builds the inverse rule, so applying a rule and
 * then its opposite restores the original weights.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.HashMap;
import java.util.Iterator;

import ro.jalmenix.mdplus.petrinetexec.core.NetComponent;
import ro.jalmenix.mdplus.petrinetexec.core.P2TArc;
import ro.jalmenix.mdplus.petrinetexec.core.T2PArc;

public class StructureRewritingRule extends NetComponent
{
	/**
	 * The precondition and postcondition maps of each arc kind share their keys, because the put
	 * methods and getOpositeRule always write them in pairs.
	 */
	HashMap<P2TArc, Integer>				p2tArcWeightPrecondition;
	HashMap<P2TArc, Integer>				p2tArcWeightPostcondition;
	HashMap<T2PArc, Integer>				t2pArcWeightPrecondition;
	HashMap<T2PArc, Integer>				t2pArcWeightPostcondition;
	ReconfigurableFiniteCapacityPetriNet	ownerNetwork;
	StructureRewritingRuleActionCallback	structureRewritingRuleActionCallback;
	
	
	public StructureRewritingRule(String stringID,
								  String label,
								  ReconfigurableFiniteCapacityPetriNet ownerNetwork)
	{
		super(stringID, label, 100);
		
		this.ownerNetwork = ownerNetwork;
		
		p2tArcWeightPrecondition = new HashMap<P2TArc, Integer>();
		p2tArcWeightPostcondition = new HashMap<P2TArc, Integer>();
		t2pArcWeightPrecondition = new HashMap<T2PArc, Integer>();
		t2pArcWeightPostcondition = new HashMap<T2PArc, Integer>();
	}
	
	/*************************************
	 * Rule precondition & postcondition *
	 *************************************/
	public Integer putT2PArcChangingConditions(T2PArc t2pArc,
											   Integer arcWeightPrecondition,
											   Integer arcWeightPostcondition)
	{
		// Returns the previous precondition weight for this arc, or null if the arc was new;
		// calling again for the same arc replaces both values.
		t2pArcWeightPostcondition.put(t2pArc, arcWeightPostcondition);
		return t2pArcWeightPrecondition.put(t2pArc, arcWeightPrecondition);
	}
	
	public Integer putP2TArcChangingConditions(P2TArc p2tArc,
											   Integer arcWeightPrecondition,
											   Integer arcWeightPostcondition)
	{
		p2tArcWeightPostcondition.put(p2tArc, arcWeightPostcondition);
		return p2tArcWeightPrecondition.put(p2tArc, arcWeightPrecondition);
	}
	
	
	/*********************
	 * Rule inversion    *
	 *********************/
	public StructureRewritingRule getOpositeRule(String stringID,
											     String label,
											     ReconfigurableFiniteCapacityPetriNet ownerNetwork)
	{
		// The new rule starts with empty maps, so putAll copies this rule's entries with pre and
		// post swapped; e.g. an arc going from 1 to 3 here goes from 3 to 1 in the result. The arc
		// objects are shared, not copied.
		StructureRewritingRule structureRewritingRule = new StructureRewritingRule(stringID, label, ownerNetwork);
		
		// Swap postcondition with precondition
		structureRewritingRule.p2tArcWeightPostcondition.putAll(this.p2tArcWeightPrecondition);
		structureRewritingRule.p2tArcWeightPrecondition.putAll(this.p2tArcWeightPostcondition);
		structureRewritingRule.t2pArcWeightPostcondition.putAll(this.t2pArcWeightPrecondition);
		structureRewritingRule.t2pArcWeightPrecondition.putAll(this.t2pArcWeightPostcondition);
		
		return structureRewritingRule;
	}
	
	
	/*********************
	 * Rule evaluation   *
	 *********************/
	public Boolean isEnabled()
	{
		// Only precondition keys are checked; with no arcs listed the rule counts as enabled.
		Iterator<P2TArc>	p2tIterator = p2tArcWeightPrecondition.keySet().iterator();
		Iterator<T2PArc>	t2pIterator = t2pArcWeightPrecondition.keySet().iterator();
		P2TArc 				currentP2TArc;
		T2PArc 				currentT2PArc;
		
		while(p2tIterator.hasNext())
		{
			currentP2TArc = p2tIterator.next();
			// intValue compares numbers, whereas != on two Integer objects would compare
			// references. E.g. a precondition of 2 with an arc weight of 2 passes, while a weight
			// of 3 disables the rule.
			if(currentP2TArc.getWeight().intValue() != p2tArcWeightPrecondition.get(currentP2TArc).intValue())
			{
				return false;
			}
		}

		while(t2pIterator.hasNext())
		{
			currentT2PArc = t2pIterator.next();
			if(currentT2PArc.getWeight().intValue() != t2pArcWeightPrecondition.get(currentT2PArc).intValue())
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true only when the rule is enabled and the event flag is true, which is the case in
	 * which the weights are rewritten; the event observer always passes true.
	 */
	public Boolean evaluateStructureRewritingRule(Boolean structureRewritingEventActive)
	{
		if(this.isEnabled())
		{
			if(structureRewritingEventActive)
			{
				// Set arcs to the postcondition weights values 
				for(P2TArc p2tArc: p2tArcWeightPostcondition.keySet())
				{
					p2tArc.setWeight(p2tArcWeightPostcondition.get(p2tArc));
				}
				
				// Do the same for T2P arcs
				for (T2PArc t2pArc: t2pArcWeightPostcondition.keySet())
				{
					t2pArc.setWeight(t2pArcWeightPostcondition.get(t2pArc));
				}
				
				// Execute the postcondition callback method
				if (structureRewritingRuleActionCallback!=null) structureRewritingRuleActionCallback.executeAction(ownerNetwork, this);
				
				// The callback runs after all weights are set, so it sees the rewritten structure.
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	
	/*****************
	 * Call backs	 *
	 *****************/
	public void createStructureRewritingRuleCallback(StructureRewritingRuleActionCallback callback) 
	{
		this.structureRewritingRuleActionCallback = callback;
	};
}
