/*
 * Splits the graph's correspondences into consecutive clusters of a minimum size, in the order the
 * mapping iterator returns them. Clusters are built lazily on the first getClusterGraphs call, so
 * setCorrNumLowerBound must be called before then, and later changes do not alter a list already
 * built.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/*
 * This class is for grouping correspondences together into clusters.
 * Cycle will not be considered if the model is used.
 */
public class GroupCorrGraphModel implements ClusterGraphModel {
	
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	/**
	 * This is 0 when unset, and any bound of 1 or less puts each correspondence in its own
	 * cluster.
	 */
	private int corrNumLowerBound; //minimum number of correspondences per cluster
	
	public GroupCorrGraphModel(String xmlFile) {
		this(new DataAccess(xmlFile).getMicroMapping());
	}

	public GroupCorrGraphModel(GeneralGraph graph) {
		this.graph = graph;
	}
	
	private void buildClusters() {
		this.clusters = new ArrayList<GeneralGraph>();
		// Because this is a HashSet, a correspondence returned twice by the iterator counts once,
		// so its chunk waits for another distinct one.
		Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
		MappingIterator mItr = graph.mappingIterator();
		
		while(mItr.hasNext()) {
			corrs.add(mItr.next());
			// Example: with a bound of 3 and 7 correspondences, the loop produces chunks of 3 and
			// 3 and leaves 1 for the final step.
			if(corrs.size() >= corrNumLowerBound) {
				GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
				this.clusters.add(cluster);
				corrs.clear();
			}
		}
		
		// The last cluster may be smaller than the bound, and with no correspondences at all the
		// list stays empty.
		if(!corrs.isEmpty()) { //for the rest of correspondences
			GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
			this.clusters.add(cluster);
			corrs.clear();
		}
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		// Clusters are built once, on the first call, and the same list instance is returned
		// afterwards.
		if(clusters == null){
			buildClusters();
		}
		assert clusters != null;
		return clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		return null;
	}
	
	public int getCorrNumLowerBound() {
		return corrNumLowerBound;
	}

	public void setCorrNumLowerBound(int corrNumLowerBound) {
		this.corrNumLowerBound = corrNumLowerBound;
	}

}
