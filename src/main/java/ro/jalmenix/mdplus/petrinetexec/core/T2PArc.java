/*
 * Links a transition to one output place, carrying the weight that T2PArcsList adds into its
 * cached sum.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

public class T2PArc extends NetComponent {

	/**
	 * After setWeight, a list's stored sum stays stale until updateWeightsSum runs again.
	 */
	Integer 	weight;
	Transition 	transition;
	Place 		outputPlace;
	
	public T2PArc(String stringID, String label, Integer numericID, Integer weight, Transition transition, Place outputPlace) {
		super(stringID, label, numericID);
		
		this.weight = weight;
		this.transition = transition;
		this.outputPlace = outputPlace;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	
}
