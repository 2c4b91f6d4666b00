/*
 * Transition-side counterpart of the place action: it holds a replaceable DummyContext and has a
 * no-op callback that subclasses override to reach the agent through that context.
 */
package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;
import ro.jalmenix.mdplus.petrinetexec.core.TransitionActionCallback;

public class AgentTransitionAction extends TransitionActionCallback {
	
	protected DummyContext agentContext;

	public AgentTransitionAction(DummyContext context) {
		this.agentContext = context;
	}

	public DummyContext getAgentContext() {
		return agentContext;
	}

	public void setAgentContext(DummyContext agentContext) {
		this.agentContext = agentContext;
	}

	@Override
	public void callback(PetriNet net) {
	}

}
