/*
 * Sets up the business partner dataset for hypertree runs. Output goes to fixed folders under
 * test/hypertree/output, while the golden XML, rule file, DLV path and graph XML come from
 * DataSetCMN4.BUSINESS_PARTNER.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;

public class DatasetBusinessPartnerForHyperTree extends Dataset{
	public DatasetBusinessPartnerForHyperTree(){
		setSolutionFolder("test/hypertree/output/solution/");
		setClusterFolder("test/hypertree/output/clusters/");
		setGoldenXML(DataSetCMN4.BUSINESS_PARTNER.goldenXML);
		setRuleFile(DataSetCMN4.BUSINESS_PARTNER.ruleFile);
		setDlvPath(DataSetCMN4.BUSINESS_PARTNER.dlvPath);
		setGenXML(DataSetCMN4.BUSINESS_PARTNER.graphXML);
	}
}
