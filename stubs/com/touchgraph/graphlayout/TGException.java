// Small stand-in written for this project for the TouchGraph graph layout library
// (com.touchgraph.graphlayout), not the original; it has only what the NisB code calls.
package com.touchgraph.graphlayout;

/**
 * Thrown when a node cannot be added, e.g. because its id is already taken.
 */
public class TGException extends Exception {

	private static final long serialVersionUID = 1L;

	public TGException(String message) {
		super(message);
	}
}
