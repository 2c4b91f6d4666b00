package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * Defines an "execute"- like method that does the actual code that needs to be executed when transition is triggered
 */
public abstract class TransitionActionCallback
{
    /**
     * While callback(net) runs, the net reports a transition callback as executing, with this
     * transition in execution; both are cleared afterwards.
     */
    public void executeAction(final PetriNet net, final Transition transition) {
    	net.setTransitionCallbackExecuting(true);
    	net.setTransitionInExecution(transition);
        callback(net);
        net.setTransitionCallbackExecuting(false);
        net.setTransitionInExecution(null);
    }
    
    protected abstract void callback(final PetriNet net);
}
