package ch.epfl.lsir.nisb.test.gui.neuro;

/**
 * Node of MyGraph: an LFP or a spike. Two nodes are equal when id, label and type are equal, so
 * a fresh instance finds the one already in the graph; nodes sort by id.
 */
class MyNode implements Comparable<MyNode> {

	enum NodeType {
		SPIKE, LFP
	}

	final int id;
	final String label;
	final NodeType type;

	MyNode(int id, String label, NodeType type) {
		this.id = id;
		this.label = label;
		this.type = type;
	}

	@Override
	public int compareTo(MyNode other) {
		// Ordering looks at id only, so nodes with one id but another label or type compare as 0.
		return Integer.compare(id, other.id);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MyNode)) {
			return false;
		}
		MyNode other = (MyNode) obj;
		return id == other.id && type == other.type && label.equals(other.label);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, keeping hash-based lookups consistent.
		return 31 * (31 * id + label.hashCode()) + type.hashCode();
	}

	/**
	 * The id, as written to the connected-component file.
	 */
	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
