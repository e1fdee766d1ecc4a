/*
 * Checks that Feedback equality ignores the first constructor argument. Two feedbacks that differ
 * only there must be equal, and List.contains, which relies on equals, must find such a match.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;

import java.util.ArrayList;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestCompareFeedback {

	public static void main(String[] args) {
		TestCompareFeedback test = new TestCompareFeedback();

		test.testcase1();
		
		test.testcase2();
	}

	@Test
	public void testcase1() {
		Feedback f1 = new Feedback("1", "x", "a", null, null, null, 0.5, 0);
		Feedback f2 = new Feedback("2", "x", "a", null, null, null, 0.5, 0);

		Assert.assertEquals(f1, f2);
	}

	@Test
	public void testcase2() {
		Feedback f1 = new Feedback("1", "x", "a", null, null, null, 0.5, 0);
		Feedback f2 = new Feedback("2", "x", "b", null, null, null, 0.5, 0);
		Feedback f3 = new Feedback("3", "x", "c", null, null, null, 0.5, 0);
		// f4 differs from f1 only in its first argument, so contains is expected to match it
		// against f1.
		Feedback f4 = new Feedback("4", "x", "a", null, null, null, 0.5, 0);

		List<Feedback> feedbacks = new ArrayList<Feedback>();
		feedbacks.add(f1);
		feedbacks.add(f2);
		feedbacks.add(f3);

		Assert.assertTrue(feedbacks.contains(f4));
	}
}
