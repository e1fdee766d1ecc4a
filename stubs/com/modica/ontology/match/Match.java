// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.match;

import com.modica.ontology.Term;

/**
 * A match of a candidate term with a target term, with its effectiveness (similarity).
 */
public class Match {

	private final Term candidateTerm;
	private final Term targetTerm;
	private final double effectiveness;

	public Match(Term candidateTerm, Term targetTerm, double effectiveness) {
		this.candidateTerm = candidateTerm;
		this.targetTerm = targetTerm;
		this.effectiveness = effectiveness;
	}

	public Term getCandidateTerm() {
		return candidateTerm;
	}

	public Term getTargetTerm() {
		return targetTerm;
	}

	public double getEffectiveness() {
		return effectiveness;
	}

	@Override
	public String toString() {
		return candidateTerm.getName() + " <-> " + targetTerm.getName() + ": " + effectiveness;
	}
}
