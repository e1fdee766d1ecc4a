/*
 * Specializes SubNetworkVisualizer for the repair tab, with repair controllers and its own layout.
 * The cluster table is on the left. On the right, the graph with a constraint header and a fact
 * panel sits above instance and correspondence tables. A double-click stores the cluster as
 * selectedCluster and clones it into repairCluster. "Repair" runs ProblematicCorrector.repair on
 * that clone and rebuilds the layer controller to highlight it. "Calculate P&C" compares both
 * graphs with the golden graph and shows their precision.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.controller.ClusterRepairController;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkLayerController;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkRepairController;
import ch.epfl.lsir.nisb.visualization.gui.fact.ConstraintManager;
import ch.epfl.lsir.nisb.visualization.gui.fact.FactManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SubNetworkRepairVisualizer extends SubNetworkVisualizer{


	private static final long serialVersionUID = -7459827424048565300L;

	public SubNetworkRepairVisualizer(Controller ctrler, JFrame aFrame){
		super(ctrler, aFrame);
	}

	@Override
	protected void setUpController(){
		// Overrides the base hook to pick the repair pair of controllers.
		snController = new SubNetworkRepairController(this, ctrler);
		clusterController = new ClusterRepairController(ctrler, this);
	}
	
	
	@Override
	protected void addComponent() {
		setLayout(new BorderLayout(0, 0));
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setBackground(Color.WHITE);
		// The cluster table gets 20 percent of extra width. Below, the upper area gets 80 percent
		// of extra height, the two tables split theirs equally, and the graph gets 90 percent
		// beside the fact panel.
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
		splitPane_1.setLeftComponent(splitPane_3);
		
		graphScrollpanel = new JScrollPane();
		graphScrollpanel.setBackground(Color.WHITE);
		splitPane_3.setLeftComponent(graphScrollpanel);
		
		constraintManager = new ConstraintManager(this);
		constraintManager.setBackground(Color.WHITE);
		// As the column header, the constraint manager stays visible above the graph while it
		// scrolls vertically.
		graphScrollpanel.setColumnHeaderView(constraintManager);
		
		panel = new JPanel();
		panel.setBackground(Color.WHITE);
		splitPane_3.setRightComponent(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		factManager = new FactManager(panel);			
		
		// The fact panel uses BorderLayout, with Repair at SOUTH and Calculate P&C at NORTH.
		btnPropagate = new JButton("Repair");
		panel.add(btnPropagate, BorderLayout.SOUTH);
		btnGenSolution= new JButton("Calculate P&C");
		btnGenSolution.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String message = "";
				// Each precision line is added only if its graph exists; with neither graph, the
				// dialog shows an empty message.
				if(selectedCluster != null){
					// getPrecision is read right after each compare, so each value belongs to the
					// graph just compared.
					UtilManager.graphComparator().compare(selectedCluster, clusterController.getGoldenGraph());
					double initPrecision = UtilManager.graphComparator().getPrecision();
					message += "InitPrecision: " + initPrecision + "\n" ; 
				}
				if(repairCluster != null){
					UtilManager.graphComparator().compare(repairCluster, clusterController.getGoldenGraph());
					double repairedPrecision = UtilManager.graphComparator().getPrecision();
					message += "RepairedPrecision: " + repairedPrecision + "\n" ; 
				}
				// A null parent centers the dialog on the screen.
				JOptionPane.showMessageDialog(null, message);
			}
		});
		panel.add(btnGenSolution, BorderLayout.NORTH);
		btnPropagate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//repair a copy, the selected cluster stays unchanged
				if(repairCluster == null){
					if(selectedCluster == null){
						return;
					}
					repairCluster = (GeneralGraph)selectedCluster.clone();
				}
				// Repeated clicks repair the same copy again, building on earlier repairs until a
				// new double-click replaces it.
				ProblematicCorrector.repair(repairCluster);
				// Each click builds a new layer controller for the repaired copy and replaces the
				// previous one.
				snLayerControler = new SubNetworkLayerController(snLayer, ctrler, snController, repairCluster, true);
				snLayerControler.setSchemaController(fullSchemaController);
				snLayerControler.highlightRepair(repairCluster);
				snLayerControler.addListenerForFeedbackSchema();
			}
		});
	}
	
	/**
	 * Null until a cluster is double-clicked or Repair first clones the selection.
	 */
	private GeneralGraph repairCluster = null;//copy of the selected cluster that gets repaired
	
	//add methods for repair visualizer
	@Override
	protected void addMouseListenerSuggestClusterTable(){	
		clusterTablePanel.getJxTable().addMouseListener(new MouseAdapter() {
    		@Override
    		public void mousePressed(MouseEvent e) {
    			if (e.getClickCount() == 2) {
    				// A double-click discards any earlier repairs by replacing repairCluster with
    				// a fresh clone.
    				int i = clusterTablePanel.getJxTable().getSelectedRow();
    				//check selectedCluster, set it as a original cluster; then load suggest cluster
    				selectedCluster = clusterTablePanel.getSelectedCluster(i);
    				//keep a copy of the cluster to be repaired
    				repairCluster = (GeneralGraph)selectedCluster.clone();
    				// Unlike the feedback tab, no solution file is read and facts are not updated;
    				// the instance controller only receives the cluster as its original.
    				ctrler.getInstanceController().setOriginalCluster(selectedCluster);
    				loadSuggestModelTable();	    			
    		    	//Load Golden Mapping for each instance
    		    	clusterController.loadGoldenMappingForInstance(new File(ctrler.goldenXML())); 
    			}
    		}
    	});
	}
}
