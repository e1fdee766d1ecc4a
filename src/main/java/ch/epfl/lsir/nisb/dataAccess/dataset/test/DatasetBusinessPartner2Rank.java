/*
 * Fills the inherited Dataset settings with the solution and cluster folders, golden XML, rule
 * file, DLV path and graph XML of the BUSINESS_PARTNER_2RANK entry in DataSetCMN4.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;

public class DatasetBusinessPartner2Rank extends Dataset{
	public DatasetBusinessPartner2Rank(){
		setSolutionFolder(DataSetCMN4.BUSINESS_PARTNER_2RANK.solutionFolder);
		setClusterFolder(DataSetCMN4.BUSINESS_PARTNER_2RANK.clusterFolder);
		setGoldenXML(DataSetCMN4.BUSINESS_PARTNER_2RANK.goldenXML);
		setRuleFile(DataSetCMN4.BUSINESS_PARTNER_2RANK.ruleFile);
		setDlvPath(DataSetCMN4.BUSINESS_PARTNER_2RANK.dlvPath);
		setGenXML(DataSetCMN4.BUSINESS_PARTNER_2RANK.graphXML);
	}
	
	@Override
	public String getName(){
		// Uses the fully qualified class name, so moving or renaming the class changes this name.
		return this.getClass().getName();
	}
	
	
	
}
