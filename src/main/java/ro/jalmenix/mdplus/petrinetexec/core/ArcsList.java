package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * ArcsList is a helper class used to store and manage all the three types of arcs in a universal fashion.
 * Instances of this class, must contain or should be associated with every instance of PetriNet.
 * 
 * <p>
 * <b>PetriNet Project</b><br>
 * Petri Net Execution Engine
 * </p>
 */
public class ArcsList {
	/**
	 * All three lists are created with the instance, so none is ever null and a new ArcsList
	 * counts zero arcs of every kind.
	 */
	P2TArcsList p2tArcsList = new P2TArcsList();
	T2PArcsList t2pArcsList = new T2PArcsList();
	InhibitorArcList inhibitorArcsList = new InhibitorArcList();

	/**
	 * Construct an empty list of arcs for PetriNet net.
	 */
	ArcsList() {
	}

	/**
	 * Returns the number of all the arcs (all types combined, but not inhibitor arcs) in this network.
	 */
	public Integer countAllArcs() {
		// Only the two token-carrying lists are summed; inhibitorArcsList is never counted here.
		return p2tArcsList.size() + t2pArcsList.size();
	} /* countAllArcs() */

	/**
	 * Returns the number of Place to Transition arcs in this arcList.
	 */
	public Integer countP2TArcs() {
		return p2tArcsList.size();
	} /* countP2TArcs() */

	/**
	 * Returns the number of Transition to Place arcs in this arcList.
	 */
	public Integer countT2PArcs() {
		return t2pArcsList.size();
	} /* countT2PArcs() */

} /* class ArcsList */
