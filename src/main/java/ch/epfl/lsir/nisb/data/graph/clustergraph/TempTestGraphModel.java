/*
 * Builds exactly three clusters from a graph's positive circles of length three: each such circle
 * sends its first, second and third correspondence to the first, second and third cluster. Circles
 * of any other length are skipped. The clusters are built in the constructor and returned as-is,
 * and deleted mappings per cluster are not supported.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TempTestGraphModel implements ClusterGraphModel {

	private List<GeneralGraph> clusters = new ArrayList<>();
	
	public TempTestGraphModel(GeneralGraph graph){
		AttCorrespCircles mCircles = UtilManager.detector().detectCircles(graph);
		Collection<MappingTarget> cluster1 = new HashSet<>();
		Collection<MappingTarget> cluster11 = new HashSet<>();
		Collection<MappingTarget> cluster2 = new HashSet<>();
		for(MicroMappingCircle mCircle: mCircles.getPosCircles()){
			if(mCircle.length() != 3) continue;
			List<MappingTarget> corrs = graph.getGraphOperator().getMappingTargets(mCircle);
			assert corrs.size() == 3;
			// subList(0, 1) is just the element at index 0, and likewise for the next two lines;
			// the HashSets discard a correspondence that an earlier circle already placed in the
			// same cluster.
			cluster1.addAll(corrs.subList(0, 1));
			cluster11.addAll(corrs.subList(1, 2));
			cluster2.addAll(corrs.subList(2, 3));
		}
		clusters.add(UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(cluster1, graph));
		clusters.add(UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(cluster11, graph));
		clusters.add(UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(cluster2, graph));
	}
	
	@Override
	public List<GeneralGraph> getClusterGraphs() {
		return clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		throw new UnsupportedOperationException();
	}

}
