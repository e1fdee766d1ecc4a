/*
 * Coordinates the layered mapping view. It stacks transparent 2000 by 2000 overlay panels on a
 * JLayeredPane view, wires the schema trees of the current graph to them, and turns mouse gestures
 * in those trees into selections and drawings. Call processGeneralGraph after the constructor and
 * before the load and draw methods: it gives each layer its controller and model, builds one
 * mapping line per graph edge and installs the tree listeners. Selection state lives in the
 * controller's schema controller and presentation model; the load methods read it and
 * clearSelected empties it. Tree clicks go through the inherited StateContext, whose default
 * OwnState creates or deletes correspondences from a target tree, a source string and a target
 * attribute.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.graphics.drawer.JUNGDrawer;
import ch.epfl.lsir.nisb.visualization.gui.controller.listener.TreeDragGestureListener;
import ch.epfl.lsir.nisb.visualization.gui.controller.listener.TreeDropTargetListener;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;
import ch.epfl.lsir.nisb.visualization.gui.view.GraphLayout;
import ch.epfl.lsir.nisb.visualization.gui.view.LayerGraphView;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.CompareLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GoldenLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GraphLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.LayerManager;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.LineLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.RankingLayer;
import ch.epfl.lsir.nisb.visualization.parse.MappingTreeParser;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.slf4j.LoggerFactory;

/**
 * Layer ids used in the JLayeredPane:
 * Layer 10: layoutPanel
 * Layer 20: drawPanel
 * Layer 30: compareLayer
 * Layer 40: rankLayer
 * Layer 50: goldenLayer
 * @see JLayeredPane
 */
public class LayeredGraphController extends StateContext implements IGraphController {

	/**
	 * Re-exports the Swing default layer id. The layout panel and layer manager sit at this layer
	 * because they are added without a layer number; the other overlays use the literal numbers 20
	 * to 50.
	 */
	public static final int DEFAULT_LAYER = JLayeredPane.DEFAULT_LAYER;

	/**
	 * Shared application controller; it supplies the presentation model and schema controller that
	 * hold the selection state read and cleared here.
	 */
	private Controller ctrl;
	/**
	 * Every overlay is added to this pane, which also provides the scroll panes and resizer panes
	 * each schema tree is bound to.
	 */
	private LayerGraphView view; // view

	/**
	 * Lays out the schema panes. setVisible maps id 10 to it, though it sits at the pane's default
	 * layer.
	 */
	private GraphLayout layoutPanel; // base layer

	/**
	 * Draws mapping lines, circles and para paths; each load method adds its selection here and
	 * repaints with updateUI.
	 */
	private GraphLayer drawPanel; // overlay layer #1
	private CompareLayer compareLayer; // overlay layer #2
	private RankingLayer rankLayer; // overlay layer #3
	private GoldenLayer goldenLayer; // overlay layer #4

	/**
	 * Small panel at the top left that creates the numbered line layers used in multi-layer mode;
	 * refreshDraw and clearAll also reach it.
	 */
	private LayerManager layerManager;

	/**
	 * Registers itself with the controller first, so the controller can reach this object. Only
	 * the layer manager and the golden layer are added to the view here; the other panels get a
	 * layer number and are added in processGeneralGraph, after they receive their controller.
	 */
	public LayeredGraphController(Controller ctrl, LayerGraphView layerGraphView) {
		this.ctrl = ctrl;
		this.view = layerGraphView;
		this.ctrl.setLayerGraphController(this);

		layerManager = new LayerManager(view);
		// Fixed bounds at the top-left corner; it is added before any overlay and without a layer
		// number.
		layerManager.setBounds(0, 10, 200, 180);
		view.add(layerManager);

		/*
		 * Init layers
		 */
		drawPanel = new GraphLayer();
		// All overlays share the same fixed 2000 by 2000 area at the origin and are non-opaque, so
		// lower layers show through; resizeGraphView reapplies these bounds.
		drawPanel.setBounds(0, 0, 2000, 2000);
		drawPanel.setOpaque(false);

		layoutPanel = new GraphLayout();
		layoutPanel.setBounds(0, 0, 2000, 2000);
		layoutPanel.setOpaque(false);

		compareLayer = new CompareLayer();
		compareLayer.setBounds(0, 0, 2000, 2000);
		compareLayer.setOpaque(false);

		goldenLayer = new GoldenLayer();
		goldenLayer.setBounds(0, 0, 2000, 2000);
		goldenLayer.setOpaque(false);
		// The golden layer is the only overlay placed in the view here, at layer 50, the top of
		// the stack; processGeneralGraph or drawGoldenMapping sets its model later.
		view.setLayer(goldenLayer, 50);
		view.add(goldenLayer);

		rankLayer = new RankingLayer();
		rankLayer.setBounds(0, 0, 2000, 2000);
		rankLayer.setOpaque(false);

	}

	/**
	 * Sets up the schema trees, mapping lines and layers for the current graph
	 *
	 * @param loadRdf
	 *      whether the graph was loaded from RDF; if so, the concepts are parsed into the trees
	 *      instead of adding the mappings to them
	 */
	public void processGeneralGraph(boolean loadRdf) {
		// GeneralGraph objects
		final GeneralGraph graph = ctrl.getPresentationModel().getGraph();

		// Graph layout; the schema panes of an earlier graph go first
		if (view.getResizer() != null)
			for (Component pane : view.getResizer())
				view.remove(pane);
		// The loop below indexes getScrollPane and getResizer by schema position i, so both must
		// have an entry for every schema tree.
		view.layoutGraph(graph.getNodes().size());

		// Schemas
		ExtJTree[] schemas = ctrl.getSchemaController().getSchemas();
		// Binds each tree to its scroll pane and resizer pane and stores its position as the
		// schema id; OwnState compares these ids with the number parsed from a source string.
		for (int i = 0; i < schemas.length; i++) {
			schemas[i].setRowHeight(15); // for better view
			schemas[i].setjContain(view.getScrollPane()[i]);
			schemas[i].setjUpperContain(view.getResizer()[i]);
			schemas[i].setSchemaID(i);
		}

		// If load RDF
		if (loadRdf) {
			for (Node n : graph.getNodes().values()) {
				// The node id is used directly as an index into schemas, so node ids must run from
				// 0 to schemas.length - 1; an id of 3 with three trees throws
				// ArrayIndexOutOfBoundsException.
				int schemaID = n.getId();
				ExtJTree currentSchema = schemas[schemaID];

				MappingTreeParser.parseConceptToExtJTree(currentSchema, n);
			}
		}

		// Set graph controller and create lines
		JUNGDrawer.getInstance().getViewer();

		// This is the model's own list, so each edge appends a line to whatever the list already
		// holds; the double-click handler later scans this list.
		ArrayList<LinesComponent2> mappingLines = ctrl.getPresentationModel().getMappingLines();

		Map<String, Edge> edges = graph.getEdges();
		for (Edge e : edges.values()) {
			// Edge endpoints are also schema indices, with the same range rule as node ids above.
			int srcID = e.getSource();
			int trgID = e.getTarget();

			// Init mappings
			if (!loadRdf) // don't load mapping if loading RDF
				MappingTreeParser.addMappings(schemas[srcID], schemas[trgID], e.getMappings());

			// Draw lines between schemas
			LinesComponent2 mapLine = new LinesComponent2(schemas[srcID], schemas[trgID], e.getMappings());
			// One LinesComponent2 per edge, from the source tree to the target tree, carrying that
			// edge's mappings.
			mappingLines.add(mapLine);
		}

		// Layout panel
		layoutPanel.setGraphController(ctrl.getPresentationModel());
		// The layout panel shares the view's scroll panes and resizer panes, so it works on the
		// same components the trees were bound to.
		layoutPanel.setScrollPane(view.getScrollPane());
		layoutPanel.setNodes(view.getResizer());

		// Added without an explicit layer, so the layout panel sits at the pane's default layer,
		// below the numbered overlay layers. For a later graph (another configuration, combined
		// instances) it is already there, and adding it again as the last of its layer throws.
		if (layoutPanel.getParent() != view)
			view.add(layoutPanel);

		// Draw panel
		drawPanel.setController(ctrl);
		// setLayer must come before add so the panel lands at layer 20 and not the default layer;
		// layers 30 and 40 below follow the same order.
		view.setLayer(drawPanel, 20);
		view.add(drawPanel);

		// Compare layer
		compareLayer.setController(ctrl);
		view.setLayer(compareLayer, 30);
		view.add(compareLayer);

		// Golden layer
		goldenLayer.setModel(ctrl.getPresentationModel().getGoldenMappingsLines());

		// Rank layer
		rankLayer.setController(ctrl);
		view.setLayer(rankLayer, 40);
		view.add(rankLayer);

		// Add listener for schemas
		addListenerForTree();
	}

	/**
	 * Only forwards to the schema controller. processGeneralGraph reads the trees from there, so
	 * set them before calling it.
	 */
	public void setSchemas(ExtJTree[] schemas) {
		ctrl.getSchemaController().setSchemas(schemas);
	}

	/**
	 * Reapplies the fixed 2000 by 2000 bounds to four overlays; the golden layer keeps the bounds
	 * set in the constructor.
	 */
	public void resizeGraphView() {
		drawPanel.setBounds(0, 0, 2000, 2000);
		layoutPanel.setBounds(0, 0, 2000, 2000);
		compareLayer.setBounds(0, 0, 2000, 2000);
		rankLayer.setBounds(0, 0, 2000, 2000);
	}

	/**
	 * Draw Golden Mappings
	 */
	public void drawGoldenMapping() {
		// Only replaces the golden layer's model with the presentation model's current golden
		// lines. Whether they show depends on its visibility, which showAll, clearAll and
		// setVisible with id 50 toggle.
		goldenLayer.setModel(ctrl.getPresentationModel().getGoldenMappingsLines());
	}

	/**
	 * Draw all mapping circles and para paths
	 */
	public void loadAllMappingCircleAndParaPath() {
		// Both maps are null-checked, so a model without circles or paths still turns drawing on.
		// Their values are added as the selection, then both draw-all flags are set and the panel
		// is repainted.
		if (ctrl.getPresentationModel().getCircleComponents() != null)
			drawPanel.addSelectedCircles(ctrl.getPresentationModel().getCircleComponents().values());
		if (ctrl.getPresentationModel().getPathComponents() != null)
			drawPanel.addSelectedPaths(ctrl.getPresentationModel().getPathComponents().values());
		drawPanel.setDrawAllSelectedCircle(true);
		drawPanel.setDrawAllSelectedPath(true);
		drawPanel.updateUI();
	}

	/**
	 * Draw mapping circles and para paths of the highlighted schemas
	 */
	public void loadMappingOfSelectedSchemas() {
		// selected schemas
		if (!ctrl.getSchemaController().getSelectedSchemas().isEmpty()) {
			// With no schema selected nothing is added, but the draw flags are still set and the
			// panel is still repainted.
			ArrayList<CircleComponent> intersectCircles = new ArrayList<CircleComponent>();
			ArrayList<ParaPathComponent> intersectPaths = new ArrayList<ParaPathComponent>();
			findIntersectionOfSelectedSchemas(intersectCircles, intersectPaths);
			drawPanel.addSelectedCircles(intersectCircles);
			drawPanel.addSelectedPaths(intersectPaths);
		}
		drawPanel.setDrawAllSelectedCircle(true);
		drawPanel.setDrawAllSelectedPath(true);
		drawPanel.updateUI();
	}

	/**
	 * Draw mapping circles and para paths of the clicked attributes
	 */
	public void loadMappingOfSelectedAttribs() {
		// selected attributes
		if (!ctrl.getSchemaController().getSelectedSchemas().isEmpty()) {
			ArrayList<CircleComponent> intersectCircles = new ArrayList<CircleComponent>();
			ArrayList<ParaPathComponent> intersectPaths = new ArrayList<ParaPathComponent>();
			findIntersectionOfSelectedSchemas(intersectCircles, intersectPaths);

			// select mapping circles and paths that match current selected attributes
			ArrayList<CircleComponent> throughAllCircles = new ArrayList<CircleComponent>();
			ArrayList<ParaPathComponent> throughAllPaths = new ArrayList<ParaPathComponent>();
			for (CircleComponent circle : intersectCircles) {
				boolean throughAll = true;
				// iterate over all currently selected attributes
				for (String attrib : ctrl.getSchemaController().getSelectedAttribs()) {
					// The full path does not depend on attrib, so this is the same value on every
					// pass of the inner loop.
					String attribPath = ctrl.getPresentationModel().getFullAttribPath(circle.getMappingCircle());
					if (!attribPath.contains(attrib) || attribPath.contains(attrib + MappingCharacter.SLASH)) {
						throughAll = false;
					}
				}
				if (throughAll)
					throughAllCircles.add(circle);
			}
			// Paths get the same test; here the first failing attribute ends the inner loop.
			for (ParaPathComponent path : intersectPaths) {
				boolean throughAll = true;
				// iterate over all currently selected attributes
				for (String attrib : ctrl.getSchemaController().getSelectedAttribs()) {
					String attribPath = ctrl.getPresentationModel().getFullAttribPath(path.getMappingPath());
					if (!attribPath.contains(attrib) || attribPath.contains(attrib + MappingCharacter.SLASH)) {
						throughAll = false;
						break;
					}
				}
				if (throughAll)
					throughAllPaths.add(path);
			}

			// Only the components that passed every attribute are added as the selection.
			drawPanel.addSelectedCircles(throughAllCircles);
			drawPanel.addSelectedPaths(throughAllPaths);
		}
		drawPanel.setDrawAllSelectedCircle(true);
		drawPanel.setDrawAllSelectedPath(true);
		drawPanel.updateUI();
	}

	/**
	 * Fills the two given lists, which callers pass in empty, with the components that every
	 * selected schema contains. Circle and path candidates are chosen separately, each from the
	 * first selected tree whose list is non-null. A candidate is kept only if contains returns
	 * true for every selected tree, including the one it came from. If no selected tree has a
	 * list, the result stays empty.
	 */
	private void findIntersectionOfSelectedSchemas(ArrayList<CircleComponent> intersectCircles,
	                                               ArrayList<ParaPathComponent> intersectPaths) {

		// candidates: the circles and paths of the first selected schema that has any
		ArrayList<CircleComponent> checkedCircles = new ArrayList<CircleComponent>();
		ArrayList<ParaPathComponent> checkedPaths = new ArrayList<ParaPathComponent>();
		for (ExtJTree tree : ctrl.getSchemaController().getSelectedSchemas()) {
			if (tree.getThroughCircles() != null) {
				checkedCircles.addAll(tree.getThroughCircles());
				break;
			}
		}
		for (ExtJTree tree : ctrl.getSchemaController().getSelectedSchemas()) {
			if (tree.getThroughParaPaths() != null) {
				checkedPaths.addAll(tree.getThroughParaPaths());
				break;
			}
		}

		// keep only the candidates contained in every selected schema
		for (CircleComponent checkCircle : checkedCircles) {
			boolean isIntersect = true;
			for (ExtJTree tree : ctrl.getSchemaController().getSelectedSchemas()) {
				if (!tree.contains(checkCircle)) {
					isIntersect = false;
					break;
				}
			}
			if (isIntersect)
				intersectCircles.add(checkCircle);
		}
		for (ParaPathComponent checkedPath : checkedPaths) {
			boolean isIntersect = true;
			for (ExtJTree tree : ctrl.getSchemaController().getSelectedSchemas()) {
				if (!tree.contains(checkedPath)) {
					isIntersect = false;
					break;
				}
			}
			if (isIntersect)
				intersectPaths.add(checkedPath);
		}
	}

	/**
	 * Makes the compare layer visible; no other layer is touched.
	 */
	public void drawCompare() {
		compareLayer.setVisible(true);
		// setVisible does not repaint a layer that is already visible
		compareLayer.updateUI();
	}

	/**
	 * Refresh draw
	 */
	public void refreshDraw() {
		// Repaints every overlay except the golden layer and refreshes the layer manager; OwnState
		// and chooseBestAttribCorrespondence call this after changing mappings.
		drawPanel.updateUI();
		layoutPanel.updateUI();
		compareLayer.updateUI();
		rankLayer.updateUI();
		layerManager.refresh();
	}

	/**
	 * Turns drawing back on for the draw and rank layers and shows the golden and layout panels;
	 * the compare layer stays as clearAll left it.
	 */
	public void showAll() {
		drawPanel.turnOnDraw();
		drawPanel.updateUI();
		goldenLayer.setVisible(true);
		layoutPanel.setVisible(true);
		rankLayer.turnOnDraw();
		rankLayer.updateUI();
	}

	/**
	 * Empties the model's selection sets, then the tree selections, then hides or switches off
	 * each overlay and clears the layer manager. showAll reverses the layer part but not the
	 * selections.
	 */
	public void clearAll() {
		clearSelected();
		clearTreeSelection();
		drawPanel.turnOffDraw();
		drawPanel.updateUI();
		compareLayer.turnOffDraw();
		compareLayer.updateUI();
		layoutPanel.setVisible(false);
		goldenLayer.setVisible(false);
		rankLayer.turnOffDraw();
		rankLayer.updateUI();
		layerManager.clearAll();
	}

	/**
	 * Clears the Swing selection of each schema tree; clearSelected empties the controller's own
	 * selection lists.
	 */
	private void clearTreeSelection() {
		ExtJTree[] schemas = ctrl.getSchemaController().getSchemas();
		for (int i = 0; i < schemas.length; i++) {
			schemas[i].clearSelection();
		}
	}

	/**
	 * Each collection is null-checked and cleared in place, so code holding the same list instance
	 * sees it empty afterwards; a null collection is skipped.
	 */
	public void clearSelected() {
		// Clear
		if (ctrl.getPresentationModel().getSelectedCircles() != null)
			ctrl.getPresentationModel().getSelectedCircles().clear();
		if (ctrl.getPresentationModel().getSelectedPaths() != null)
			ctrl.getPresentationModel().getSelectedPaths().clear();
		if (ctrl.getPresentationModel().getSelectedLines() != null)
			ctrl.getPresentationModel().getSelectedLines().clear();
		if (ctrl.getPresentationModel().getSelectedRankLines() != null)
			ctrl.getPresentationModel().getSelectedRankLines().clear();
		if (ctrl.getSchemaController().getSelectedAttribs() != null)
			ctrl.getSchemaController().getSelectedAttribs().clear();
		if (ctrl.getSchemaController().getSelectedSchemas() != null)
			ctrl.getSchemaController().getSelectedSchemas().clear();

	}


	/**
	 * Called at the end of processGeneralGraph for every schema tree. It installs single
	 * selection, a SchemaListener for clicks, a renderer with the style icon and font, and
	 * copy-action drag and drop between trees.
	 */
	private void addListenerForTree() {
		ExtJTree[] schemas = ctrl.getSchemaController().getSchemas();

		for (ExtJTree currentTree : schemas) {
			// Only one node per tree can be selected at a time.
			currentTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			currentTree.addMouseListener(new SchemaListener(currentTree, this));

			// Update icons
			currentTree.setCellRenderer(new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 1369559748300120382L;

				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				                                              boolean leaf, int row, boolean hasFocus) {

					// The default renderer still sets text and selection colours; only the icon
					// and font are replaced, for every node, leaf or not.
					JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
							hasFocus);

					label.setIcon(MappingStyle.NODE_ICON);
					label.setFont(MappingStyle.NODE_FONT);

					return label;
				}
			});

			// Add drag gesture listener and drop target listener to enable dragging/dropping between schemas
			DragSource dragSource = DragSource.getDefaultDragSource();
			// Drags are recognised with the copy action only.
			dragSource.createDefaultDragGestureRecognizer(currentTree,
					DnDConstants.ACTION_COPY, new TreeDragGestureListener());

			// the drop target registers itself with the tree
			@SuppressWarnings("unused")
			DropTarget dropTarget = new DropTarget(currentTree, new TreeDropTargetListener(currentTree, this));
		}
	}

	/**
	 * Implementation of mouse listener, providing actions on clicks and double clicks in a schema tree.
	 *
	 */
	private class SchemaListener implements MouseListener {


		/**
		 * Context the clicks are dispatched to; addListenerForTree passes the enclosing
		 * controller.
		 */
		private StateContext stateContext;

		/**
		 * The tree this listener was registered on; click points are mapped to rows of this tree
		 * only.
		 */
		private ExtJTree hostSchema;

		public SchemaListener(ExtJTree hostSchema, StateContext stateContext) {
			this.hostSchema = hostSchema;
			this.stateContext = stateContext;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// This is only an assertion. With assertions disabled, a click from another component
			// still runs against hostSchema.
			assert (e.getComponent() == hostSchema);
			// Modifiers are tested in this order, so Ctrl+Alt picks ExpandAll before the Shift,
			// Ctrl and Alt branches; a plain left click does nothing here.
			if (e.isAltDown() && e.isControlDown()) {
				stateContext.process(new ExpandAll(), hostSchema);
			} else if (e.isShiftDown()) {
				// Shift sets SelectSchema as the state before dispatching with only the tree;
				// process then resets the state.
				stateContext.setState(new SelectSchema());
				stateContext.process(hostSchema);
			} else if (e.isControlDown()) {
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				// A click on empty space gives a null path, and the click is ignored.
				TreePath path = hostSchema.getPathForLocation(x, y);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					// The attribute key is built from the node's user object path with
					// MappingCharacter.SLASH, and the mapping lookups use it.
					String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);

					// The highlight runs before the attribute is selected, both on the same tree.
					stateContext.process(new HighlightSchema(), hostSchema, path);
					stateContext.process(new SelectAttribute(), hostSchema, attrib);

				}
			} else if (e.isAltDown()) {// the user has clicked, with "alt", on an attribute and should display a list of
				// correspondences which can be chosen as related to this attribute
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				TreePath path = hostSchema.getPathForLocation(x, y);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);

					stateContext.process(new HighlightSchema(), hostSchema, path);
					// The Alt branch does the same highlight but adds the attribute instead of
					// selecting it.
					stateContext.process(new AddAttribute(), hostSchema, attrib);

				}
			} else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {// the user has
				// right-clicked to draw the ranking
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				TreePath path = hostSchema.getPathForLocation(x, y);
				// Unlike the Ctrl and Alt branches, this passes the path on even when it is null.
				stateContext.process(new DrawRanking(), path);

			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		/**
		 * Double clicks are detected on press from the click count. Ctrl is tested before Alt, so
		 * a Ctrl+Alt double click draws golden mappings.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Double-click
			if (e.getClickCount() == 2 && e.isControlDown()) {

				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				TreePath path = hostSchema.getPathForLocation(x, y);
				// The path may be null here too.
				stateContext.process(new DrawGolden(), path);

			} else if (e.getClickCount() == 2 && e.isAltDown()) {

				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				TreePath path = hostSchema.getPathForLocation(x, y);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (node != null) {
						// Attribute path
						String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
						System.out.println(attrib);

						// Mapping circles that match the selection
						if (hostSchema.getThroughCircles() != null) {
							// A circle is selected when its full attribute path contains the
							// attribute not followed by MappingCharacter.SLASH;
							// loadMappingOfSelectedAttribs applies the same test to each selected
							// attribute.
							for (CircleComponent circleComp : hostSchema.getThroughCircles()) {
								String attribPath = ctrl.getPresentationModel().getFullAttribPath(circleComp
										.getMappingCircle());
								if (attribPath.contains(attrib) && !attribPath.contains(attrib + MappingCharacter.SLASH)) {
									drawPanel.addSelectedCircle(circleComp);
								}
							}
						}


						// Para paths that match the selected attribute
						if (hostSchema.getThroughParaPaths() != null) {
							// One matching entry in the full sequence is enough for a para path;
							// the break keeps it from being added more than once.
							for (ParaPathComponent pathComp : hostSchema.getThroughParaPaths()) {
								for (String pathAttrib : ctrl.getPresentationModel().getFullAttSeq(pathComp
										.getMappingPath())) {
									if (pathAttrib.contains(attrib) && !pathAttrib.contains(attrib + MappingCharacter.SLASH)) {
										drawPanel.addSelectedPath(pathComp);
										break;
									}
								}
							}
						}
						// The flags and repaint run even when the tree has no circles or paths.
						drawPanel.setDrawAllSelectedCircle(true);
						drawPanel.setDrawAllSelectedPath(true);
						drawPanel.updateUI();
					} else {
						System.out.println("Tree Node is null");
					}
				} else {
					System.out.println("Tree Path is null");
				}
			} else if (e.getClickCount() == 2) {
				// Collects the mapping lines that have this attribute as a mapping key;
				// multi-layer mode uses them for a new line layer.
				List<LinesComponent2> lines = new ArrayList<LinesComponent2>();
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();
				TreePath path = hostSchema.getPathForLocation(x, y);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (node != null) {
						// Attribute path
						String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
						System.out.println(attrib);
						for (LinesComponent2 mappingLine : ctrl.getPresentationModel().getMappingLines()) {
							// This is an exact key match, unlike the substring tests used for
							// circles and paths. Each matching line is also appended to the
							// model's selected lines, and the selected attribute is set again for
							// each match.
							if (mappingLine.getMapping().containsKey(attrib)) {
								ArrayList<LinesComponent2> selectedLines = ctrl.getPresentationModel().getSelectedLines();
								selectedLines.add(mappingLine);
								ctrl.getPresentationModel().setSelectedAttrib(attrib);
								lines.add(mappingLine);
							}
						}
						if (view.isToogleMultiLayer()) {
							// Passes id 100 to the manager; the returned layer carries its own id,
							// which becomes its JLayeredPane layer. A null result turns off
							// selected-line drawing on the draw panel instead.
							LineLayer mappingLayer = (LineLayer) layerManager.getNewLayer(100, ctrl, attrib, lines);
							if (mappingLayer != null) {
								view.setLayer(mappingLayer, mappingLayer.getId());
								view.add(mappingLayer);
							} else {
								drawPanel.setDrawSelectedLines(false);
								drawPanel.updateUI();
							}
						} else {
							// Without multi-layer mode, the selected lines are drawn on the shared
							// draw panel.
							drawPanel.setDrawSelectedLines(true);
							drawPanel.updateUI();
						}
					} else {
						System.out.println("Tree Node is null");
					}
				} else {
					System.out.println("Tree Path is null");
				}
			}

		}
	}

	/**
	 * Enabling drawing/updating a correspondence in the graph
	 */
	public void chooseBestAttribCorrespondence() {
		// Acts only when the schema controller's flag is 2; any other value leaves everything
		// unchanged and skips the repaint.
		if (ctrl.getSchemaController().getFlag() == 2) {
			// ask the user whether he wants to mark a mapping as primary
			int choice = JOptionPane.showConfirmDialog(view,
					"Would you like to choose this correspondence as primary?", "Attribute correspondence",
					JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.YES_OPTION) {
				// picks the source schema
				ExtJTree src = ctrl.getSchemaController().getCurrentSrcSchema();
				// The current source and target schemas and attributes are read from the schema
				// controller and must be set before this runs.
				String srcAttrib = ctrl.getSchemaController().getCurrentSrcAttrib();
				String trgAttrib = ctrl.getSchemaController().getCurrentTrgAttrib();
				MappingTarget target = null;
				// the mappings given by the source schema towards the target schema
				for (LinesComponent2 line : src.getOutLinesList()) {
					if (line.getTargetTree() != ctrl.getSchemaController().getCurrentTrgSchema())
						continue;
					target = line.getMapping().get(srcAttrib);
					if (target != null)
						break;
				}
				// if the source attribute does not exist
				if (target == null)
					System.out.println(srcAttrib + "does not exist in mapping");
				else {
					// otherwise, change the default mapping
					if (target.getCandidateTargets().containsKey(trgAttrib)) {
						// The target attribute must be one of the candidate targets. The mapping
						// target then takes its name and that candidate's weight.
						target.setName(trgAttrib);
						target.setWeight(target.getCandidateTargets().get(trgAttrib).getWeight());
					} else
						System.out.println(trgAttrib + "does not exist in mapping");
				}
			}
			// set the flag default to 0 (in order to be protected
			// in case the user clicks again on the target attribute)
			ctrl.getSchemaController().setFlag(0);

			// Runs after the flag reset whether the user answered yes or no.
			refreshDraw();
		}
	}

	/**
	 * Draw mapping circles and para paths of the clicked correspondence
	 */
	public void loadMappingOfSelectedCorrespondence() {
		// selected correspondence
		if (!ctrl.getSchemaController().getSelectedSchemas().isEmpty()) {
			// Starts from the same schema intersection as the other load methods.
			ArrayList<CircleComponent> intersectCircles = new ArrayList<CircleComponent>();
			ArrayList<ParaPathComponent> intersectPaths = new ArrayList<ParaPathComponent>();
			findIntersectionOfSelectedSchemas(intersectCircles, intersectPaths);

			// the circles and para paths that match current selected correspondence
			ArrayList<CircleComponent> throughCircles = new ArrayList<CircleComponent>();
			ArrayList<ParaPathComponent> throughPaths = new ArrayList<ParaPathComponent>();
			// The selected attributes are combined with the -TO- separator into one correspondence
			// string. A circle matches when its full attribute path contains it; a para path
			// matches when any entry of its full sequence does.
			String correspondence = StringUtil.arrayToString(ctrl.getSchemaController()
					.getSelectedAttribs(), "-TO-");
			for (CircleComponent circle : intersectCircles) {
				String attribPath = ctrl.getPresentationModel().getFullAttribPath(circle.getMappingCircle());
				if (attribPath.contains(correspondence)) {
					throughCircles.add(circle);
				}
			}
			for (ParaPathComponent path : intersectPaths) {
				for (String mapping : ctrl.getPresentationModel().getFullAttSeq(path.getMappingPath())) {
					if (mapping.contains(correspondence)) {
						throughPaths.add(path);
						break;
					}
				}
			}

			// Only the matching components are added as the selection; the intersection alone is
			// not drawn.
			drawPanel.addSelectedCircles(throughCircles);
			drawPanel.addSelectedPaths(throughPaths);
		}
		drawPanel.setDrawAllSelectedCircle(true);
		drawPanel.setDrawAllSelectedPath(true);
		drawPanel.updateUI();
	}

	/**
	 * Draw mapping circle on the drawPanel
	 */
	public void loadMappingCircle(CircleComponent mCircleComp) {
		// Turns on single-circle drawing and hands the circle to the draw panel before repainting.
		drawPanel.setDrawCircle(true);
		drawPanel.setCurrentMappingCircle(mCircleComp);
		drawPanel.updateUI();
	}

	/**
	 * Draw mapping para path on the drawPanel
	 */
	public void loadMappingParaPath(ParaPathComponent mPathComp) {
		// Same pattern for one para path.
		drawPanel.setDrawPath(true);
		drawPanel.setCurrentMappingParaPath(mPathComp);
		drawPanel.updateUI();
	}

	/**
	 * Set visibility of corresponding layer
	 *
	 * @param visible
	 *      is visible
	 * @param layerID
	 *      layer id
	 */
	public void setVisible(boolean visible, int layerID) {
		// Ids 10, 30 and 50 use Swing visibility. Ids 20 and 40 keep the component visible, switch
		// a draw flag and repaint. Any other id fails the assertion, or does nothing when
		// assertions are off.
		switch (layerID) {
			case 10:
				layoutPanel.setVisible(visible);
				break;
			case 20:
				drawPanel.setDrawMapping(visible);
				drawPanel.updateUI();
				break;
			case 30:
				compareLayer.setVisible(visible);
				break;
			case 40:
				rankLayer.setDrawRank(visible);
				rankLayer.updateUI();
				break;
			case 50:
				goldenLayer.setVisible(visible);
				break;
			default:
				assert false : layerID;
		}
	}

	/**
	 * Accessors return the live instances held by this controller.
	 */
	public Controller getCtrl() {
		return ctrl;
	}

	public RankingLayer getRankLayer() {
		return rankLayer;
	}

	public GraphLayer getDrawPanel() {
		return drawPanel;
	}

	@Override
	protected State getDefaultState() {
		// Supplies OwnState as this context's default state.
		return new OwnState();
	}

	/**
	 * Handles a correspondence edit from three infos: the target tree, a source string, and the
	 * target attribute.
	 */
	private class OwnState implements State {

		@Override
		public void process(StateContext stateContext, Object... infos) {
			// infos: target schema, "<source schema id>-attrib-<source attribute>", target attribute
			try {

				ExtJTree targetSchema = (ExtJTree) infos[0];
				String srcSchemaAndSrcAtt = (String) infos[1];
				String targetAtt = (String) infos[2];
				// Example: 2-attrib-name gives source schema 2 and attribute name. A missing
				// separator or a non-numeric id throws and is caught below.
				int sourceSchemaID = Integer.valueOf(srcSchemaAndSrcAtt.split("-attrib-")[0]);
				String sourceAtt = srcSchemaAndSrcAtt.split("-attrib-")[1];
				int targetSchemaID = targetSchema.getSchemaID();
				// Equal schema ids lead to a schema group of two distinct attributes; an attribute
				// paired with itself is skipped.
				if (targetSchemaID == sourceSchemaID) {// it's inside the same schema, so we associate attributes
					if (!sourceAtt.equals(targetAtt)) {
						Object[] possibilities = {"Create"};

						String action = (String) JOptionPane.showInputDialog(null, sourceAtt +
										", " + targetAtt + "\nChoose action:\n", "Schema Group",
								JOptionPane.QUESTION_MESSAGE, null, possibilities, "Create");
						if ((action != null) && (action.length() > 0)) {
							// The group is keyed by the source schema id as a string; the boolean
							// result is only asserted.
							boolean result = ctrl.getPresentationModel().getGraph().getGraphOperator().createSchemaGroup
									(String.valueOf(sourceSchemaID), sourceAtt, targetAtt);
							assert(result);
						}

					}
				} else {
					// For different schemas, the full mapping id is built from both attributes and
					// both schema ids and shown in the dialog.
					String mappingTargetFullID = GraphUtil.generateFullMappingID(sourceAtt, targetAtt, String.valueOf
							(sourceSchemaID), String.valueOf(targetSchemaID));
					Object[] possibilities = {"Create", "Delete", "Change"};
					String action = (String) JOptionPane.showInputDialog(null, mappingTargetFullID +
							"\nChoose action:\n", "Correspondence", JOptionPane.QUESTION_MESSAGE, null, possibilities,
							"Create");
					if ((action != null) && (action.length() > 0)) {
						// Create and delete act on the id and on its reverse, so both directions
						// of the correspondence change together; Change has no branch here.
						if (action.equalsIgnoreCase("create")) {
							ctrl.getPresentationModel().getGraph().getGraphOperator().createOrUpdate(mappingTargetFullID);
							ctrl.getPresentationModel().getGraph().getGraphOperator().createOrUpdate(GraphUtil.generateReverseFullMappingID(mappingTargetFullID));
						} else if (action.equalsIgnoreCase("delete")){
							ctrl.getPresentationModel().getGraph().getGraphOperator().deleteByMappingTargetFullID(mappingTargetFullID);
							ctrl.getPresentationModel().getGraph().getGraphOperator().deleteByMappingTargetFullID(GraphUtil.generateReverseFullMappingID(mappingTargetFullID));
						}
					} else {
						LoggerFactory.getLogger(getClass()).info("No selection!");
					}
					// Repaints after any choice, including cancel; the same-schema branch does not
					// repaint.
					refreshDraw();
				}

			} catch (Exception e) {
				// Any failure, such as a bad cast or a short infos array, is printed and the event
				// is dropped.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void process(Object... infos) {
		// Dispatches with the current state, then clears it, so a state set for one event, such as
		// SelectSchema on a shift click, is not reused for the next.
		super.process(infos);
		setState(null);
	}

	public void handleSchemaScrollEvents(AdjustmentEvent adjustmentEvent) {
		// Scrolling a schema pane moves the tree rows, so the JUNG drawer is repainted; the event
		// itself is not read.
		JUNGDrawer.getInstance().repaint();
	}

	public void handleSchemaTreeEvents(TreeExpansionEvent event) {
		// Expansion and selection changes likewise only trigger a repaint of the JUNG drawer.
		JUNGDrawer.getInstance().repaint();
	}

	public void handleSchemaTreeEvents(TreeSelectionEvent event) {
		JUNGDrawer.getInstance().repaint();

	}
}
