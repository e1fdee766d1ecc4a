/*
 * Sets up the three-schema purchase order dataset for hypertree runs. It uses literal relative
 * paths for outputs, golden XML, rules and COMA graph XML, and takes the DLV solver from Constant.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;

public class DatasetPurchaseOrderForHyperTree extends Dataset{
	public DatasetPurchaseOrderForHyperTree(){
		setSolutionFolder("test/hypertree/output/solution/");
		setClusterFolder("test/hypertree/output/clusters/");
		setGoldenXML("test/hypertree/properties_Golden_Group_Leaf.xml");
		setRuleFile("console/dlv-rules-v7c.txt");
		setDlvPath(Constant.DLV_SOLVER);
		setGenXML("test/hypertree/properties_COMA_File_Group_Leaf_3schemas.xml");
	}
}
