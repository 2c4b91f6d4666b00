package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.ArrayList;

/**
 * PetriAPI a.k.a. PetriNet
 * 	<p>
 *  <b>P2TArcs</b><br>
 *  This is just an override class associated exclusively to P2TArcs.<br>
 *  It keeps the sum of all the weights of the P2TArcs in it.<br>
 * 	The sum is recomputed by <code>updateWeightsSum()</code> and read back by <code>getWeightsSum()</code>
 *  without summing the weights again.<br>
 * </p>
 * 
 */
public class P2TArcsList extends ArrayList<P2TArc> {
	/**
	 * This is a cached value. It is correct only after updateWeightsSum() has run since the last
	 * add, remove or weight change.
	 */
	Integer  p2tArcsWeightSum = 0;    /* This stores the sum of all the p2tArcs weights in this list */
	
	/**
	 * Returns the sum of all the weighs of the p2tArcs in this P2TArcList.
	 */
	long getWeightsSum() {
		return p2tArcsWeightSum.longValue();
	} /* getWeightsSum() */

	/**
	 * Recomputes the sum of the weights of the p2tArcs in this list.
	 * This method iterates over all the arcs in the list.
	 * It should be executed everytime any of the p2tArcs weights in this list are modified.
	 */
	long updateWeightsSum() {
		// Reset first so repeated calls recompute instead of accumulating; an empty list yields 0.
		// The sum is kept in an Integer, so it wraps past Integer.MAX_VALUE before it is widened
		// to long.
		p2tArcsWeightSum = 0; /* reset the sum of the weights */
		for (P2TArc arc : this) { /* Iterating over the place2transition arcs in this list. */
			p2tArcsWeightSum += arc.weight;
		} /* for the arcs in this list */
		
		return p2tArcsWeightSum.longValue();
	} /* updateWeightsSum() */
	
} /* class P2TArcsList */
