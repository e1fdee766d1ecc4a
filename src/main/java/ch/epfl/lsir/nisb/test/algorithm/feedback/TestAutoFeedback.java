/*
 * Loads a matcher graph and its golden graph from fixed relative paths and runs AutoFeedback over
 * them once. It then prints the number of wrong and right candidate matches, followed by a
 * tab-separated table of network-state statistics. testcase1 is private and is reached only
 * through main, not through a test runner.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.util.List;

public class TestAutoFeedback {

	public static void main(String[] args) {
		TestAutoFeedback test = new TestAutoFeedback();
		test.testcase1();
	}

	private void testcase1() {
		File xmlFile = new File("experiment/cmnpaper/matcher/properties_AMC.xml");
		File goldenXmlFile = new File("experiment/cmnpaper/matcher/properties_Golden.xml");
		// The paths resolve against the working directory, so this must run from the folder that
		// holds experiment/.
		DataAccess dataAccess = new DataAccess(xmlFile);

		GeneralGraph graph = dataAccess.getMicroMapping();
		// The golden graph is read from goldenXmlFile.
		dataAccess = new DataAccess(goldenXmlFile);
		GeneralGraph goldenGraph = dataAccess.getMicroMapping();

		AutoFeedback autoFeedback = new AutoFeedback(graph, goldenGraph);

		autoFeedback.run(1, false);
		List<CandidateMatchInstance> wrongCandidates = autoFeedback.getWrongCandidateMatches();
		List<CandidateMatchInstance> rightCandidates = autoFeedback.getRightCandidateMatches();

		System.out.println(wrongCandidates.size());
		System.out.println(rightCandidates.size());

		List<NetworkStateStatistic> netStates = autoFeedback.getNetworkStates();
		System.out.println("No\tNumMB\tNegC\tNegP\tPosC\tPosP");
		// Printed first on each row as the No column, counting from 0; the state's own getNo value
		// goes under NumMB.
		int i = 0;
		for (NetworkStateStatistic state : netStates) {
			System.out.println(i++ + "\t" + state.getNo() + "\t" + state.getNegCircles() + "\t" + state.getNegParaPaths() + "\t"
					+ state.getPosCircles() + "\t" + state.getPosParaPaths());
		}

	}
}
