/*
 * Abstract base that keeps double values in a Vector that subclasses read directly. Both
 * constructors append the given values in order, and add appends more later. FAIL_VALUE is the
 * result StatisticsData returns for an empty set.
 */
package ch.epfl.lsir.nisb.data;

import java.util.Collection;
import java.util.Vector;

/**
 * An abstract class representing different types of statistic data sets.
 *
 */
public abstract class IStatisticsData {

	public static final int FAIL_VALUE = -999;
	protected Vector<Double> data = new Vector<Double>();
	
	public IStatisticsData(Collection<Double> values){
		for(Double value : values){
			data.add(value);
		}
	}

	/**
	 * Called with no arguments, the array is empty and the set starts empty.
	 */
	public IStatisticsData(double ... values){
		if(values.length > 0){
			for(double value : values){
				data.add(value);
			}
		}
	}

	public void add(double value){
		data.add(value);
	}
	
	public void add(Double value){
		data.add(value);
	}
	

	public int size() {
		return data.size();
	}
	public boolean isEmpty() {
		return data.isEmpty();
	}
	
}
