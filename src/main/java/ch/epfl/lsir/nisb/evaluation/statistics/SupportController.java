/*
 * Turns the support histograms of every MappingStatistics held by a SupportStatistics into bar
 * chart data: one series per name, plus an "All" series summing them, with one category per
 * support value from 1 to numInstances. modelizeReverse fills series, categories and values, and
 * visualizeBarChart then passes them to BarChartVisualizer. visualizeBarChart must therefore
 * follow a modelizeReverse call, since values is null before one.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.visualization.chart.BarChartVisualizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SupportController performs visualizing the support value
 */
public class SupportController {
	// Store the number of attributes per support value
	private int[] allReverseSupports;
	private double[][] values;
	private List<String> series;
	private List<String> categories; 
	
	public SupportController(int numInstances) {
		// The index is the support value itself, so slot 0 stays unused. Every support must lie
		// between 1 and numInstances, or the update in parseData throws
		// ArrayIndexOutOfBoundsException.
		this.allReverseSupports = new int[numInstances + 1];
		this.series = new ArrayList<String>();
		this.categories = new ArrayList<String>();
	}
	
	public void visualizeBarChart() {
		BarChartVisualizer bar = new BarChartVisualizer("Support Statistics", "Support", "#Attributes", series.toArray(new String[0]), categories.toArray(new String[0]), values);
		bar.show();
	}
	
	public void modelizeReverse(SupportStatistics ss) {
		// Clears totals and labels from a previous call, so "All" reflects only this statistics
		// object.
		this.reset();
		// One row per name plus one for the "All" series.
		values = new double[ss.getSupports().size() + 1][]; 
		
		for(Map.Entry<String, MappingStatistics> entry : ss.getSupports().entrySet()) {
			modelizeReverse(entry.getKey(), entry.getValue());
		}
		
		// visualize all reverse support
		double x[] = new double[this.allReverseSupports.length -1];
		double y[] = new double[this.allReverseSupports.length -1];
		for(int i = 1; i < this.allReverseSupports.length; i++) {
			// Example with numInstances 3: x = 1, 2, 3, and y holds the summed attribute counts
			// for supports 1 to 3.
			x[i-1] = i;
			y[i-1] = this.allReverseSupports[i];
		}
		
		this.series.add("All");
		this.values[this.series.size() - 1] = new double[y.length];
		for(int i = 0; i < y.length; i++) {
			this.values[this.series.size() - 1][i] = y[i];
		}
		for(int i = 0; i < x.length; i++) {
			// The categories are built from doubles, so they read 1.0, 2.0 and so on.
			this.categories.add(String.valueOf(x[i]));
		}
	}
	private void modelizeReverse(String name, MappingStatistics ms) {
		Map<Integer, Integer> reverseSupport = ms.getReverseSupport();
		int n = reverseSupport.size();
		double x[] = new double[n];
		double y[] = new double[n];
		
		parseData(reverseSupport, x,y);
	
		this.series.add(name);
		// Row index follows insertion order in series, so series names and value rows stay
		// aligned. Each count goes to the column of its support value, as in the "All" row.
		this.values[this.series.size() - 1] = new double[this.allReverseSupports.length - 1];
		for(int i = 0; i < y.length; i++) {
			// Example with numInstances 3: the histogram {1=4, 3=2} gives the row 4, 0, 2; support
			// values with no attributes stay 0.
			this.values[this.series.size() - 1][(int) x[i] - 1] = y[i];
		}
	}



	private void parseData(Map<Integer, Integer> reverseSupport, double[] x, double[] y) {
		List<Integer> sortedKeys = new ArrayList<Integer>(reverseSupport.keySet());
		Collections.sort(sortedKeys);

		for(int i = 0; i < sortedKeys.size(); i++) {
			x[i] = sortedKeys.get(i);
			y[i] = reverseSupport.get(sortedKeys.get(i));
			// Also feeds the "All" totals, so each name's histogram is added once per
			// modelizeReverse call.
			this.allReverseSupports[sortedKeys.get(i)] += reverseSupport.get(sortedKeys.get(i));
		}
	}
	
	/**
	 * values is not touched here; modelizeReverse allocates a new array right after this call.
	 */
	private void reset() {
		for(int i = 0; i < this.allReverseSupports.length; i++) {
			this.allReverseSupports[i] = 0;
		}
		this.series.clear();
		this.categories.clear();
	}
}
