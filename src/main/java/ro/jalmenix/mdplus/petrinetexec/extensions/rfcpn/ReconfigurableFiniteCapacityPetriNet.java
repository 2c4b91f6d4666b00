/*
 * A finite-capacity Petri net that also holds structure and capacity rewriting rules, each kept in
 * its own map keyed by string ID. The add methods keep one ID from being used by both kinds, and
 * getRuleType uses the two maps to tell which kind an ID names. The rule action callbacks set the
 * executing flag and the rule in execution on this net around each user callback, so code run
 * inside a callback can ask which rule is firing. At construction the rule event observer is
 * linked to the base net's event observer.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.HashMap;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;

public class ReconfigurableFiniteCapacityPetriNet extends PetriNet
{
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Result of getRuleType; NOTINTHISNETWORK means the ID is in neither rule map.
	 */
	public enum RewritingRuleType
	{
		STRUCTURE, CAPACITY,NOTINTHISNETWORK
	}
	
	public enum RewritingRulePrintingStyle
	{
		ENABLED, DISABLED, ALL
	}
	
	/**
	 * Keys are the rules' string IDs; a capacity rule and a structure rule may not share one
	 * through the add methods.
	 */
	HashMap<String,StructureRewritingRule> structureRewritingRulesHashMap;
	HashMap<String,CapacityRewritingRule> capacityRewritingRulesHashMap;

	/**
	 * Built with this net during field initialization, after the PetriNet constructor has run but
	 * before the constructor body below uses it.
	 */
	ReconfigurableFiniteCapacityPetriNetEventObserver reconfigurableFiniteCapacityPetriNetEventObserver = new ReconfigurableFiniteCapacityPetriNetEventObserver(this);
	
	/**
	 * Set and cleared by the rule action callbacks around each user callback; false whenever no
	 * rule callback is running.
	 */
	private Boolean structureRewritingRuleCallbackExecuting = false;
	private Boolean capacityRewritingRuleCallbackExecuting = false;

	private StructureRewritingRule structureRewritingRuleInExecution;
	private CapacityRewritingRule capacityRewritingRuleInExecution;
	
	public ReconfigurableFiniteCapacityPetriNet(String stringID)
	{
		// Capacity is always FINITE, so transitions in this net also check output place capacities
		// before being enabled.
		super(stringID, Capacity.FINITE);
		// Create an empty HashMaps for the structure & capacity rewriting rules
		structureRewritingRulesHashMap = new HashMap<String,StructureRewritingRule>();
		capacityRewritingRulesHashMap = new HashMap<String,CapacityRewritingRule>();

		// Hands the base net's event observer to the rule observer's addObserver, linking the two
		// before any rule can be added.
		reconfigurableFiniteCapacityPetriNetEventObserver.addObserver(super.getEventObserver());
		
	}
	
	/**
	 * An ID already used by a structure rule gives a warning and null. An ID already used by a
	 * capacity rule is replaced by the new rule without a warning, since HashMap.put overwrites
	 * it.
	 */
	public CapacityRewritingRule addCapacityRewritingRule(String stringID, String label)
	{
		// Check if a structure rewriting rule with the same ID already exists
		// If found, skip the creation of the capacity rewriting rule
		if(structureRewritingRulesHashMap.containsKey(stringID))
		{
			logger.warn(getStringID() + " | The capacity rewriting rule " 
					+ stringID + " was not added " + "because a structure rewriting rule with the same ID was found");
			return null;
		}
		
		CapacityRewritingRule capacityRewrintingRule = new CapacityRewritingRule(stringID, label, this);
		
		capacityRewritingRulesHashMap.put(stringID, capacityRewrintingRule);
		return capacityRewrintingRule;
	}
	
	/**
	 * Same checks as above for a rule built elsewhere; the rule keeps the ownerNetwork it was
	 * built with, and that net is the one its callback receives.
	 */
	public CapacityRewritingRule addCapacityRewritingRule(CapacityRewritingRule capacityRewritingRule)
	{
		// Check if a structure rewriting rule with the same ID already exists
		// If found, skip the creation of the capacity rewriting rule
		if(structureRewritingRulesHashMap.containsKey(capacityRewritingRule.getStringID()))
		{
			logger.warn(getStringID() + " | The capacity rewriting rule " 
					+ capacityRewritingRule.getStringID() + " was not added " + "because a structure rewriting rule with the same ID was found");
			return null;
		}
		
		capacityRewritingRulesHashMap.put(capacityRewritingRule.getStringID(), capacityRewritingRule);
		return capacityRewritingRule;
	}
	
	public CapacityRewritingRule retrieveCapacityRewritingRule(String stringID)
	{
		// Returns null when no capacity rule has this ID.
		return capacityRewritingRulesHashMap.get(stringID);
	}

	/**
	 * Returns the live map, not a copy; entries put into it directly skip the check against
	 * structure rule IDs.
	 */
	public synchronized HashMap<String, CapacityRewritingRule> getCapacityRewritingRuleHashMap() {
		return capacityRewritingRulesHashMap;
	}

	/**
	 * Mirror of addCapacityRewritingRule: a clashing capacity rule ID gives a warning and null,
	 * and a repeated structure rule ID replaces the old rule.
	 */
	public StructureRewritingRule addStructureRewritingRule(String stringID, String label)
	{
		// Check if a capacity rewriting rule with the same ID already exists
		// If found, skip the creation of the structure rewriting rule
		if(capacityRewritingRulesHashMap.containsKey(stringID))
		{
			logger.warn(getStringID() + " | The structure rewriting rule " 
					+ stringID + " was not added " + "because a capacity rewriting rule with the same ID was found");
			return null;
		}
		
		StructureRewritingRule structureRewrintingRule = new StructureRewritingRule(stringID, label, this);
		structureRewritingRulesHashMap.put(stringID, structureRewrintingRule);
		
		return structureRewrintingRule;
	}
	
	public StructureRewritingRule addStructureRewritingRule(StructureRewritingRule structureRewritingRule)
	{
		// Check if a capacity rewriting rule with the same ID already exists
		// If found, skip the creation of the structure rewriting rule
		if(capacityRewritingRulesHashMap.containsKey(structureRewritingRule.getStringID()))
		{
			logger.warn(getStringID() + " | The structure rewriting rule " 
					+ structureRewritingRule.getStringID() + " was not added " + "because a capacity rewriting rule with the same ID was found");
			return null;
		}
		
		structureRewritingRulesHashMap.put(structureRewritingRule.getStringID(), structureRewritingRule);
		return structureRewritingRule;
	}


	public StructureRewritingRule retrieveStructureRewritingRule(String stringID)
	{
		return structureRewritingRulesHashMap.get(stringID);
	}

	/**
	 * Live map, as with the capacity rules; direct changes skip the cross-kind ID check.
	 */
	public synchronized HashMap<String, StructureRewritingRule> getStructureRewritingRuleHashMap() {
		return structureRewritingRulesHashMap;
	}

	/**
	 * The structure map is checked first, so if one ID ever sat in both maps through the live
	 * maps, STRUCTURE would be returned.
	 */
	public RewritingRuleType getRuleType(String RewritingRuleID)
	{
		if(structureRewritingRulesHashMap.containsKey(RewritingRuleID))
		{
			return RewritingRuleType.STRUCTURE;
		}
		else if (capacityRewritingRulesHashMap.containsKey(RewritingRuleID))
		{
			return RewritingRuleType.CAPACITY;
		}
		else
		{
			return RewritingRuleType.NOTINTHISNETWORK;
		}
	}

	public ReconfigurableFiniteCapacityPetriNetEventObserver getReconfigurableFiniteCapacityPetriNetEventObserver() {
		return reconfigurableFiniteCapacityPetriNetEventObserver;
	}

	/**
	 * Lets code inside a structure rule callback find out that it is running inside one.
	 */
	public Boolean getStructureRewritingRuleCallbackExecuting() {
		return structureRewritingRuleCallbackExecuting;
	}

	public void setStructureRewritingRuleCallbackExecuting(
			Boolean structureRewritingRuleCallbackExecuting) {
		this.structureRewritingRuleCallbackExecuting = structureRewritingRuleCallbackExecuting;
	}

	public StructureRewritingRule getStructureRewritingRuleInExecution() {
		return structureRewritingRuleInExecution;
	}

	public void setStructureRewritingRuleInExecution(
			StructureRewritingRule structureRewritingRuleInExecution) {
		this.structureRewritingRuleInExecution = structureRewritingRuleInExecution;
	}

	/**
	 * True only while CapacityRewritingRuleActionCallback.executeAction is running the user
	 * callback; getCapacityRewritingRuleInExecution then returns the firing rule, and null once it
	 * returns.
	 */
	public Boolean getCapacityRewritingRuleCallbackExecuting() {
		return capacityRewritingRuleCallbackExecuting;
	}

	public void setCapacityRewritingRuleCallbackExecuting(
			Boolean capacityRewritingRuleCallbackExecuting) {
		this.capacityRewritingRuleCallbackExecuting = capacityRewritingRuleCallbackExecuting;
	}

	public CapacityRewritingRule getCapacityRewritingRuleInExecution() {
		return capacityRewritingRuleInExecution;
	}

	public void setCapacityRewritingRuleInExecution(
			CapacityRewritingRule capacityRewritingRuleInExecution) {
		this.capacityRewritingRuleInExecution = capacityRewritingRuleInExecution;
	}
}
