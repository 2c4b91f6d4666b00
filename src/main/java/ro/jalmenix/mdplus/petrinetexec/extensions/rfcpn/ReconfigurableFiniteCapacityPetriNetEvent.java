/*
 * Event object carrying only the string ID of a rewriting rule; getRuleType on the net can
 * classify that ID as structure, capacity or absent.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

public class ReconfigurableFiniteCapacityPetriNetEvent
{
	String rewritingRuleID;
	
	public ReconfigurableFiniteCapacityPetriNetEvent(String rewritingRuleID)
	{
		this.rewritingRuleID = rewritingRuleID;
	}
	
}
