/*
 * Cluster controller for the feedback tab; it always clusters with code -600, which selects
 * CorrespondenceGraphModel, and keeps the inherited write and solve steps.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.SubNetworkFeedbackVisualizer;

public class ClusterFeedbackController extends ClusterControllerAbstract {

    public ClusterFeedbackController(Controller ctrler, SubNetworkFeedbackVisualizer view) {
        super(ctrler, view);
    }

    @Override
    protected void clusterGraph() {
        // correspondence graph clustering
        clusterGraph(-600);
    }
}
