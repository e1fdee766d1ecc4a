/*
 * Parses feedbacks.xml with FeedbackDom4JParser, naming unlabeled.txt and golden.txt as its other
 * files, and runs its golden pass.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackDom4JParser;

public class TestFeedbackDom4JParser {

	private static String fileName = "feedbacks.xml";

	public static void main(String[] args) {
		FeedbackDom4JParser parser = new FeedbackDom4JParser(fileName,
				"unlabeled.txt", "golden.txt");
		parser.runGolden();
	}
}
