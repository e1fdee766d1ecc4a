/*
 * Holds one candidate model graph from a correspondence cluster together with the golden model,
 * and scores it on construction: evalQuality derives size, precision and recall once from the
 * mapping targets of both graphs. Feedback-selection state (highest-entropy and selected
 * correspondence, information gain, yes/no probabilities, feedback count) is filled in afterwards
 * through setters. Replacing the model or golden graph through setters does not rescore, so
 * precision, recall and size keep their earlier values unless set directly.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Map;

public class ASPModel {

	private GeneralGraph originalCluster; //original correspondence cluster
	private GeneralGraph model; //model of current stage
	private GeneralGraph goldenModel;
	private MappingTarget highestEntropyCorr;
	private MappingTarget selectedCorr;
	private double precision;
	private double recall;
	
	
	private double infoGain;
	private double probYesOfSelectedCorr;
	private double probNoOfSelectedCorr;
	
	private int size;
	private int numOfFeedback;

	/**
	 * Returns null rather than an instance, so callers must null-check the result.
	 */
	public static ASPModel getEmptyASPModel(){
		return null;
	}

	
	public ASPModel (GeneralGraph originalCluster, GeneralGraph goldenModel, GeneralGraph model, int numOfFeedback){
		
		this.originalCluster = originalCluster;
		this.model = model;
		this.goldenModel = goldenModel;
		this.numOfFeedback = numOfFeedback;
		
		this.infoGain = 0;
		
		this.probYesOfSelectedCorr = 0;
		this.probNoOfSelectedCorr = 0;
		
		// Must run after model and goldenModel are assigned, because it reads both.
		evalQuality();
	}

	
	private void evalQuality(){
		Map<String, MappingTarget> generatedMappings = GraphUtil.getAllMappingTargetID(model);
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
				
		// Mappings are counted in both directions, so 10 directed entries give a size of 5; an odd
		// count rounds down through integer division.
		this.size = generatedMappings.size()/2; //the size should only consider the number of one way
		// Both metrics receive the same generated and golden ID maps, which are computed once
		// above.
		this.precision = new Precision().calculateAccuracy(goldenModel, generatedMappings, goldenMappings);
		this.recall    = new Recall().calculateAccuracy(goldenModel, generatedMappings, goldenMappings);
		
	}
	
	
	public int getModelID(){
		return this.model.getId();
	}
	
	public int getClusterID(){
		return this.originalCluster.getId();
	}
	
	
	/**
	 * Prefers the correspondence picked for feedback, falls back to the highest-entropy one, and
	 * returns an empty string when neither is set.
	 */
	public String getCorrespondenceID(){
		if(selectedCorr != null){
			return GraphUtil.generateFullMappingID(this.selectedCorr);
		}
		else if(highestEntropyCorr != null){
		    return GraphUtil.generateFullMappingID(this.highestEntropyCorr);
		}
		else
			return "";
	}
	
	
	public GeneralGraph getOriginalCluster() {
		return originalCluster;
	}

	public void setOriginalCluster(GeneralGraph originalCluster) {
		this.originalCluster = originalCluster;
	}

	public GeneralGraph getModel() {
		return model;
	}
	
	public void setModel(GeneralGraph model){
		this.model = model;
	}

	public GeneralGraph getGoldenModel() {
		return goldenModel;
	}

	public void setGoldenModel(GeneralGraph goldenModel) {
		this.goldenModel = goldenModel;
	}

	public MappingTarget getHighestEntropyCorr() {
		return highestEntropyCorr;
	}

	/**
	 * Writes the same field as setHighestEntropyCorr.
	 */
	public void setHighestEntropyMapping(MappingTarget highestCorr) {
		this.highestEntropyCorr = highestCorr;
	}

	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}	

	public double getRecall() {
		return recall;
	}

	public void setRecall(double recall) {
		this.recall = recall;
	}
	
	/**
	 * Reports 0.0 when no highest-entropy correspondence has been set.
	 */
	public double getEntropy(){
		return this.highestEntropyCorr != null? this.highestEntropyCorr.getEntropy() : 0.0; 
	}
	
	public double getInfoGain(){
		return this.infoGain;
	}
	
	
	public void setInfoGain(double infoGain){
		this.infoGain = infoGain;
	}
	
	
	public int getNumOfFeedback() {
		return numOfFeedback;
	}

	public void setNumOfFeedback(int numOfFeedback) {
		this.numOfFeedback = numOfFeedback;
	}


	public void setHighestEntropyCorr(MappingTarget highestEntropyCorr) {
		this.highestEntropyCorr = highestEntropyCorr;
	}


	public MappingTarget getSelectedCorr() {
		return selectedCorr;
	}


	public void setSelectedCorr(MappingTarget selectedCorr) {
		this.selectedCorr = selectedCorr;
	}
	

	@Override
	public boolean equals(Object obj) { 
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ASPModel other = (ASPModel) obj;
		// Equality rests solely on the model graph's ID, so two instances with different clusters
		// or scores but equal model IDs compare equal.
		if(this.getModelID() == other.getModelID())
			return true;
		return false;
	}


	public int getSize() {
		return size;
	}


	public void setSize(int size) {
		this.size = size;
	}


	public double getProbYesOfSelectedCorr() {
		return probYesOfSelectedCorr;
	}


	public void setProbYesOfSelectedCorr(double probYesOfSelectedCorr) {
		this.probYesOfSelectedCorr = probYesOfSelectedCorr;
	}


	public double getProbNoOfSelectedCorr() {
		return probNoOfSelectedCorr;
	}


	public void setProbNoOfSelectedCorr(double probNoOfSelectedCorr) {
		this.probNoOfSelectedCorr = probNoOfSelectedCorr;
	}
	
	
}
