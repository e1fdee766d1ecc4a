/*
 * Runs MassCollaborationRunnerByPartitionSharePoolWithRule once on a DataModel, with trusted
 * threshold 0.6 and error threshold 0.1 on the NoisyParameters. The three test cases differ only
 * in the dataset collection they load: business partners, purchase orders or circle test. main
 * runs testcase3, the circle-test collection.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerByPartitionSharePoolWithRule;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies {

    public static void main(String... args) {
        testcase3();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies();

        test.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.CIRCLE_TEST);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies();

        test.run(dataModel);
    }

    /**
     * The golden-mapping flags go on the model before the runner is constructed around it. The
     * thresholds are written to the parameter object, which the runner receives only when run is
     * called, so they must be set before that call.
     */
    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.6);
        params.setErrorThreshold(0.1);

        IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionSharePoolWithRule(dataModel);
        runner.run(params);
    }

}
