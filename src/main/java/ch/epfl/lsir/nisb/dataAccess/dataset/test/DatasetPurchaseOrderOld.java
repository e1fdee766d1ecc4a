/*
 * Configures the purchase order dataset from DataSetForRepair.PURCHASE_ORDER with a dataset folder
 * of test/repair2. Unlike the other purchase order datasets, it sets no rule file or DLV path.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetForRepair;

public class DatasetPurchaseOrderOld extends Dataset{
	public DatasetPurchaseOrderOld(){
		setSolutionFolder(DataSetForRepair.PURCHASE_ORDER.solutionFolder);
		setClusterFolder(DataSetForRepair.PURCHASE_ORDER.clusterFolder);
		setGoldenXML(DataSetForRepair.PURCHASE_ORDER.goldenXML);
		setGenXML(DataSetForRepair.PURCHASE_ORDER.graphXML);
		setDatasetFolder("test/repair2");
		
	}
	
}
