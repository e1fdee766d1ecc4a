/*
 * Makes one cluster per negative circle found by the detector, each a sub-graph of the input built
 * from the mapping targets named in that circle's attribute sequence. Clusters are built lazily on
 * the first getClusterGraphs call and cached, and circles that share targets yield overlapping
 * clusters.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/*
 * This class builds one cluster per violation
 */
public class OneViolationModel implements ClusterGraphModel {
	
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	
	public OneViolationModel(String xmlFile) {
		this(new DataAccess(xmlFile).getMicroMapping());
	}

	public OneViolationModel(GeneralGraph graph) {
		this.graph = graph;
	}
	
	private void buildClusters() {
		this.clusters = new ArrayList<GeneralGraph>();
		// Detection runs here, so the circles reflect the graph's state at the first
		// getClusterGraphs call rather than at construction.
		AttCorresps attCorresps = UtilManager.detector().detectMappings(this.graph);
		for(MicroMappingCircle inCorrectCircle : attCorresps.getCircles().getNegCircles()) {
			// Because this is a set, a target that appears twice in one circle's sequence is
			// counted once.
			Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
			for(String mappingTargetID : inCorrectCircle.getAttSeq()) {
				MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
				corrs.add(corr);
			}
			GeneralGraph clusterPerViolation = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, this.graph);
			this.clusters.add(clusterPerViolation);
		}
		//sanity check
		assert attCorresps.getCircles().getNegCircles().size() == this.clusters.size(); 
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		// Detection and building run only on the first call, and later calls reuse the stored
		// list.
		if(this.clusters == null) {
			this.buildClusters();
		}
		assert this.clusters != null;
		return this.clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		return null;
	}

}
