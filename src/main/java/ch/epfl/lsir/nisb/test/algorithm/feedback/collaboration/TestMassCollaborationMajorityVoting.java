/*
 * Runs MassCollaborationRunnerMajorityVoting on a DataModel with fixed user reliability 0.6 and
 * trusted threshold 0.5 on the NoisyParameters, plus a maximum (V4) and minimum (V3) answer count
 * per question. run makes one execution with 39 and 7; runVariousSettings repeats runs over five
 * V4/V3 pairs. main runs testcase1, the business-partner set; testcase2 and testcase3 load
 * purchase orders and circle test.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerMajorityVoting;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaborationMajorityVoting {

    public static void main(String... args) {

        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationMajorityVoting test = new TestMassCollaborationMajorityVoting();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationMajorityVoting test = new TestMassCollaborationMajorityVoting();

        test.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.CIRCLE_TEST);
        TestMassCollaborationMajorityVoting test = new TestMassCollaborationMajorityVoting();

        test.run(dataModel);
    }

    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setFixedReliabilityOfUser(0.6);
        params.setMaximumAnswerEachQuestion_V4(39);
        params.setMinimumAnswerEachQuestion_V3(7);
        IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVoting(dataModel);
        runner.run(params);
    }

    /**
     * Reliability and trusted threshold are fixed once; only the two answer limits change between
     * cases.
     */
    public void runVariousSettings(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setFixedReliabilityOfUser(0.6);
        params.setTrustedThreshold(0.5);

        // pairs of {maximum answers (V4), minimum answers (V3)} per question
        int[][] testcases = new int[][]{
                {11, 3},
                {17, 5},
                {25, 7},
                {37, 9},
                {63, 17}
        };
        // Each pair overwrites both limits on the parameter object before its batch, so no value
        // carries over from the previous pair.
        for (int[] testcase : testcases) {
            params.setMaximumAnswerEachQuestion_V4(testcase[0]);
            params.setMinimumAnswerEachQuestion_V3(testcase[1]);
            // Fifty runs per pair, each with a new runner, gives 5 × 50 = 250 runs in all; the
            // parameters stay the same across the fifty.
            for (int i = 0; i < 50; i++) {
                IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVoting(dataModel);
                runner.run(params);
            }
        }
    }

}
