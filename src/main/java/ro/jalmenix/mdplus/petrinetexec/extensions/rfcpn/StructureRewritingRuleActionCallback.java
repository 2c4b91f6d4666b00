/*
 * Wraps a user action so that, while it runs, the net flags that a structure rule callback is
 * executing and which rule is running; the event observer then ignores events raised inside the
 * action.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

public abstract class StructureRewritingRuleActionCallback
{
	public void executeAction(ReconfigurableFiniteCapacityPetriNet net, StructureRewritingRule structureRewritingRule)
	{
		net.setStructureRewritingRuleCallbackExecuting(true);
		net.setStructureRewritingRuleInExecution(structureRewritingRule);
		callback(net, structureRewritingRule);
		net.setStructureRewritingRuleCallbackExecuting(false);
		net.setStructureRewritingRuleInExecution(null);		
	}
	
	/**
	* Method to be called
	*/
	protected abstract void callback(ReconfigurableFiniteCapacityPetriNet net, StructureRewritingRule structureRewritingRule);
}
