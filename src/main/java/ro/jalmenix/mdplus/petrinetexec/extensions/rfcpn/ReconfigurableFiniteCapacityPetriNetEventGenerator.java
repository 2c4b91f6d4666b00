package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.Observable;

public class ReconfigurableFiniteCapacityPetriNetEventGenerator extends Observable
{
	
	public ReconfigurableFiniteCapacityPetriNetEventGenerator(){}

	/**
	 * This method pushes the given event to the registered observers
	 */
	public void pushEvent(Object event)
	{
		// Without setChanged(), Observable.notifyObservers does nothing.
		setChanged();
		notifyObservers(event);
	}

	
}
