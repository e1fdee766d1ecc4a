/*
 * Prints support histograms to standard output. print writes the SupportStatistics in its own
 * string form. printReverse writes each name's histogram in ascending support order, followed by
 * an "All" section summing them for supports 1 to numInstances.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SupportPrinter performs printing the support value
 */
public class SupportPrinter {

	// Store the number of attributes per support value
	private int[] allReverseSupports;
	
	public SupportPrinter(int numInstances) {
		// Indexed by support value, so supports must lie between 1 and numInstances; slot 0 is
		// never printed.
		this.allReverseSupports = new int[numInstances + 1];
		for(int i = 0; i < numInstances +1; i++)
			this.allReverseSupports[i] = 0;
	}

	public void print(SupportStatistics ss) {
		System.out.println(ss);
	}

	public void printReverse(SupportStatistics ss) {
		for(Map.Entry<String, MappingStatistics> entry : ss.getSupports().entrySet()) {
			printReverse(entry.getKey(), entry.getValue());
		}
		
		// print all reverse support
		System.out.println("All");
		// Totals live in the field and are never cleared, so a second printReverse call prints
		// sums that include the first call's counts.
		for(int i = 1; i < this.allReverseSupports.length; i++) {
			System.out.print("support = " + i);
			System.out.println(": " + this.allReverseSupports[i] + " attributes");
		}
	}
	
	private void printReverse(String name, MappingStatistics ms) {
		Map<Integer, Integer> reverseSupport = ms.getReverseSupport();
		List<Integer> sortedKeys = new ArrayList<Integer>(reverseSupport.keySet());
		Collections.sort(sortedKeys);
		System.out.println(name);
		for(int i = 0; i < sortedKeys.size(); i++) {
			System.out.print("support = " + sortedKeys.get(i));
			System.out.println(": " + reverseSupport.get(sortedKeys.get(i)) + " attributes");
			// Feeds the totals printed under "All".
			this.allReverseSupports[sortedKeys.get(i)] += reverseSupport.get(sortedKeys.get(i));
		}
		
	}


}
