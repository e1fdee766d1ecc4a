/*
 * Fills the inherited Dataset settings with all six values of the PURCHASE_ORDER_A_P_N entry in
 * DataSetForRepair: the solution and cluster folders, golden XML, rule file, DLV path and graph
 * XML.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetForRepair;

public class DatasetPurchaseOrderAPN extends Dataset{
	public DatasetPurchaseOrderAPN(){
		setSolutionFolder(DataSetForRepair.PURCHASE_ORDER_A_P_N.solutionFolder);
		setClusterFolder(DataSetForRepair.PURCHASE_ORDER_A_P_N.clusterFolder);
		setGoldenXML(DataSetForRepair.PURCHASE_ORDER_A_P_N.goldenXML);
		setRuleFile(DataSetForRepair.PURCHASE_ORDER_A_P_N.ruleFile);
		setDlvPath(DataSetForRepair.PURCHASE_ORDER_A_P_N.dlvPath);
		setGenXML(DataSetForRepair.PURCHASE_ORDER_A_P_N.graphXML);
	}
}
