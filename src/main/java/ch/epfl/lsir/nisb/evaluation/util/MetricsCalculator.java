/*
 * Measures how many incorrect mappings in a generated graph the detector catches, judged against a
 * golden graph. countDetectedIncorrectMappings runs the detector on the generated graph, walks
 * every correspondence in each negative circle and parallel path, and collects the generated
 * targets whose name differs from the golden one outside any shared group. getInCorrectNum counts
 * all differing mappings edge by edge with a group-aware comparator and caches the total.
 * getDetectedPercentage divides the two, so countDetectedIncorrectMappings must run first, because
 * the detected set starts empty.
 */
package ch.epfl.lsir.nisb.evaluation.util;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.comparison.IMappingComparator;
import ch.epfl.lsir.nisb.evaluation.comparison.MappingComparatorWithGroup;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MetricsCalculator {
	private GeneralGraph generatedGraph;
	private GeneralGraph goldenGraph;
	private AttCorresps detects;
	
	/**
	 * A set, so a target reached through several circles or paths is counted once.
	 */
	private Set<MappingTarget> detectedIncorrect = new HashSet<>();
	
	/**
	 * Null until getInCorrectNum first computes it; later calls reuse the cached value even if the
	 * graphs change.
	 */
	private Integer inCorrectNum = null;
	
	public MetricsCalculator(GeneralGraph generatedMappings, GeneralGraph goldenMappings){
		this.generatedGraph = generatedMappings;
		this.goldenGraph = goldenMappings;
	}
	
	public void countDetectedIncorrectMappings(){
		//count the activated-negative-circuits
		detects = UtilManager.detector().detectMappings(this.generatedGraph);
		// Each correspondence string is split into its edge label and source attribute, which key
		// the target lookup in both graphs.
		for(MicroMappingCircle mCircle: detects.getCircles().getNegCircles()){
			for(String correspondence: mCircle.getAttSeq()){
				String edgeLabel = MappingTarget.getEdgeLabel(correspondence);
				String sourceLabel = MappingTarget.getSourceAtt(correspondence);
				MappingTarget genTarget = this.generatedGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
				MappingTarget goldenTarget = this.goldenGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
				//if golden target is null, that means this correspondence does not exist in dG
				if(goldenTarget != null){
					// The schema ID is parsed as an integer from the target ID in the generated
					// target's edge label; isSameGroup needs it to decide whether two names are
					// interchangeable.
					int schemaID = Integer.parseInt(Edge.getTargetStringID(genTarget.getEdgeLabel()));
					// A target counts as a detected error only if it has a target, its name
					// differs from the golden name ignoring case, and the two names are not in one
					// group; so "Name" against "name" is never counted.
					if(genTarget.hasTarget() 
							&& !goldenTarget.getName().equalsIgnoreCase(genTarget.getName()) 
							&& !this.generatedGraph.isSameGroup(schemaID, goldenTarget.getName(), genTarget.getName())
							){
						this.detectedIncorrect.add(genTarget);	//use set to avoid counting duplication
					}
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
					MappingTarget goldenTarget = this.goldenGraph.getEdge(edgeLabel).getMappings().get(sourceLabel);
					//if golden target is null, that means this correspondence does not exist in dG
					if(goldenTarget != null){
						int schemaID = Integer.parseInt(Edge.getTargetStringID(genTarget.getEdgeLabel()));
						if(genTarget.hasTarget() 
								&& !goldenTarget.getName().equalsIgnoreCase(genTarget.getName())
								&& !this.generatedGraph.isSameGroup(schemaID, goldenTarget.getName(), genTarget.getName())
								){
							this.detectedIncorrect.add(genTarget);	//use set to avoid counting duplication
						}
					}
				}
			}
		}
		
		
	}
	
	public double getDetectedPercentage(){
		// Returns -999 when there are no incorrect mappings, which avoids dividing by zero; 3
		// detected out of 12 incorrect gives 0.25.
		return this.getInCorrectNum() == 0 ? -999 : (double)getDetectedIncorrectsNum()/getInCorrectNum();
	}
	
	
	
	public int getDetectedIncorrectsNum(){
		return this.detectedIncorrect.size();
	}
	
	public int getInCorrectNum(){
		//count the incorrect mappings
		if(this.inCorrectNum == null){
			this.inCorrectNum = 0;
			
			IMappingComparator comp = new MappingComparatorWithGroup();
			for(Edge genEdge: this.generatedGraph.getEdges().values()){
				Edge goldenEdge = this.goldenGraph.getEdge(genEdge.getLabel());
				if(goldenEdge != null){
					// The same comparator is used for every edge, and getDifferentCount is read
					// right after each comparison, before the next edge is compared.
					comp.compareMapping(this.generatedGraph, goldenEdge.getMappings(), genEdge.getMappings());
					
					this.inCorrectNum += comp.getDifferentCount();
				}
			}

		}
		
		return this.inCorrectNum;
	}
		
}
