/*
 * Runs MassCollaborationRunnerByPartition once on a DataModel loaded from a dataset collection,
 * with trusted threshold 0.6 and error threshold 0.1. main picks testcase1, the business-partner
 * set; testcase2 uses the same setup on purchase orders.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunnerByPartition;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaborationByPartition {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaborationByPartition test = new TestMassCollaborationByPartition();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaborationByPartition test = new TestMassCollaborationByPartition();

        test.run(dataModel);
    }

    /**
     * Sets the golden-mapping flags on the model first, then the two thresholds on the parameter
     * object, then constructs the runner with the model and passes it the parameters. The run uses
     * whatever values that object holds when run is called.
     */
    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        params.setTrustedThreshold(0.6);
        params.setErrorThreshold(0.1);

        IMassCollaborationRunner runner = new MassCollaborationRunnerByPartition(dataModel);
        runner.run(params);
    }

}
