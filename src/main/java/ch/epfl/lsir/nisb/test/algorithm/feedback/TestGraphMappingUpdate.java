/*
 * Checks FeedbackPropagation.updateMapping on a single mapping target with mapping ID 1-TO-2 and
 * source attribute a. Each case builds a Feedback that echoes the original's ID, source attribute
 * and current name, and adds a given target and value. It then asserts that the result equals a
 * new target holding exactly that given target and value. The cases vary the original, which has
 * no target, one target, or extra targets added through addTarget. They also vary the feedback,
 * which gives the current target, another target, or null with 0.0. Equality is decided by
 * MappingTarget.equals.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.FeedbackPropagation;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestGraphMappingUpdate {

	/**
	 * Runs all nine cases in order outside TestNG; this is an instance method without parameters.
	 */
	public void main() {
		TestGraphMappingUpdate test = new TestGraphMappingUpdate();
		test.testcase1();
		test.testcase2();
		test.testcase3();
		test.testcase4();
		test.testcase5();
		test.testcase6();
		test.testcase7();
		test.testcase8();
		test.testcase9();
	}

	@Test
	public void testcase1() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				null, 0.0);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "f", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"f", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase2() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "d", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"d", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase3() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "e", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"e", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase4() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), null, "1",
				"0", 0.5, 0.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				null, 0.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase5() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		originalMap.addTarget("e", 0.7);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "e", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"e", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase6() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		originalMap.addTarget("e", 0.7);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "f", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"f", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase7() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		originalMap.addTarget("e", 0.7);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), null, "1",
				"0", 0.5, 0.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				null, 0.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase8() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		originalMap.addTarget("e", 0.7);
		originalMap.addTarget("f", 0.2);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), "e", "1",
				"0", 0.5, 1.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				"e", 1.0);
		Assert.assertEquals(actualMap, expectedMap);
	}

	@Test
	public void testcase9() {
		MappingTarget originalMap = new MappingTarget("1-TO-2", "a",
				"d", 0.8);
		originalMap.addTarget("e", 0.7);
		originalMap.addTarget("f", 0.2);
		Feedback userFeedback = new Feedback(originalMap.getMappingTargetID(),
				originalMap.getSourceAtt(), originalMap.getName(), null, "1",
				"0", 0.5, 0.0);
		MappingTarget actualMap = FeedbackPropagation.updateMapping(
				originalMap, userFeedback);
		MappingTarget expectedMap = new MappingTarget("1-TO-2", "a",
				null, 0.0);
		Assert.assertEquals(actualMap, expectedMap);
	}
}
