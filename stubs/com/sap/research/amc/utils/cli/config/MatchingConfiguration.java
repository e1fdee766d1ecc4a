// Small stand-in for the SAP AMC matcher API, written for this project; not the original library.
package com.sap.research.amc.utils.cli.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The matchers to run, whose similarities are averaged, and the selection of the pairs: at
 * least the threshold, at most delta below the best candidate and among the maxN best
 * candidates of an element, seen from the given direction. By default every pair is kept.
 */
public class MatchingConfiguration {

	private final List<MatcherType> matchers;
	private SelectionDirection direction = SelectionDirection.BOTH;
	private float threshold = 0;
	private float delta = 1;
	private int maxN = Integer.MAX_VALUE;

	public MatchingConfiguration(Collection<MatcherType> matchers) {
		this.matchers = new ArrayList<MatcherType>(matchers);
	}

	public List<MatcherType> getMatchers() {
		return matchers;
	}

	public SelectionDirection getDirection() {
		return direction;
	}

	public void setDirection(SelectionDirection direction) {
		this.direction = direction;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public float getDelta() {
		return delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}

	public int getMaxN() {
		return maxN;
	}

	public void setMaxN(int maxN) {
		this.maxN = maxN;
	}
}
