/*
 * Prunes a general graph down to its violated correspondences and reports what it removed. The
 * graph visit asks the detector for negative circles and negative paradoxical paths, pools every
 * ID in their attribute sequences as violated, then hands that set to each edge as aux. Each edge
 * drops, in place, every mapping whose target ID is not in the set and returns the dropped IDs.
 * The graph visit unions those IDs into its result.
 */
package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeleteNonViolatedCorrespondencesVisitor implements GraphElementVisitor {

	@Override
	public Object visit(Node node, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		if (aux instanceof Set) {
			@SuppressWarnings("unchecked")
			Set<String> violatedCorrespondences = (Set<String>) aux;

			Set<String> nonViolatedCorrespondences = new HashSet<String>();
			
			//Delete
			for (Iterator<String> itr = edge.getMappings().keySet().iterator(); itr
					.hasNext();) {
				MappingTarget corr = edge.getMappings().get(itr.next());
				if (!violatedCorrespondences.contains(corr.getMappingTargetID())) {
					nonViolatedCorrespondences.add(corr.getMappingTargetID());
					// Removing through the iterator lets entries leave the mappings map during the
					// loop without a ConcurrentModificationException.
					itr.remove();
				}
			}
			return nonViolatedCorrespondences;
		} else {
			throw new AssertionError("Not compatible parameter: " + aux);
		}
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		// Get violated correspondence
		Set<String> violatedCorrespondences = new HashSet<String>();
		
		//Detect the paradoxical paths and circles in the graph
		AttCorresps detection = UtilManager.detector().detectMappings(graph);
		
		//All the correspondences in the negative circles are violated
		for(MicroMappingCircle mCircle: detection.getCircles().getNegCircles()) {
			violatedCorrespondences.addAll( mCircle.getAttSeq() );
		}
		
		//All the correspondences in the negative paradoxical paths are violated
		for(MicroMappingParaPath mPath : detection.getParaPaths().getNegParaPaths()) {
			// A paradoxical path holds several attribute sequences, and every one of them counts
			// as violated.
			for(List<String> path : mPath.getAttSeq()) {
				violatedCorrespondences.addAll(path);
			}
		}
		
		
		Set<String> nonViolatedCorrespondences = new HashSet<String>();
		// Remove correspondences
		for (Edge edge : graph.getEdges().values()) {
			// Example: with violated set {x} and an edge whose mappings have target IDs x and y,
			// only y is removed and {y} joins the result.
			Object result = edge.accept(this, violatedCorrespondences);
			//Result should be a set
			if (result instanceof Set) {
				@SuppressWarnings("unchecked")
				Set<String> deleted = (Set<String>) result;
				nonViolatedCorrespondences.addAll(deleted);
			} else {
				throw new AssertionError("Not compatible result: " + aux);
			}
		}
		
		return nonViolatedCorrespondences;
	}

}
