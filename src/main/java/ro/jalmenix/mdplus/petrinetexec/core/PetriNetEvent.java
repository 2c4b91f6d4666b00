package ro.jalmenix.mdplus.petrinetexec.core;

public class PetriNetEvent
{
	/**
	 * The transition to be evaluated, looked up by its stringID in each observing net.
	 */
	String transitionID;
	Long timestamp;
	
	public PetriNetEvent(String transitionID, Long timestamp)
	{
		this.transitionID = transitionID;
		this.timestamp = timestamp;
	}
	
}
