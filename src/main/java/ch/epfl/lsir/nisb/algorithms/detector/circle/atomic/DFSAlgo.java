package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the graph by following each vertex's successor cursor and records an edge to an already
 * visited vertex as a back edge when that vertex is neither the parent nor an ancestor.
 */
public class DFSAlgo<T> {
	private Vertex<T> init = null;
	private List<EdgeAdj<T>> backEdges = new ArrayList<>();
	
	public void visit(final Vertex<T> current) {
		// The first vertex visited becomes the root; the walk ends when the root has no successor
		// left, so a second walk needs reset() and Vertex.resetAlgo() first.
		if (init == null)
			init = current;
		current.visited();
		final Vertex<T> next = current.getNext();
		// With no successors left, the walk climbs to the parent, or ends at the root, which has none.
		if (next == null) {
			if (current == init)
				return;
			final Vertex<T> parent = current.getParent();
			assert parent!=null;
			visit(parent);
		}
		else if (next.isVisited()) {
			if (!(current.getParent() == next) && !next.isPredecessorBy(current)) {
				final EdgeAdj<T> backEdge = new EdgeAdj<>(current, next);
				backEdges.add(backEdge);
			}
			// Revisits the same vertex to take its next successor; each call recurses, so stack
			// depth grows with the number of edges walked.
			visit(current);
		}
		else {
			next.setParent(current);
			visit(next);
		}
	}
	
	public void reset() {
		init = null;
		backEdges.clear();
	}
	
	public void printCircles() {
		System.out.println("#Circles: "+backEdges.size());
		for (EdgeAdj<T> backEdge: backEdges) {
			System.out.println(printCircle(backEdge));
		}
	}
	
	private String printCircle(final EdgeAdj<T> backEdge) {
		String s = "";
		final Vertex<T> end = backEdge.getFrom();
		final Vertex<T> start = backEdge.getTo();
		s += end.getData();
		// Climbs parent links from the back edge's source until its target is reached, so the
		// target must be an ancestor of the source.
		for (Vertex<T> parent = end.getParent(); parent != start; parent = parent.getParent()) {
			s += "-"+parent.getData();
		}
		s += "-"+start.getData()+"-"+end.getData();
		return s;
	}
	
	public List<EdgeAdj<T>> getBackEdges() {
		return backEdges;
	}

}
