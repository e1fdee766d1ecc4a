/*
 * Relays button panel actions. Commands go to the Controller or to the feedback, sub-network and
 * repair controllers it holds, while enableFeedBack and enableRepair go back to the view.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.view.ButtonPanel;

public class ButtonPanelController {

    private Controller ctrl;
    private ButtonPanel view;

    public ButtonPanelController (Controller ctrl, ButtonPanel buttonPanel) {
        this.ctrl = ctrl;
        // Registering here lets the Controller enable feedback and repair after its loads, so this
        // object must be built before any graph is loaded.
        this.ctrl.setButtonPanelController(this);
        this.view = buttonPanel;
    }

    public void setPrimarySelectedCorrespondence() {
        ctrl.setPrimarySelectedCorrespondence();
    }

    public void clearAllDrawGraph() {
        ctrl.clearAllDrawGraph();
    }

    public void feedBackAttCorrespondences() {
        ctrl.getFeedBackController().feedBackAttCorrespondences();
    }

    public void feedBackCirclesPaths() {
        ctrl.getCirclepathFeedbackController().feedBackCirclesPaths();
    }

    public void feedBackCluster() {
        ctrl.getSubNetworkController().feedbackCluster();
    }

    public void enableFeedBack() {
        view.enableFeedBack();
    }

    public void enableRepair() {
        view.enableRepair();
    }

    public void repairCluster() {
        ctrl.getRepairNetworkController().repairCluster();
    }
}
