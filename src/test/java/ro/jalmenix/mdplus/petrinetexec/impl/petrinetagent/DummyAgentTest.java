package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The demo as Main runs it: one step takes the token round STOPED, ACCELERATING, DECELERATING and
 * back to STOPED twice.
 */
public class DummyAgentTest
{
	@Test
	public void stepEndsInStoped()
	{
		DummyContext context = new DummyContext();
		context.agent.step();

		// Had the T1 that STOPED's entry callback pushes been fired, the token would be in P2.
		String[] placeIDs = {"P1", "P2", "P3", "P4"};
		for (int i = 0; i < placeIDs.length; i++)
			assertEquals(placeIDs[i], i == 0 ? 1 : 0, context.agent.net.retrievePlace(placeIDs[i]).getMarking().intValue());
	}
}
