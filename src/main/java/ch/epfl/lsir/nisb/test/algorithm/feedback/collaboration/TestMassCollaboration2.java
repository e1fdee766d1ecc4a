/*
 * Runs MassCollaborationRunner2 once on a dataset-backed DataModel, with only the trusted
 * threshold set, to 0.5. testcase1 and testcase2 differ only in the dataset collection they load,
 * and main calls testcase1.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.IMassCollaborationRunner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner.MassCollaborationRunner2;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class TestMassCollaboration2 {

    public static void main(String... args) {
        testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestMassCollaboration2 test = new TestMassCollaboration2();

        test.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel
                .getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestMassCollaboration2 test = new TestMassCollaboration2();

        test.run(dataModel);
    }


    public void run(DataModel dataModel) {

        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        NoisyParameters params = NoisyParameters.getInstance();
        // This is the only parameter assigned here; every other field keeps whatever value the
        // object returned by getInstance already holds.
        params.setTrustedThreshold(0.5);

        // The runner gets the model at construction, after its two flags are set, and gets the
        // parameters only when run is called.
        IMassCollaborationRunner runner = new MassCollaborationRunner2(dataModel);
        runner.run(params);
    }

}
