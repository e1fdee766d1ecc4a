/*
 * Runs MassCollaborationRunnerByPartitionSharePool on a dataset-backed DataModel, either once with
 * trusted threshold 0.6 and error threshold 0.3, or across a range of error thresholds. Both paths
 * set the model's golden-mapping flags and the NoisyParameters before any runner is built. main
 * calls run on the business-partner set.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerByPartitionSharePool;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaborationByPartitionSharedPoolMultiStrategies {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationByPartitionSharedPoolMultiStrategies test = new TestMassCollaborationByPartitionSharedPoolMultiStrategies();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationByPartitionSharedPoolMultiStrategies test = new TestMassCollaborationByPartitionSharedPoolMultiStrategies();

        test.run(dataModel);
    }

    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.6);
        params.setErrorThreshold(0.3);

        IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionSharePool(dataModel);
        runner.run(params);
    }

    /**
     * Keeps the trusted threshold at 0.6 and varies only the error threshold. It builds a fresh
     * runner for each value, so no runner is reused across settings.
     */
    public void runVariousSettings(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.6);

        // Starts at 0.05 and adds 0.05 on each pass while the value stays at or below 0.3. The
        // value is a double, so the exact values reached and whether the final step passes the
        // test follow floating-point rounding.
        for (double errorThreshold = 0.05; errorThreshold <= 0.3; errorThreshold += 0.05) {
            params.setErrorThreshold(errorThreshold);
            IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionSharePool(dataModel);
            runner.run(params);
        }
    }

}
