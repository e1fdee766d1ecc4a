/*
 * Returns the first key in iteration order, which is the top-ranked mapping in a sorted deletion
 * map, or null when the map is empty.
 */
package ch.epfl.lsir.nisb.algorithms.corrector.selection;

import java.util.Iterator;
import java.util.Map;

public class FIFOSelector implements SelectionStrategy {

	@Override
	public String select(Map<String, Double> listOfDeletedAttCorresp) {
		
		Iterator<String> it = listOfDeletedAttCorresp.keySet().iterator();
		if(it.hasNext()) {
			return it.next();
		}
		
		return null;
	}

}
