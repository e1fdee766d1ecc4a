// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.meta.match;

/**
 * Two matched attributes, named by their dotted paths, with the weight of the pair.
 */
public class MatchedAttributePair {

	private final String attribute1;
	private final String attribute2;
	private final double weight;

	public MatchedAttributePair(String attribute1, String attribute2, double weight) {
		this.attribute1 = attribute1;
		this.attribute2 = attribute2;
		this.weight = weight;
	}

	public String getAttribute1() {
		return attribute1;
	}

	public String getAttribute2() {
		return attribute2;
	}

	public double getMatchedPairWeight() {
		return weight;
	}
}
