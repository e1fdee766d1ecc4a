package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Visit the node, by simply getting the label of the node representing the result.
 */
public class GetCorrespondenceVisitor implements GraphElementVisitor {

	private DirectedGraph dgraph;
	
	public GetCorrespondenceVisitor(DirectedGraph dgraph) {
		super();
		this.dgraph = dgraph;
	}

	@Override
	public Object visit(Node node, Object aux) {
		assert dgraph != null : "Must set graph before visiting node";
		
		String clusterLabel = node.getLabel();
		// The correspondences are the comma-separated list in group 2 of the node label; a label
		// that does not match adds nothing.
		Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL.matcher(clusterLabel);
		Set<String> correspondences = new HashSet<String>();
		boolean matched = false;
		if(matcher.find()) {
			matched = true;
			//Get all the correspondences
			String vars = matcher.group(2);
			//Separate all the correspondences
			String[] varsArray = vars.split(",");
			correspondences.addAll(Arrays.asList(varsArray));	
		} 
		assert matched;
		//Get the correspondence from the childs
		for(Integer son : node.getSons()) {
			// The whole subtree is merged into one set. Recursion terminates only if the sons form
			// no cycle.
			Object resultFromSon = visit(dgraph.getNode(son) , aux);
			//Get the set of variables from the son
			if(resultFromSon instanceof Set) {
				@SuppressWarnings("unchecked")
				Set<String> sons = (Set<String>) resultFromSon;
				correspondences.addAll(sons);
			} else {
				throw new AssertionError("Inconsistent return type");
			}
		}
		
		return correspondences;
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		// The graph being visited replaces the one given at construction for later node lookups.
		this.dgraph = dgraph;
		// Node 1 is taken as the root of the hypertree.
		int startNode = 1;
		//Start visiting from node 1
		return visit(dgraph.getNode(Integer.valueOf(startNode)), aux);
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		return null;
	}

}
