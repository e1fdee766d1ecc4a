// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.util;

import schemamatchings.meta.match.MatchedAttributePair;

/**
 * A one-to-one matching, as its matched pairs.
 */
public class SchemaTranslator {

	private final MatchedAttributePair[] matchedPairs;

	public SchemaTranslator(MatchedAttributePair[] matchedPairs) {
		this.matchedPairs = matchedPairs;
	}

	public MatchedAttributePair[] getMatchedPairs() {
		return matchedPairs;
	}
}
