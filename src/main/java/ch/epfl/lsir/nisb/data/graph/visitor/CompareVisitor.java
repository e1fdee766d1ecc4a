/*
 * Checks a generated graph's edge correspondences against a golden graph, matching edges by label
 * and correspondences by source key. Generated keys missing from the golden edge go to one list.
 * Keys that are present but whose targets differ under GraphUtil.isEqual go to the other list and
 * also notify observers. Only edges are traversed; node and directed-graph visits throw.
 */
package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;

public class CompareVisitor extends Observable implements GraphElementVisitor {

	private GeneralGraph goldenGraph;

	private List<String> incorrectCorrs = new ArrayList<String>();
	private List<String> noSourceCorrs = new ArrayList<String>();
	
	public CompareVisitor(GeneralGraph goldenGraph) {
		super();
		this.goldenGraph = goldenGraph;
	}

	@Override
	public Object visit(Node node, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		Edge goldenEdge = goldenGraph.getEdge(edge.getLabel());
		
		Map<String, MappingTarget> genMappings = edge.getMappings();
		Map<String, MappingTarget> goldenMappings = goldenEdge.getMappings();
		
		for(Entry<String, MappingTarget> entry: genMappings.entrySet()) {
			if(!goldenMappings.containsKey(entry.getKey())) {
				noSourceCorrs.add(entry.getValue().getMappingTargetFullID());
			} else if(!GraphUtil.isEqual(entry.getValue(), goldenMappings.get(entry.getKey()))) {
				incorrectCorrs.add(entry.getValue().getMappingTargetFullID());
				// setChanged must come before notifyObservers, or Observable skips the
				// notification; observers get one call per incorrect correspondence, and none for
				// missing sources.
				setChanged();
				notifyObservers();
			}
			
		}
		
		return null;
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		// Both lists are cleared on each graph visit, and the getters return these same lists, so
		// a caller holding one sees it emptied by the next comparison.
		noSourceCorrs.clear();
		incorrectCorrs.clear();
		for(Edge edge : graph.getEdges().values()) {
			edge.accept(this, aux);
		}
		return null;
	}

	public List<String> getIncorrectCorrs() {
		return incorrectCorrs;
	}
	
	public List<String> getNoSourceCorrs() {
		return noSourceCorrs;
	}
}
