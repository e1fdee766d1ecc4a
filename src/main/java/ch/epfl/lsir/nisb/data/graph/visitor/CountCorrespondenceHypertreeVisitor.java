/*
 * Counts distinct correspondences by running GetCorrespondenceHyperTreeVisitor and returning the
 * size of the set it yields. From a node, that set gathers the comma-separated correspondences in
 * the labels of the node and of all its descendants. From a directed graph, the walk starts at
 * node 1. A result that is not a set raises an AssertionError.
 */
package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.Set;

public class CountCorrespondenceHypertreeVisitor implements
		GraphElementVisitor {

	private GetCorrespondenceHyperTreeVisitor internalvisitor;
	
	public CountCorrespondenceHypertreeVisitor(DirectedGraph dgraph) {
		this.internalvisitor = new GetCorrespondenceHyperTreeVisitor(dgraph);
	}
	
	@Override
	public Object visit(Node node, Object aux) {
		
		Object result = node.accept(internalvisitor, aux);
		
		if(result instanceof Set) {
			@SuppressWarnings("unchecked")
			Set<String> vars = (Set<String>) result;
			// Duplicates merge in the set: if a node contributes a and b and its son contributes b
			// and c, the set is {a,b,c} and the count is 3.
			return vars.size();
		} else {
			throw new AssertionError("Mismatch type");
		}
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		
		Object result = dgraph.accept(internalvisitor, aux);
		
		if(result instanceof Set) {
			@SuppressWarnings("unchecked")
			Set<String> vars = (Set<String>) result;
			return vars.size();
		} else {
			throw new AssertionError("Mismatch type");
		}
		
		
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		Object result = graph.accept(internalvisitor, aux);
		
		if(result instanceof Set) {
			@SuppressWarnings("unchecked")
			Set<String> vars = (Set<String>) result;
			return vars.size();
		} else {
			throw new AssertionError("Mismatch type");
		}
	}

}
