/*
 * Fills the inherited Dataset settings with the solution and cluster folders, golden XML, rule
 * file, DLV path and graph XML of the PURCHASE_ORDER_5SCHEMAS entry in DataSetForRepair.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetForRepair;

public class DatasetPurchaseOrder5schemas extends Dataset{
	public DatasetPurchaseOrder5schemas(){
		setSolutionFolder(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.solutionFolder);
		setClusterFolder(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.clusterFolder);
		setGoldenXML(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.goldenXML);
		setRuleFile(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.ruleFile);
		setDlvPath(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.dlvPath);
		setGenXML(DataSetForRepair.PURCHASE_ORDER_5SCHEMAS.graphXML);
	}
}
