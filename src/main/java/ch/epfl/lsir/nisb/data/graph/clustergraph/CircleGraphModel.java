/*
 * Groups the mapping targets of a graph into cluster graphs by walking the positive circles found
 * by the detector. Targets are collected into one set across circles until it holds at least the
 * lower bound. That set then becomes a cluster and is emptied, and any leftovers form a final,
 * smaller cluster. Clusters are built lazily on the first getClusterGraphs call and cached after
 * that.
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

public class CircleGraphModel implements ClusterGraphModel {
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	/**
	 * Minimum number of distinct targets before a cluster is closed. Set it before the first
	 * getClusterGraphs call, because cached clusters are not rebuilt.
	 */
	private int corrNumLowerBound;

	public CircleGraphModel(String xmlFile) {
		this(new DataAccess(xmlFile).getMicroMapping());
	}

	public CircleGraphModel(GeneralGraph graph) {
		corrNumLowerBound = 10;
		this.graph = graph;
	}

	private void buildClusters() {
		clusters = new ArrayList<GeneralGraph>();
		AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
		// This is a set, so a target shared by two circles counts once. With bound 10 and circles
		// adding 4, 4 and 5 new targets, one cluster of 13 is closed after the third circle.
		Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
		for (final MicroMappingCircle mCircle : attCorresps.getCircles().getPosCircles()) {
			for (final String mappingTargetID : mCircle.getAttSeq()) {
				final MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
				corrs.add(corr);
			}
			if (corrs.size() >= corrNumLowerBound) {
				GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
				clusters.add(cluster);
				corrs.clear();
			}
		}

		// process all remaining clusters
		if (!corrs.isEmpty()) {
			GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
			clusters.add(cluster);
			corrs.clear();
		}
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		if (clusters == null) buildClusters();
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
