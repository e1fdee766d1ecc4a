package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.List;
import java.util.Map;

/**
 * A <tt>ClusterGraphModel</tt> model returns a list of
 * <tt>GeneralGraph</tt>'s.
 * 
 * We assume the clusters are independent
 * 
 * @see GeneralGraph
 */
public interface ClusterGraphModel {
	/**
	 * Returns all clusters
	 * 
	 * @return list of clusters
	 */
	List<GeneralGraph> getClusterGraphs();

	/**
	 * Return mappings that needs to be deleted for each clusters
	 * 
	 * @return returns null if cluster does not have deleted mapping
	 */
	Map<Integer, List<MappingTarget>> getDelMappingsPerCluster();
}
