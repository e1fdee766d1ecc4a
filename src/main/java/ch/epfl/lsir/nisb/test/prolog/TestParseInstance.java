/*
 * main runs testcase on two fixed paths, and testcase passes only the first path to parseProlog.
 * That method stops at assert false when assertions are enabled; otherwise it returns a new
 * GeneralGraph(0).
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

public class TestParseInstance {
	public static void main(String[] args){
		TestParseInstance tester = new TestParseInstance();
		tester.testcase("D:/data/user1/My document/My Project/EPFL/6. NisB/Development/Prolog/graph-2.txt", "D:/data/user1/My document/My Project/EPFL/6. NisB/Development/Prolog/out-1000.txt");
	}
	
	public void testcase(String plFile, String instanceFile){
		GeneralGraph graph = parseProlog(plFile);
	}
	
	private GeneralGraph parseProlog(String plFile) {
		assert false;
		
		GeneralGraph graph = new GeneralGraph(0);
		
		return graph;
	}
	
	
}
