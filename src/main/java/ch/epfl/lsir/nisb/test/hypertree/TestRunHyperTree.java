/*
 * Runs the hypertree tool on a fixed sample input and writes its GML output to a fixed path.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;

public class TestRunHyperTree {

	public static void main(String ...args) throws IOException {		
		TestRunHyperTree runner = new TestRunHyperTree();
		runner.testcase("test/hypertree/sample/handset1.txt", "test/hypertree/output/gml/handset1.gml");
	}
	
	/**
	 * Hands both paths to the shared hypertree utility, the same call the feedback tests use.
	 */
	public void testcase(String intputFile, String outputFile) {
		//run hypertree
		UtilManager.hyperTreeUtil().runHyperTree(intputFile, outputFile);		
	}
	
}
