// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.match;

import java.util.Collection;

import schemamatchings.ontobuilder.MatchMatrix;

/**
 * The result of matching two ontologies: the best one-to-one matches and the matrix of all
 * similarities.
 */
public class MatchInformation {

	private final Collection<Match> matches;
	private final MatchMatrix matrix;

	public MatchInformation(Collection<Match> matches, MatchMatrix matrix) {
		this.matches = matches;
		this.matrix = matrix;
	}

	public Collection<Match> getMatches() {
		return matches;
	}

	public MatchMatrix getMatrix() {
		return matrix;
	}
}
