package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.ArrayList;

/**
 * PetriAPI a.k.a. PetriNet
 * 	<p>
 *  <b>InhibitorArcList</b><br>
 * This class is actually a thin wrapper around <code>ArrayList</code>.<br>
 * The purpose is obvious: if ever needed, custom methods can be easily added.<br>
 * Instances of this class, must contain or should be associated with every instance of PetriNet. 
 * </p>
 * 
 */
public class InhibitorArcList extends ArrayList<InhibitorArc> {

	/**
	 * ArrayList is Serializable, so this fixed value keeps the serialized form readable as long as
	 * it is left unchanged.
	 */
	private static final long serialVersionUID = 4756098146324318905L;

}
