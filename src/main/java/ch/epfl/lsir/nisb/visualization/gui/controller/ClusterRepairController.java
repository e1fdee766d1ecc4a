package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.SubNetworkVisualizer;

/**
 * Clusters with the factor graph model; clusters are still written to files, but no solver is run.
 */
public class ClusterRepairController extends ClusterControllerAbstract {

    public ClusterRepairController(Controller ctrler, SubNetworkVisualizer view) {
        super(ctrler, view);
    }

    @Override
    protected void runASPsolver() {
        // Do nothing here: the ASP solver is not run after clustering

    }

    @Override
    protected void clusterGraph() {
        // factor graph clustering
        clusterGraph(-500);
    }

}
