/*
 * Measures the share of incorrect correspondences in a generated graph that the detector flags.
 * countDetectedIncorrectMappings first builds the set of incorrect targets by comparing each
 * generated edge with its golden edge, using a comparator that checks groups on both sides. It
 * then runs the detector and keeps each target from a negative circle or parallel path that is in
 * that set. getInCorrectNum builds the set lazily if needed, and getDetectedPercentage divides the
 * detected count by its size.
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

public class MetricsCalculator2 {
	private GeneralGraph generatedGraph;
	private GeneralGraph goldenGraph;
	private AttCorresps detects;
	
	private Set<MappingTarget> detectedIncorrect = new HashSet<>();
	
	/**
	 * Null until countTotalIncorrectCorrespondences runs; each countDetectedIncorrectMappings call
	 * rebuilds it.
	 */
	private Collection<MappingTarget> inCorrectCorrespondences = null;
	
	public MetricsCalculator2(GeneralGraph generatedMappings, GeneralGraph goldenMappings){
		this.generatedGraph = generatedMappings;
		this.goldenGraph = goldenMappings;
	}
	
	/**
	 * Builds the incorrect set before detection because the loops below decide correctness only by
	 * looking targets up in it.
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
				MappingTarget genTarget = this.generatedGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
				//if generated target is incorrect
				if(this.inCorrectCorrespondences.contains(genTarget)){
					// Membership in the incorrect set decides the outcome, so the result rests on
					// how MappingTarget defines equality and hashing.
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
		for(Edge genEdge: this.generatedGraph.getEdges().values()){
			Edge goldenEdge = this.goldenGraph.getEdge(genEdge.getLabel());
			if(goldenEdge != null){
				// The golden graph is passed as the context graph for the group checks.
				comp.compareMapping(this.goldenGraph, goldenEdge.getMappings(), genEdge.getMappings());
				
				this.inCorrectCorrespondences.addAll(comp.getIncorrectCorrespondences());
			}
		}
	}
	
	public int getProblematicCount(){
		// Valid only after countDetectedIncorrectMappings has set detects; with assertions
		// disabled, a null detects throws NullPointerException on the next line.
		assert this.detects != null;
		
		return this.detects.negSize();
	}
	
	public double getDetectedPercentage(){
		// Yields -999 when nothing is incorrect; otherwise 2 detected of 8 incorrect gives 0.25.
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
