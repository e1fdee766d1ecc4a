/*
 * Checks that every golden match also appears among the candidate matches. The matcher output and
 * the golden alignment are loaded from two configuration files, and AutoFeedback pairs them to
 * give the golden matches and a question asker over the matcher graph. The test passes when
 * intersecting the candidate IDs with the golden IDs leaves as many IDs as there are golden
 * matches.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.algorithms.feedback.QuestionAsker;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestFindGoldenMapping {
	public static void main(String[] args) {
		TestFindGoldenMapping test = new TestFindGoldenMapping();
		test.testcase1();
	}

	@Test
	public void testcase1() {
		File xmlFile = new File("experiment/cmnpaper/matcher/properties_AMC.xml");
		File goldenXmlFile = new File("experiment/cmnpaper/matcher/properties_Golden.xml");
		DataAccess dataAccess = new DataAccess(xmlFile);
		GeneralGraph graph = dataAccess.getMicroMapping();
		dataAccess = new DataAccess(goldenXmlFile);
		GeneralGraph goldenGraph = dataAccess.getMicroMapping();
		// Simulate perfect answers from user
		AutoFeedback autoFeedback = new AutoFeedback(graph, goldenGraph);
		// Get the golden alignment
		Map<String, MappingTarget> goldenMatches = autoFeedback
				.getGoldenMatches();

		QuestionAsker qa = autoFeedback.getQuestionAsker();

		Map<String, CandidateMatchInstance> candidateMatches = qa
				.getCandidateMatches();

		Set<String> candidateMatchesID = candidateMatches.keySet();

		Set<String> goldenMatchesID = goldenMatches.keySet();

		System.out.println(goldenMatchesID.size());
		int expected = goldenMatchesID.size();

		// keySet is a view of the map, so retainAll also removes every non-golden entry from
		// candidateMatches. The count then equals the golden count only if every golden ID is a
		// candidate.
		candidateMatchesID.retainAll(goldenMatchesID);

		System.out.println(goldenMatchesID.size());

		int actual = candidateMatchesID.size();

		Assert.assertEquals(actual, expected);

	}
}
