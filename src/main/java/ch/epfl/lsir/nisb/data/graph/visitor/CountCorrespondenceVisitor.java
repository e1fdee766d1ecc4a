/*
 * Counts distinct correspondences by taking the size of the set GetCorrespondenceVisitor returns.
 * From a node, that is the correspondences parsed from the labels of that node and its
 * descendants; from a directed graph, those reachable from node 1. Edges throw, and a general
 * graph yields null rather than a count.
 */
package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.Set;

public class CountCorrespondenceVisitor implements GraphElementVisitor{

	private GetCorrespondenceVisitor internalvisitor;
	
	public CountCorrespondenceVisitor(DirectedGraph dgraph) {
		// The inner visitor gets the graph up front, so node visits can resolve sons without a
		// prior graph visit.
		this.internalvisitor = new GetCorrespondenceVisitor(dgraph);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object visit(Node node, Object aux) {
		
		Object result = node.accept(internalvisitor, aux);
		
		if(result instanceof Set) {
			Set<String> vars = (Set<String>) result;
			return vars.size();
		} else {
			throw new AssertionError("Mismatch type");
		}
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		
		Object result = dgraph.accept(internalvisitor, aux);
		
		if(result instanceof Set) {
			Set<String> vars = (Set<String>) result;
			return vars.size();
		} else {
			throw new AssertionError("Mismatch type");
		}
		
		
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		return null;
	}

}
