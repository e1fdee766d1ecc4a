/*
 * Draws bar charts of the reverse-support data in a SupportStatistics. It opens one window per
 * label, plotting each reverse-support key against its count, then one window named "All" that
 * sums those counts over every label. parseData both fills the per-label arrays and adds into the
 * shared allReverseSupports array, which visualizeReverse clears first so repeated calls do not
 * pile up.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.math.plot.Plot2DPanel;

public class SupportVisualizer {
	
	/**
	 * Index k holds the count for reverse-support key k, summed across all labels.
	 */
	private int[] allReverseSupports;
	
	public SupportVisualizer(int numInstances){
		// Sized numInstances+1 so that keys 0 through numInstances fit; a larger key raises
		// ArrayIndexOutOfBoundsException in parseData.
		this.allReverseSupports = new int[numInstances+1];
	}
	
	public void visualizeReverse(SupportStatistics ss){
		this.reset();
		Map<String, MappingStatistics> supports = ss.getSupports();
		for(Map.Entry<String, MappingStatistics> entry: supports.entrySet()){
			visualizeReverse(entry.getKey(), entry.getValue());
		}

		//for all
		//visualization
		double[] x = new double[this.allReverseSupports.length-1];
		double[] y = new double[this.allReverseSupports.length-1];
		// Starts at 1, so key 0 is left out of the All plot; with numInstances 3, x is {1,2,3} and
		// y holds the sums at those keys.
		for(int i=1; i<this.allReverseSupports.length; i++){
			x[i-1] = i;
			y[i-1] = this.allReverseSupports[i];
		}
		
		Plot2DPanel plot = createPlot("All", x, y);
		visualizeByJFrame("All", plot);
		
		
		
	}
	
	private void visualizeReverse(String name, MappingStatistics ms){
		//convert Map<Integer, Integer> to double[] and double[]
		Map<Integer, Integer> reverseSupport = ms.getReverseSupport();
		int n = reverseSupport.size();
		double[] x = new double[n];
		double[] y = new double[n];
		
		parseData(reverseSupport, x, y);
		


		
		Plot2DPanel plot = createPlot(name, x, y);
		visualizeByJFrame(name, plot);
	}
	
	private void parseData(Map<Integer, Integer> reverseSupport, double[] x, double[] y){
		List<Integer> sortedKeys = new ArrayList<Integer>(reverseSupport.keySet());
		//sort by keys
		Collections.sort(sortedKeys);
		
		// The keys are sorted so the bars appear in key order; keys {5,2} become x = {2,5}.
		for(int i=0; i<sortedKeys.size(); i++){
			x[i] = sortedKeys.get(i);	//reverse support
			y[i] = reverseSupport.get(sortedKeys.get(i));	//support
			
			//combine all
			this.allReverseSupports[sortedKeys.get(i)] += reverseSupport.get(sortedKeys.get(i));
		}
	}
	
	private Plot2DPanel createPlot(String name, double x[], double y[]){
		Plot2DPanel plot = new Plot2DPanel();
		plot.addLegend("SOUTH");
		plot.addBarPlot(name, x, y);
		return plot;
	}
	
	private void visualizeByJFrame(String name, Plot2DPanel plot){
		JFrame frame = new JFrame(name);
		frame.setSize(600, 600);
		frame.setContentPane(plot);
		frame.setVisible(true);
	}
	
	private void reset(){
		for(int i=0; i<this.allReverseSupports.length; i++){
			this.allReverseSupports[i] = 0;
		}
	}
}
