/*
 * Base class for place callbacks that carry a DummyContext. The default callback does nothing, so
 * each subclass overrides it to reach the agent through the context, which can be swapped later
 * through the setter.
 */
package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;
import ro.jalmenix.mdplus.petrinetexec.core.Place;
import ro.jalmenix.mdplus.petrinetexec.core.PlaceActionCallback;

public class AgentPlaceAction extends PlaceActionCallback {
	
	protected DummyContext agentContext;

	public AgentPlaceAction(DummyContext context) {
		this.agentContext = context;
	}

	public DummyContext getAgentContext() {
		return agentContext;
	}

	public void setAgentContext(DummyContext agentContext) {
		this.agentContext = agentContext;
	}

	@Override
	public void callback(PetriNet net, Place place) {
	}

}
