/*
 * Builds clusters by handing the graph to the feedback assignment process, which partitions it
 * into a given number of parts driven by either violation or satisfaction constraint detection.
 * Each part's correspondences are then turned into a sub-graph of the input graph. Partitioning
 * runs lazily on the first getClusterGraphs call, and its result is kept for later calls.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintSatisfactionDetector;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintViolationDetector;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackAssignmentProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackAssignmentResult;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackUserForTaskAssignment;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * This class partitions a micrograph into clusters based on hypergraph partitioning.
 */
public class HyperGraphPartitionModel implements ClusterGraphModel {

	private GeneralGraph graph;
	private String hyperGraphFolder;
	//clusters
	private List<GeneralGraph> clusters;
	/**
	 * The constructor always overwrites the field defaults of 16 parts and factor 1.
	 */
	private int nPartitions = 16;
	private int ubFactor = 1;
	/**
	 * Chooses which constraint detector drives the partitioning, and only VIOLATION and
	 * SATISFACTION are accepted.
	 */
	private ClusterGraphModelBuilder.CLUSTER_CRITERIA criteria;
	
	public HyperGraphPartitionModel(
			GeneralGraph inputGraph, 
			ClusterGraphModelBuilder.CLUSTER_CRITERIA criteria, 
			int partitions, 
			int ubfactor, 
			String hyperGraphFolder) {
		this.graph = inputGraph;
		this.criteria = criteria;
		this.nPartitions = partitions;
		this.ubFactor = ubfactor;
		this.hyperGraphFolder = hyperGraphFolder;
	}
	
	private void buildClusters() {
		this.clusters = new ArrayList<GeneralGraph>();
		ConstraintDetector detector = null;
		switch(criteria) {
		case VIOLATION:
			detector = new ConstraintViolationDetector();
			break;
		case SATISFACTION:
			detector = new ConstraintSatisfactionDetector();
			break;
		default:
			// Any other criterion aborts cluster building with an AssertionError, which is thrown
			// whether or not assertions are enabled.
			throw new AssertionError("Exceptional case");
		}
		FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(this.graph, detector, this.hyperGraphFolder);
		// Forces a new run every time. The partition count is passed as the user count, so each
		// user in the result becomes one cluster.
		process.setForceNew(true);
		process.setnUsers(this.nPartitions);
		process.setUbFactor(this.ubFactor);
		
		FeedbackAssignmentResult result = process.run();
		// Cluster order follows the iteration order of the result's user map.
		for(FeedbackUserForTaskAssignment partition : result.getUsers().values()) {
			Set<MappingTarget> corrs = partition.getCorrespondences();
			GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
			this.clusters.add(cluster);
		}
	}
	
	@Override
	public List<GeneralGraph> getClusterGraphs() {
		// Partitioning runs only on the first call, and later calls return the stored list.
		if(clusters == null) {
			buildClusters();
		}
		return clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		return null;
	}
	
}
