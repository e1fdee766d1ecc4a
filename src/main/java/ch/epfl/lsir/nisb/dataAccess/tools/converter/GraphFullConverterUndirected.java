package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphFlooder;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.MicroMapping;

import java.util.Set;

/**
 * Convert a NisbGraph to an undirected GeneralGraph
 * 
 */
public class GraphFullConverterUndirected {

	private NisbGraph nisbGraph;

	public GraphFullConverterUndirected(NisbGraph nGraph) {
		this.nisbGraph = nGraph;
	}

	/**
	 * Convert modified MTBuilder GeneralGraph to NISB NisbGraph. This operation
	 * is not supported yet.
	 * 
	 * @param modifiedGenGraph
	 * @return
	 */
	public NisbGraph convertGeneralGraphToNisbGraph(
			GeneralGraph modifiedGenGraph) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Convert a NISB NisbGraph to MTBuilder GeneralGraph. This graph is
	 * undirected. Attribute is distinguished by their uri.
	 * 
	 * @return
	 */
	public GeneralGraph convertNisbGraphToGeneralGraph() {
		assert (nisbGraph != null);
		if (nisbGraph == null) {
			System.err
					.println("NisbGraph is null. Cannot convert to GeneralGraph. Return null");
			return null;
		}
		GeneralGraph gg = new GeneralGraph(IDGenerator.nextIntID());

		// create all nodes
		Set<Concept> concepts = UtilManager.nisbUtil().getAllConcepts(
				nisbGraph);
		// Concepts are fetched a second time here; node ids are assigned in this iteration order,
		// from 0 up.
		for (Concept c : UtilManager.nisbUtil().getAllConcepts(nisbGraph)) {
			gg.addNode(new Node(gg.getNodes().size(), c.getLabel(), c));
		}

		// create edges
		for (Concept c1 : concepts) { // source concept
			for (Concept c2 : concepts) { // target concept
				if (c2 == c1)
					continue;

				MicroMapping mm = UtilManager.nisbUtil().getMicroMapping(
						nisbGraph, c1, c2); // has mapping or not
				if (mm == null)
					continue;

				Node source = gg.findNodebyLabel(c1.getLabel()); // find
																	// node
																	// by
																	// concept
																	// name
				Node target = gg.findNodebyLabel(c2.getLabel());

				Edge edge = new Edge(source.getId(), target.getId());

				// Correspondences are resolved against the nodes of gg by attribute uri, so every
				// attribute must belong to a concept node added above.
				CorrespondenceConverter mC = new CorrespondenceConverter();
				mC.convertCorrespondences(gg, mm.getCorrespondences());
				edge.setMapping(mC.getMapping());
				// The converter's nodes come from the last correspondence handled, so these checks
				// hold only when every correspondence of the micro mapping joins c1 and c2.
				assert (mC.getSrcNode().equals(source));
				assert (mC.getTrgNode().equals(target));

				gg.addEdge(edge);

				source.addSon(target.getId());
				target.addParent(source.getId());
			}
		}

		// flood the graph to make undirected
		new GraphFlooder().reverse(gg);
		// With assertions on, a graph whose concepts have no micro mappings fails here, since no
		// edges are ever built.
		assert (!gg.getEdges().isEmpty());
		return gg;
	}

	public NisbGraph getNisbGraph() {
		return nisbGraph;
	}

	public void setNisbGraph(NisbGraph nisbGraph) {
		this.nisbGraph = nisbGraph;

	}
}
