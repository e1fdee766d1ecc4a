package ch.epfl.lsir.nisb.algorithms.corrector.selection;

import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.Map;

public class RouletteWheelSelector implements SelectionStrategy {

	@Override
	public String select(Map<String, Double> listOfDeletedAttCorresp) {
		assert listOfDeletedAttCorresp != null;
		if(listOfDeletedAttCorresp.isEmpty()) {
			return null;
		}
		
		// With a single candidate it is returned directly, without drawing a random number.
		if(listOfDeletedAttCorresp.size() == 1) {
			return CollectionUtil.any(listOfDeletedAttCorresp.keySet());
		}
			
		String[] keys = new String[listOfDeletedAttCorresp.size()];
		double[] values = new double[listOfDeletedAttCorresp.size()];
		int i = 0;
		for (Map.Entry<String, Double> entry: listOfDeletedAttCorresp.entrySet()) {
			keys[i] = entry.getKey();
			values[i] = entry.getValue();
			// Weights must be non-negative for roulette selection; CombinationNegPos shifts its
			// values so this holds.
			assert values[i] >= 0;
			i++;
		}
		
		assert i == listOfDeletedAttCorresp.size();
		// keys and values share indexes, so the chosen index maps back to its mapping ID.
		int chosen = this.choose(values);
		assert keys[chosen] != null : keys;
		return keys[chosen];
	}
	
	/**
	 * Chosen a value in the array based on roulette wheel
	 * @param values the weights of the entries
	 * @return the index of the chosen entry
	 */
	private int choose(double values[]) {
		int chosen = UtilManager.randomUtil().RouletteWheelSelect(values);
		return chosen;
	}

}
