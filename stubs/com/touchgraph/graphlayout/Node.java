// Small stand-in written for this project for the TouchGraph graph layout library
// (com.touchgraph.graphlayout), not the original; it has only what the NisB code calls.
package com.touchgraph.graphlayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the panel: id, label, colour, its edges and its position in layout coordinates.
 */
public class Node {

	final String id;
	final String label;
	Color backColor = new Color(160, 192, 255);
	final List<Edge> edges = new ArrayList<Edge>();
	double x;
	double y;

	Node(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public int edgeCount() {
		return edges.size();
	}

	public void setBackColor(Color color) {
		this.backColor = color;
	}
}
