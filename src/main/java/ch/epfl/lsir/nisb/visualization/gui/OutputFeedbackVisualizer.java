/*
 * Shows a modal dialog that redraws the selected schemas as expanded trees and overlays the
 * negative circles and para-paths touching the user's feedback source attribute under a predicted
 * network state, then asks the user to confirm with Yes or No. The constructor builds the option
 * pane, a 2000 by 2000 layered pane inside a scroll pane, and four transparent layers.
 * isConfirmDialog then lays out one tree pane per graph node and copies each tree model from the
 * main schema controller. It also asks the feedback controller for a predicted state, stores it as
 * that controller's current state, and draws the matching circles and para-paths on the graph
 * layer. Because the dialog is modal, setVisible(true) blocks until the option pane listener hides
 * it, and the pressed button then becomes the boolean result.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.SchemaController;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;
import ch.epfl.lsir.nisb.visualization.gui.view.GraphLayout;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.CompareLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GraphLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.RankingLayer;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog for confirming a schema matching choice
 */
@SuppressWarnings("serial")
public class OutputFeedbackVisualizer extends JDialog{
	/**
	 * Holds the schema panes at the default layer and the graph layer at layer 1, so circles and
	 * para-paths paint over the trees.
	 */
	private JLayeredPane graphLayeredPane; // for the layers
	/**
	 * Parallel to scrollPane and to the feedback trees: entry i wraps the scroll pane of schema i.
	 * Both arrays are rebuilt by the layoutGraphN methods and stay null until one of them runs.
	 */
	private Resizable[] resizer;
	private JScrollPane[] scrollPane;
	/**
	 * Its value, set by whichever button is pressed, is read by getUserChoice after the dialog is
	 * hidden.
	 */
	private JOptionPane optionPane;
	private JFrame aFrame;
	private GraphLayer drawPanel;
	private GraphLayout layoutPanel = null;
	private CompareLayer goldenLayer = null; // compare layer
	private RankingLayer rankLayer = null; // ranking layer
	private Controller controller;
	/**
	 * Holds only this dialog's own tree instances, so configuring them does not replace the trees
	 * registered with the main controller; only the tree models are shared.
	 */
	private SchemaController sControllerOutputFeedback;
	/**
	 * Null until isConfirmDialog runs; after that it holds the state predicted from the user's
	 * feedback.
	 */
	private AttCorresps predictNetworkState;
	
	
	/**
	 * Passing aFrame as owner with modal true makes setVisible(true) block its caller. The order
	 * matters: addComponent creates graphLayeredPane, which the layout methods fill later, and
	 * addLayer creates every layer before any scroll listener can call refresh.
	 */
	public OutputFeedbackVisualizer(Controller controller, JFrame aFrame){
		super(aFrame, true);
		this.aFrame = aFrame;
		this.controller = controller;
		setupController();
		addComponent();
		addLayer();
	}
	
	private void setupController(){
		sControllerOutputFeedback = new SchemaController();
	}
	
	/**
	 * Gives all four layers the same size as the layered pane's preferred size and makes them
	 * transparent, so the schema trees show through. Only drawPanel is put into the layered pane,
	 * in loadOutputGraphFeedback.
	 */
	private void addLayer(){
		drawPanel = new GraphLayer();
		// setup layer
		drawPanel.setBounds(0, 0, 2000, 2000);
		drawPanel.setOpaque(false);
		
		layoutPanel = new GraphLayout();
		// setup layer
		layoutPanel.setBounds(0, 0, 2000, 2000);
		layoutPanel.setOpaque(false);
		
		goldenLayer = new CompareLayer();
		// setup layer
		goldenLayer.setBounds(0, 0, 2000, 2000);
		goldenLayer.setOpaque(false);
		
		rankLayer = new RankingLayer();
		// setup layer
		rankLayer.setBounds(0, 0, 2000, 2000);
		rankLayer.setOpaque(false);
	}
	
	/**
	 * Places the Yes/No question at the bottom and the scrollable layered pane in the centre, with
	 * both scroll bars always shown.
	 */
	private void addComponent(){
		String msgString1 = "Would you confirm this matching?";
		Object[] array = {msgString1};

		// Create the JOptionPane.
		optionPane = new JOptionPane(array,
		                               JOptionPane.QUESTION_MESSAGE,
		                               JOptionPane.YES_NO_OPTION);
		getContentPane().add(optionPane, BorderLayout.SOUTH);
		
		JScrollPane graphScrollPane = new JScrollPane();
		graphScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		graphScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		getContentPane().add(graphScrollPane, BorderLayout.CENTER);
		
		graphLayeredPane = new JLayeredPane();
		graphLayeredPane.setAutoscrolls(true);
		graphLayeredPane.setPreferredSize(new Dimension(2000, 2000));
		graphScrollPane.setViewportView(graphLayeredPane);	
	}
	
	// present extjtree, circle
	private void loadOutputGraphFeedback(){
		// get graph
		GeneralGraph graph = controller.getPresentationModel().getGraph();
		// layout graph
		layoutGraph(graph.getNodes().size());
		// Only graphs with 3, 4 or 5 nodes get trees, scroll panes and resizers from layoutGraph.
		// The loop assumes the main controller holds at least as many schemas, in the same order,
		// so tree i shows the model of schema i.
		ExtJTree[] trees = sControllerOutputFeedback.getSchemas();
		ExtJTree[] allSchemas = controller.getSchemaController().getSchemas();
		for (int i = 0; i < trees.length; i++) {
			trees [i].setRowHeight(15);
			trees [i].setjContain(scrollPane[i]);
			trees [i].setjUpperContain(resizer[i]);
			trees [i].setSchemaID(i);
			trees [i].setModel(allSchemas[i].getModel());
			trees [i].expandAll();
		}
		// Listeners are attached only now because the trees and scrollPane array are created by
		// layoutGraph above.
		addListenerForFeedbackSchema();
		addListenerForSchemaScrollPane(scrollPane);
		// setup draw panel for circle, para-path
		
		drawPanel.setController(controller);
		drawPanel.turnOffDraw();
		// Layer 1 lies above the default layer 0 used for the schema panes, so the drawing covers
		// the trees.
		graphLayeredPane.setLayer(drawPanel, 1);
		graphLayeredPane.add(drawPanel);
		
		
		//**************************************************************************
		// draw the problematic circles and para-paths through the source attribute
		Feedback userFeedback = controller.getFeedBackController().getUserFeedback(); 
		// The prediction is kept for getPredictNetworkState and set as the feedback controller's
		// current state before anything is drawn.
		predictNetworkState = controller.getFeedBackController().predictModel(userFeedback); 
		controller.getFeedBackController().setCurState(predictNetworkState);
		drawAllCircleParaPathOfAtt(userFeedback, predictNetworkState);
		// draw the newly confirmed attribute
		drawCofirmedMapping(userFeedback);
	}
	
	private void drawCofirmedMapping(Feedback userFeedback){
	}
	
	/**
	 * Adds to drawPanel every negative circle and negative para-path from the predicted state that
	 * involves the feedback's source attribute. Drawing of all selected items is then switched on
	 * only for the kinds that had a match.
	 */
	private void drawAllCircleParaPathOfAtt(Feedback userFeedback, AttCorresps predictNetworkState){
		String srcAtt = userFeedback.getSourceAtt();
		ExtJTree[] trees = sControllerOutputFeedback.getSchemas();
		boolean hasProblemCircle = false, hasProblemParaPath = false;
		
		for(MicroMappingCircle mCircle: predictNetworkState.getCircles().getNegCircles()){ // for the negative circles
			String attribPath = controller.getPresentationModel().getFullAttribPath(mCircle);
			// A circle counts when its path contains srcAtt but nowhere contains srcAtt followed
			// by MappingCharacter.SLASH. This excludes paths where srcAtt appears only as the
			// parent of a deeper attribute. Para-paths below use the same test.
			if(attribPath.contains(srcAtt) && !attribPath.contains(srcAtt + MappingCharacter.SLASH)) {// this is problematic circle
				drawPanel.addSelectedCircle(new CircleComponent(controller.getPresentationModel(), mCircle, trees));
				hasProblemCircle = true;
			}
		}
		
		for(MicroMappingParaPath mPath: predictNetworkState.getParaPaths().getNegParaPaths()){
			// Circles are tested on one joined path string, while para-paths are tested on each
			// attribute of their sequence separately.
			List<String> fullAttSeq = controller.getPresentationModel().getFullAttSeq(mPath);
			for(String pathAttrib: fullAttSeq){
				if(pathAttrib.contains(srcAtt) && !pathAttrib.contains(srcAtt + MappingCharacter.SLASH)) {
					// each problematic para-path is added only once
					drawPanel.addSelectedPath(new ParaPathComponent(controller.getPresentationModel(), mPath, trees));
					hasProblemParaPath = true;
					break;
				}
			}
		}
		
		// If a kind had no match, its flag stays false and that kind is not drawn; updateUI then
		// repaints the panel.
		drawPanel.setDrawAllSelectedCircle(hasProblemCircle);
		drawPanel.setDrawAllSelectedPath(hasProblemParaPath);
		drawPanel.updateUI();
	}
	
	
	/**
	 * Builds the trees and overlay and adds the option pane listener. It then sizes the dialog to
	 * two thirds of the main visualizer's WIDTH and HEIGHT, multiplying before dividing so a width
	 * of 900 gives 600, and blocks in setVisible until a button hides the dialog.
	 */
	public boolean isConfirmDialog(){
		loadOutputGraphFeedback();
		addListnerForOptionPane();
		setSize(new Dimension(SchemaNetworkVisualizer.WIDTH * 2/ 3, SchemaNetworkVisualizer.HEIGHT * 2 / 3));
		setLocationRelativeTo(aFrame);
		setVisible(true);
		return getUserChoice();
	}
	
	/**
	 * Hides the dialog when the option pane reports a new value or input value, which ends the
	 * modal setVisible call in isConfirmDialog. The isVisible check ignores changes made while the
	 * dialog is hidden.
	 */
	private void addListnerForOptionPane(){
		optionPane.addPropertyChangeListener(
    	    new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent e) {
					String prop = e.getPropertyName();
					if (isVisible()
					 && (e.getSource() == optionPane)
					 && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
					     prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						setVisible(false);
					}
				}
    	});
	}
	
	/**
	 * A null or UNINITIALIZED_VALUE value, as left when the window is closed without pressing a
	 * button, gives false. YES_OPTION gives true and NO_OPTION gives false; any other integer also
	 * gives false, with a message on standard output.
	 */
	private boolean getUserChoice(){
		boolean flag = false; // default choice
		Object selectedValue = optionPane.getValue();
		if (selectedValue == null
        || selectedValue == JOptionPane.UNINITIALIZED_VALUE) {
			flag = false;
			System.out.println("Close");
			return flag;
		}
		// Without a custom options array, JOptionPane stores the pressed button as an Integer, so
		// the cast holds for button presses.
		int value = (Integer)selectedValue;
		if(value == JOptionPane.YES_OPTION){
			System.out.println("Yes");
			flag = true;
		}
		else if(value == JOptionPane.NO_OPTION){
			System.out.println("No");
			flag = false;
		}
		else{
			System.out.println("System error");
		}
		return flag;
	}
	
	// we layout selected schemas
	private void layoutGraph(int nodeNumber){
		
		switch(nodeNumber){ 
			case 3:
				layoutGraph3();
				break;
			case 4:
				layoutGraph4();
				break;
			case 5:
				layoutGraph5();
				break;
			default:
				break;
		}	
	}
	
	/**
	 * Puts three panes in a triangle. Schema 0 sits at top centre (x GX/2); schemas 1 and 2 sit at
	 * half height (GY*3/6, that is GY/2), at x 10 and x GX. Here every pane is 100 pixels taller
	 * than NODE_HEIGHT.
	 */
	private void layoutGraph3(){
		scrollPane = new JScrollPane[3];
		ExtJTree[] trees = new ExtJTree[3];
		resizer = new Resizable[3];
		// Each tree starts with an empty root; its real model is copied in
		// loadOutputGraphFeedback.
		for (int i = 0; i <3; i++){
			scrollPane[i]= new JScrollPane();
			// create an empty tree
			trees[i]= new ExtJTree(new DefaultMutableTreeNode());
			// wrap the tree in a resizable scroll pane
			scrollPane[i].setViewportView(trees[i]);
			resizer[i]= new Resizable(scrollPane[i]);	
		};
		// locate the top schema
		resizer[0].setBounds(SchemaNetworkVisualizer.GX/2, 10, SchemaNetworkVisualizer.NODE_WIDTH,  SchemaNetworkVisualizer.NODE_HEIGHT + 100);
		graphLayeredPane.add(resizer[0]);
		// locate the bottom-left schema
		resizer[1].setBounds(10, SchemaNetworkVisualizer.GY*3/6,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT + 100);
		graphLayeredPane.add(resizer[1]);
		//locate the bottom-right schema
		resizer[2].setBounds(SchemaNetworkVisualizer.GX,SchemaNetworkVisualizer.GY*3/6,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT + 100);
		graphLayeredPane.add(resizer[2]);
		// register the extjtree to the system
		sControllerOutputFeedback.setSchemas(trees);
	}
	
	/**
	 * Puts four panes on a 2 by 2 grid with corners at x 10 or GX and y 10 or GY, in reading order
	 * from schema 0 to schema 3.
	 */
	private void layoutGraph4(){
		scrollPane = new JScrollPane[4];
		ExtJTree[] trees = new ExtJTree[4];
		resizer = new Resizable[4];
		for (int i = 0; i <4; i++){
			scrollPane[i]= new JScrollPane();
			// create an empty tree
			trees[i]= new ExtJTree(new DefaultMutableTreeNode());
			// wrap the tree in a resizable scroll pane
			scrollPane[i].setViewportView(trees[i]);
			resizer[i]= new Resizable(scrollPane[i]);	
		};
		// locate the left-upper schema
		resizer[0].setBounds(10, 10, SchemaNetworkVisualizer.NODE_WIDTH,  SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[0]);
		// locate the right-upper schema
		resizer[1].setBounds(SchemaNetworkVisualizer.GX, 10,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[1]);
		//locate the left-bottom schema
		resizer[2].setBounds(10,SchemaNetworkVisualizer.GY,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[2]);
		//locate the right-bottom schema
		resizer[3].setBounds(SchemaNetworkVisualizer.GX ,SchemaNetworkVisualizer.GY,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[3]);
		
		// tag the schemas
		sControllerOutputFeedback.setSchemas(trees);
	}
	
	/**
	 * Puts five panes round a pentagon. Schema 0 is at top centre and schema 1 at mid-height on
	 * the left. Schemas 2 and 3 run along the bottom at GX/3 and GX*5/6, and schema 4 is at
	 * mid-height at x GX.
	 */
	private void layoutGraph5(){
		scrollPane = new JScrollPane[5];
		ExtJTree[] trees = new ExtJTree[5];
		resizer = new Resizable[5];
		for (int i = 0; i < 5; i++){
			scrollPane[i]= new JScrollPane();
			// create an empty tree
			trees[i]= new ExtJTree(new DefaultMutableTreeNode());
			// wrap the tree in a resizable scroll pane
			scrollPane[i].setViewportView(trees[i]);
			resizer[i]= new Resizable(scrollPane[i]);	
		};
		
		// locate the top schema
		resizer[0].setBounds(SchemaNetworkVisualizer.GX/2, 10, SchemaNetworkVisualizer.NODE_WIDTH,  SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[0]);
		
		
		resizer[1].setBounds(10, SchemaNetworkVisualizer.GY/2,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[1]);
		
		
		resizer[2].setBounds(SchemaNetworkVisualizer.GX/3,SchemaNetworkVisualizer.GY,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[2]);
		
		resizer[3].setBounds(SchemaNetworkVisualizer.GX* 5/6,SchemaNetworkVisualizer.GY,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[3]);
		
		resizer[4].setBounds(SchemaNetworkVisualizer.GX,SchemaNetworkVisualizer.GY/2,  SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT);
		graphLayeredPane.add(resizer[4]);
		// Registering the trees lets loadOutputGraphFeedback and the listener setup fetch them
		// back by schema index.
		sControllerOutputFeedback.setSchemas(trees);
		
	}
	
	/**
	 * Gives each feedback tree the shared node icon and font from MappingStyle and limits
	 * selection to one node at a time.
	 */
	private void addListenerForFeedbackSchema(){
		ExtJTree[] trees = sControllerOutputFeedback.getSchemas();
    	for(int i = 0;  i < trees.length; i ++){
			final ExtJTree currentTree = trees[i];
			// customize the shape of each node 
			currentTree.setCellRenderer(new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 1369559748300120382L;

				@Override
				public Component getTreeCellRendererComponent(JTree tree,
						Object value, boolean sel, boolean expanded, boolean leaf,
						int row, boolean hasFocus) {
					// The default renderer supplies the label text and selection colours; only the
					// icon and font are overridden.
					JLabel label = (JLabel) super.getTreeCellRendererComponent(
							tree,  value,  sel,  expanded,  leaf,
							 row,  hasFocus);
					label.setIcon(MappingStyle.NODE_ICON);
					label.setFont(MappingStyle.NODE_FONT);
					return label;
				}
				
			});
			currentTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
    }
	
	// redraw the layers whenever a schema pane is scrolled
	private void addListenerForSchemaScrollPane(JScrollPane[] schemaScrollPane){
		 // Both scroll bars of every schema pane trigger refresh, so the overlay is repainted
		 // whenever the tree rows move.
		 for(int i = 0; i < schemaScrollPane.length; i++){
			 schemaScrollPane[i].getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener(){

				@Override
				public void adjustmentValueChanged(AdjustmentEvent e) {
					refresh();
					
				}
				 
			 });
			 schemaScrollPane[i].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){

					@Override
					public void adjustmentValueChanged(AdjustmentEvent e) {
						refresh();
						
					}
					 
				 });
		 }
		 
	 }
	 
	 /**
	  * Repaints all four layers. Each one is created in the constructor before any scroll listener
	  * exists, so these calls find it already set.
	  */
	 private void refresh(){
		 drawPanel.updateUI();
		 layoutPanel.updateUI();
		 goldenLayer.updateUI();
		 rankLayer.updateUI();
	 }

	/**
	 * Returns null before isConfirmDialog has run.
	 */
	public AttCorresps getPredictNetworkState() {
		return predictNetworkState;
	}
	
	
}
