/*
 * Lists transition-to-place arcs with a cached weight total that changes only when
 * updateWeightsSum is called.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.ArrayList;

public class T2PArcsList extends ArrayList<T2PArc> {
	
	private static final long serialVersionUID = -3039260758965097952L;
	
	Integer t2pArcsWeightSum = 0;

	long getWeightsSum() {
		return t2pArcsWeightSum;
	}

	long updateWeightsSum() {
		// Restarts from zero so repeated calls never double-count; weights 2 and 3 give 5.
		t2pArcsWeightSum = 0;
		for (T2PArc arc: this) {
			t2pArcsWeightSum = t2pArcsWeightSum + arc.weight;
		}
		return t2pArcsWeightSum;
	}

}
