package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * Base for places, transitions and arcs: a string ID, a label and a numeric ID. The ID counters
 * are static, so they are shared by every net in the JVM.
 */
public class NetComponent {
	
	private static Integer transitionIDroot = 100;
	private static Integer placeIDroot = 200;
	private static Integer arcIDroot = 300;
	
	/**
	 * Counters start at the class-load roots. Without a setter call, the first arc ID is 300, the
	 * first transition ID 100 and the first place ID 200.
	 */
	private static Integer arcID = arcIDroot;
	private static Integer transitionID = transitionIDroot;
	private static Integer placeID = placeIDroot;
		
	private String stringID;
	private String label;
	private Integer numericID;
	
	/**
	 * Returns the current value, then advances the counter: with root 3100, the first calls give
	 * 3100, 3101, 3102.
	 */
	public static Integer generateArcID() {
		arcID++;
		return arcID-1;
	}
	
	public static Integer generateTransitionID() {
		transitionID++;
		return transitionID-1;
	}
	
	public static Integer generatePlaceID() {
		placeID++;
		return placeID-1;
	}
	
	public static Integer getTransitionIDroot() {
		return transitionIDroot;
	}

	/**
	 * Resetting the root also resets the counter, so IDs handed out before the reset can be issued
	 * again.
	 */
	public static void setTransitionIDroot(Integer transitionIDroot) {
		NetComponent.transitionIDroot = transitionIDroot;
		NetComponent.transitionID = transitionIDroot;
	}

	public static Integer getPlaceIDroot() {
		return placeIDroot;
	}

	public static void setPlaceIDroot(Integer placeIDroot) {
		NetComponent.placeIDroot = placeIDroot;
		NetComponent.placeID = placeIDroot;
	}

	public static Integer getArcIDroot() {
		return arcIDroot;
	}

	public static void setArcIDroot(Integer arcIDroot) {
		NetComponent.arcIDroot = arcIDroot;
		NetComponent.arcID = arcIDroot;
	}

	public NetComponent(String stringID, String label, Integer numericID) {
		this.setStringID(stringID);
		this.setLabel(label);
		this.setNumericID(numericID);
	}
	
	public void setStringID(String stringID) {
		this.stringID = stringID;
	}
	
	public String getStringID() {
		return this.stringID;
	}	
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public void setNumericID(Integer numericID) {
		this.numericID = numericID;
	}
	
	public Integer getNumericID() {
		return this.numericID;
	}
}
