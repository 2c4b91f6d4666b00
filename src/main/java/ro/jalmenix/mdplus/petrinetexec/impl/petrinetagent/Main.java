/*
 * Builds the context, which builds the agent, then runs one step.
 */
package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

public class Main {
	public static void main(String[] args) {
		DummyContext context = new DummyContext();
		context.agent.step();
	}

}
