/*
 * Sets up the five-schema purchase order dataset for hypertree runs. It uses literal relative
 * paths for outputs, golden XML, rules and COMA graph XML, and takes the DLV solver from Constant.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;

public class DatasetPurchaseOrder5schemasForHyperTree extends Dataset{
	
	public DatasetPurchaseOrder5schemasForHyperTree(){
		setSolutionFolder("test/hypertree/output/solution/");
		setClusterFolder("test/hypertree/output/clusters/");
		setGoldenXML("test/hypertree/properties_Golden_Group_Leaf.xml");
		setRuleFile("console/dlv-rules-v7c.txt");
		setDlvPath(Constant.DLV_SOLVER);
		// This graph XML is the only setting that differs from the three-schema hypertree dataset.
		setGenXML("test/hypertree/properties_COMA_File_Group_Leaf_5schemas.xml");
	}
}
