/*
 * Owns the single agent and passes itself in, which links the two both ways.
 */
package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

public class DummyContext {

	DummyAgent agent;

	public DummyContext() {

		this.agent = new DummyAgent("Agent_#1", this);

	}

}
