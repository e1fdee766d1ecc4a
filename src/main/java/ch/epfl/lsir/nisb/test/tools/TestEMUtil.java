/*
 * Runs UtilManager's EM utility on five fixed sets of four files (categories, input, corrected and
 * costs), and main calls only testcase5. The testcases differ only in their folder and in the last
 * argument, which is 1 in testcase1 and 100 in the rest. The four paths are passed positionally,
 * so their order must match runEM's parameters.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestEMUtil {
    public static void main(final String... args) {
        TestEMUtil.testcase5();
    }

    public static void testcase1() {
        final String categoriesfile = "test/prolog/output/feedback/categories.txt";
        final String inputfile = "test/prolog/output/feedback/input39.txt";
        final String correctfile = "test/prolog/output/feedback/corrected.txt";
        final String costfile = "test/prolog/output/feedback/costs.txt";
        // Only this testcase passes 1 as the final argument to runEM.
        final int iterations = 1;

        // The argument order is categories, input, corrected, costs, then the count; every
        // testcase keeps this order.
        UtilManager.emUtil().runEM(categoriesfile, inputfile, correctfile, costfile, iterations);
    }

    public static void testcase2() {
        final String categoriesfile = "dataset/circletest/output/feedback/categories.txt";
        final String inputfile = "dataset/circletest/output/feedback/input.txt";
        final String correctfile = "dataset/circletest/output/feedback/corrected.txt";
        final String costfile = "dataset/circletest/output/feedback/costs.txt";

        UtilManager.emUtil().runEM(categoriesfile, inputfile, correctfile, costfile, 100);
    }

    public static void testcase3() {
        final String categoriesfile = "test/em/data/test-categories.txt";
        // Here the unlabeled file fills the input position and the labeled file fills the
        // corrected position.
        final String inputfile = "test/em/data/test-unlabeled.txt";
        final String correctfile = "test/em/data/test-labeled.txt";
        final String costfile = "test/em/data/test-costs.txt";

        UtilManager.emUtil().runEM(categoriesfile, inputfile, correctfile, costfile, 100);
    }

    public static void testcase4() {
        final String categoriesfile = "test/em/data2/categories.txt";
        final String inputfile = "test/em/data2/input.txt";
        final String correctfile = "test/em/data2/corrected.txt";
        final String costfile = "test/em/data2/costs.txt";

        UtilManager.emUtil().runEM(categoriesfile, inputfile, correctfile, costfile, 100);
    }

    public static void testcase5() {
        final String categoriesfile = "test/em/data3/categories.txt";
        final String inputfile = "test/em/data3/input.txt";
        final String correctfile = "test/em/data3/corrected.txt";
        final String costfile = "test/em/data3/costs.txt";

        UtilManager.emUtil().runEM(categoriesfile, inputfile, correctfile, costfile, 100);
    }
}
