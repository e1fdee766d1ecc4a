/*
 * Writes sample Feedback records to feedback.xml through FeedbackXMLPrinter, each given a user
 * name built from User.generateUserID(). testCase1 writes a one-item list with run() and then
 * appends through addData with a list. testCase2 uses the file-only constructor and adds the
 * records one at a time. main runs only testCase1.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.User;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackXMLPrinter;

import java.util.ArrayList;
import java.util.List;

public class TestFeedbackXmlPrinter {

	private static String fileName = "feedback.xml";
	
	public static void main(String[] args) {
		TestFeedbackXmlPrinter test = new TestFeedbackXmlPrinter();
		test.testCase1();
	}
	
	public void testCase1() {
		// The two records differ in the first id, the fourth argument (null versus "d") and the
		// last value (0.0 versus 1.0).
		Feedback f1 = new Feedback("1<>", "a", "b", null, "1","2", 0.5, 0.0);
		Feedback f2 = new Feedback("2<>", "a", "b", "d","1", "2", 0.5, 1.0);
		f1.setUserName("user" + User.generateUserID());
		f2.setUserName("user" + User.generateUserID());
		List<Feedback> feedbacks = new ArrayList<Feedback>();
		feedbacks.add(f1);
		FeedbackXMLPrinter xmlPrinter = new FeedbackXMLPrinter(feedbacks, fileName);
		xmlPrinter.run();
		
		// The list now holds f1 and f2, so addData receives f1 again after run() has already
		// written it.
		feedbacks.add(f2);
		xmlPrinter.addData(feedbacks);
	}
	
	public void testCase2() {
		// No list is given here, so the records reach the printer only through the single-record
		// addData calls.
		FeedbackXMLPrinter xmlPrinter = new FeedbackXMLPrinter(fileName);
		
		Feedback f1 = new Feedback("1<>", "a", "b", null, "1","2", 0.5, 0.0);
		Feedback f2 = new Feedback("2<>", "a", "b", "d","1", "2", 0.5, 1.0);
		f1.setUserName("user" + User.generateUserID());
		f2.setUserName("user" + User.generateUserID());
		
		xmlPrinter.addData(f1);
		xmlPrinter.addData(f2);
	}
}
