/*
 * Lays out a Swing workspace for sub-networks: a cluster table on the left, the sub-network graph
 * (with a constraint header and a fact panel) at top right, and instance and correspondence tables
 * below. Subclasses supply the controllers through setUpController and the cluster-table listener.
 * Control then runs from the instance table (loadSuggestModelTable) to the correspondence table
 * (loadSuggestCorresTable), and each double-click redraws or highlights in the graph layer. The
 * two buttons write a program file for selectedCluster, run DLV on it and reload the resulting
 * models, or draw a conflict witness graph when no model comes back. Fact lists are kept per
 * cluster id in clusterToFacts.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateKLCorr;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.tools.WitnessParser;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.gui.controller.ClusterControllerAbstract;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.SchemaController;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkController;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkLayerController;
import ch.epfl.lsir.nisb.visualization.gui.fact.ConstraintManager;
import ch.epfl.lsir.nisb.visualization.gui.fact.FactManager;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.SubNetworkLayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This class contains all component for sub-networks with the same schemas
 * 
 *
 */
public abstract class SubNetworkVisualizer extends JPanel {
	private static final long serialVersionUID = 1580823847113704452L;

	/**
	 * Supplies the folders, the DLV path, the rule file and the instance controller whose
	 * candidates and solutions fill the tables.
	 */
	protected Controller ctrler;

	/**
	 * Owner window for the conflict dialog and for each new SubNetworkLayer.
	 */
	private JFrame aFrame;

	
	// Suggestion tables
	protected SuggestInstanceTable modelTablePanel;
	protected SuggestClusterTable clusterTablePanel;
	protected SuggestCorrespondenceTable corresTablePanel;

	/** Contains the sub-network layer **/
	protected JScrollPane graphScrollpanel;
	protected SubNetworkController snController;
	protected SubNetworkLayer snLayer;
	/**
	 * Replaced by drawGraph and, in feedback mode, on each instance double-click; the buttons and
	 * reloadModel read new correspondences from whichever controller is current at that moment.
	 */
	protected SubNetworkLayerController snLayerControler;
	/**
	 * Schema controller of the layer controller built for the origin cluster; it is handed to
	 * every per-instance layer controller so they all share one schema view.
	 */
	protected SchemaController fullSchemaController;
	protected ClusterControllerAbstract clusterController;
	
	/**
	 * When true, a fresh layer controller is built for each selected instance; when false, the
	 * current one is reused. The value is also passed on to processGeneralGraph.
	 */
	private boolean isFeedback = true;

	
	// Propagate user feedback
	protected JButton btnPropagate;
	/**
	 * Cluster the buttons write programs for; both buttons read it at click time, so it must be
	 * set before either is pressed.
	 */
	protected GeneralGraph selectedCluster;

	private List<AbstractMap.SimpleEntry<String, String>> groups = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
	protected JSplitPane splitPane_3;
	protected FactManager factManager;
	protected ConstraintManager constraintManager;
	/**
	 * One FactManager per cluster id, so facts entered for a cluster come back when that cluster
	 * is selected again.
	 */
	private Map<Integer, FactManager> clusterToFacts = new HashMap<Integer, FactManager>();

	/**
	 * Last instance double-clicked in the instance table; the fact-table listener and the entropy
	 * redraw both use it.
	 */
	protected GeneralGraph selectedInstance;
	protected JPanel panel;
	protected JButton btnGenSolution;
	
	public SubNetworkVisualizer(Controller ctrler, JFrame aFrame) {
		setBackground(Color.WHITE);
		this.ctrler = ctrler;
		this.aFrame = aFrame;
		// setUpController runs before addComponent, so it cannot reach the tables or panels, and
		// subclass field initializers have not yet run at this point.
		setUpController();
		addComponent();
	}

	protected abstract void setUpController();

	protected void addComponent() {
		// Nesting: the outer split puts the cluster table left (weight 0.2). Its right side splits
		// vertically into the graph area on top (0.8) and the instance and correspondence tables
		// below at half each. The graph area itself splits 0.9 between the scrolled graph and the
		// fact panel.
		setLayout(new BorderLayout(0, 0));
		JSplitPane splitPane = new JSplitPane();
		splitPane.setBackground(Color.WHITE);
		splitPane.setResizeWeight(0.2);
		splitPane.setOneTouchExpandable(true);
		add(splitPane);

		clusterTablePanel = new SuggestClusterTable();
		clusterTablePanel.setBackground(Color.WHITE);
		splitPane.setLeftComponent(clusterTablePanel);

		JSplitPane splitPane_1 = new JSplitPane();
		splitPane_1.setBackground(Color.WHITE);
		splitPane_1.setResizeWeight(0.8);
		splitPane_1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane_1.setOneTouchExpandable(true);
		splitPane.setRightComponent(splitPane_1);

		JSplitPane splitPane_2 = new JSplitPane();
		splitPane_2.setResizeWeight(0.5);
		splitPane_1.setBottomComponent(splitPane_2);

		modelTablePanel = new SuggestInstanceTable();
		modelTablePanel.setBackground(Color.WHITE);
		splitPane_2.setLeftComponent(modelTablePanel);

		corresTablePanel = new SuggestCorrespondenceTable();
		corresTablePanel.setBackground(Color.WHITE);
		splitPane_2.setRightComponent(corresTablePanel);

		splitPane_3 = new JSplitPane();
		splitPane_3.setBackground(Color.WHITE);
		splitPane_3.setResizeWeight(0.9);
		splitPane_3.setOneTouchExpandable(true);
		// On a vertical split the left component is the top one.
		splitPane_1.setLeftComponent(splitPane_3);

		graphScrollpanel = new JScrollPane();
		graphScrollpanel.setBackground(Color.WHITE);
		splitPane_3.setLeftComponent(graphScrollpanel);
		
		constraintManager = new ConstraintManager(this);
		constraintManager.setBackground(Color.WHITE);
		// As the scroll pane's column header, the constraint bar stays in view while the graph
		// scrolls.
		graphScrollpanel.setColumnHeaderView(constraintManager);
		
		panel = new JPanel();
		panel.setBackground(Color.WHITE);
		splitPane_3.setRightComponent(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		// This first FactManager serves until a cluster is picked; updateFactManager then swaps in
		// a per-cluster one.
		factManager = new FactManager(panel);
		
				
		btnPropagate = new JButton("Propagate");
		panel.add(btnPropagate, BorderLayout.SOUTH);
		
		btnGenSolution = new JButton("Gen Solution");
		btnGenSolution.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String plFileName = genFinalSolution();
				// reloadModel runs DLV on the written file and refreshes the tables, or shows the
				// conflict witness when no model results.
				reloadModel(plFileName, selectedCluster);
			}
		});
		panel.add(btnGenSolution, BorderLayout.NORTH);
		
		btnPropagate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String plFileName = propagateFeedback(selectedCluster);
				reloadModel(plFileName, selectedCluster);
			}
		});
	}
	
	/**
	 * Writes selectedCluster, the current candidate facts and the layer controller's new
	 * correspondences to the cluster's program file, then returns its path. The write matches
	 * propagateFeedback's, without the log line.
	 */
	public String genFinalSolution(){
		String plFileName = StringUtil.generatePLFileName(
				ctrler.clusterFolder(), selectedCluster.getId());

		List<Feedback> newCorrs = snLayerControler.getNewCorrs();

		new GraphPrinterPrologInteger(true).print(selectedCluster, plFileName,
				factManager.getCandidateFacts(), newCorrs);
		return plFileName;
	}

	/**
	 * Writes the feedback program for the cluster and returns its file name
	 */
	public String propagateFeedback(GeneralGraph selectedCluster) {
		// Uses the parameter, not the field; the button passes selectedCluster. The name comes
		// from the cluster folder and cluster id, so each call for the same cluster rewrites the
		// same file.
		String plFileName = StringUtil.generatePLFileName(
				ctrler.clusterFolder(), selectedCluster.getId());


		List<Feedback> newCorrs = snLayerControler.getNewCorrs();

		new GraphPrinterPrologInteger(true).print(selectedCluster, plFileName,
				factManager.getCandidateFacts(), newCorrs);
		System.out.println(getClass() + "\tPropagate feedback successful!"
				+ "plFile: " + plFileName);

		return plFileName;

	}

	public void loadFactTable() {
		// Removes the previous fact scroll pane first; when the current manager has no candidate
		// facts, the panel is left without a table and no listener is added.
		clearFactTable();
		if(!factManager.getCandidateFacts().isEmpty()){
			factManager.loadTreeTable();
			addMouseListenerFactTable();
			panel.updateUI();
		}
	}

	private void addMouseListenerFactTable() {
		factManager.getTreeTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A double-click on an IncludeFact highlights its mapping within selectedInstance;
				// other fact kinds are ignored.
				if (e.getClickCount() == 2) {
					int i = factManager.getTreeTable().getSelectedRow();
					AbstractFact selectedFact = factManager.getSelectedFact(i);
					if (selectedFact instanceof IncludeFact) {
						MappingTarget mapping = GraphUtil.getMappingTargetByFact(selectedFact, selectedInstance);
						snLayerControler.hightlightMappings(mapping);
					}
				}
			}
		});
	}

	/**
	 * Runs DLV on plFileName, loads the solution into the instance controller and rebuilds the
	 * instance table and graph. With at least one instance, valid facts are updated and golden
	 * mappings reloaded. With none, the program is rewritten under a temp subfolder, DLV runs in
	 * witness-filter mode and the parsed witness graph is drawn after a conflict message.
	 */
	private void reloadModel(String plFileName, GeneralGraph cluster) {
		String solutionFileName = StringUtil.generateSolutionFileName(
				ctrler.solutionFolder(), cluster.getId());
		System.out.println(solutionFileName);
		// Taken before loadSuggestModelTable replaces the layer controller that holds them.
		List<Feedback> newCorrs = snLayerControler.getNewCorrs();
		UtilManager.aspUtil().runDLV(ctrler.dlvPath(), plFileName,
				ctrler.ruleFile(), solutionFileName);
		File solutionFile = new File(solutionFileName);
		ctrler.getInstanceController().loadSolutionFile(solutionFile,
				selectedCluster);
		// Rebuilds the graph through drawGraph, so snLayer and snLayerControler are new from here
		// on.
		loadSuggestModelTable();

		if (!ctrler.getInstanceController().getInstances().isEmpty()) {
			factManager.updateValidFact();
			System.out.println(getClass() + "\tLoading new model successful");
			// after propagate feedback, add the golden mappings again;
			clusterController.loadGoldenMappingForInstance(new File(
					ctrler.goldenXML()));
		} else {
			factManager.updateNewFact();
			// Temp files sit in a "temp" subfolder, so the main program and solution files for the
			// cluster are left intact.
			// run dlv filter witness
			String tmPlFile = StringUtil.generatePLFileName(
					StringUtil.combinePaths(ctrler.clusterFolder(), "temp"),
					cluster.getId());
			// write the program for the temp cluster
			new GraphPrinterPrologInteger(true).print(selectedCluster,
					tmPlFile, factManager.getCandidateFacts(), newCorrs);

			String tmpSolFile = StringUtil.generateSolutionFileName(
					StringUtil.combinePaths(ctrler.solutionFolder(), "temp"),
					cluster.getId());
			UtilManager.aspUtil().runDLVFilterWitness(ctrler.dlvPath(),
					tmPlFile, ctrler.ruleFile(), tmpSolFile);

			// parse solution
			WitnessParser witnessParser = new WitnessParser();
			witnessParser.parseSolution(tmpSolFile);

			JOptionPane.showMessageDialog(aFrame, "There are some conflicts.");
			System.out.println(getClass() + "\tNo model is loaded");
			modelTablePanel.clearAll();
			corresTablePanel.clearAll();

			// Clears the freshly drawn layer so only the witness graph is highlighted on it.
			snLayer.getLayerManager().clearAll();
			GeneralGraph graph = witnessParser.getGraph();
			drawMultiGraph(graph);
		}
	}

	public void loadSuggestClusterTable() {
		// clusterController must be set through setClusterController before this; the listener is
		// attached only if the table reports it was built.
		clusterTablePanel.setCtrler(ctrler);

		clusterTablePanel.initUI(clusterController);

		if (clusterTablePanel.isInit()) {
			addMouseListenerSuggestClusterTable();
		}
	}

	protected abstract void addMouseListenerSuggestClusterTable();

	public void loadSuggestModelTable() {
		// Fills the instance table from the instance controller's candidates, then redraws the
		// origin cluster. The schema controller is captured after drawGraph so that it belongs to
		// the new layer controller.
		modelTablePanel.clearAll();
		corresTablePanel.clearAll();

		modelTablePanel.setCtrler(ctrler);

		modelTablePanel.initUI(ctrler.getInstanceController().getCandidates());

		if (modelTablePanel.isInit()) {
			addMouseListenerSuggestModelTable();
		}
		drawGraph(ctrler.getInstanceController().getOriginCluster(), isFeedback);
		fullSchemaController = snLayerControler.getSchemaController();
		snLayerControler.setCellRender();
		refresh();

	}

	public void loadSuggestCorresTable(GeneralGraph selectedInstance) {
		corresTablePanel.clearAll();
		corresTablePanel.setCtrler(ctrler);

		Map<String, CandidateKLCorr> fullCandidates = ctrler
				.getInstanceController().getKLCorresCandidate();
		// Restricts the full candidate map to this instance's mappings, keyed by full mapping id;
		// an id absent from the full map is stored with a null value.
		Map<String, CandidateKLCorr> candidates = new HashMap<String, CandidateKLCorr>();
		Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(selectedInstance);
		for (MappingTarget mapping : mappings.values()) {
			String fullMapppingID = GraphUtil.generateFullMappingID(mapping);
			candidates.put(fullMapppingID, fullCandidates.get(fullMapppingID));
		}

		corresTablePanel.initUI(candidates);
		if (corresTablePanel.isInit()) {
			addMouseListenerSuggestCorresTable();
		}
		refresh();
	}

	/** Update the current view **/
	public void refresh() {
		// snLayer must exist, so drawGraph has to run before the first refresh.
		modelTablePanel.updateUI();
		corresTablePanel.updateUI();
		snLayer.updateUI();
		this.updateUI();
	}

	public void loadGoldenMappings(GeneralGraph goldenGraph) {
		snLayerControler.highlightGolden(goldenGraph);
	}

	public void loadRepairMappings(GeneralGraph repairGraph) {
		snLayerControler.highlightRepair(repairGraph);
	}

	private void addMouseListenerSuggestModelTable() {
		modelTablePanel.getJxTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int i = modelTablePanel.getJxTable().getSelectedRow();
					selectedInstance = modelTablePanel.getSelectedInstrance(i);

					// Feedback mode builds a new layer controller for the instance on the existing
					// layer and shares fullSchemaController with it. Its feedback listeners are
					// added only after drawing. Otherwise the instance is highlighted on the
					// current controller.
					if (!isFeedback) {
						drawMultiGraph(selectedInstance);
					} else {
						snLayerControler = new SubNetworkLayerController(
								snLayer, ctrler, snController, selectedInstance);
						snLayerControler
								.setSchemaController(fullSchemaController);
						drawMultiGraph(selectedInstance);
						snLayerControler.addListenerForFeedbackSchema();
					}
					loadSuggestCorresTable(selectedInstance);

				}
			}
		});
	}

	private void addMouseListenerSuggestCorresTable() {
		corresTablePanel.getJxTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int i = corresTablePanel.getJxTable().getSelectedRow();
					MappingTarget selectedMapping = corresTablePanel
							.getSelectedCorrespondence(i);
					// Highlights the picked correspondence and enables feedback on it in the
					// current layer controller.
					snLayerControler.hightlightMappings(selectedMapping);
					snLayerControler.enableFeedbackForMapping(selectedMapping);

				}
			}
		});
	}

	/**
	 * Init graph layer for the given instance, and add it into scrollpane
	 * 
	 * @param selectedInstance
	 * @param isFeedback
	 */
	protected void drawGraph(GeneralGraph selectedInstance, boolean isFeedback) {
		// Each call makes a new layer and sets it as the scroll pane's view, replacing the
		// previous one.
		snLayer = new SubNetworkLayer(ctrler, aFrame);
		graphScrollpanel.setViewportView(snLayer);

		snLayerControler = new SubNetworkLayerController(snLayer, ctrler,
				snController, selectedInstance);
		// deactivate set up listener for schema
		snLayerControler.processGeneralGraph(false, isFeedback);
	}

	public void drawMultiGraph(GeneralGraph selectedInstance) {
		// Draws with a minimum entropy of 0; the double overload redraws selectedInstance with
		// another threshold.
		constraintManager.enableEntropySlider();
		// assert is checked only when assertions are enabled; otherwise a null controller fails on
		// the next call.
		assert (snLayerControler != null);
		snLayerControler.highlightInstance(selectedInstance, 0);
	}

	
	public void drawMultiGraph(double minEntropy) {
		assert (snLayerControler!=null);
		// Does nothing until an instance has been double-clicked in the instance table.
		if (selectedInstance != null)
			snLayerControler.highlightInstance(selectedInstance, minEntropy);

	}

	public boolean isFeedback() {
		return isFeedback;
	}

	public void setFeedback(boolean isFeedback) {
		this.isFeedback = isFeedback;
	}

	public void clearTable() {
		// Removes the instance panel's child components and repaints it.
		modelTablePanel.removeAll();
		modelTablePanel.repaint();
	}

		
	public SubNetworkController getSnController() {
		return snController;
	}

	public void setSnController(SubNetworkController snController) {
		this.snController = snController;
	}

	public ClusterControllerAbstract getClusterController() {
		return clusterController;
	}

	public void setClusterController(
			ClusterControllerAbstract clusterController) {
		this.clusterController = clusterController;
	}

	
	private void clearFactTable(){
		if(factManager.getScrollPane()!=null){
			panel.remove(factManager.getScrollPane());
			panel.updateUI();		
		}
	}
	
	public void updateFactManager(Integer clusterID) {
		// Clears the old manager's table from the panel before swapping. Then it reuses the cached
		// manager for clusterID, or creates and caches a new one on the same panel.
		clearFactTable();
		if(clusterToFacts.containsKey(clusterID)){
			factManager = clusterToFacts.get(clusterID);
		}
		else{
			factManager = new FactManager(panel);
			clusterToFacts.put(clusterID, factManager);
		}
		loadFactTable();
		
	}

	public FactManager getFactManager() {
		return factManager;
	}

	public void setFactManager(FactManager factManager) {
		this.factManager = factManager;
	}
	
	

}
