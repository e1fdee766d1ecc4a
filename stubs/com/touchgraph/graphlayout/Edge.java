// Small stand-in written for this project for the TouchGraph graph layout library
// (com.touchgraph.graphlayout), not the original; it has only what the NisB code calls.
package com.touchgraph.graphlayout;

import java.awt.Color;

/**
 * An undirected edge with a colour and a preferred length used by the layout.
 */
public class Edge {

	public static int DEFAULT_LENGTH = 40;

	final Node from;
	final Node to;
	final int length;
	Color color = Color.GRAY;

	Edge(Node from, Node to, int length) {
		this.from = from;
		this.to = to;
		this.length = length;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
