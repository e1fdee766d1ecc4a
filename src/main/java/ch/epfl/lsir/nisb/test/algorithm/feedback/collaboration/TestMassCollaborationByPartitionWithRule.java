/*
 * Runs MassCollaborationRunnerByPartitionWithRule on a simulated community of users who share one
 * fixed reliability, as a single run or as a sweep. Every run sets the model's golden-mapping
 * flags, fills NoisyParameters, seeds UtilManager's random source, and then constructs a
 * UserCommunityRandom that is handed with the model to the runner. main calls testcase1, which
 * sweeps the business-partner set; testcase2 and testcase3 do a single run on purchase orders and
 * circle test.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerByPartitionWithRule;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.random.SameSeedRandom;

import java.util.Random;

public class TestMassCollaborationByPartitionWithRule {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationByPartitionWithRule test = new TestMassCollaborationByPartitionWithRule();

        test.runVariousUserAndPartition(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationByPartitionWithRule test = new TestMassCollaborationByPartitionWithRule();

        test.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.CIRCLE_TEST);
        TestMassCollaborationByPartitionWithRule test = new TestMassCollaborationByPartitionWithRule();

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

        // Seeding happens before the community is constructed, so anything UserCommunityRandom or
        // the runner draws through UtilManager begins from seed 37 and repeats across executions.
        UtilManager.setRandomUtil(new SameSeedRandom(37));
        // The FixedDistributor is built from the reliability written just above, 0.6, fetched
        // again through getInstance.
        UserCommunity users = new UserCommunityRandom(dataModel, 100,
                new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
        IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionWithRule(dataModel, users);
        runner.run(params);
    }

    /**
     * Holds the trusted threshold at 0.5, the minimum answers at 3 and the error threshold at
     * 0.05, lower than run's 0.1, while the loops vary the seed, the reliability and the partition
     * count.
     */
    public void runVariousUserAndPartition(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setMinimumAnswerEachQuestion_V3(3);
        params.setErrorThreshold(0.05);
        // Fixing this generator at 37 makes the outer loop's ten seeds identical from one
        // execution to the next.
        Random rand = new Random(37);
        int n = 10;

        for (int i = 0; i < n; i++) {
            int seed = rand.nextInt();
            // Steps reliability from 0.6 upward by 0.05, stopping once isLessOrEqual rejects it
            // against 0.8, so up to five reliabilities run per seed.
            for (double user = 0.6; UtilManager.mathUtil().isLessOrEqual(user, 0.8); user += 0.05) {
                params.setFixedReliabilityOfUser(user);
                // Start and limit are both 4, so this loop runs exactly once, with four
                // partitions; doubling to 8 ends it.
                for (int nPartition = 4, limit = 4; nPartition <= limit; nPartition *= 2) {
                    params.setNPartitions(nPartition);
                    // same seed for every setting so runs see the same random user community
                    UtilManager.setRandomUtil(new SameSeedRandom(seed));
                    // A fresh community is built for every setting, after reseeding, so each
                    // reliability is paired with users drawn from the same seed.
                    UserCommunity users = new UserCommunityRandom(dataModel, 100,
                            new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
                    IMassCollaborationRunner runner = new MassCollaborationRunnerByPartitionWithRule(dataModel, users);
                    runner.run(params);
                }
            }
        }
    }

}
