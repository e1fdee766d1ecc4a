/*
 * Opens the GUI utility's view of one fixed solution text file.
 */
package ch.epfl.lsir.nisb.test.gui;

import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestVisualizeASPSolFile {

	public static void main(String... args) {
		UtilManager.guiUtil().viewASPSolFile("dataset/purchaseorder/output/solution/out-cluster01.txt");

	}

}
