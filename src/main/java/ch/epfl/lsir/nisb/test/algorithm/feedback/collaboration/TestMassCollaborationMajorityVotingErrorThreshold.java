/*
 * Runs experiments with a majority-voting mass-collaboration runner that has an error threshold,
 * on one dataset at a time. Each testcase gets a DataModel for a dataset and hands it to a run
 * method. That method sets two model flags, writes settings into the NoisyParameters instance,
 * installs a seeded random source in UtilManager, builds a runner (sometimes with a
 * UserCommunityRandom) and calls run with the parameters. The parameters and random source are
 * held outside the runner, so each setting is written and the random source reseeded before the
 * community and runner are built. The sweep methods reuse one seed across all inner parameter
 * values, so those runs differ only in the swept value.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerMajorityVotingErrorThreshold;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.random.SameSeedRandom;

import java.util.Random;

public class TestMassCollaborationMajorityVotingErrorThreshold {


   
    /**
     * Test several scenarios
     */
    public static void main(String... args){
    	// Only testcase4 runs, so change this call to run another dataset; testcase3 is the only
    	// one that does a single run instead of the error sweep.
    	testcase4();
    }


    /**
     * Test case - business_partner_old, majority voting, error threshold
     */
    public static void testcase1(){
      
    	DataModel dataModel =DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationMajorityVotingErrorThreshold test = new TestMassCollaborationMajorityVotingErrorThreshold();
        test.runVariousError(dataModel);

    }


    /**
     * Test case - purchase_order, majority voting, error threshold
     */
    public static void testcase2(){
       	DataModel dataModel =DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationMajorityVotingErrorThreshold test = new TestMassCollaborationMajorityVotingErrorThreshold();
        test.runVariousError(dataModel);
    }

    /**
     * Test case - circle_test, majority voting, error threshold
     */
    public static void testcase3(){
      
    	DataModel dataModel =DataModel.getInstance(DatasetProvider.DatasetCollection.CIRCLE_TEST);
        TestMassCollaborationMajorityVotingErrorThreshold test = new TestMassCollaborationMajorityVotingErrorThreshold();
        // A single fixed-parameter run, unlike the other testcases, which sweep the error
        // threshold.
        test.run(dataModel);

    }


    /**
     * Test case - university_application_form, majority voting, error threshold
     */
    public static void testcase4(){
    	DataModel dataModel =DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
        TestMassCollaborationMajorityVotingErrorThreshold test = new TestMassCollaborationMajorityVotingErrorThreshold();
        test.runVariousError(dataModel);
    }



    /**
     * Run feedback collection
     */
    public void run(DataModel dataModel){
        // Every run method sets both flags on the model before any community or runner is created
        // from it.
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);
        // The parameters are fetched through getInstance and read back below through getInstance
        // when the distributor is built, so the reliability set here is the one the users receive.
        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setFixedReliabilityOfUser(0.6);
        params.setMinimumAnswerEachQuestion_V3(3);
        params.setErrorThreshold(0.1);

        // A fixed seed of 37 makes repeated executions draw the same random stream.
        UtilManager.setRandomUtil(new SameSeedRandom(37));

        // 100 users, each given the fixed reliability of 0.6 set above.
        UserCommunity users = new UserCommunityRandom(dataModel,100, new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
        IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVotingErrorThreshold(dataModel,users);
        runner.run(params);
    }

    /**
     * Run feedback collection for multiple times with different random seeds
     */
    public void runMultipleTimes(DataModel dataModel){
        	dataModel.setGoldenLayoutReduceToMapping(true);
        	dataModel.setSynchronizeWithGoldenMapping(true);
        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setFixedReliabilityOfUser(0.7);
        params.setMinimumAnswerEachQuestion_V3(3);
        params.setErrorThreshold(0.2);

        // Seeding the outer generator with 37 makes the list of 10 run seeds the same on every
        // execution.
        Random rand = new Random(37);
        int n = 10;
        for(int i=0;i<n;i++){
            int seed = rand.nextInt();
            UtilManager.setRandomUtil(new SameSeedRandom(seed));
            // This constructor takes no user community, unlike the one used in run.
            IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVotingErrorThreshold(dataModel);
            runner.run(params);
        }
    }

    /**
     * Test various scenarios with different error threshold
     */
    public void runVariousError(DataModel dataModel){
        	dataModel.setGoldenLayoutReduceToMapping(true);
        	dataModel.setSynchronizeWithGoldenMapping(true);
        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setFixedReliabilityOfUser(0.6);
        params.setMinimumAnswerEachQuestion_V3(3);

        Random rand = new Random(37);
        // 3 seeds, each used for the whole threshold sweep below.
        int n = 3;
        for(int i=0;i<n;i++){
            int seed = rand.nextInt();
            // Thresholds go 0.04, 0.06, … up to 0.30, at most 14 values. The bound is checked with
            // mathUtil rather than a plain <= because adding 0.02 over and over in double
            // arithmetic drifts away from the exact decimals.
            for(double errorThreshold=0.04;UtilManager.mathUtil().isLessOrEqual(errorThreshold,0.3);errorThreshold+=0.02){
                params.setErrorThreshold(errorThreshold);
                // Reseeding with the same seed for every threshold gives each threshold the same
                // random stream, so results within one seed differ only by threshold: 3 seeds
                // times up to 14 thresholds, at most 42 runs.
                UtilManager.setRandomUtil(new SameSeedRandom(seed));
                IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVotingErrorThreshold(dataModel);
                runner.run(params);
            }
        }
    }

    /**
     * Test various scenarios with different reliability of users and error threshold
     */
    public void runVariousUserAndError(DataModel dataModel){
        	dataModel.setGoldenLayoutReduceToMapping(true);
        	dataModel.setSynchronizeWithGoldenMapping(true);
        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setMinimumAnswerEachQuestion_V3(3);

        Random rand = new Random(37);
        int n = 10;
        for(int i=0;i<n;i++){
            int seed = rand.nextInt();
            // Reliability takes 0.6, 0.65, … 0.8 (up to 5 values). The threshold below takes 0.04
            // … 0.20 (up to 9 values), so the 10 seeds give at most 450 runs.
            for(double reliabilityOfUser=0.6;UtilManager.mathUtil().isLessOrEqual(reliabilityOfUser,0.8);reliabilityOfUser+=0.05){
                params.setFixedReliabilityOfUser(reliabilityOfUser);
                for(double errorThreshold=0.04;UtilManager.mathUtil().isLessOrEqual(errorThreshold,0.2);errorThreshold+=0.02){
                    params.setErrorThreshold(errorThreshold);
                    // Reseeded before the community is built, so the same seed yields the same
                    // user draws for every reliability and threshold pair.
                    UtilManager.setRandomUtil(new SameSeedRandom(seed));

                    UserCommunity users = new UserCommunityRandom(dataModel,100, new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
                    IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVotingErrorThreshold(dataModel,users);
                    runner.run(params);
                }
            }
        }
    }



    /**
     * Test various scenarios with different reliability of users
     */
    public void runVariousUser(DataModel dataModel){
        	dataModel.setGoldenLayoutReduceToMapping(true);
        	dataModel.setSynchronizeWithGoldenMapping(true);
        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.5);
        params.setMinimumAnswerEachQuestion_V3(3);
        // The threshold stays fixed at 0.15 while only reliability is swept.
        params.setErrorThreshold(0.15);

        Random rand = new Random(37);
        int n = 10;
        for(int i=0;i<n;i++){
            int seed = rand.nextInt();
            for(double reliabilityOfUser=0.6;UtilManager.mathUtil().isLessOrEqual(reliabilityOfUser,0.8);reliabilityOfUser+=0.05){
                params.setFixedReliabilityOfUser(reliabilityOfUser);
                // Reseeded before each community so runs within one seed differ only by
                // reliability.
                UtilManager.setRandomUtil(new SameSeedRandom(seed));

                UserCommunity users = new UserCommunityRandom(dataModel,100, new FixedDistributor(NoisyParameters.getInstance().fixedReliabilityOfUser()));
                IMassCollaborationRunner runner = new MassCollaborationRunnerMajorityVotingErrorThreshold(dataModel,users);
                runner.run(params);
            }
        }
    }

}
