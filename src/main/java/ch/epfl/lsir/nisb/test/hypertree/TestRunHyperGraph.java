/*
 * Runs the HyperGraphUtil tool on a fixed hypergraph file, with 20 parts and a factor of 5.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.tools.console.HyperGraphUtil;

import java.io.IOException;

public class TestRunHyperGraph {

	public static void main(String ...args) throws IOException {		
		TestRunHyperGraph runner = new TestRunHyperGraph();

		runner.testcase("test/hypertree/output/hypergraph/bpold/hypergraph.txt", 20, 5);
		
	}
	
	/**
	 * Passes the file, part count and factor straight to HyperGraphUtil, then runs it.
	 */
	public void testcase(String inputFile, int nParts, int ubFactor) {
		new HyperGraphUtil(inputFile, nParts, ubFactor).runHyperGraph();
	}
}
