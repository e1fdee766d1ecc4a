/*
 * Measures how many incorrect correspondences the detector finds, taking the incorrect set from a
 * separate base graph while detection runs on the generated graph. countDetectedIncorrectMappings
 * compares the base graph with the golden graph to fill that set, then runs the detector on the
 * generated graph and keeps each target from a negative circle or parallel path that appears in
 * the set. getInCorrectNum reports the size of that set, and getDetectedPercentage reports the
 * detected share of it.
 */
package ch.epfl.lsir.nisb.evaluation.util;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.comparison.IMappingComparator;
import ch.epfl.lsir.nisb.evaluation.comparison.MappingComparatorWithGroupBothSide;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * the comparison is on both side.
 * also record the incorrect correspondences which should be corrected by chasing
 *
 */
public class MetricsCalculator3 {
	/**
	 * The source of the incorrect set; it can differ from generatedGraph, which is the graph the
	 * detector examines.
	 */
	private GeneralGraph baseGeneratedGraph;
	private GeneralGraph generatedGraph;
	private GeneralGraph goldenGraph;
	private AttCorresps detects;
	
	private Set<MappingTarget> detectedIncorrect = new HashSet<>();
	
	/**
	 * Built from baseGeneratedGraph, so a generated target counts only if an equal target is in
	 * the base graph's incorrect set.
	 */
	private Collection<MappingTarget> inCorrectCorrespondences = null;
	
	public MetricsCalculator3(GeneralGraph generatedMappings, GeneralGraph goldenMappings, GeneralGraph baseGraph){
		this.generatedGraph = generatedMappings;
		this.goldenGraph = goldenMappings;
		this.baseGeneratedGraph = baseGraph;
	}
	
	/**
	 * Builds the incorrect set first because the loops below test membership in it.
	 */
	public void countDetectedIncorrectMappings(){
		
		//count the incorrect correspondences, including inactivated-negative mapping
		this.countTotalIncorrectCorrespondences();
		
		//count the activated-negative-circuits
		detects = UtilManager.detector().detectMappings(this.generatedGraph);
		int numDetected = 0;
		for(MicroMappingCircle mCircle: detects.getCircles().getNegCircles()){
			for(String correspondence: mCircle.getAttSeq()){
				String edgeLabel = MappingTarget.getEdgeLabel(correspondence);
				String sourceLabel = MappingTarget.getSourceAtt(correspondence);
				// The target is taken from generatedGraph, not the base graph, then matched by
				// equality against incorrect targets that came from the base graph.
				MappingTarget genTarget = this.generatedGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
				//if generated target is incorrect
				if(this.inCorrectCorrespondences.contains(genTarget)){
					this.detectedIncorrect.add(genTarget);	//use set to avoid counting duplication
					numDetected++;
				}
			}
		}
		
		//count the activated-negative-parapaths 
		for(MicroMappingParaPath mPath: detects.getParaPaths().getNegParaPaths()){
			for(List<String> path: mPath.getAttSeq()){
				for(String correspondence: path){
					String edgeLabel = MappingTarget.getEdgeLabel(correspondence);
					String sourceLabel = MappingTarget.getSourceAtt(correspondence);
					MappingTarget genTarget = this.generatedGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
					//if generated target is incorrect
					if(this.inCorrectCorrespondences.contains(genTarget)){
						this.detectedIncorrect.add(genTarget);	//use set to avoid counting duplication
						numDetected++;
					}
				}
			}
		}
	}
	
	private void countTotalIncorrectCorrespondences(){
		this.inCorrectCorrespondences = new HashSet<MappingTarget>();
		
		IMappingComparator comp = new MappingComparatorWithGroupBothSide();
		// Walks the base graph's edges, skipping any edge that has no golden counterpart.
		for(Edge genEdge: this.baseGeneratedGraph.getEdges().values()){
			Edge goldenEdge = this.goldenGraph.getEdge(genEdge.getLabel());
			if(goldenEdge != null){
				comp.compareMapping(this.goldenGraph, goldenEdge.getMappings(), genEdge.getMappings());
				
				this.inCorrectCorrespondences.addAll(comp.getIncorrectCorrespondences());
			}
		}
	}
	
	public int getProblematicCount(){
		assert this.detects != null;
		
		// Counts the negative structures the detector reported; valid only after
		// countDetectedIncorrectMappings has set detects.
		return this.detects.negSize();
	}
	
	public double getDetectedPercentage(){
		// -999 marks an empty incorrect set; 5 detected of 10 incorrect gives 0.5.
		return this.getInCorrectNum() == 0 ? -999 : (double)getDetectedIncorrectsNum()/getInCorrectNum();
	}
	
	
	
	public int getDetectedIncorrectsNum(){
		return this.detectedIncorrect.size();
	}
	
	public int getInCorrectNum(){
		//count the incorrect mappings
		if(this.inCorrectCorrespondences == null){
			countTotalIncorrectCorrespondences();
		}
		return this.inCorrectCorrespondences.size();
	}
		
}
