/*
 * Connects a row of schema trees, one per graph node, to layers of mapping lines and to a feedback
 * workflow that edits those mappings. processGeneralGraph needs setSchemas to have run first: it
 * binds each tree to a schema ID, draws the "Original Cluster" layer and, in feedback mode,
 * attaches the mouse and drag-and-drop listeners. In feedback mode, a left click on a source
 * attribute and then on its mapped target installs a FeedbackTargetSchemaListener. A right-button
 * release there opens a Yes/No popup, and menuAction turns the answer into paired Feedback objects
 * and commands. confirmCommand executes those commands through the UndoRedoManager and records
 * facts. Drops are handled by the default OwnState, which either groups two attributes of one
 * schema or adds or modifies a cross-schema mapping; all paths share graph, fController and the
 * selection fields.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackXMLPrinter;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.listener.TreeDragGestureListener;
import ch.epfl.lsir.nisb.visualization.gui.controller.listener.TreeDropTargetListener;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;
import ch.epfl.lsir.nisb.visualization.gui.fact.FactManager;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.AddMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.Command;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.DelMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.ModifyMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.UndoRedoManager;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.AbstractLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.PathLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.SubNetworkLayer;
import ch.epfl.lsir.nisb.visualization.parse.MappingTreeParser;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * As a StateContext, this controller supplies OwnState as its default state through
 * getDefaultState.
 */
public class SubNetworkLayerController extends StateContext {
    private Controller ctrler;
    private SchemaController sController;
    private SubNetworkLayer view;

    private GeneralGraph graph;
    /**
     * Stays null unless the constructor receives isFeedback true; updateMapping, confirmCommand,
     * menuAction and OwnState all call it directly, so they belong to feedback mode.
     */
    private FeedbackController fController = null;
    /**
     * Together with selectedSrcSchema, this holds the first click of the two-click protocol in
     * FeedbackSchemaListener; a source is armed only while both fields are non-null, and
     * clearSelection resets both.
     */
    private String selectedSrcAtt = null;
    private ExtJTree selectedSrcSchema = null;
    /**
     * Set only by hightlightMappings, and only when the layer manager reports that it found the
     * mapping in a path.
     */
    private MappingTarget selectedMapping = null;
    private UndoRedoManager undoredoManager;
    private String feedbackFile = "feedbacks.xml";
    /**
     * Field initializers run in declaration order, so feedbackFile is already assigned when this
     * printer is built; moving this line above it would pass null.
     */
    private FeedbackXMLPrinter xmlPrinter = new FeedbackXMLPrinter(this.feedbackFile);
    private SubNetworkController snController;
    /**
     * Holds the feedbacks of confirmed AddMappingCommands; addFact skips a feedback that
     * contains() already finds, so equal feedbacks are stored once.
     */
    private List<Feedback> newCorrs = new ArrayList<Feedback>();

    public SubNetworkLayerController(SubNetworkLayer view, Controller ctrler, SubNetworkController snController,
            GeneralGraph graph) {
        // Defaults to feedback mode, so a FeedbackController is always created through this
        // constructor.
        this(view, ctrler, snController, graph, true);
    }

    public SubNetworkLayerController(SubNetworkLayer view, Controller ctrler, SubNetworkController snController,
            GeneralGraph graph, boolean isFeedback) {
        this.ctrler = ctrler;
        this.graph = graph;
        this.view  = view;
        // The view receives the back-reference before the undo/redo panel is added to it.
        this.view.setSnController(this);
        this.sController = new SchemaController();
        this.snController = snController;
        if(isFeedback) {
            this.fController = new FeedbackController(graph);
        }

        this.undoredoManager = new UndoRedoManager(this.view);
        // The undo/redo panel gets fixed pixel bounds: position 650,10, size 200 by 180.
        undoredoManager.setBounds(650, 10, 200, 180);
        this.view.add(undoredoManager);


    }
    /**
     * Lays out the schema trees and adds the original mappings as a layer.
     *
     * @param isLoadRdf
     *            if false, the mappings are also added to the schema trees
     * @param isFeedback
     *            whether feedback listeners are attached to the schema trees
     */
    public void processGeneralGraph(boolean isLoadRdf, boolean isFeedback) {
        // i walks the schema trees in parallel with the node keys, so the i-th key in the map's
        // iteration order is bound to the i-th tree, scroll pane and resizer; there must be at
        // least as many trees as nodes, or the array access throws.
        int i = 0;
        this.view.layoutGraph(graph.getNodes().size());
        Map<Integer, Node> nodes = graph.getNodes();
        // Assumes setSchemas has already supplied the trees.
        ExtJTree[] trees = this.sController.getSchemas();

        for (int schemID : nodes.keySet()) {
            ExtJTree tree = trees[i];
            tree.setRowHeight(15);
            tree.setjContain(this.view.getScrollPane()[i]);
            tree.setjUpperContain(this.view.getResizer()[i]);
            // setup schema id for tree cell rendering
            tree.setSchemaID(schemID);
            i++;
        }

        // add mappings as layer
        // according parameters is drawn and generate mappings
        List<LinesComponent2> mappingLines = this.getMappingData(isLoadRdf, this.graph);
        AbstractLayer networkLayer = this.view.getLayerManager().getNewLayer(300, this.ctrler,
                "Original Cluster", mappingLines);
        // The layer manager may return null, in which case no original layer is shown, but the
        // listeners below are still attached.
        if (networkLayer != null) {
            // setup for drawing color of mapping
            networkLayer.setColor(Color.BLUE);
            // setup for line style
            networkLayer.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {
                    10, 5 }, 3));

            this.view.setLayer(networkLayer, networkLayer.getId());
            this.view.add(networkLayer);
        }

        // add listener after generating the trees
        if (isFeedback) {
            // The listeners are attached after the schema IDs are set because
            // FeedbackSchemaListener and the drop path read getSchemaID.
            this.addListenerForFeedbackSchema();
        }
    }

    /**
     * Generates data for painting lines
     *
     * @param isDrawnSchema
     *            indicates whether the mappings are already in the MappingTree; if false they are added to it
     * @param graph
     * @return the line components for all edges whose schema trees are present
     */
    private List<LinesComponent2> getMappingData(boolean isDrawnSchema, GeneralGraph graph) {
        // Builds one line component per edge whose source and target schema IDs both match a tree.
        // Edges with a missing end are skipped silently: with trees for schemas 3 and 4, an edge
        // from 3 to 5 yields no line.
        ExtJTree[] trees = this.sController.getSchemas();

        List<LinesComponent2> mappingLines = new ArrayList<LinesComponent2>();

        Map<String, Edge> edges = graph.getEdges();
        for (Edge edge : edges.values()) {
            ExtJTree srcTree = this.findTreeNodeByID(trees, edge.getSource());
            ExtJTree trgTree = this.findTreeNodeByID(trees, edge.getTarget());
            if (srcTree != null && trgTree != null) {
                if (!isDrawnSchema) {
                    MappingTreeParser.addMappings(srcTree, trgTree, edge.getMappings());
                }
                mappingLines.add(new LinesComponent2(srcTree, trgTree, edge.getMappings()));
            }
        }
        return mappingLines;
    }

    /**
     * Linear scan that returns the first tree whose schema ID matches, or null when none does;
     * callers either check for null or assume the ID exists.
     */
    private ExtJTree findTreeNodeByID(ExtJTree[] trees, int schemaID) {
        for (ExtJTree tree : trees) {
            if (tree.getSchemaID() == schemaID) {
                return tree;
            }
        }
        return null;
    }

    /**
     * highlight original mapping set to schema trees with golden line component
     *
     * @param goldenGraph
     */
    public void highlightGolden(GeneralGraph goldenGraph) {
        // Unlike getMappingData, this always writes the golden mappings into both trees. It does
        // not remove an earlier "golden" layer first, whereas highlightRepair and
        // highlightInstance do remove their old layer.
        ExtJTree[] trees = this.sController.getSchemas();

        List<GoldenLinesComponent> goldenLines = new ArrayList<GoldenLinesComponent>();

        Map<String, Edge> edges = goldenGraph.getEdges();
        for (Edge edge : edges.values()) {
            ExtJTree srcTree = this.findTreeNodeByID(trees, edge.getSource());
            ExtJTree trgTree = this.findTreeNodeByID(trees, edge.getTarget());
            if (srcTree != null && trgTree != null) {
                MappingTreeParser.addGoldenMappings(srcTree, trgTree, edge.getMappings());
                goldenLines.add(new GoldenLinesComponent(srcTree, trgTree, edge.getMappings()));
            }
        }
        AbstractLayer goldenLayer = this.view.getLayerManager().getNewLayer(300, this.ctrler,
                "golden", goldenLines);
        if (goldenLayer != null) {
            this.view.setLayer(goldenLayer, goldenLayer.getId());
            this.view.add(goldenLayer);
        }
    }

    public void highlightRepair(GeneralGraph repairGraph) {
        // The old "repair" layer is removed first, so repeated calls replace the layer instead of
        // stacking it; passing true to getMappingData leaves the trees unchanged.
        this.view.getLayerManager().removeLayerByLabel("repair");

        // add mappings as layer
        List<LinesComponent2> mappingLines = this.getMappingData(true, repairGraph);
        AbstractLayer instanceLayer = this.view.getLayerManager().getNewLayer(70, this.ctrler,
                "repair", mappingLines);
        if (instanceLayer != null) {
            this.view.setLayer(instanceLayer, instanceLayer.getId());
            this.view.add(instanceLayer);
        }
    }

    public void highlightInstance(GeneralGraph instance, double minEntropy) {
        // Removing the previous "instance" layer keeps one instance layer at a time; OwnState
        // later appends drop-created lines to this same layer by label.
        this.view.getLayerManager().removeLayerByLabel("instance");

        // add mappings as layer
        List<LinesComponent2> mappingLines = this.getMappingData(true, instance);
        AbstractLayer instanceLayer = this.view.getLayerManager().getNewLayer(300, this.ctrler,
                "instance", mappingLines, minEntropy);
        if (instanceLayer != null) {
            // minEntropy goes to getNewLayer and, when the result is a PathLayer, is also set on
            // it directly.
            if (instanceLayer instanceof PathLayer) {
                ((PathLayer) instanceLayer).setMinEntropy(minEntropy);
            }
            this.view.setLayer(instanceLayer, instanceLayer.getId());
            this.view.add(instanceLayer);
        }
    }

    public void hightlightMappings(MappingTarget mapping) {
        // The layer manager returns the ID of the highlighted mapping, or null when the mapping is
        // not found; selectedMapping changes only in the first case.
        String mappingId = this.view.getLayerManager().hightlighMappingInPath(mapping);
        if (mappingId != null) {
            this.selectedMapping = mapping;
        }

    }

    /**
     * Passing null as the selection path clears the highlight in every tree, and resetting the two
     * fields disarms the first-click state.
     */
    public void clearSelection() {
        for (ExtJTree schema : this.sController.getSchemas()) {
            schema.setSelectionPath(null);
        }
        this.selectedSrcAtt = null;
        this.selectedSrcSchema = null;
    }

    /**
     * Applies the feedback and state to the model through fController, then refreshes all layers
     * so the lines reflect the change.
     */
    public void updateMapping(Feedback curFeedback, AttCorresps curState) {
        this.fController.updateModel(curFeedback, curState);
        this.refresh();
    }

    /**************************************************************************************
     * Define controller for feedback
     **************************************************************************************/
    public void addListenerForFeedbackSchema() {
        // Each tree gets a click listener, a drag recognizer for action 1
        // (DnDConstants.ACTION_COPY) and a drop target bound to this controller. Calling this
        // method a second time attaches a second set of listeners.
        for (ExtJTree schema : this.sController.getSchemas()) {
            schema.addMouseListener(this.new FeedbackSchemaListener(schema));
            DragSource dragSource = DragSource.getDefaultDragSource();
            dragSource.createDefaultDragGestureRecognizer(schema, 1, new TreeDragGestureListener());

            new DropTarget(schema, new TreeDropTargetListener(schema, this));
        }
    }

    /**
     * The default renderer still supplies text and selection colours; only the icon and font are
     * overridden, and they are the same for leaf, expanded and collapsed nodes.
     */
    public void setCellRender() {
        ExtJTree[] trees = this.sController.getSchemas();
        for (int i = 0; i < trees.length; i++) {
            ExtJTree currentTree = trees[i];
            // customize the cell renderer
            currentTree.setCellRenderer(new DefaultTreeCellRenderer() {
                private static final long serialVersionUID = 1369559748300120382L;

                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                        boolean leaf, int row, boolean hasFocus) {

                    // setup node's icon and font

                    JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                            hasFocus);

                    label.setIcon(MappingStyle.NODE_ICON);
                    label.setFont(MappingStyle.NODE_FONT);
                    return label;
                }
            });
        }

    }

    public void setSchemas(ExtJTree[] trees) {
        this.sController.setSchemas(trees);
    }

    /**
     * Implements the two-click protocol: the first left click arms a source attribute, and the
     * second click, on any tree, checks whether that source is mapped to the clicked attribute.
     */
    private class FeedbackSchemaListener implements MouseListener {
        private ExtJTree curSchema;

        public FeedbackSchemaListener(ExtJTree curSchema) {
            this.curSchema = curSchema;
        }

        @Override
        public void mouseReleased(MouseEvent arg0) {
        }

        @Override
        public void mouseExited(MouseEvent arg0) {
        }

        @Override
        public void mouseEntered(MouseEvent arg0) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only the left button takes part; right-button releases are handled by
            // FeedbackTargetSchemaListener.
            if (e.getButton() == MouseEvent.BUTTON1) {
                int x = (int) e.getPoint().getX();
                int y = (int) e.getPoint().getY();
                // getPathForLocation returns null when the click misses every row, and
                // setSelectionPath(null) then clears this tree's selection.
                TreePath path = this.curSchema.getPathForLocation(x, y);
                this.curSchema.setSelectionPath(path);
                if (path != null) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                    if (node != null) {
                        // The attribute key is the node's user-object path joined with
                        // MappingCharacter.SLASH, the same form that is compared against mapping
                        // names here and in FeedbackTargetSchemaListener.
                        String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
                        // if some attribute is already selected
                        if (SubNetworkLayerController.this.selectedSrcAtt != null
                                && SubNetworkLayerController.this.selectedSrcSchema != null) {
                            int selectedSrcSchemaID = SubNetworkLayerController.this.selectedSrcSchema.getSchemaID();
                            int selectedTrgSchemaID = this.curSchema.getSchemaID();

                            // Looks up the mapping for the armed source attribute between the two
                            // schemas; it counts only when its target name equals the clicked
                            // attribute, so clicking any other attribute highlights nothing.
                            MappingTarget mapping = GraphUtil.getMappingTarget(selectedSrcSchemaID,
                                    selectedTrgSchemaID, SubNetworkLayerController.this.selectedSrcAtt,
                                    SubNetworkLayerController.this.graph);
                            if (mapping != null && mapping.getName() != null && mapping.getName().equals(attrib)) {
                                SubNetworkLayerController.this.hightlightMappings(mapping);
                                // Old target listeners are removed first, so only one mapping at a
                                // time can open the Yes/No popup.
                                SubNetworkLayerController.this.clearTargetSchemasListener();
                                this.curSchema.addMouseListener(SubNetworkLayerController.this.new FeedbackTargetSchemaListener(
                                        SubNetworkLayerController.this.selectedSrcSchema, this.curSchema, mapping));
                            }
                            // Runs whether or not a mapping matched, so the next left click always
                            // starts over as a new source.
                            SubNetworkLayerController.this.clearSelection();
                        } else {
                            // First click: remember the attribute and its tree until the next
                            // click.
                            SubNetworkLayerController.this.selectedSrcAtt = attrib;
                            SubNetworkLayerController.this.selectedSrcSchema = this.curSchema;
                        }
                    }
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent arg0) {
        }
    }

    /**
     * Delegates to the layer manager, which redraws every layer.
     */
    public void refresh() {
        this.view.getLayerManager().refresh();
    }


    public GeneralGraph getGraph() {
        return this.graph;
    }


    public void setGraph(GeneralGraph graph) {
        this.graph = graph;
    }


    public SchemaController getSchemaController() {
        return this.sController;
    }


    public void setSchemaController(SchemaController sController) {
        this.sController = sController;
    }


    public UndoRedoManager getUndoredoManager() {
        return this.undoredoManager;
    }


    public void setUndoredoManager(UndoRedoManager undoredoManager) {
        this.undoredoManager = undoredoManager;
    }

    public List<Feedback> getNewCorrs() {
        return this.newCorrs;
    }

    public void setNewCorrs(List<Feedback> newCorrs) {
        this.newCorrs = newCorrs;
    }

    /**
     * Only YES executes the commands. NO and a closed dialog both clear the pending user feedback.
     * The reverse command runs right after the forward one, but only the forward command is turned
     * into a fact. Returns whether the dialog was answered with YES.
     */
    public boolean confirmCommand(Command command, Command revCommand) {

        // The dialog is modal and centred on the view's frame, so the commands below run only
        // after the user answers.
        int n = JOptionPane.showConfirmDialog(this.view.getaFrame(), "Would you confirm this matching?", null,
                JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            // The forward command is executed before the reverse one, so the reverse direction is
            // applied on top of the forward change.
            this.undoredoManager.addAndExecuteCommand(command);
            if (revCommand != null) {
                this.undoredoManager.addAndExecuteCommand(revCommand);
            }
            // The fact table lives in the sub-network view; facts are derived from the forward
            // command only.
            FactManager factManager = this.snController.getView().getFactManager();
            this.addFact(factManager, command);
        } else if (n == JOptionPane.NO_OPTION) {
            this.fController.setUserFeedback(null);
        } else {
            this.fController.setUserFeedback(null);
        }
        return n == JOptionPane.YES_OPTION;
    }

    /**
     * Each command type maps to one kind of fact: a modification or an addition becomes an
     * IncludeFact, and a deletion becomes an ExcludeFact. The checks are independent ifs, and a
     * command of any other type only reloads the table.
     */
    public void addFact(FactManager factManager, Command command) {
        if (command instanceof ModifyMappingCommand) {
            Feedback feedback = ((ModifyMappingCommand) command).getCurFeedback();
            factManager.addFact(new IncludeFact(feedback.getSourceAtt(), feedback.getTargetAtt(), feedback.getSourceSchemaID(), feedback
                    .getTargetSchemaID()));
        }
        if (command instanceof DelMappingCommand) {
            Feedback feedback = ((DelMappingCommand) command).getCurFeedback();
            // The ExcludeFact uses the old target attribute because a "No" feedback carries null
            // as its new target.
            factManager.addFact(new ExcludeFact(feedback.getSourceAtt(), feedback.getOldTargetAtt(), feedback.getSourceSchemaID(),
                    feedback.getTargetSchemaID()));
        }
        if (command instanceof AddMappingCommand) {
            Feedback feedback = ((AddMappingCommand) command).getCurFeedback();
            // Additions are also collected in newCorrs before their fact is recorded.
            if (!this.newCorrs.contains(feedback)) {
                this.newCorrs.add(feedback);
            }
            factManager.addFact(new IncludeFact(feedback.getSourceAtt(), feedback.getTargetAtt(), feedback.getSourceSchemaID(), feedback
                    .getTargetSchemaID()));
        }
        // Reloads the fact table on every call, so the table shows the facts just added.
        this.snController.getView().loadFactTable();
    }

    /**
     * Arms the Yes/No popup for a mapping picked elsewhere. The trees are looked up by the schema
     * IDs parsed from the edge label. An unparsable ID throws NumberFormatException.
     */
    public void enableFeedbackForMapping(MappingTarget mapping) {
        this.clearTargetSchemasListener();
        String edgeID = mapping.getEdgeLabel();
        int selectedSrcSchemaID = Integer.valueOf(GraphUtil.getSourceSchemaIDByEdgeID(edgeID));
        int selectedTrgSchemaID = Integer.valueOf(GraphUtil.getTargetSchemaIDByEdgeID(edgeID));
        ExtJTree[] schemas = this.sController.getSchemas();
        ExtJTree srcSchema = this.findTreeNodeByID(schemas, selectedSrcSchemaID);
        ExtJTree trgSchema = this.findTreeNodeByID(schemas, selectedTrgSchemaID);
        // Both IDs must belong to trees given to setSchemas; otherwise findTreeNodeByID returns
        // null and this line throws a NullPointerException.
        trgSchema.addMouseListener(this.new FeedbackTargetSchemaListener(srcSchema, trgSchema, mapping));
    }

    public void clearTargetSchemasListener() {
        for (ExtJTree schema : this.sController.getSchemas()) {
            // getMouseListeners returns an array, so removing listeners while looping over it does
            // not disturb the loop.
            for (MouseListener listener : schema.getMouseListeners()) {
                if (listener instanceof FeedbackTargetSchemaListener) {
                    schema.removeMouseListener(listener);
                }
            }
        }
    }

    /**
     * Bound to one mapping under review. A right-button release on the target tree opens a Yes/No
     * popup, and the menu choice is turned into paired forward and reverse commands.
     */
    private class FeedbackTargetSchemaListener implements MouseListener {
        private ExtJTree sourceSchema;
        private ExtJTree targetSchema;
        private JPopupMenu popupMenu;
        private String selectedAtt;
        private MappingTarget curMapping;
        /**
         * New weight given to a mapping approved with Yes; No uses 0.0.
         */
        private double weight = 1.0;
        private boolean isStartFeedback = true;
        private JMenuItem itemNo;
        private JMenuItem itemYes;

        public FeedbackTargetSchemaListener(ExtJTree sourceSchema, ExtJTree targetSchema, MappingTarget curMapping) {
            this.sourceSchema = sourceSchema;
            this.targetSchema = targetSchema;
            this.curMapping = curMapping;
            this.popupMenu = new JPopupMenu("Popup");
            // The popup and its two items are built once per listener, and mouseReleased only
            // toggles whether they are enabled.
            this.setupPopupMenu(this.popupMenu);
        }

        private void setupPopupMenu(JPopupMenu menu) {
            this.itemYes = new JMenuItem("Yes");
            this.itemYes.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // approve the mapping
                    FeedbackTargetSchemaListener.this.menuAction(2);
                }
            });
            menu.add(this.itemYes);

            this.itemNo = new JMenuItem("No");
            this.itemNo.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // disapprove the mapping
                    FeedbackTargetSchemaListener.this.menuAction(3);
                }
            });
            menu.add(this.itemNo);
        }

        /**
         * The pre feedbacks describe the mapping as it is, with old and new target equal and
         * weight unchanged; the reverse ones swap the roles of source and target and use the
         * reverse mapping ID. Example: mapping a to b with weight 0.4 gives forward (a, b, b, 0.4,
         * 0.4) and reverse (b, a, a, 0.4, 0.4).
         */
        public void menuAction(int menuItem) {
            String sourceSchemaID = String.valueOf(this.sourceSchema.getSchemaID());
            String targetSchemaID = String.valueOf(this.targetSchema.getSchemaID());

            Feedback preFeedback = new Feedback(this.curMapping.getMappingTargetID(), this.curMapping.getSourceAtt(),
                    this.curMapping.getName(), this.curMapping.getName(), sourceSchemaID, targetSchemaID, this.curMapping
                            .getWeight(), this.curMapping.getWeight());
            Feedback revPreFeedback = new Feedback(GraphUtil.getReverseMappingID(this.curMapping), this.curMapping.getName(),
                    this.curMapping.getSourceAtt(), this.curMapping.getSourceAtt(), targetSchemaID, sourceSchemaID, this.curMapping
                            .getWeight(), this.curMapping.getWeight());
            Feedback curFeedback = null;
            Feedback revFeedback = null;
            // For Yes, mapping a to b with weight 0.4 becomes (a, b, selectedAtt, 0.4, 1.0);
            // selectedAtt equals b because Yes is enabled only then. For No, it becomes (a, b,
            // null, 0.4, 0.0). Any code other than 2 or 3 leaves both feedbacks and commands null.
            switch (menuItem) {
            case 2:
                curFeedback = new Feedback(this.curMapping.getMappingTargetID(), this.curMapping.getSourceAtt(),
                        this.curMapping.getName(), this.selectedAtt, sourceSchemaID, targetSchemaID, this.curMapping
                                .getWeight(), this.weight);
                revFeedback = new Feedback(GraphUtil.getReverseMappingID(this.curMapping), this.curMapping.getName(), this.curMapping
                        .getSourceAtt(), this.curMapping.getSourceAtt(), targetSchemaID, sourceSchemaID, this.curMapping
                        .getWeight(), this.weight);
                break;
            case 3:
                curFeedback = new Feedback(this.curMapping.getMappingTargetID(), this.curMapping.getSourceAtt(),
                        this.curMapping.getName(), null, sourceSchemaID, targetSchemaID, this.curMapping.getWeight(), 0.0);
                revFeedback = new Feedback(GraphUtil.getReverseMappingID(this.curMapping), this.curMapping.getName(),
                        this.curMapping.getSourceAtt(), null, targetSchemaID, sourceSchemaID, this.curMapping.getWeight(), 0.0);
                break;
            }

            // The state is captured before predictModel runs, so each command receives both the
            // state before the feedback and the predicted state after it.
            AttCorresps preState = SubNetworkLayerController.this.fController.getQuestionAsker().getAttCorresps();
            // compute correspondences
            AttCorresps curState = SubNetworkLayerController.this.fController.predictModel(curFeedback);

            Command command = null;
            Command revCommand = null;
            switch (menuItem) {
            case 2:
                command = new ModifyMappingCommand(SubNetworkLayerController.this.view, preFeedback, curFeedback, preState, curState);
                revCommand = new ModifyMappingCommand(SubNetworkLayerController.this.view, revPreFeedback, revFeedback, preState, curState);
                break;
            case 3:
                command = new DelMappingCommand(SubNetworkLayerController.this.view, preFeedback, curFeedback, preState, curState);
                revCommand = new DelMappingCommand(SubNetworkLayerController.this.view, revPreFeedback, revFeedback, preState, curState);
                break;
            }
            // The confirmation result is not used here; a No answer only clears the pending user
            // feedback inside confirmCommand.
            SubNetworkLayerController.this.confirmCommand(command, revCommand);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // isPopupTrigger is checked on release, which is where some platforms report the popup
            // gesture; where it comes with the press (Linux), the right-button release counts.
            if ((e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) && this.isStartFeedback) {
                int x = e.getX();
                int y = e.getY();
                TreePath path = this.targetSchema.getPathForLocation(x, y);
                this.targetSchema.setSelectionPath(path);
                // A release outside any row leaves the selection cleared and shows no popup.
                if (path != null) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                    this.selectedAtt = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
                    // Both items are enabled only when the right-clicked attribute is the
                    // mapping's current target; on any other attribute the popup still appears,
                    // but with both items disabled.
                    if (this.selectedAtt.equals(this.curMapping.getName())) {
                        this.itemYes.setEnabled(true);
                        this.itemNo.setEnabled(true);
                    } else {
                        this.itemYes.setEnabled(false);
                        this.itemNo.setEnabled(false);
                    }
                    this.popupMenu.show(e.getComponent(), x, y);
                    // Writes the selected attribute to standard output each time the popup is
                    // shown.
                    System.out.println(this.selectedAtt);
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // nothing to do
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }
    }

    public SubNetworkLayer getView() {
        return this.view;
    }

    public SubNetworkController getSnController() {
        return this.snController;
    }

    public FeedbackController getfController() {
        return this.fController;
    }

    public void setfController(FeedbackController fController) {
        this.fController = fController;
    }

    @Override
    protected State getDefaultState() {
        // The default state handles drops routed through this context.
        return new OwnState();
    }


    /**
     * Expects infos to hold the target tree, a string of the form
     * sourceSchemaID-attrib-sourceAttribute, and the target attribute. Example:
     * "2-attrib-person/name" gives schema 2 and attribute "person/name"; only the part after the
     * first "-attrib-" is kept as the attribute.
     */
    private class OwnState implements State {
        @Override
        public void process(StateContext stateContext, Object... infos) {
            try {
                ExtJTree targetSchema = (ExtJTree) infos[0];
                String srcSchemaAndSrcAtt = (String) infos[1];
                String targetAtt = (String) infos[2];

                int sourceSchemaID = Integer.valueOf(srcSchemaAndSrcAtt.split("-attrib-")[0]);
                String sourceAtt = srcSchemaAndSrcAtt.split("-attrib-")[1];
                int targetSchemaID = targetSchema.getSchemaID();
                // Dropping inside one schema means grouping, not mapping; a drop of an attribute
                // onto itself is rejected.
                if (targetSchemaID == sourceSchemaID) {
                    if (!sourceAtt.equals(targetAtt)) {
                        int n = JOptionPane.showConfirmDialog(SubNetworkLayerController.this.view.getaFrame(),
                                "Would you group two attribute?", null, JOptionPane.YES_NO_OPTION);
                        if (n == JOptionPane.YES_OPTION) {
                            FactManager factManager = SubNetworkLayerController.this.snController.getView().getFactManager();
                            List<String> group = new ArrayList<String>();
                            group.add(sourceAtt);
                            group.add(targetAtt);
                            // The group ID comes from the fact manager for the two attributes.
                            // Both TogetherFacts use the source schema ID for both schema fields,
                            // since the two attributes share one schema.
                            String groupID = factManager.getGroupFactID(group);
                            List<AbstractFact> togetherFacts = new ArrayList<AbstractFact>();
                            AbstractFact togetherFact1 = new TogetherFact(groupID, sourceAtt, String.valueOf(sourceSchemaID),
                                    String.valueOf(sourceSchemaID));
                            AbstractFact togetherFact2 = new TogetherFact(groupID, targetAtt, String.valueOf(sourceSchemaID),
                                    String.valueOf(sourceSchemaID));
                            togetherFacts.add(togetherFact1);
                            togetherFacts.add(togetherFact2);
                            // The facts are registered both as a group and individually, and then
                            // the table is reloaded.
                            factManager.addGroupFact(togetherFacts);
                            factManager.addFact(togetherFact1);
                            factManager.addFact(togetherFact2);
                            SubNetworkLayerController.this.snController.getView().loadFactTable();
                        }
                    }
                    else {
                        System.out.println(this.getClass() + "\tWrong grouping!");
                    }
                }
                else {
                    // Across schemas, the drop proposes a mapping from sourceAtt to targetAtt with
                    // weight 1.0 on the edge between the two schemas.
                    String edgeID = GraphUtil.getEdgeID(sourceSchemaID, targetSchemaID);
                    MappingTarget mapping = new MappingTarget(edgeID, sourceAtt, targetAtt, 1.0);
                    MappingTarget curMapping = GraphUtil.addOrFindMapping(mapping, SubNetworkLayerController.this.graph);

                    AttCorresps preState = SubNetworkLayerController.this.fController.getQuestionAsker().getAttCorresps();
                    AttCorresps curState = null;

                    Feedback preFeedback = null;
                    Feedback curFeedback = null;
                    boolean confirmed;

                    // A non-null result is treated as the existing mapping of this source
                    // attribute, and its target is changed to targetAtt; null leads to adding a
                    // new correspondence.
                    if (curMapping != null) {
                        preFeedback = new Feedback(curMapping.getMappingTargetID(), curMapping.getSourceAtt(), curMapping.getName(),
                                curMapping.getName(), String.valueOf(sourceSchemaID), String.valueOf(targetSchemaID), curMapping
                                        .getWeight(), curMapping.getWeight());
                        // The new feedback keeps the old target name as its old value and raises
                        // the weight from the current one to 1.0.
                        curFeedback = new Feedback(mapping.getMappingTargetID(), sourceAtt, curMapping.getName(), targetAtt,
                                String.valueOf(sourceSchemaID), String.valueOf(targetSchemaID), curMapping.getWeight(), 1.0);
                        curState = SubNetworkLayerController.this.fController.predictModel(curFeedback);
                        Command command = new ModifyMappingCommand(SubNetworkLayerController.this.view, preFeedback, curFeedback, preState,
                                curState);
                        confirmed = SubNetworkLayerController.this.confirmCommand(command, null);
                    }
                    else {
                        // Both targets null and both weights 0.0 mark that no correspondence
                        // existed before the drop.
                        preFeedback = new Feedback(mapping.getMappingTargetID(), sourceAtt, null, null, String.valueOf(sourceSchemaID),
                                String.valueOf(targetSchemaID), 0.0, 0.0);
                        curFeedback = new Feedback(mapping.getMappingTargetID(), sourceAtt, null, targetAtt, String.valueOf(sourceSchemaID),
                                String.valueOf(targetSchemaID), 0.0, 1.0);
                        // compute correspondences
                        curState = SubNetworkLayerController.this.fController.predictModel(curFeedback);
                        Command command = new AddMappingCommand(SubNetworkLayerController.this.view, preFeedback, curFeedback, preState,
                                curState);
                        // No reverse command is passed, so only the dropped direction is executed.
                        confirmed = SubNetworkLayerController.this.confirmCommand(command, null);
                    }
                    // only update instance layer

                    AbstractLayer layer = SubNetworkLayerController.this.view.getLayerManager().getLayerByLabel(
                            "instance");
                    // Only a confirmed drop is drawn, and only into an existing instance
                    // PathLayer; the line is built from the proposed mapping, not from curMapping.
                    if (layer instanceof PathLayer && confirmed) {
                        PathLayer instanceLayer = (PathLayer) layer;
                        ExtJTree[] schemas = SubNetworkLayerController.this.sController.getSchemas();
                        LinesComponent2 mappingLine = GraphUtil.getLinesComponent2(mapping, schemas);
                        instanceLayer.getLines().add(mappingLine);
                        SubNetworkLayerController.this.view.getLayerManager().refresh();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
