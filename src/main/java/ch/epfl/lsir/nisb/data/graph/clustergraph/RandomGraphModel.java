/*
 * Splits a graph's correspondences into a fixed number of clusters by putting each one into a
 * uniformly random partition, then builds one subgraph per partition from the source graph. The
 * criterion decides which correspondences take part: those on circles found by the violation or
 * satisfaction detector, or every mapping in the graph. getClusterGraphs caches its result, so the
 * random draw happens once per instance.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintSatisfactionDetector;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintViolationDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder.CLUSTER_CRITERIA;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomGraphModel implements ClusterGraphModel {
	
	private GeneralGraph graph;
	private int nPartitions;
	private Random rand;
	private CLUSTER_CRITERIA criteria;
	private List<GeneralGraph> clusters;
	
	public RandomGraphModel(GeneralGraph graph, int nPartitions, Random rand, CLUSTER_CRITERIA criteria){
		this.graph = graph;
		this.nPartitions = nPartitions;
		this.rand = rand;
		this.criteria = criteria;
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		// drawn once, so every caller sees the same partitions
		if (clusters != null) return clusters;
		List<Collection<MappingTarget>> partitions = new ArrayList<>();
		for(int i = 0; i < nPartitions; i++){
			// Sets drop repeats within one partition, but a correspondence that getCorrs lists
			// twice is drawn twice and can land in two different partitions.
			partitions.add(new HashSet<MappingTarget>());
		}
		for(MappingTarget corr: this.getCorrs()){
			// nextInt(nPartitions) yields 0 to nPartitions-1 and throws unless nPartitions is
			// positive; with 3 partitions and 10 correspondences, some partition may still end up
			// empty, giving an empty cluster graph.
			int chosenPart = rand.nextInt(this.nPartitions);
			partitions.get(chosenPart).add(corr);
		}
		clusters = new ArrayList<>();
		for(Collection<MappingTarget> partition: partitions)
		{
			GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(partition, graph);
			clusters.add(cluster);
		}
		return clusters;
	}

	private Collection<MappingTarget> getCorrs() {
		// An ArrayList keeps duplicates, so a correspondence lying on two detected circles is
		// added once per circle.
		Collection<MappingTarget> corrs = new ArrayList<>();
		switch(this.criteria){
		case VIOLATION: 
			for(MicroMappingCircle mCircle: new ConstraintViolationDetector().detect(graph)){
				for(String mappingTargetID: mCircle.getAttSeq()){
					MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
					corrs.add(corr);
				}
			}
			break;
		case SATISFACTION: 		
			for(MicroMappingCircle mCircle: new ConstraintSatisfactionDetector().detect(graph)){
				for(String mappingTargetID: mCircle.getAttSeq()){
					MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
					corrs.add(corr);
				}
			}
			break;
		case ALL_CORRS:
			MappingIterator mItr = graph.mappingIterator();
			while(mItr.hasNext()){
				MappingTarget corr = mItr.next();
				corrs.add(corr);
			}
			break;
		default: throw new AssertionError("Unsupported case");
		}
		return corrs;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		return null;
	}

}
