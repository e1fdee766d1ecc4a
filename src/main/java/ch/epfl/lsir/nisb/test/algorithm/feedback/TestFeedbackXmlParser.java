/*
 * Parses feedbacks.xml with FeedbackXMLParser, naming unlabeled.txt and golden.txt as its other
 * files, and runs its golden pass.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackXMLParser;

public class TestFeedbackXmlParser {

	private static String fileName = "feedbacks.xml";

	public static void main(String[] args) {
		FeedbackXMLParser parser = new FeedbackXMLParser(fileName,
				"unlabeled.txt", "golden.txt");
		parser.runGolden();
	}
}
