/*
 * Holds the most recent entry IDs up to maximumSize; adding past the limit evicts the earliest
 * inserted entry, and re-adding an existing one keeps its old position.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

import java.util.LinkedHashSet;

public class TabuList {
	LinkedHashSet<String> tabuList = new LinkedHashSet<String>();
	int maximumSize;

	public TabuList(int maximumSize) {
		this.maximumSize = maximumSize;
	}

	public void add(String entry) {
		tabuList.add(entry);
		if (tabuList.size() > maximumSize) {
			String freeAtt = tabuList.iterator().next();
			tabuList.remove(freeAtt);
		}
	}

	public boolean contains(String entry) {
		return tabuList.contains(entry);
	}

}
