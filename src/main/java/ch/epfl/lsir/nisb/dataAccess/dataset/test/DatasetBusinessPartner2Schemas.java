/*
 * Fills the inherited Dataset settings with all six values of the BUSINESS_PARTNER2schemas entry
 * in DataSetCMN4: the solution and cluster folders, golden XML, rule file, DLV path and graph XML.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;

public class DatasetBusinessPartner2Schemas extends Dataset{
	public DatasetBusinessPartner2Schemas(){
		setSolutionFolder(DataSetCMN4.BUSINESS_PARTNER2schemas.solutionFolder);
		setClusterFolder(DataSetCMN4.BUSINESS_PARTNER2schemas.clusterFolder);
		setGoldenXML(DataSetCMN4.BUSINESS_PARTNER2schemas.goldenXML);
		setRuleFile(DataSetCMN4.BUSINESS_PARTNER2schemas.ruleFile);
		setDlvPath(DataSetCMN4.BUSINESS_PARTNER2schemas.dlvPath);
		setGenXML(DataSetCMN4.BUSINESS_PARTNER2schemas.graphXML);
	}
}
