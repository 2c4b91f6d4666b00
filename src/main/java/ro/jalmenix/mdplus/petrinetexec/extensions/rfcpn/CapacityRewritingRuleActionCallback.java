/*
 * Wraps a user callback so the network records that a capacity rule callback is running and which
 * rule it is, then clears both once callback returns; subclasses supply callback.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

public abstract class CapacityRewritingRuleActionCallback
{
    public void executeAction(final ReconfigurableFiniteCapacityPetriNet net, final CapacityRewritingRule capacityRewritingRule) {
    	net.setCapacityRewritingRuleCallbackExecuting(true);
    	net.setCapacityRewritingRuleInExecution(capacityRewritingRule);
    	callback(net, capacityRewritingRule);
    	net.setCapacityRewritingRuleCallbackExecuting(false);
    	net.setCapacityRewritingRuleInExecution(null);
    }
    
    protected abstract void callback(final ReconfigurableFiniteCapacityPetriNet net, 
    			final CapacityRewritingRule capacityRewritingRule);
}
