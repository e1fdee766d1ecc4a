package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.dataset.DataSetCMN3;

/**
 * Runs the validation of experiment D over the whole graph and then combines
 * the collected crowd feedback.
 */
public class ExperimentDIteration {

    public static void main(String... args) {
        ExperimentDIteration experiment = new ExperimentDIteration();
        experiment.run();
    }

    public void run() {
        ExperimentD dExp = new ExperimentD(DataSetCMN3.BUSINESS_PARTNER);
        // Validation over the whole graph must finish before the crowd feedback in the folder is
        // combined, so the two calls keep this order.
        dExp.runValidateForWholeGraph(10);
        dExp.combineFeedback("test/crowd/");
    }

}
