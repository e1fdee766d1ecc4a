/*
 * Swing panel for inspecting negative correspondence circles picked from a suggestion table and
 * for giving feedback on attribute mappings between schema trees. It splits into a left table and
 * a right scrollable layered pane. The pane holds one resizable tree per schema, for graphs of one
 * to five schemas, plus overlay layers for ranking lines, related circles and concept-repository
 * paths. Double-clicking a row draws its circle as a layer. Ctrl-clicking an attribute selects its
 * mapping and arms a right-click menu on that mapping's target schema, and dragging an attribute
 * onto another schema adds or modifies a mapping. Each edit runs as an undo/redo command holding
 * before and after Feedback and AttCorresps.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateCircle;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.LineComponentConverter;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.FeedbackController;
import ch.epfl.lsir.nisb.visualization.gui.controller.RdfController;
import ch.epfl.lsir.nisb.visualization.gui.controller.SchemaController;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.AddMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.DelMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.ModifyMappingCommand;
import ch.epfl.lsir.nisb.visualization.gui.undoredo.UndoRedoManager;
import ch.epfl.lsir.nisb.visualization.gui.view.CircleFeedbackToolbar;
import ch.epfl.lsir.nisb.visualization.gui.view.GraphLayout;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.AbstractLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.CompareLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GraphLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.LayerManager;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.RankingLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.RelatedCirlcePathLayer;
import ch.epfl.lsir.nisb.visualization.parse.MappingTreeParser;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import path.PathFinder;

/**
 * The constructor only builds the frame, the layers and the key bindings; schema trees, table
 * listeners and overlay layers exist only after loadSuggestTable has run with an initialised
 * table. The listener classes share the fields selectedAtt and selectedMapping with the outer
 * methods, so a click in one tree changes what later highlight and feedback calls act on.
 */
public class CirclePathFeedbackVisualizer extends JScrollPane {

	/**
	 * Relative path, resolved against the working directory; the file is read again on every
	 * loadConceptRepository call.
	 */
	private File bigGraphRdfFile = new File("rdf/concept/BigGraph.rdf");

	private JLayeredPane graphLayeredPaneFeedback;
	/**
	 * Parallel to scrollPane and to the schema tree array: index i of each belongs to the same
	 * schema. Both arrays are replaced by each layoutGraphN call, and drawFeedbackSchemas reads
	 * them by that same index.
	 */
	private Resizable[] resizer;
	private JScrollPane[] scrollPane;
	private JFrame aFrame;

	private GraphLayer drawPanel;
	private GraphLayout layoutPanel;
	private CompareLayer goldenLayer;
	private RankingLayer rankLayer;
	private RelatedCirlcePathLayer relatedCirclePathLayer;

	private SuggestCircleParaPathTable tablePanel;
	private Controller ctrler;
	private FeedbackController fController;
	private SchemaController sController;

	/**
	 * Set by drawFeedbackSchemas to the last negative circle whose attribute path matched the
	 * double-clicked candidate; addListenerForFeedbackSchema(ICandidate) reads its attribute
	 * sequence and needs it set first.
	 */
	private MicroMappingCircle curMappingCircle;
	private MicroMappingParaPath curMappingParaPath;
	/**
	 * Last attribute path ctrl-clicked in a feedback tree; highlightCandidates draws only when it
	 * equals the selected mapping's source attribute.
	 */
	private String selectedAtt = null;
	/**
	 * Mapping currently highlighted; loadConceptRepository, highlightRelatedCircles and
	 * hightlightCurrentMapping all work from it, and it keeps its old value when a click finds no
	 * new mapping.
	 */
	private MappingTarget selectedMapping = null;
	int i = 0;

	private LayerManager layerManager;
	private UndoRedoManager undoredoManager;

	/**
	 * Lets the inner listener classes pass this instance to the undo/redo commands they create.
	 */
	private CirclePathFeedbackVisualizer visualizer = this;

	private CircleFeedbackToolbar toolBar;

	/**
	 * Order matters: addLayer puts panels on the layered pane created in addComponent, and
	 * addHandler's actions use the undoredoManager created in addLayer.
	 */
	public CirclePathFeedbackVisualizer(Controller ctrler, JFrame aFrame) {
		super();
		this.ctrler = ctrler;
		this.aFrame = aFrame;

		setupController(ctrler);
		addComponent();
		addLayer();
		addHandler();
	}

	/**
	 * Ctrl+Z and Ctrl+Y work while focus is anywhere inside this pane. Each action first asks the
	 * manager whether a step exists, so the key does nothing on an empty history.
	 */
	private void addHandler() {
		InputMap im = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = this.getActionMap();
		am.put("Undo", new AbstractAction("Undo") {
			public void actionPerformed(ActionEvent evt) {
				if (undoredoManager.isUndoAble())
					undo();
			}
		});
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
				"Undo");

		am.put("Redo", new AbstractAction("Redo") {
			public void actionPerformed(ActionEvent evt) {
				if (undoredoManager.isRedoAble())
					redo();
			}
		});
		// Same key binding as Ctrl+Z above, given here in KeyStroke's string form.
		im.put(KeyStroke.getKeyStroke("control Y"), "Redo");
	}

	private void setupController(Controller ctrler) {
		sController = new SchemaController();
		// The feedback controller gets this visualizer as well as the main controller. The schema
		// controller here is separate from ctrler.getSchemaController() and owns only the feedback
		// trees and concept trees.
		fController = new FeedbackController(ctrler, this);
	}

	/**
	 * Builds a one-touch split pane with 20 percent of extra width going to the left table. The
	 * right side is a scroll pane around a 2000 by 2000 layered pane, with the toolbar as its
	 * fixed column header.
	 */
	private void addComponent() {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0.2);
		setViewportView(splitPane);

		tablePanel = new SuggestCircleParaPathTable();
		splitPane.setLeftComponent(tablePanel);

		JScrollPane graphScrollpanel = new JScrollPane();
		// These policies are set on the outer pane (this), not on graphScrollpanel, which keeps
		// its default policies.
		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		splitPane.setRightComponent(graphScrollpanel);

		graphLayeredPaneFeedback = new JLayeredPane();
		graphLayeredPaneFeedback.setAutoscrolls(true);

		// Matches the 2000 by 2000 bounds given to every overlay layer, so the scroll area covers
		// the whole drawing surface.
		graphLayeredPaneFeedback.setPreferredSize(new Dimension(2000, 2000));
		graphScrollpanel.setViewportView(graphLayeredPaneFeedback);

		toolBar = new CircleFeedbackToolbar(this);
		graphScrollpanel.setColumnHeaderView(toolBar);
	}

	/**
	 * Creates the overlay panels, each transparent and 2000 by 2000 so they stack over the trees.
	 * Only the layer manager and undo/redo panels are added to the pane here, at fixed spots
	 * (0,10) and (650,10), each 170 by 200. The graph, ranking and related-circle layers are added
	 * later by setLayer.
	 */
	private void addLayer() {
		drawPanel = new GraphLayer();
		drawPanel.setBounds(0, 0, 2000, 2000);
		drawPanel.setOpaque(false);

		layoutPanel = new GraphLayout();
		layoutPanel.setBounds(0, 0, 2000, 2000);
		layoutPanel.setOpaque(false);

		goldenLayer = new CompareLayer();
		goldenLayer.setBounds(0, 0, 2000, 2000);
		goldenLayer.setOpaque(false);

		rankLayer = new RankingLayer();
		rankLayer.setBounds(0, 0, 2000, 2000);
		rankLayer.setOpaque(false);

		relatedCirclePathLayer = new RelatedCirlcePathLayer();
		relatedCirclePathLayer.setBounds(0, 0, 2000, 2000);
		relatedCirclePathLayer.setOpaque(false);

		layerManager = new LayerManager(graphLayeredPaneFeedback);
		layerManager.setBounds(0, 10, 170, 200);

		undoredoManager = new UndoRedoManager(graphLayeredPaneFeedback);
		undoredoManager.setBounds(650, 10, 170, 200);

		graphLayeredPaneFeedback.add(layerManager);
		graphLayeredPaneFeedback.add(undoredoManager);
	}

	public void loadSuggestTable() {
		// set the ctrler for circles pane
		fController.init();
		tablePanel.setfController(fController);
		tablePanel.initUI();
		// Nothing more is built when the table did not initialise. In that case there are no
		// schema trees, so listeners, layers and renderers are skipped too.
		if (tablePanel.isInit()) {
			// The number of schema nodes in the graph selects the layout and thus how many
			// feedback trees exist; addListenerForFeedbackSchema and setCellRender below iterate
			// over those trees.
			layoutGraph(ctrler.getPresentationModel().getGraph().getNodes().size());
			addMouseListenerSuggestTable();
			addListenerForFeedbackSchema();
			setLayer();
			setCellRender();
		}
	}

	/**
	 * Stacks the graph layer at depth 20, ranking at 40 and related circles at 60. JLayeredPane
	 * paints higher numbers on top, so related circles cover rank lines, which cover the graph
	 * layer. It ends with clearAll so all three start with drawing switched off and selections
	 * empty.
	 */
	private void setLayer() {
		drawPanel.setController(ctrler);
		graphLayeredPaneFeedback.setLayer(drawPanel, 20);
		graphLayeredPaneFeedback.add(drawPanel);
		rankLayer.setController(ctrler);
		graphLayeredPaneFeedback.setLayer(rankLayer, 40);
		graphLayeredPaneFeedback.add(rankLayer);
		relatedCirclePathLayer.setController(ctrler);
		graphLayeredPaneFeedback.setLayer(relatedCirclePathLayer, 60);
		graphLayeredPaneFeedback.add(relatedCirclePathLayer);
		clearAll();
	}

	private void addMouseListenerSuggestTable() {
		tablePanel.getCircleTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only double-clicks act. The row passed on is the table's current selection at
				// press time.
				if (e.getClickCount() == 2) {
					int i = tablePanel.getCircleTable().getSelectedRow();
					ICandidate selectedCircle = tablePanel.getSelectedCircle(i);
					drawFeedbackSchemas(selectedCircle);
				}
			}
		});
	}

	/**
	 * Rebinds every feedback tree to the model of the main schema tree at the same index, so both
	 * views show the same tree models, then expands all rows. For a CandidateCircle it draws each
	 * negative circle whose full attribute path equals the candidate's path; any other candidate
	 * type draws nothing.
	 */
	private void drawFeedbackSchemas(ICandidate selectedCandidate) {
		ExtJTree[] feedbackSchemas = sController.getSchemas();
		ExtJTree[] allSchemas = ctrler.getSchemaController().getSchemas();
		// Assumes the feedback trees, the main trees, scrollPane and resizer all have the same
		// length and order; a shorter main or container array ends the loop with an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < feedbackSchemas.length; i++) {
			feedbackSchemas[i].setRowHeight(15);
			feedbackSchemas[i].setjContain(scrollPane[i]);
			feedbackSchemas[i].setjUpperContain(resizer[i]);
			feedbackSchemas[i].setModel(allSchemas[i].getModel());
			feedbackSchemas[i].expandAll();
			feedbackSchemas[i].setSchemaID(allSchemas[i].getSchemaID());
		}
		boolean isProblemCircle = false;
		boolean isProblemParaPath = false;
		assert selectedCandidate != null;

		if (selectedCandidate instanceof CandidateCircle) {
			CandidateCircle selectedCircle = (CandidateCircle) selectedCandidate;
			AttCorrespCircles circles = fController.getCircles();
			// The loop does not stop at the first match: every matching circle gets a layer
			// attempt, and curMappingCircle ends as the last match.
			for (MicroMappingCircle mCircle : circles.getNegCircles()) {
				String attribPath = ctrler.getPresentationModel().getFullAttribPath(mCircle);
				if (selectedCircle.getFullAttPath().equals(attribPath)) {
					curMappingCircle = mCircle;
					CircleComponent circle = new CircleComponent(ctrler.getPresentationModel(), mCircle, feedbackSchemas);
					AbstractLayer circleLayer = layerManager.getNewLayer(200, ctrler, attribPath, circle);
					// A null layer is treated as already drawn for this label; only a message is
					// printed and nothing is added.
					if (circleLayer != null) {
						graphLayeredPaneFeedback.setLayer(circleLayer, circleLayer.getId());
						graphLayeredPaneFeedback.add(circleLayer);
					} else System.out.println("Already drawed");
				}
			}
		}
	}

	/**
	 * Every feedback tree is both a drag source, with copy as the only action, and a drop target,
	 * so an attribute can be dragged from any schema to any other. The ctrl-click listener added
	 * here is the one that later installs target listeners.
	 */
	private void addListenerForFeedbackSchema() {
		for (ExtJTree schema : sController.getSchemas()) {
			schema.addMouseListener(new FeedbackSchemaListener(schema));
			DragSource dragSource = DragSource.getDefaultDragSource();
			dragSource.createDefaultDragGestureRecognizer(schema, DnDConstants.ACTION_COPY, new TreeDragGestureListener());
			new DropTarget(schema, new TreeDropTargetListener(schema));
		}
	}

	/**
	 * Empties both history stacks and disables both toolbar buttons to match.
	 */
	public void clearUndoRedo() {
		undoredoManager.clearAll();
		setBtnUndoRedoEnable();
	}

	/**
	 * Does nothing without a selected mapping or an RDF controller. It reads the large concept
	 * graph, finds every path from the URI of the mapping's source attribute, and shows the first
	 * path's concept as a tree. It then adds a dashed line layer labelled "<sourceAtt>-TO-<concept
	 * label>" that joins the attribute to the concept.
	 */
	public void loadConceptRepository() {
		if (selectedMapping != null) {
			GeneralGraph graph = ctrler.getPresentationModel().getGraph();
			RdfController rdfController = ctrler.getRdfController();
			if (rdfController != null) {
				GeneralGraph conceptRepository = ctrler	.getPresentationModel()
														.getConceptRepository();

				NisbGraph bigGraph = null;
				try {
					// On an IOException the trace is printed and bigGraph stays null, which the
					// next assert reports only when assertions are enabled.
					bigGraph = Utils.readGraph(bigGraphRdfFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				assert bigGraph != null;
				PathFinder pathFinder = new PathFinder(bigGraph);

				// The source schema id taken from the edge label must be numeric, since
				// Integer.valueOf parses it to look up the graph node.
				String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(selectedMapping.getEdgeLabel());

				Node sourceNode = graph.findNodebyID(Integer.valueOf(sourceSchemaID));
				String uriSrcAtt = sourceNode.findUriAttByHierLabel(selectedMapping.getSourceAtt());
				List<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>> paths = pathFinder.findAllPathsFrom(uriSrcAtt);

				if (!paths.isEmpty()) {
					// Only the first path is used, and its concept list is expected to hold
					// exactly one concept.
					List<Concept> concepts = paths.get(0).getValue();
					assert concepts.size() == 1 : "Concept size:" + concepts.size();
					addOneConceptView(graph, conceptRepository, concepts);
					LineComponentConverter lineComponentConverter =
							new LineComponentConverter(	selectedMapping.getSourceAtt(), sController.getSchemas(),
														sController.getConcepts(), paths, graph, conceptRepository);

					List<LinesComponent2> lines = lineComponentConverter.getLines();
					String label = selectedMapping.getSourceAtt() + "-TO-" + concepts.get(0).getLabel();
					AbstractLayer pathLayer = layerManager.getNewLayer(300, ctrler, label, lines);
					if (pathLayer != null) {
						pathLayer.setColor(MappingStyle.RANK);
						// Dashed stroke: width 1, butt caps, miter joins with limit 10, dashes of
						// 10 pixels on and 5 off, starting 3 pixels into the pattern.
						pathLayer.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10, 5 }, 3));
						graphLayeredPaneFeedback.setLayer(pathLayer, pathLayer.getId());
						graphLayeredPaneFeedback.add(pathLayer);
					}
				}
			}
		}
	}

	/**
	 * Removes path layers, then the Resizable wrapper of each concept tree from the pane, then
	 * empties the concept list. The list must be non-null, because it is iterated and cleared
	 * without a check.
	 */
	public void clearConceptRepository() {
		layerManager.clearPathLayer();

		assert sController.getConcepts() != null;
		for (ExtJTree concept : sController.getConcepts()) {
			graphLayeredPaneFeedback.remove(concept.getjUpperContain());
		}
		sController.getConcepts().clear();
	}

	/**
	 * Clearing first keeps only one concept view and one path layer on screen; loading alone would
	 * stack a new view over the old one.
	 */
	private void highlightConceptRepository() {
		clearConceptRepository();
		loadConceptRepository();
	}

	/**
	 * Builds one tree for the first concept, looked up by label in the concept repository, wrapped
	 * in a scroll pane and a Resizable. It replaces the schema controller's concept list with a
	 * one-element list holding it. clearConceptRepository later removes the Resizable through the
	 * tree's upper container.
	 */
	private void addOneConceptView(GeneralGraph graph, GeneralGraph conceptRepository, List<Concept> concepts) {
		int nodeCount = graph.getNodes().size();
		List<ExtJTree> conceptTrees = new ArrayList<ExtJTree>();
		JScrollPane scrollPane;
		ExtJTree tree;
		Resizable resizable;
		scrollPane = new JScrollPane();
		tree = new ExtJTree(new DefaultMutableTreeNode());
		scrollPane.setViewportView(tree);
		resizable = new Resizable(scrollPane);
		Node node = conceptRepository.findNodebyLabel(concepts.get(0).getLabel());
		MappingTreeParser.parseConceptToExtJTree(tree, node);
		// Only graphs of two or three schemas get bounds here, both centred at half of GX and GY
		// with half the node height; other counts set no bounds in this method.
		switch (nodeCount) {
			// FIXME have to check how to define the height of the concept schema
			case 2:
				resizable.setBounds(SchemaNetworkVisualizer.GX / 2,
									SchemaNetworkVisualizer.GY / 2,
									SchemaNetworkVisualizer.NODE_WIDTH,
									SchemaNetworkVisualizer.NODE_HEIGHT / 2);
				break;
			case 3:
				resizable.setBounds(SchemaNetworkVisualizer.GX / 2,
									SchemaNetworkVisualizer.GY / 2,
									SchemaNetworkVisualizer.NODE_WIDTH,
									SchemaNetworkVisualizer.NODE_HEIGHT / 2);
				break;
		}
		tree.setRowHeight(15);
		tree.setjContain(scrollPane);
		tree.setjUpperContain(resizable);
		tree.expandAll();
		// Uses the schema count as the concept tree's id, so its id follows the numbers given to
		// the schema trees.
		tree.setSchemaID(nodeCount);

		graphLayeredPaneFeedback.add(resizable);
		conceptTrees.add(tree);
		sController.setConcepts(conceptTrees);
	}

	/**
	 * Builds feedback trees for one to five schemas. The scroll panes just built then get
	 * listeners that repaint overlays on scrolling, so drawn lines follow the tree rows.
	 */
	private void layoutGraph(int nodeCount) {
		switch (nodeCount) {
			case 1:
				layoutGraph1();
				break;
			case 2:
				layoutGraph2();
				break;
			case 3:
				layoutGraph3();
				break;
			case 4:
				layoutGraph4();
				break;
			case 5:
				layoutGraph5();
				break;
		}
		addListenerForSchemaScrollPane(scrollPane);
	}

	/**
	 * One tree centred at half of GX near the top, 100 pixels taller than a normal node because it
	 * has the space to itself. The tree starts with an empty root; drawFeedbackSchemas later gives
	 * it a real model.
	 */
	private void layoutGraph1() {
		ExtJTree[] trees;
		trees = new ExtJTree[1];
		scrollPane = new JScrollPane[1];
		resizer = new Resizable[1];
		for (int i = 0; i < 1; i++) {
			scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPane[i].setViewportView(trees[i]);
			resizer[i] = new Resizable(scrollPane[i]);
		}

		resizer[0].setBounds(SchemaNetworkVisualizer.GX / 2,
								10,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT + 100);
		graphLayeredPaneFeedback.add(resizer[0]);
		sController.setSchemas(trees);
	}

	/**
	 * Two trees side by side, at x = 10 and x = GX, both at a third of GY plus 50.
	 */
	private void layoutGraph2() {
		ExtJTree[] trees;
		trees = new ExtJTree[2];
		scrollPane = new JScrollPane[2];
		resizer = new Resizable[2];
		for (int i = 0; i < 2; i++) {
			scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPane[i].setViewportView(trees[i]);
			resizer[i] = new Resizable(scrollPane[i]);
		}

		resizer[0].setBounds(10,
								SchemaNetworkVisualizer.GY / 3 + 50,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[0]);

		resizer[1].setBounds(SchemaNetworkVisualizer.GX,
								SchemaNetworkVisualizer.GY / 3 + 50,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[1]);
		sController.setSchemas(trees);
	}

	/**
	 * Triangle: one tree at the top centre (GX/2, 10) and two below at half of GY, on the left (x
	 * 10) and right (x GX).
	 */
	private void layoutGraph3() {
		ExtJTree[] trees;
		trees = new ExtJTree[3];
		scrollPane = new JScrollPane[3];
		resizer = new Resizable[3];
		for (int i = 0; i < 3; i++) {
			scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPane[i].setViewportView(trees[i]);
			resizer[i] = new Resizable(scrollPane[i]);
		}

		resizer[0].setBounds(SchemaNetworkVisualizer.GX / 2,
								10,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[0]);

		resizer[1].setBounds(10,
								SchemaNetworkVisualizer.GY / 2,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[1]);

		resizer[2].setBounds(SchemaNetworkVisualizer.GX,
								SchemaNetworkVisualizer.GY / 2,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[2]);
		sController.setSchemas(trees);
	}

	/**
	 * Two-by-two grid, with corners at x 10 or GX and y 10 or GY.
	 */
	private void layoutGraph4() {
		ExtJTree[] trees;
		scrollPane = new JScrollPane[4];
		trees = new ExtJTree[4];
		resizer = new Resizable[4];
		for (int i = 0; i < 4; i++) {
			scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPane[i].setViewportView(trees[i]);
			resizer[i] = new Resizable(scrollPane[i]);
		}

		resizer[0].setBounds(10, 10, SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[0]);

		resizer[1].setBounds(SchemaNetworkVisualizer.GX,
								10,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[1]);

		resizer[2].setBounds(10,
								SchemaNetworkVisualizer.GY,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[2]);

		resizer[3].setBounds(SchemaNetworkVisualizer.GX,
								SchemaNetworkVisualizer.GY,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[3]);
		sController.setSchemas(trees);
	}

	/**
	 * Five trees round a ring: top centre, left and right at half of GY, and two at the bottom at
	 * a third and five sixths of GX.
	 */
	private void layoutGraph5() {
		ExtJTree[] trees;
		scrollPane = new JScrollPane[5];
		trees = new ExtJTree[5];
		resizer = new Resizable[5];
		for (int i = 0; i < 5; i++) {
			scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPane[i].setViewportView(trees[i]);
			resizer[i] = new Resizable(scrollPane[i]);
		}

		resizer[0].setBounds(SchemaNetworkVisualizer.GX / 2,
								10,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[0]);

		resizer[1].setBounds(10,
								SchemaNetworkVisualizer.GY / 2,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[1]);

		resizer[2].setBounds(SchemaNetworkVisualizer.GX / 3,
								SchemaNetworkVisualizer.GY,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[2]);

		resizer[3].setBounds(SchemaNetworkVisualizer.GX * 5 / 6,
								SchemaNetworkVisualizer.GY,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[3]);

		resizer[4].setBounds(SchemaNetworkVisualizer.GX,
								SchemaNetworkVisualizer.GY / 2,
								SchemaNetworkVisualizer.NODE_WIDTH,
								SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPaneFeedback.add(resizer[4]);
		sController.setSchemas(trees);
	}

	/**
	 * Returns the live array, so callers see the panes of the current layout and share them with
	 * this class.
	 */
	public JScrollPane[] getScrollPane() {
		return scrollPane;
	}

	public Resizable[] getResizer() {
		return resizer;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public void setLayerManager(LayerManager layerManager) {
		this.layerManager = layerManager;
	}

	/**
	 * Repaints every overlay and the layer manager. Scroll listeners on the schema trees call it
	 * so lines stay aligned with rows that moved.
	 */
	public void refresh() {
		drawPanel.updateUI();
		layoutPanel.updateUI();
		goldenLayer.updateUI();
		rankLayer.updateUI();
		relatedCirclePathLayer.updateUI();
		layerManager.refresh();
	}

	/**
	 * Resets the view: empties the selection lists, clears selection in the main schema trees,
	 * stops the graph layer drawing, hides layout and comparison layers, clears rank and
	 * related-circle overlays, and lets the layer manager drop its layers.
	 */
	public void clearAll() {
		clearSelected();
		clearTreeSelection();
		drawPanel.turnOffDraw();
		drawPanel.updateUI();
		layoutPanel.setVisible(false);
		goldenLayer.setVisible(false);
		clearRankLayer();
		clearRelatedCirclePathLayer();
		layerManager.clearAll();
	}

	/**
	 * Stops rank drawing, repaints, then empties the shared feedback rank line list if it exists,
	 * so lines added by highlightCandidates do not reappear.
	 */
	public void clearRankLayer() {
		rankLayer.turnOffDraw();
		rankLayer.updateUI();
		if (ctrler.getPresentationModel().getSelectedFeedbackRankLines() != null)
			ctrler	.getPresentationModel()
					.getSelectedFeedbackRankLines()
					.clear();
	}

	/**
	 * Switches related-circle drawing off and drops both the circle list and the selected mapping
	 * held by the layer.
	 */
	public void clearRelatedCirclePathLayer() {
		relatedCirclePathLayer.setDrawRelatedCirlce(false);
		relatedCirclePathLayer.updateUI();
		if (relatedCirclePathLayer.getRelatedCircles() != null)
			relatedCirclePathLayer	.getRelatedCircles()
									.clear();
		if (relatedCirclePathLayer.getSelectedMapping() != null)
			relatedCirclePathLayer.setSelectedMapping(null);
	}

	/**
	 * Acts on the main schema controller's trees, not on the feedback trees held by sController.
	 */
	private void clearTreeSelection() {
		ExtJTree[] trees = ctrler.getSchemaController().getSchemas();
		for (int i = 0; i < trees.length; i++) {
			trees[i].clearSelection();
		}
	}

	/**
	 * Each selection list in the presentation model and main schema controller is emptied in place
	 * when present; a null list is skipped rather than replaced.
	 */
	public void clearSelected() {
		if (ctrler.getPresentationModel().getSelectedCircles() != null)
			ctrler	.getPresentationModel()
					.getSelectedCircles()
					.clear();
		if (ctrler.getPresentationModel().getSelectedPaths() != null)
			ctrler	.getPresentationModel()
					.getSelectedPaths()
					.clear();
		if (ctrler.getPresentationModel().getSelectedLines() != null)
			ctrler	.getPresentationModel()
					.getSelectedLines()
					.clear();
		if (ctrler.getPresentationModel().getSelectedRankLines() != null)
			ctrler	.getPresentationModel()
					.getSelectedRankLines()
					.clear();
		if (ctrler	.getSchemaController()
					.getSelectedAttribs() != null)
			ctrler	.getSchemaController()
					.getSelectedAttribs()
					.clear();
		if (ctrler	.getSchemaController()
					.getSelectedSchemas() != null)
			ctrler	.getSchemaController()
					.getSelectedSchemas()
					.clear();
		if (ctrler.getPresentationModel().getSelectedFeedbackRankLines() != null)
			ctrler	.getPresentationModel()
					.getSelectedFeedbackRankLines()
					.clear();
	}

	/**
	 * After each step the toolbar buttons are resynced, since one undo can make redo available and
	 * exhaust undo.
	 */
	public void undo() {
		undoredoManager.undoButtonWasPushed();
		setBtnUndoRedoEnable();
	}

	public void redo() {
		undoredoManager.redoButtonWasPushed();
		setBtnUndoRedoEnable();
	}

	/**
	 * Copies the manager's undo and redo availability onto the two toolbar buttons.
	 */
	public void setBtnUndoRedoEnable() {
		if (undoredoManager.isUndoAble()) {
			toolBar.setUndoEnabled(true);
		} else {
			toolBar.setUndoEnabled(false);
		}
		if (undoredoManager.isRedoAble()) {
			toolBar.setRedoEnabled(true);
		} else {
			toolBar.setRedoEnabled(false);
		}
	}

	public void setEnableShowConceptRepository(boolean b) {
		toolBar.setEnableShowConceptRepository(b);
	}

	/**
	 * Applies the feedback and state to the feedback controller's model, then reloads the
	 * suggestion table and repaints all layers so both views show the new mappings.
	 */
	public void updateMapping(Feedback curFeedback, AttCorresps curState) {
		fController.updateModel(curFeedback, curState);
		tablePanel.updateTable();
		refresh();
	}

	/**
	 * The layer manager returns the id of the mapping in a drawn circle that holds the source
	 * attribute, or null. On null nothing changes, including selectedMapping. Otherwise each of
	 * the three toolbar toggles chooses between drawing and clearing its overlay.
	 */
	public void hightlightMappings(String sourceAtt) {
		String mappingId = layerManager.hightlighMappingInCircle(sourceAtt);
		if (mappingId != null) {
			selectedMapping = GraphUtil.getMappingTargetByID(mappingId, ctrler.getPresentationModel().getGraph());
			if (toolBar.isShowCandidates())
				highlightCandidates();
			else clearRankLayer();
			if (toolBar.isShowRelatedCircles())
				highlightRelatedCircles();
			else clearRelatedCirclePathLayer();
			if (toolBar.isShowConceptRepository())
				highlightConceptRepository();
			else clearConceptRepository();
		}
	}

	/**
	 * Draws only when the last clicked attribute is the selected mapping's source. The mapping's
	 * line is appended to the shared feedback rank list, which grows with each call until
	 * clearRankLayer empties it.
	 */
	public void highlightCandidates() {
		if (selectedAtt != null && selectedMapping != null) {
			if (selectedAtt.equals(selectedMapping.getSourceAtt())) {
				ExtJTree[] schemas = sController.getSchemas();
				LinesComponent2 mappingLine = GraphUtil.getLinesComponent2(selectedMapping, schemas);
				ctrler	.getPresentationModel()
						.getSelectedFeedbackRankLines()
						.add(mappingLine);
				ctrler.getPresentationModel().setSelectedFeedbackAtt(selectedMapping.getSourceAtt());
				rankLayer.setDrawFeedbackRankAttribib(true);
				rankLayer.setDrawed(true);
				rankLayer.setDrawFirstRank(false);

				rankLayer.updateUI();
			}
		}
	}

	/**
	 * Collects the positive circles in the current correspondence state that contain the selected
	 * mapping's id and binds each to the feedback trees. The related-circle layer then draws them
	 * around the selected mapping.
	 */
	public void highlightRelatedCircles() {
		if (selectedMapping != null) {
			AttCorresps attCorresps = fController.getCurState();
			GeneralGraph graph = ctrler.getPresentationModel().getGraph();
			List<MicroMappingCircle> posCircles = GraphUtil	.getAllPosCirclesOfAttCorres(	selectedMapping
																									.getMappingTargetID(),
															attCorresps.getCircles(),
															graph);
			List<CircleComponent> posCircleComps = new ArrayList<CircleComponent>();
			for (MicroMappingCircle mCircle : posCircles) {
				// Writes each circle's hash code and printed form to standard output.
				System.out.println(mCircle.hashCode());
				System.out.println(mCircle.print(graph));
				posCircleComps.add(new CircleComponent(ctrler.getPresentationModel(), mCircle, sController.getSchemas()));
			}
			relatedCirclePathLayer.setSelectedMapping(selectedMapping);
			relatedCirclePathLayer.setRelatedCircles(posCircleComps);
			relatedCirclePathLayer.setDrawRelatedCirlce(true);
			relatedCirclePathLayer.updateUI();
		}
	}

	/**
	 * Precondition: selectedMapping must be set, because its id is read with no null check. The
	 * graph layer's current circle then draws with that mapping marked.
	 */
	public void hightlightCurrentMapping() {
		String mappingTargetID = selectedMapping.getMappingTargetID();
		drawPanel.getCurrentMappingCircle().setDrawCircleWithSelectedMapping(true);
		drawPanel.getCurrentMappingCircle().setSelectedMapping(mappingTargetID);
		refresh();
	}

	/**
	 * Both scrollbars of each schema pane repaint all layers on any change, since line endpoints
	 * depend on where tree rows sit on screen.
	 */
	private void addListenerForSchemaScrollPane(JScrollPane[] schemaScrollPane) {
		for (int i = 0; i < schemaScrollPane.length; i++) {
			schemaScrollPane[i].getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				@Override
				public void adjustmentValueChanged(AdjustmentEvent e) {
					refresh();
				}
			});
			schemaScrollPane[i].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				@Override
				public void adjustmentValueChanged(AdjustmentEvent e) {
					refresh();
				}
			});
		}
	}

	/**
	 * Every feedback tree node gets the same icon and font from MappingStyle; the default renderer
	 * keeps selection colouring and text.
	 */
	private void setCellRender() {
		ExtJTree[] trees = sController.getSchemas();
		for (int i = 0; i < trees.length; i++) {
			ExtJTree currentTree = trees[i];
			currentTree.setCellRenderer(new DefaultTreeCellRenderer() {

				private static final long serialVersionUID = 1369559748300120382L;

				@Override
				public Component getTreeCellRendererComponent(	JTree tree, Object value, boolean sel, boolean expanded,
																boolean leaf, int row, boolean hasFocus) {
					JLabel label =	(JLabel) super	.getTreeCellRendererComponent(	tree, value, sel, expanded,
																					leaf, row, hasFocus);
					label.setIcon(MappingStyle.NODE_ICON);
					label.setFont(MappingStyle.NODE_FONT);
					return label;
				}
			});
		}
	}

	/**
	 * For a circle candidate, each attribute sequence entry has the form
	 * "<src>-TO-<trg>-attrib-<mappingID>". For example "0-TO-2-attrib-m" gives edge "0-TO-2",
	 * mapping "m", source tree 0 and target tree 2. The schema ids serve as direct indexes into
	 * the feedback tree array, and the source tree is set to single selection.
	 */
	private void addListenerForFeedbackSchema(ICandidate selectedCandidate) {
		ExtJTree[] schemas = sController.getSchemas();
		Map<String, Edge> edges = ctrler.getPresentationModel().getGraph().getEdges();
		if (selectedCandidate instanceof CandidateCircle) {
			for (String seq : curMappingCircle.getAttSeq()) {
				String edgeID = seq.split("-attrib-")[0];
				String mappingID = seq.split("-attrib-")[1];
				Edge edge = edges.get(edgeID);
				MappingTarget mappingTarget = (MappingTarget) edge	.getMappings()
																	.get(mappingID);
				int srcID = Integer.parseInt(edgeID.split("-TO-")[0]);
				int trgID = Integer.parseInt(edgeID.split("-TO-")[1]);
				schemas[srcID].getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				schemas[srcID].addMouseListener(new FeedbackSourceSchemaListener(	schemas[srcID], schemas[trgID],
																					selectedCandidate, mappingTarget));
				schemas[trgID].addMouseListener(new FeedbackTargetSchemaListener(	schemas[srcID], schemas[trgID],
																					selectedCandidate, mappingTarget));
			}
		}
	}

	/**
	 * Removes every target listener from the schema whose id equals the parsed targetSchemaID,
	 * which must be a decimal integer. Other schemas keep theirs.
	 */
	public void clearFeedbackTargetSchemaListener(String targetSchemaID) {
		for (ExtJTree schema : sController.getSchemas()) {
			// The int id is compared with the unboxed Integer, so this compares numbers, not
			// references.
			if (schema.getSchemaID() == Integer.valueOf(targetSchemaID)) {
				MouseListener[] mouseListeners = schema.getMouseListeners();
				for (MouseListener mouseListener : mouseListeners) {
					if (mouseListener instanceof FeedbackTargetSchemaListener) {
						schema.removeMouseListener(mouseListener);
					}
				}
			}
		}
	}

	/**
	 * Ctrl-click handler for the source tree of one mapping in a circle. When the clicked node is
	 * that mapping's source attribute it selects the mapping, updates the overlays, and lets only
	 * the target listeners on the mapping's target schema accept feedback.
	 */
	private class FeedbackSourceSchemaListener implements MouseListener {
		private ExtJTree sourceSchema;
		private ExtJTree targetSchema;
		private ICandidate selectedCandidate;
		private MappingTarget curMapping;

		public FeedbackSourceSchemaListener(ExtJTree sourceSchema, ExtJTree targetSchema,
				ICandidate selectedCandidate, MappingTarget curMapping) {
			super();
			this.sourceSchema = sourceSchema;
			this.targetSchema = targetSchema;
			this.selectedCandidate = selectedCandidate;
			this.curMapping = curMapping;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.isControlDown()) {
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();

				// getPathForLocation returns null for clicks outside any row, which also clears
				// the selection.
				TreePath path = sourceSchema.getPathForLocation(x, y);
				sourceSchema.setSelectionPath(path);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					// The attribute path built from the node's user-object path with
					// MappingCharacter.SLASH is compared with mapping source and target
					// attributes, so those must use the same form.
					String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
					selectedAtt = attrib;
					if (attrib.equals(curMapping.getSourceAtt())) {
						selectedMapping = curMapping;
						System.out.println(attrib);
						if (toolBar.isShowCandidates())
							highlightCandidates();
						else clearRankLayer();
						if (toolBar.isShowRelatedCircles())
							highlightRelatedCircles();
						else clearRelatedCirclePathLayer();
						hightlightCurrentMapping();
						// only the target schema of this mapping accepts feedback
						for (ExtJTree schema : sController.getSchemas()) {
							MouseListener[] mouseListeners = schema.getMouseListeners();
							for (MouseListener mouseListener : mouseListeners) {
								if (mouseListener instanceof FeedbackTargetSchemaListener) {
									// Target listeners on every other schema are switched off, so
									// a right-click there shows no menu.
									if (schema.getSchemaID() == targetSchema.getSchemaID())
										((FeedbackTargetSchemaListener) mouseListener).setStartFeedback(true);
									else ((FeedbackTargetSchemaListener) mouseListener).setStartFeedback(false);
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {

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

	}

	/**
	 * Right-click handler on a mapping's target tree that offers to retarget or delete the
	 * mapping. Its own selectedAtt field hides the outer one, so the menu acts on the node
	 * right-clicked here, not on the last ctrl-clicked source attribute.
	 */
	private class FeedbackTargetSchemaListener implements MouseListener {
		private ExtJTree sourceSchema;
		private ExtJTree targetSchema;
		private JPopupMenu popupMenu;
		private String selectedAtt;
		private ICandidate selectedCandidate;
		private MappingTarget curMapping;
		/**
		 * New weight given to a mapping when its target is changed.
		 */
		private double weight = 1.0;
		/**
		 * True from the start, so a newly installed listener accepts feedback until a source
		 * listener switches it off.
		 */
		private boolean isStartFeedback = true;
		private JMenuItem itemDelete;

		public FeedbackTargetSchemaListener(ExtJTree sourceSchema, ExtJTree targetSchema,
				ICandidate selectedCandidate, MappingTarget curMapping) {
			super();
			this.sourceSchema = sourceSchema;
			this.targetSchema = targetSchema;
			this.selectedCandidate = selectedCandidate;
			this.curMapping = curMapping;
			popupMenu = new JPopupMenu("Popup");
			setupPopupMenu(popupMenu);
		}

		/**
		 * Item positions map to menuAction codes: "Change Target" is 0 and "Delete" is 1.
		 */
		private void setupPopupMenu(JPopupMenu menu) {
			JMenuItem item = new JMenuItem("Change Target");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuAction(0);
				}
			});
			menu.add(item);
			itemDelete = new JMenuItem("Delete");
			itemDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuAction(1);
				}
			});
			menu.add(itemDelete);
		}

		/** 0 changes the target of the mapping, 1 deletes it. */
		public void menuAction(int menuItem) {
			String sourceSchemaID = String.valueOf(sourceSchema.getSchemaID());
			String targetSchemaID = String.valueOf(targetSchema.getSchemaID());
			// preFeedback records the mapping as it is now: same target name on both sides and the
			// current weight twice.
			Feedback preFeedback =
					new Feedback(	curMapping.getMappingTargetID(), curMapping.getSourceAtt(), curMapping.getName(),
									curMapping.getName(),
									sourceSchemaID, targetSchemaID, curMapping.getWeight(), curMapping.getWeight());
			Feedback curFeedback = null;
			// Change gives the right-clicked attribute with weight 1.0; delete gives a null target
			// with weight 0.0. Any other code leaves curFeedback null.
			switch (menuItem) {
				case 0:
					curFeedback =
							new Feedback(	curMapping.getMappingTargetID(), curMapping.getSourceAtt(),
											curMapping.getName(), selectedAtt,
											sourceSchemaID, targetSchemaID, curMapping.getWeight(), weight);
					break;
				case 1:
					curFeedback =
							new Feedback(	curMapping.getMappingTargetID(), curMapping.getSourceAtt(),
											curMapping.getName(), null,
											sourceSchemaID, targetSchemaID, curMapping.getWeight(),
											0.0);
					break;
			}

			// The current state is captured before predictModel, and both states are passed to the
			// command so undo can restore the earlier one.
			AttCorresps preState = fController.getQuestionAsker().getAttCorresps();
			AttCorresps curState = fController.predictModel(curFeedback);
			// The model is predicted before the user confirms; on Yes the matching command is
			// executed and recorded.
			int n =	JOptionPane.showConfirmDialog(aFrame, "Would you confirm this matching?", null,
													JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				switch (menuItem) {
					case 0:
						undoredoManager.addAndExecuteCommand(new ModifyMappingCommand(	visualizer,
								preFeedback, curFeedback, preState, curState));
						break;
					case 1:
						undoredoManager.addAndExecuteCommand(new DelMappingCommand(	visualizer, preFeedback,
								curFeedback, preState, curState));
						break;
				}
				setBtnUndoRedoEnable();
			} else if (n == JOptionPane.NO_OPTION) {
				fController.setUserFeedback(null);
			} else {
				fController.setUserFeedback(null);
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Popup triggers are checked on release, where some platforms report them; where the
			// trigger comes with the press (Linux), the right-button release counts. Listeners
			// with feedback switched off ignore the gesture entirely.
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
				// The node under the pointer is selected before the menu opens, and selectedAtt is
				// updated only when the click hits a row.
				if (isStartFeedback) {
					int x = e.getX();
					int y = e.getY();

					TreePath path = targetSchema.getPathForLocation(x, y);
					targetSchema.setSelectionPath(path);
					if (path != null) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						selectedAtt = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
						// Delete is offered only when the clicked node equals the mapping's name,
						// the value that menuAction sends as the current target; any other node
						// can only become a new target.
						if (selectedAtt.equals(curMapping.getName()))
							itemDelete.setEnabled(true);
						else itemDelete.setEnabled(false);
						popupMenu.show(e.getComponent(), x, y);
						System.out.println(selectedAtt);
					}
				}
			}
		}

		public boolean isStartFeedback() {
			return isStartFeedback;
		}

		public void setStartFeedback(boolean isStartFeedback) {
			this.isStartFeedback = isStartFeedback;
		}

	}

	/**
	 * Ctrl-click handler put on every feedback tree. It selects the clicked attribute, highlights
	 * the mapping that holds it, and reinstalls a target listener on that mapping's target schema.
	 */
	private class FeedbackSchemaListener implements MouseListener {
		private ExtJTree sourceSchema;

		public FeedbackSchemaListener(ExtJTree schema) {
			super();
			this.sourceSchema = schema;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.isControlDown()) {
				int x = (int) e.getPoint().getX();
				int y = (int) e.getPoint().getY();

				TreePath path = sourceSchema.getPathForLocation(x, y);
				sourceSchema.setSelectionPath(path);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (node != null) {
						String attrib = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
						selectedAtt = attrib;
						hightlightMappings(attrib);
						// The target schema id comes from the edge label of selectedMapping, which
						// hightlightMappings has just updated when it found a mapping.
						String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(String.valueOf(selectedMapping.getEdgeLabel()));
						for (ExtJTree schema : sController.getSchemas()) {
							// Only the mapping's target schema keeps a target listener, the one for
							// this click; earlier ones are removed from every schema.
							MouseListener[] mouseListeners = schema.getMouseListeners();
							for (MouseListener mouseListener : mouseListeners) {
								if (mouseListener instanceof FeedbackTargetSchemaListener) {
									schema.removeMouseListener(mouseListener);
								}
							}
							if (schema.getSchemaID() == Integer.valueOf(targetSchemaID)) {
								// No candidate is passed, since this selection comes from the tree
								// rather than from the suggestion table.
								schema.addMouseListener(new FeedbackTargetSchemaListener(sourceSchema, schema, null,
										selectedMapping));
							}
						}
					}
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
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

	}

	/**
	 * Drop handler for one feedback tree: turns an attribute dragged from another schema into a
	 * new or modified mapping.
	 */
	private class TreeDropTargetListener implements DropTargetListener {
		private ExtJTree targetSchema;

		public TreeDropTargetListener(ExtJTree schema) {
			targetSchema = schema;
		}

		@Override
		public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
		}

		@Override
		public void dragExit(DropTargetEvent dropTargetEvent) {
		}

		/**
		 * Selects the row under the pointer while dragging, so the user sees which attribute would
		 * become the target.
		 */
		@Override
		public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
			Point location = dropTargetDragEvent.getLocation();
			TreePath path = targetSchema.getPathForLocation(location.x, location.y);
			targetSchema.setSelectionPath(path);
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
		}

		/**
		 * Flow: find the node under the drop point, accept as copy, parse the payload and build a
		 * mapping of weight 1.0 on the edge between the two schemas. A non-null result from
		 * addOrFindMapping is recorded as a modification of that mapping, and a null one as an
		 * added mapping. Drops on empty space return before acceptDrop; drops on the source's own
		 * schema are completed as failed.
		 */
		@Override
		public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
			{
				Point location = dropTargetDropEvent.getLocation();
				TreePath path = targetSchema.getPathForLocation(location.x, location.y);
				targetSchema.setSelectionPath(path);

				if (path == null)
					return;
				else {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (node != null) {
						Transferable tr = dropTargetDropEvent.getTransferable();
						dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY);
						try {
							// transferred data is "<sourceSchemaID>-attrib-<sourceAtt>"
							String string = (String) tr.getTransferData(DataFlavor.stringFlavor);
							// For example "1-attrib-a/b" gives source schema 1 and attribute
							// "a/b"; a payload without the separator throws, and the catch below
							// prints the trace.
							int sourceSchemaID = Integer.valueOf(string.split("-attrib-")[0]);
							String sourceAtt = string.split("-attrib-")[1];
							String targetAtt = StringUtil.objectToString(node.getUserObjectPath(),
									MappingCharacter.SLASH);
							int targetSchemaID = targetSchema.getSchemaID();

							if (targetSchemaID != sourceSchemaID) {
								// Edge id built from the ordered pair of source and target schema
								// ids.
								String edgeID = GraphUtil.getEdgeID(sourceSchemaID, targetSchemaID);
								MappingTarget mapping =
										new MappingTarget(edgeID, sourceAtt, targetAtt,
												1.0);

								MappingTarget curMapping =
										GraphUtil.addOrFindMapping(mapping, ctrler	.getPresentationModel()
																					.getGraph());
								// The drop is reported complete before the model is predicted, so
								// the drag source sees success even if later steps throw.
								dropTargetDropEvent.dropComplete(true);

								AttCorresps preState = fController.getQuestionAsker().getAttCorresps();
								AttCorresps curState = null;
								Feedback preFeedback = null;
								Feedback curFeedback = null;
								if (curMapping != null) {
									preFeedback =
											new Feedback(	curMapping.getMappingTargetID(), curMapping.getSourceAtt(),
															curMapping.getName(),
															curMapping.getName(),
															String.valueOf(sourceSchemaID),
															String.valueOf(targetSchemaID), curMapping.getWeight(),
															curMapping.getWeight());

									// The new feedback keeps the found mapping's name and old
									// weight as the before values and sets the dropped attribute
									// with weight 1.0.
									curFeedback =
											new Feedback(	mapping.getMappingTargetID(), sourceAtt,
															curMapping.getName(), targetAtt,
															String.valueOf(sourceSchemaID),
															String.valueOf(targetSchemaID), curMapping.getWeight(),
															1.0);

									curState = fController.predictModel(curFeedback);

									undoredoManager.addAndExecuteCommand(new ModifyMappingCommand(	visualizer,
											preFeedback, curFeedback, preState, curState));
								} else {
									// A new mapping has no prior target or name and weight 0.0 on
									// both sides, so undoing the add brings back an empty state.
									preFeedback =
											new Feedback(	mapping.getMappingTargetID(), sourceAtt, null, null,
															String.valueOf(sourceSchemaID),
															String.valueOf(targetSchemaID), 0.0, 0.0);
									curFeedback =
											new Feedback(	mapping.getMappingTargetID(), sourceAtt, null,
															targetAtt,
															String.valueOf(sourceSchemaID),
															String.valueOf(targetSchemaID), 0.0,
															1.0);

									curState = fController.predictModel(curFeedback);

									undoredoManager.addAndExecuteCommand(new AddMappingCommand(	visualizer,
											preFeedback, curFeedback, preState, curState));
								}
								setBtnUndoRedoEnable();

							} else {
								dropTargetDropEvent.dropComplete(false);
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Starts a copy drag from a tree's current selection, not the press point. The drag begins
	 * only when the layer manager reports a layer for that attribute path; otherwise nothing
	 * happens, and a missing selection just prints a message.
	 */
	private class TreeDragGestureListener implements DragGestureListener {
		private ExtJTree sourceSchema;

		public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
			sourceSchema = (ExtJTree) dragGestureEvent.getComponent();
			TreePath path = sourceSchema.getSelectionPath();
			if ((path == null))
				System.out.println("Nothing selected");
			else {
				DefaultMutableTreeNode selection = (DefaultMutableTreeNode) path.getLastPathComponent();
				String sourceAtt = StringUtil.objectToString(selection.getUserObjectPath(), MappingCharacter.SLASH);
				if (layerManager.isExistLayer(sourceAtt)) {
					TransferableTreeNode node = new TransferableTreeNode(sourceAtt, String.valueOf(sourceSchema.getSchemaID()));
					try {
						// Exceptions thrown by startDrag, such as one for a drag already in
						// progress, are caught and ignored.
						dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, node, new MyDragSourceListener());
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Drag payload that carries the source schema id and attribute path.
		 */
		private class TransferableTreeNode implements Transferable {
			private String sourceAtt;
			private String sourceSchemaID;

			public TransferableTreeNode(String sourceAtt, String sourceSchemaID) {
				super();
				this.sourceAtt = sourceAtt;
				this.sourceSchemaID = sourceSchemaID;
			}

			public DataFlavor[] getTransferDataFlavors() {
				return null;
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return false;
			}

			/**
			 * Ignores the requested flavor and always returns "<schemaID>-attrib-<attribute>", the
			 * form TreeDropTargetListener.drop splits on.
			 */
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
				String res = sourceSchemaID + "-attrib-" + sourceAtt;
				return res;
			}
		}

		/**
		 * Beyond reading the drop action on success, the drag source reacts to no event, so the
		 * source tree is left unchanged after a drop.
		 */
		private class MyDragSourceListener implements DragSourceListener {

			public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
				if (dragSourceDropEvent.getDropSuccess()) {
					dragSourceDropEvent.getDropAction();
				}
			}

			public void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
			}

			public void dragExit(DragSourceEvent dragSourceEvent) {
			}

			public void dragOver(DragSourceDragEvent dragSourceDragEvent) {
			}

			public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) {
			}
		}
	}
}
