/*
 * Forwards menu actions to the shared Controller and translates menu enums into the arguments the
 * Controller takes. File actions pass the chosen file straight through. The toggle, metric and
 * statistics enums are switched into numeric layer codes, byte evaluation kinds or specific
 * statistics calls. The folder and solution loaders also refresh suggestion tables once loading
 * returns.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.view.MyMenu;

import java.io.File;

public class MenuController {

    /**
     * Every action goes to this Controller, and the constructor registers this menu controller
     * with it.
     */
    private Controller   controller;
    private MyMenu       menu;

    /**
     * Items the menu can switch on or off. setVisible maps five of them to numeric layer codes and
     * sends the other two to dedicated Controller calls.
     */
    public enum TOGGE_DRAW {
        EDGE,
        MAPPING,
        GOLDEN,
        RANK, COMPARE, AUTO_SCROLL, ATTRIB_ON_LINE
    }

    /**
     * Statistics views; makeStatistics sends each one to its own Controller method.
     */
    public enum STATISTICS {
        QUALITY, DISTRIBUTION, CORRESPONDENCE, SUPPORT
    }

    /**
     * Evaluation kinds, which setMetrics turns into byte codes.
     */
    public enum METRICS {
        COMPARISON,        
        COUNT, QUALITY
    }

    public MenuController(Controller ctrler, MyMenu myMenu) {
        this.controller = ctrler;
        this.menu = myMenu;
        controller.setMenuController(this);
    }

    public void loadConfiguration(File selectedFile) {
        controller.loadConfiguration(selectedFile);
    }

    public void loadGoldenMappings(File selectedFile) {
        controller.loadGoldenMappings(selectedFile);
    }

    public void loadNisbRdf(File selectedFile) {
        controller.loadNisbRdf(selectedFile);
    }

    public void loadConceptRepository(File selectedFile) {
        controller.loadConceptRepository(selectedFile);
    }

    public void saveGraph(String dirName) {
        controller.saveGraph(dirName);
    }

    public void saveGraph(File selectedFile) {
        controller.saveGraph(selectedFile);
    }

    public void saveRdf(File selectedFile) {
        controller.saveRdf(selectedFile);
    }

    public void addInstance(File selectedFile) {
        controller.addInstance(selectedFile);
    }

    public void detectProblematicMappings(DetectionController.DETECT_TYPE type) {
        controller.detectProblematicMappings(type);
    }

    public void displayCirclesAndPathsSelectedSchema() {
        controller.displayCirclesAndPathsSelectedSchema();
    }

    public void displayCirclesAndPathsSelectedAttribute() {
        controller.displayCirclesAndPathsSelectedAttribute();
    }

    public void displayCirclesAndPathsSelectedCorrespondence() {
        controller.displayCirclesAndPathsSelectedCorrespondence();
    }

    public void compareGeneratedAndGoldenMapping() {
        controller.compareGeneratedAndGoldenMapping();
    }

    public void enrichment() {
        controller.enrichment();
    }

    public void refreshDrawGraph() {
        controller.refreshDrawGraph();
    }

    public void showAllDrawGraph() {
        controller.showAllDrawGraph();
    }

    public void clearAllDrawGraph() {
        controller.clearAllDrawGraph();
    }

    public void clearSelectedDrawGraph() {
        controller.clearSelectedDrawGraph();
    }

    public void setVisible(boolean b, TOGGE_DRAW toggle) {
        // Switching on a null toggle throws a NullPointerException before any case runs. EDGE,
        // MAPPING, GOLDEN, RANK and COMPARE pass b with codes 10, 20, 50, 40 and 30. AUTO_SCROLL
        // and ATTRIB_ON_LINE go to their own methods.
        switch (toggle) {
            case EDGE:
                controller.setVisible(b, 10);
                break;
            case MAPPING:
                controller.setVisible(b, 20);
                break;
            case GOLDEN:
                controller.setVisible(b, 50);
                break;
            case RANK:
                controller.setVisible(b, 40);
                break;
            case COMPARE:
                controller.setVisible(b, 30);
                break;
            case AUTO_SCROLL:
                controller.showAutoScroll(b);
                break;
            case ATTRIB_ON_LINE:
                controller.showAttributeOnLine(b);
                break;
            default:
                break;
        }
    }

    public void setMetrics(METRICS metricType) {
        // COMPARISON, COUNT and QUALITY become evaluation kinds 1, 3 and 0. A null metric throws a
        // NullPointerException.
        switch (metricType) {
            case COMPARISON:
                controller.setEvaluationKind((byte) 1);
                break;
            case COUNT:
                controller.setEvaluationKind((byte) 3);
                break;
            case QUALITY:
                controller.setEvaluationKind((byte) 0);
                break;
            default:
                break;
        }
    }

    public void combineInstances() {
        controller.combineInstances();
    }

    public void makeStatistics(STATISTICS statisticsType) {
        // Every enum value has its own case, so no current value reaches default. A null type
        // throws a NullPointerException.
        switch (statisticsType) {
            case QUALITY:
                controller.showQualityStatistics();
                break;
            case DISTRIBUTION:
                controller.showDistributionStatistics();
                break;
            case CORRESPONDENCE:
                controller.showAttributeCorrespondencesStatistics();
                break;
            case SUPPORT:
                controller.showSupportStatistics();
                break;
            default:
                break;
        }
    }

    public void loadInstancesFolder(File folder) {
        controller.loadInstancesFolder(folder);
        // Refreshes the instance suggestion table only after the folder load call returns.
        controller.getInstanceController().loadSuggestInstanceTable();
    }

    public void loadProlog(File selectedFile) {
        controller.loadProlog(selectedFile);
    }

    public void loadSolution(File selectedFile) {
        controller.loadSolution(selectedFile);
        // After a solution is loaded, the instance table is refreshed first and the sub-network
        // table second.
        controller.getInstanceController().loadSuggestInstanceTable();
        controller.getSubNetworkController().loadSuggestInstanceTable();
    }

    public void loadGoldenMappingsForInstance(File selectedFile) {
        controller.loadGoldenMappingsForInstance(selectedFile);
    }

}
