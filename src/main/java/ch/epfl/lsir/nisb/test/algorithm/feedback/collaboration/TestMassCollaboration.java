/*
 * Drives mass-collaboration experiments with MassCollaborationRunner on a DataModel loaded from a
 * named dataset collection. Each path sets two golden-mapping flags on the model, writes answer
 * limits into the NoisyParameters object, then builds a runner over the model and hands it those
 * parameters. main runs testcase1, the business-partner set, through one run; runVariousParameters
 * sweeps the limits instead.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunner;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaboration {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaboration test = new TestMassCollaboration();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaboration test = new TestMassCollaboration();

        test.run(dataModel);
    }

    /**
     * Sweeps V4 over 5..15 and v4_prime over 3..7 and runs each pair three times on a single
     * runner, 11 × 5 × 3 = 165 runs in all; both limits are rewritten before each batch of three.
     */
    public void runVariousParameters(DataModel dataModel) {
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        IMassCollaborationRunner runner = new MassCollaborationRunner(dataModel);

        for (int v4 = 5; v4 <= 15; v4++) {
            for (int v4_prime = 3; v4_prime <= 7; v4_prime++) {
                params.setMaximumAnswerEachQuestion_V4(v4);
                params.setv4_prime(v4_prime);
                for (int i = 0; i < 3; i++) {
                    runner.run(params);
                }
            }
        }
    }

    /**
     * One run with V4 at 15 and v4_prime at 7, the top values of the ranges that
     * runVariousParameters sweeps.
     */
    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setMaximumAnswerEachQuestion_V4(15);
        params.setv4_prime(7);

        IMassCollaborationRunner runner = new MassCollaborationRunner(dataModel);
        runner.run(params);
    }

}
