/*
 * Static helper that passes the model's graph and the detector's problematic mappings to
 * ProblematicCorrector.repair.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;

public class CorrectionController {

    /**
     * Skips the repair when either the graph or the problematic mappings are null.
     */
    private static void callCorrector(GeneralGraph graph, AttCorresps problematicMappings) {
        if (graph == null) return;
        if (problematicMappings == null) return;
        ProblematicCorrector.repair(graph, problematicMappings, 50);
    }

    public static void correct(PresentationModel presentModel,
            DetectionController detectController) {

        // Each null check returns silently, so calling enrichment before any detection, while
        // Controller has no detector, does nothing.
        if (presentModel == null) return;
        if (detectController == null) return;
        callCorrector (presentModel.getGraph(), detectController.getProblematicMappings ());
    }

}
