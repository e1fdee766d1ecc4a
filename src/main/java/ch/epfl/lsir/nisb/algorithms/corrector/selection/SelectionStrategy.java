package ch.epfl.lsir.nisb.algorithms.corrector.selection;

import java.util.Map;

/**
 * This interface is implemented by two classes
 * 1. RouletteWheelSelector: Select a deleted mapping w.r.t roulette wheel
 * 2. FIFOSelector: Select a deleted mapping w.r.t the order in the list
 */
public interface SelectionStrategy {

	/**
	 * Select and return one of the deleted mapping in the the list
	 * @param listOfDeletedAttCorresp a list of <mappingID, deletion criteria>
	 * @return mappingID
	 */
	public String select(Map<String, Double> listOfDeletedAttCorresp);
}
