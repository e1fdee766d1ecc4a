// Small stand-in for the Rondo / Similarity Flooding library (com.interdataworking), written for this project; not the original.
package com.interdataworking.mm.alg;

import org.w3c.rdf.model.RDFNode;

/**
 * A node of the left graph matched with a node of the right graph, with their similarity.
 */
public class MapPair {

	private final RDFNode leftNode;
	private final RDFNode rightNode;
	private final double sim;

	public MapPair(RDFNode leftNode, RDFNode rightNode, double sim) {
		this.leftNode = leftNode;
		this.rightNode = rightNode;
		this.sim = sim;
	}

	public RDFNode getLeftNode() {
		return leftNode;
	}

	public RDFNode getRightNode() {
		return rightNode;
	}

	public double getSim() {
		return sim;
	}
}
