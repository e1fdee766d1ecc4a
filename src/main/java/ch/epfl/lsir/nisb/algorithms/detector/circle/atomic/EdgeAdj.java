package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

/**
 * A directed edge between two vertices, as found by the DFS (a back edge from a vertex to one of
 * its visited ancestors).
 */
public class EdgeAdj<T> {

	private final Vertex<T> from;
	private final Vertex<T> to;

	public EdgeAdj(final Vertex<T> from, final Vertex<T> to) {
		this.from = from;
		this.to = to;
	}

	public Vertex<T> getFrom() {
		return from;
	}

	public Vertex<T> getTo() {
		return to;
	}

	@Override
	public String toString() {
		// Prints the data of both ends, e.g. "a->b"; a null vertex makes this throw.
		return from.getData() + "->" + to.getData();
	}
}
