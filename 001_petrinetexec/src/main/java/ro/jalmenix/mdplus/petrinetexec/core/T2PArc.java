package ro.jalmenix.mdplus.petrinetexec.core;

/*
 * T2P ARC
 */
public class T2PArc extends NetComponent {
	/**
	 * Tokens added to outputPlace per firing; connectToOutputPlace creates arcs only with weight
	 * >= 1.
	 */
	Integer weight;
	Transition transition; 
	Place outputPlace; 
	
	public T2PArc(String stringID, String label, Integer numericID, Integer weight, Transition transition, Place outputPlace) {
		super(stringID, label, numericID);
		this.weight = weight;
		this.transition = transition;
		this.outputPlace = outputPlace;
	}
}
