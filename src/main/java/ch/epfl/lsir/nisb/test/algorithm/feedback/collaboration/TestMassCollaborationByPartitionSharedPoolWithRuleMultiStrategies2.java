/*
 * Runs MassCollaborationRunnerByPartitionSharePoolWithRule2 over a random user community with a
 * fixed user reliability, either once or as a sweep over seeds and reliabilities. Each run sets
 * golden-mapping flags on the model and writes thresholds, minimum answers and partition count to
 * NoisyParameters. It then installs a seeded SameSeedRandom in UtilManager and builds a
 * UserCommunityRandom and a runner from the model and that community. main runs testcase1, which
 * calls the sweep on the business-partner set.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerByPartitionSharePoolWithRule2;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.random.SameSeedRandom;

import java.util.Random;

public class TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2 {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2 test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2();

        test.runVariousUserAndPartition(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2 test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2();

        test.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.CIRCLE_TEST);
        TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2 test = new TestMassCollaborationByPartitionSharedPoolWithRuleMultiStrategies2();

        test.run(dataModel);
    }

    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setFixedReliabilityOfUser(0.6);
        params.setMinimumAnswerEachQuestion_V3(3);
        params.setErrorThreshold(0.1);
        params.setNPartitions(4);

        // The seeded generator is installed before the community is created, so any randomness
        // drawn through UtilManager while users are built and the run proceeds starts from seed
        // 37.
        UtilManager.setRandomUtil(new SameSeedRandom(37));
        // The distributor gets the reliability just stored on the parameters, 0.6 here, read back
        // through getInstance; 100 is passed to the community constructor as given.
        UserCommunity users = new UserCommunityRandom(dataModel, 100, new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
        IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionSharePoolWithRule2(dataModel, users);
        runner.run(params);
    }

    /**
     * The error threshold is 0.15 here rather than the 0.1 that run uses; reliability and
     * partition count are set inside the loops.
     */
    public void runVariousUserAndPartition(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setMinimumAnswerEachQuestion_V3(3);
        params.setErrorThreshold(0.15);
        // A java.util.Random with fixed seed 37 yields the same ten seeds on every execution,
        // which makes the whole sweep repeatable.
        Random rand = new Random(37);
        int n = 10;

        for (int i = 0; i < n; i++) {
            int seed = rand.nextInt();
            // Reliability starts at 0.6 and grows by 0.05 while isLessOrEqual accepts it against
            // 0.8, giving 0.6, 0.65, 0.7, 0.75 and then 0.8 when the comparison admits the
            // accumulated last value.
            for (double user = 0.6; UtilManager.mathUtil().isLessOrEqual(user, 0.8); user += 0.05) {
                params.setFixedReliabilityOfUser(user);
                // With start and limit both at 4, the body runs once, for four partitions; the
                // next doubling, to 8, exceeds the limit.
                for (int nPartition = 4, limit = 4; nPartition <= limit; nPartition *= 2) {
                    params.setNPartitions(nPartition);
                    // same seed for every setting so runs see the same random user community
                    UtilManager.setRandomUtil(new SameSeedRandom(seed));
                    UserCommunity users = new UserCommunityRandom(dataModel, 100, new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
                    IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionSharePoolWithRule2(dataModel, users);
                    runner.run(params);
                }
            }
        }
    }

}
