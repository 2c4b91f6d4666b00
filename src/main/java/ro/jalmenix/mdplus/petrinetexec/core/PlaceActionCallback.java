/*
 * Runs a subclass-defined place callback while the owning net is flagged as executing a callback
 * for that place.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

public abstract class PlaceActionCallback {

	protected abstract void callback(PetriNet petriNet, Place place);
	
	public void executeAction(PetriNet petriNet, Place place) {
		petriNet.setPlaceCallbackExecuting(true);
		petriNet.setPlaceInExecution(place);
		callback(petriNet, place);
		petriNet.setPlaceCallbackExecuting(false);
		petriNet.setPlaceInExecution(null);
	}
	
}
