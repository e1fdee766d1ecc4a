/*
 * Carries one candidate correspondence together with how many of the total models contain it and
 * its information gain; the model selectors copy these values onto the model they pick.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class SelectedCorrespondence {
	private MappingTarget corr;
	private double totalModels;
	private double numOfModels;
	
	private double infoGain;

	public SelectedCorrespondence(MappingTarget corr) {
		this.corr = corr;
	}

	public MappingTarget getCorr() {
		return corr;
	}

	public void setTotalModels(double totalModels) {
		this.totalModels = totalModels;
	}

	public void setNumOfModels(double numOfModels) {
		this.numOfModels = numOfModels;
	}

	public double getTotalModels() {
		return totalModels;
	}

	public double getNumOfModels() {
		return numOfModels;
	}

	/**
	 * Share of models containing the correspondence: 3 of 12 gives 0.25. With totalModels at 0,
	 * the double division gives NaN or infinity rather than throwing.
	 */
	public double getProbYes() {
		return numOfModels / totalModels;
	}

	/**
	 * Complement of getProbYes, so 3 of 12 gives 0.75.
	 */
	public double getProbNo() {
		return 1 - (numOfModels / totalModels);
	}

	public double getInfoGain() {
		return infoGain;
	}

	public void setInfoGain(double infoGain) {
		this.infoGain = infoGain;
	}

}
