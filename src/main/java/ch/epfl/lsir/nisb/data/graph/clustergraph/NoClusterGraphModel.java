/*
 * Treats the whole input graph as a single cluster, stored as a clone made at construction, and
 * returns that one-element list on every call.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoClusterGraphModel implements ClusterGraphModel {
	
	private List<GeneralGraph> clusters = new ArrayList<GeneralGraph>();
	
	public NoClusterGraphModel(GeneralGraph graph) {
		this.clusters.add((GeneralGraph)graph.clone());
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		return this.clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		// Deletion mappings are not supported by this model, so every call throws.
		throw new UnsupportedOperationException();
	}
}
