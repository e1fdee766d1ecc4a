/*
 * Hub through which the GUI's views and sub-controllers talk. The schema and evaluation
 * controllers are built here, and the others are injected through setters, some by their own
 * constructors. Every load replaces the PresentationModel and then has the layered graph redrawn
 * from it. The Dataset supplies the folder and program paths that the cluster controllers read.
 * Detection fills the model's circle and path component maps, and the tables list their IDs so the
 * double-click listeners can find the component to draw.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.EmptyDataset;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;
import ch.epfl.lsir.nisb.visualization.gui.view.MappingContent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

public class Controller {

    /**
     * Null until one of the load or combine methods runs; each of them builds a new model instead
     * of updating the old one.
     */
    private PresentationModel presentModel;
    /**
     * Source of the paths returned by clusterFolder, solutionFolder, goldenXML, dlvPath and
     * ruleFile; setDataset swaps it for later calls.
     */
    private Dataset dataset;
    private LayeredGraphController layerGraphController;
    private FeedbackController feedBackController;
    /**
     * Kept apart from feedBackController; loadConceptRepository turns on the concept repository
     * view of this one.
     */
    private FeedbackController circlepathFeedbackController;
    private ButtonPanelController buttonPanelController;
    private MenuController menuController;
    private EvaluationController evalController;
    private SchemaController schemaController;
    private InstanceController instanceController;
    private RdfController rdfController = null;
    private SubNetworkController snController;
    /**
     * Holds whichever cluster controller registered last, because each ClusterControllerAbstract
     * constructor calls setClusterController on this object.
     */
    private ClusterControllerAbstract clusterController;
    private SubNetworkRepairController rnController;

    private DetectionController detectController;
    private CorrectionController correctController;

    /**
     * Tables of all detected circles and paths; they must be set before detectProblematicMappings,
     * which fills them.
     */
    private MappingContent mappingCircles;
    private MappingContent mappingParaPaths;

    /**
     * Tables of the circles and paths of the selected correspondence, filled by
     * displayCirclesAndPathsSelectedCorrespondence.
     */
    private MappingContent currentCircles;
    private MappingContent currentParaPaths;

    public Controller() {
        // Without a given dataset, the path lookups go to an EmptyDataset.
        this(new EmptyDataset());
    }

    public Controller(Dataset dataset) {
        this.dataset = dataset;
        // Only the schema and evaluation controllers are built here; every other controller stays
        // null until its setter is called.
        schemaController = new SchemaController();
        evalController = new EvaluationController();
    }

    public PresentationModel getPresentationModel() {
        return presentModel;
    }

    public void setPresentationModel(PresentationModel graphController) {
        presentModel = graphController;
    }


    public DetectionController getDetectionController() {
        return detectController;
    }

    public void setDetectionController(DetectionController detectionController) {
        this.detectController = detectionController;
    }

    public CorrectionController getCorrectionController() {
        return correctController;
    }

    public void setCorrectionController(CorrectionController correctionController) {
        this.correctController = correctionController;
    }

    public MenuController getMenuController() {
        return menuController;
    }

    public void setMenuController(MenuController menuController) {
        this.menuController = menuController;
    }




    public ButtonPanelController getButtonPanelController() {
        return buttonPanelController;
    }

    public void setButtonPanelController(ButtonPanelController buttonPanelController) {
        this.buttonPanelController = buttonPanelController;
    }

    public FeedbackController getFeedBackController() {
        return feedBackController;
    }

    public void setFeedBackController(FeedbackController feedBackController) {
        this.feedBackController = feedBackController;
    }

    public void loadGraph(GeneralGraph graph) {
        // Builds a new model around the given graph, then asks the layered view to process it with
        // false, the same flag that loadConfiguration and combineInstances pass, before feedback
        // is enabled.
        presentModel = new PresentationModel(graph);
        layerGraphController.processGeneralGraph(false);
        buttonPanelController.enableFeedBack();
    }

    public void loadConfiguration(File xmlFile) {
        presentModel = new PresentationModel(xmlFile);
        layerGraphController.processGeneralGraph(false);
        buttonPanelController.enableFeedBack();
        // Unlike the other loads, a configuration file also enables repair.
        buttonPanelController.enableRepair();
    }

    public void loadNisbRdf(File rdfFile) {
        boolean isNewLoad = true;

        if (!isNewLoad) {
            MappingCharacter.SLASH = "/";
        }
        // A new RdfController is kept for each loaded file, so getRdfController returns the one
        // from the last RDF load.
        rdfController = new RdfController(rdfFile);
        presentModel = new PresentationModel(rdfController.parseGraphFromRdf());
        // This is the only load that passes true to processGeneralGraph.
        layerGraphController.processGeneralGraph(isNewLoad);

        buttonPanelController.enableFeedBack();
    }

    public void loadConceptRepository(File rdfFile) {
        // The assert is checked only when assertions are enabled, so a model must already be
        // loaded either way; circlepathFeedbackController must also be set.
        assert presentModel != null;
        presentModel.loadConceptRepository(rdfFile);
        circlepathFeedbackController.setEnableShowConceptRepository(true);
    }

    public LayeredGraphController getLayerGraphController() {
        return layerGraphController;
    }

    public void setLayerGraphController(LayeredGraphController layerGraphController) {
        this.layerGraphController = layerGraphController;
    }


    public EvaluationController getEvalController() {
        return evalController;
    }

    public void setEvalController(EvaluationController evalController) {
        this.evalController = evalController;
    }

    public SchemaController getSchemaController() {
        return schemaController;
    }

    public void setSchemaController(SchemaController schemaController) {
        this.schemaController = schemaController;
    }



    public void resizeGraphView() {
        layerGraphController.resizeGraphView();
    }

    public InstanceController getInstanceController() {
        return instanceController;
    }

    public void setInstanceController(InstanceController instanceController) {
        this.instanceController = instanceController;
    }

    public void combineInstances() {
        // Replaces the model with the instance controller's combined graph and leaves the button
        // panel as it is.
        presentModel = new PresentationModel(instanceController.getCombinedGraph());
        layerGraphController.processGeneralGraph(false);
    }

    public void saveGraph(String dirName) {
        presentModel.saveGraph(dirName);
    }
    public void saveGraph(File selectedFile) {
        presentModel.saveGraph(selectedFile);
    }
    public void saveRdf(File selectedFile) {
        presentModel.saveRdf(selectedFile);
    }

    public void loadGoldenMappings(File selectedFile) {
        // If no model is loaded, the golden mappings are not read, but drawGoldenMapping is still
        // called.
        if (presentModel != null && schemaController != null) {
            presentModel.loadGoldenMappings(selectedFile, schemaController.getSchemas());
        }
        layerGraphController.drawGoldenMapping();
    }

    public void loadGoldenMappings(GeneralGraph goldenGraph) {
        if (presentModel != null && schemaController != null) {
            presentModel.loadGoldenMappings(goldenGraph, schemaController.getSchemas());
        }
        layerGraphController.drawGoldenMapping();
    }

    public void showQualityStatistics() {
        instanceController.showQualityStatistics();
    }

    public void showDistributionStatistics() {
        instanceController.showDistributionStatistics();
    }

    public void showAttributeCorrespondencesStatistics() {
        instanceController.showAttributeCorrespondencesStatistics();
    }

    public void showSupportStatistics() {
        instanceController.showSupportStatistics();
    }

    public void setEvaluationKind(byte kind) {
        evalController.setKind(kind);
    }

    public void addInstance(File selectedFile) {
        instanceController.addInstance(selectedFile);
    }


    public void detectProblematicMappings(DetectionController.DETECT_TYPE type) {

        // Each call builds a new detector from the current graph and replaces the one that
        // enrichment later uses.
        detectController = new DetectionController(presentModel.getGraph());
        ExtJTree[] trees = schemaController.getSchemas();
        //convert MicroMappingCircle to CircleComponent
        for (MicroMappingCircle mCircle : detectController.getShownCircles(type)) {
            // Components are keyed by the model's ID for each circle, so a circle whose ID is
            // already present replaces the earlier entry.
            presentModel.getCircleComponents().put(presentModel.getID(mCircle), new CircleComponent(presentModel, mCircle, trees));
        }

        //convert MicroMappingParaPath to ParaPathComponent
        for (MicroMappingParaPath mPath : detectController.getShownParaPaths(type)) {
            presentModel.getPathComponents().put(presentModel.getID(mPath), new ParaPathComponent(presentModel, mPath, trees));
        }

        //Show all circle and path components on the layered graph
        layerGraphController.loadAllMappingCircleAndParaPath();

        // The table rows are these same ID keys; circleML reads column 0 back to look up the
        // component on a double click.
        mappingCircles.loadMapping(presentModel.getCircleComponents().keySet().toArray());
        //Add the mouseListener for MappingCircle table
        mappingCircles.getTable().addMouseListener(circleML);

        mappingParaPaths.loadMapping(presentModel.getPathComponents().keySet().toArray());
        //Add the mouseListener for MappingPath table
        mappingParaPaths.getTable().addMouseListener(pathML);
    }

    public void displayCirclesAndPathsSelectedSchema () {
        layerGraphController.loadMappingOfSelectedSchemas();
    }

    public void displayCirclesAndPathsSelectedAttribute() {
        layerGraphController.loadMappingOfSelectedAttribs();
    }

    public void displayCirclesAndPathsSelectedCorrespondence() {

        layerGraphController.loadMappingOfSelectedCorrespondence();

        //Display the mapping circles table
        ArrayList<String> circleIDs = new ArrayList<>(presentModel.getSelectedCircles().size());
        // Turns each selected circle back into its ID, so the table holds keys that
        // currentCircleML can look up in getCircleComponents.
        for (CircleComponent circle : presentModel.getSelectedCircles()) {
            circleIDs.add(presentModel.getID(circle.getMappingCircle()));
        }
        currentCircles.loadMapping(circleIDs.toArray());
        currentCircles.getTable().addMouseListener(currentCircleML);

        //Display the mapping paths table
        ArrayList<String> paraPathIDs = new ArrayList<>(presentModel.getSelectedPaths().size());
        for (ParaPathComponent path : presentModel.getSelectedPaths()) {
            paraPathIDs.add(presentModel.getID(path.getMappingPath()));
        }
        currentParaPaths.loadMapping(paraPathIDs.toArray());
        currentParaPaths.getTable().addMouseListener(currentPathML);
    }

    public void compareGeneratedAndGoldenMapping() {
        presentModel.computeProblematicSourceAttributes();
        layerGraphController.drawCompare();
    }

    public void enrichment() {
        // Relies on detectProblematicMappings having run; with no detector, CorrectionController
        // returns without changing anything.
        CorrectionController.correct(presentModel, detectController);
    }

    public void refreshDrawGraph() {
        layerGraphController.refreshDraw();
    }

    public void showAllDrawGraph() {
        layerGraphController.showAll();
    }

    public void clearAllDrawGraph() {
        layerGraphController.clearAll();
    }

    public void clearSelectedDrawGraph() {
        layerGraphController.clearSelected();
    }


    public void setPrimarySelectedCorrespondence() {
        layerGraphController.chooseBestAttribCorrespondence();
    }

    final MouseListener circleML = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            // Reacts only to double clicks. It takes the first selected row and uses its column 0
            // ID as the key into the circle components.
            if (e.getClickCount() == 2) {
                int[] selRow = mappingCircles.getTable().getSelectedRows();
                CircleComponent circle = presentModel.getCircleComponents().get(mappingCircles.getTable().getValueAt(selRow[0], 0));
                layerGraphController.loadMappingCircle(circle);
            }
        }
    };
    /**
     * Works like circleML but reads the para-path table and the path components.
     */
    final MouseListener pathML = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getClickCount() == 2) {
                int[] selRow = mappingParaPaths.getTable().getSelectedRows();
                ParaPathComponent path = presentModel.getPathComponents().get(mappingParaPaths.getTable().getValueAt(selRow[0], 0));
                layerGraphController.loadMappingParaPath(path);
            }
        }
    };

    /**
     * Works like circleML but reads the table of circles for the selected correspondence.
     */
    final MouseListener currentCircleML = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getClickCount() == 2) {
                int[] selRow = currentCircles.getTable().getSelectedRows();
                CircleComponent circle = presentModel.getCircleComponents().get(currentCircles.getTable().getValueAt(selRow[0], 0));
                layerGraphController.loadMappingCircle(circle);
            }
        }
    };

    /**
     * Works like pathML but reads the table of paths for the selected correspondence.
     */
    final MouseListener currentPathML = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getClickCount() == 2) {
                int[] selRow = currentParaPaths.getTable().getSelectedRows();
                ParaPathComponent path = presentModel.getPathComponents().get(currentParaPaths.getTable().getValueAt(selRow[0], 0));
                layerGraphController.loadMappingParaPath(path);
            }
        }
    };

    public void setMappingCircles(MappingContent mappingCircles) {
        this.mappingCircles = mappingCircles;
    }

    public void setMappingParaPaths(MappingContent mappingParaPaths) {
        this.mappingParaPaths = mappingParaPaths;
    }

    public void setCurrentCircles(MappingContent currentCircles) {
        this.currentCircles = currentCircles;
    }

    public void setCurrentParaPaths(MappingContent currentParaPaths) {
        this.currentParaPaths = currentParaPaths;
    }

    public void setVisible(boolean visible, int edgeLayer) {
        layerGraphController.setVisible(visible, edgeLayer);
    }

    public void showAttributeOnLine(boolean show) {
        // The flag is static in DisplayController, so a redraw follows to apply it at once;
        // showAutoScroll below sets its flag without a redraw.
        DisplayController.setShowAttribOnLine(show);
        layerGraphController.refreshDraw();
    }

    public void showAutoScroll(boolean autoScroll) {
        DisplayController.setAutoScroll(autoScroll);
    }

    public FeedbackController getCirclepathFeedbackController() {
        return circlepathFeedbackController;
    }

    public void setCirclepathFeedbackController(FeedbackController circlepathFeedbackController) {
        this.circlepathFeedbackController = circlepathFeedbackController;
    }

    public RdfController getRdfController() {
        return rdfController;
    }

    public void setRdfController(RdfController rdfController) {
        this.rdfController = rdfController;
    }

    public void loadInstancesFolder(File folder) {
        instanceController.loadInstancesFolder(folder);
    }

    public void loadProlog(File selectedFile) {
        instanceController.loadProlog(selectedFile);
    }

    public void loadSolution(File selectedFile) {
        instanceController.loadSolutionFile2(selectedFile);
    }

    public void setSubNetworkController(SubNetworkController subNetworkController) {
        this.snController = subNetworkController;
    }

    public SubNetworkController getSubNetworkController() {
        return snController;
    }

    /**
     * Uses the cluster controller of the sub-network view, not the clusterController field, which
     * holds whichever controller registered last.
     */
    public void loadGoldenMappingsForInstance(File selectedFile) {
        // The instances belong to the SubNetwork Feedback tab, so its own cluster controller is used.
        snController.getView().getClusterController().loadGoldenMappingForInstance(selectedFile);
    }

    public ClusterControllerAbstract getClusterController() {
        return clusterController;
    }

    public void setClusterController(ClusterControllerAbstract clusterController) {
        this.clusterController = clusterController;
    }

    public SubNetworkRepairController getRepairNetworkController() {
        return rnController;
    }

    public void setSubNetworkRepairController(SubNetworkRepairController subNetworkRepairController) {
        this.rnController = subNetworkRepairController;
    }

    /**
     * These path getters pass through to the current dataset; clusterFolder is where clusters are
     * written and where the ASP solver reads its input.
     */
    public String clusterFolder() {
        return dataset.clusterFolder();
    }

    public String solutionFolder() {
        return dataset.solutionFolder();
    }

    public String goldenXML() {
        return dataset.goldenXML();
    }

    public String dlvPath() {
        return dataset.dlvPath();
    }

    public String ruleFile() {
        return dataset.ruleFile();
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

}
