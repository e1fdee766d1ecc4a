/*
 * Builds the main application window: the constructor sizes and centers the frame, turns on
 * large-graph display, creates one shared Controller, lays out all tabs, then registers a resize
 * listener. The order matters: addComponents hands the controller to every panel and view it
 * creates, and the resize listener calls it, so setUpController must run before both. The first
 * tab pairs a left column (buttons, four MappingContent tables registered on the controller, an
 * evaluation panel) with a scrollable layered graph view. The other tabs are feedback and repair
 * visualizers built on the same controller and frame.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;
import ch.epfl.lsir.nisb.visualization.gui.controller.LayeredGraphController;
import ch.epfl.lsir.nisb.visualization.gui.view.ButtonPanel;
import ch.epfl.lsir.nisb.visualization.gui.view.EvaluationPanel;
import ch.epfl.lsir.nisb.visualization.gui.view.LayerGraphView;
import ch.epfl.lsir.nisb.visualization.gui.view.MappingContent;
import ch.epfl.lsir.nisb.visualization.gui.view.MyMenu;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class SchemaNetworkVisualizer extends JFrame{

	private static final long serialVersionUID = -5489638344770887539L;
	/**
	 * These are mutable statics: setUpFrame overwrites WIDTH and HEIGHT with the screen size, so
	 * the 1100 and 700 defaults hold only until the first frame is built.
	 */
	public static int X = 50, Y = 50, WIDTH =1100, HEIGHT = 700;
	public static int NODE_WIDTH = 300, NODE_HEIGHT = 400;
	public static int GX = 700, GY = 600; 
	
	private JDesktopPane contentPane;
	private JSplitPane mainSplitPane;
	private JPanel mainLeftPanel;
	private JPanel buttonPanel;
	private EvaluationPanel resultPanel;
	private JLayeredPane graphLayeredPane;

	private JSplitPane browseMappingPane, tempPane;
	private FeedbackVisualizer feedbackVisualizer;
	private CirclePathFeedbackVisualizer circlepathFeedbackVisualizer;

	//four important data table
	private MappingContent mappingCircles, mappingParaPaths, currentCircles, currentParaPaths;
	/**
	 * Single controller shared by the menu, button panel, tables, graph view and every tab; it is
	 * created before any of them.
	 */
	private Controller controller;

	@SuppressWarnings("unused")
	private GraphInstanceVisualizer giVisualizer;
	
	
	/**
	 * Create the frame.
	 */
	public SchemaNetworkVisualizer(){
		super("NisB - Schema Network Visualizer");
		// The steps must stay in this order, since later steps use the controller and the
		// components built by earlier ones.
		setUpFrame();
		setUpDisplay();
		setUpController();
		addComponents();
		addActionAndListener();
	}

	/**
	 * Create the frame.
	 */
	public SchemaNetworkVisualizer(String title){
		// Runs the same setup sequence as the no-argument constructor; only the window title
		// differs.
		super(title);
		setUpFrame();
		setUpDisplay();
		setUpController();
		addComponents();
		addActionAndListener();
	}	

	/**
	 * This is the main method which creates the GUI 
	 * @throws UnsupportedLookAndFeelException 
	**/
	public static void main(String[] args) throws UnsupportedLookAndFeelException {

		// The frame is built inside invokeLater so Swing components are created on the event
		// dispatch thread. An exception during look-and-feel setup or construction is printed
		// there and not propagated to main, so no window appears.
		EventQueue.invokeLater(new Runnable()  {
			public void run(){
				try {
					UtilManager.UIManager().setUpUI();
					
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.setVisible(true); 
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
				);
	}
	
	private void setUpFrame(){
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension  screenSize = kit.getScreenSize();
		// Example: on a 1920x1080 screen WIDTH becomes 1920, HEIGHT 1080, and the frame is sized
		// to 1280x720.
		HEIGHT = screenSize.height;
		WIDTH = screenSize.width;
		
		// two thirds of the screen size
		this.setSize(WIDTH * 2 / 3 , HEIGHT*2 / 3 );
		// A null argument centers the frame on the screen.
		this.setLocationRelativeTo(null) ;

		//add image icon to the frame
		Image img = kit.getImage("resources/picture/NisB logo.jpg");
		// The icon path is relative, so it resolves against the process working directory.
		this.setIconImage(img);
		
		
		//exit the application when the frame is closed
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void setUpDisplay(){	
		// Runs before addComponents, so the flag is already set when any view is created.
		DisplayController.setLargeGraph(true);
	}
	
	private void setUpController(){
		controller = new Controller();
	}
	
	private void addComponents() {
		/* set MenuBar for the NisB*/
		MyMenu menuBar = new MyMenu(controller);
		this.setJMenuBar(menuBar);
		
		//set up content Pane for the main Frame
		contentPane = new JDesktopPane();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		// One column and one row, both with weight 1.0, so the single tabbed pane takes all extra
		// space; 92 is only the column's minimum width.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{92};
		gbl_contentPane.rowHeights = new int[1];
		gbl_contentPane.columnWeights = new double[]{1.0};
		gbl_contentPane.rowWeights = new double[]{1.0};
		contentPane.setLayout(gbl_contentPane);
		
		//create a JTabbedPane to add structures and instances final analysis tabs
		JTabbedPane contentTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane_1 = new GridBagConstraints();
		gbc_tabbedPane_1.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane_1.gridx = 0;
		gbc_tabbedPane_1.gridy = 0;
		contentPane.add(contentTabbedPane, gbc_tabbedPane_1);
	
		//add first tab as structure matching network
		mainSplitPane = new JSplitPane();
		contentTabbedPane.addTab("Matching Network", null, mainSplitPane, null);
		mainSplitPane.setOneTouchExpandable(true);
		// Gives the left column 300 pixels initially; the one-touch arrows can collapse either
		// side.
		mainSplitPane.setDividerLocation(300);
		
		mainLeftPanel = new JPanel();
		mainSplitPane.setLeftComponent(mainLeftPanel);
		
		// Rows 0 to 3 hold the buttons, the current tables, the mapping tables and the evaluation
		// panel. Row 0 has weight 0, so it keeps its 189 pixel minimum, while rows 1 to 3 share
		// extra height equally. The unused fifth entry, with weight Double.MIN_VALUE, absorbs
		// nothing noticeable.
		GridBagLayout gbl_mainLeftPanel = new GridBagLayout();
		gbl_mainLeftPanel.columnWidths = new int[2];
		int[] rowHeights = new int[5];
		rowHeights[0] = 189;
		rowHeights[1] = 61;
		rowHeights[2] = 74;
		gbl_mainLeftPanel.rowHeights = rowHeights;
		gbl_mainLeftPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_mainLeftPanel.rowWeights = new double[]{0.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		mainLeftPanel.setLayout(gbl_mainLeftPanel);
		
		buttonPanel = new ButtonPanel(controller);
		// With a null layout the button panel's children need explicit bounds; GridBag still
		// stretches the panel itself.
		buttonPanel.setLayout(null);
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.insets = new Insets(0, 0, 5, 0);
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 0;
		mainLeftPanel.add(buttonPanel, gbc_buttonPanel);
		
		tempPane = new JSplitPane();
		tempPane.setOneTouchExpandable(true);
		tempPane.setDividerLocation(50);
			
		GridBagConstraints gbc_tempPane = new GridBagConstraints();
		gbc_tempPane.insets = new Insets(0, 0, 5, 0);
		gbc_tempPane.fill = GridBagConstraints.BOTH;
		gbc_tempPane.gridx = 0;
		gbc_tempPane.gridy = 1;
		mainLeftPanel.add(tempPane, gbc_tempPane);
		
		currentCircles = new MappingContent("Current Circles");
		// Each current table is registered on the controller as well as placed in the split pane,
		// so the controller holds the same instances the user sees.
		controller.setCurrentCircles(currentCircles);
		tempPane.setLeftComponent(currentCircles);
		
		currentParaPaths = new MappingContent("Current ParaPaths");
		controller.setCurrentParaPaths(currentParaPaths);

		tempPane.setRightComponent(currentParaPaths);
		
		
		/* Browse Mapping Panel */
		browseMappingPane = new JSplitPane();
		browseMappingPane.setOneTouchExpandable(true);
		browseMappingPane.setDividerLocation(50);
			
		GridBagConstraints gbc_browseMappingPane = new GridBagConstraints();
		gbc_browseMappingPane.insets = new Insets(0, 0, 5, 0);
		gbc_browseMappingPane.fill = GridBagConstraints.BOTH;
		gbc_browseMappingPane.gridx = 0;
		gbc_browseMappingPane.gridy = 2;
		mainLeftPanel.add(browseMappingPane, gbc_browseMappingPane);
		
		mappingCircles = new MappingContent("Mapping Circles");
		// The mapping tables follow the same pattern as the current tables, one row lower in the
		// left column.
		controller.setMappingCircles(mappingCircles);
		browseMappingPane.setLeftComponent(mappingCircles);
		
		mappingParaPaths = new MappingContent("Mapping ParaPaths");
		controller.setMappingParaPaths(mappingParaPaths);

		browseMappingPane.setRightComponent(mappingParaPaths);
		
		resultPanel = new EvaluationPanel(controller);
		GridBagConstraints gbc_resultPanel = new GridBagConstraints();
		gbc_resultPanel.fill = GridBagConstraints.BOTH;
		gbc_resultPanel.gridx = 0;
		gbc_resultPanel.gridy = 3;
		mainLeftPanel.add(resultPanel, gbc_resultPanel);
		
		JScrollPane mainRightScrollPanel = new JScrollPane();
		mainSplitPane.setRightComponent(mainRightScrollPanel);
		graphLayeredPane = new LayerGraphView();
		// The view and its LayeredGraphController refer to each other: the controller is built
		// with the view, then set back into it.
		LayeredGraphController lgCtrler = new LayeredGraphController(controller, (LayerGraphView)graphLayeredPane);
		((LayerGraphView)graphLayeredPane).setLgCtrler(lgCtrler);
		graphLayeredPane.setAutoscrolls(true);
		// A 2000x2000 preferred size is larger than the viewport, so the scroll pane shows
		// scrollbars for the graph area.
		graphLayeredPane.setPreferredSize(new Dimension(2000, 2000));
		mainRightScrollPanel.setViewportView(graphLayeredPane);
		
		feedbackVisualizer = new FeedbackVisualizer(controller, this);
		contentTabbedPane.addTab("Attribute Correspondence Feedback", null, feedbackVisualizer, null);
		
		//add CirclePath Feedback Visualizer
		circlepathFeedbackVisualizer = new  CirclePathFeedbackVisualizer(controller, this);
		contentTabbedPane.addTab("Circles & ParaPaths Feedback", null, circlepathFeedbackVisualizer, null);
		
		//create GraphInstance Visualizer (not shown as a tab)
		new GraphInstanceVisualizer(controller, this);
		
		// Tabs appear in insertion order: Matching Network, attribute feedback, circles and paths
		// feedback, sub-network feedback, then repair.
		SubNetworkFeedbackVisualizer snVisualizer = new SubNetworkFeedbackVisualizer(controller, this);
		contentTabbedPane.addTab("SubNetwork Feedback", null, snVisualizer, null);
		
		SubNetworkRepairVisualizer rnVisualizer = new SubNetworkRepairVisualizer(controller, this);
		contentTabbedPane.addTab("Repair Network", null, rnVisualizer, null);
		
	}
	
	private void addActionAndListener(){
		this.addComponentListener(new ComponentAdapter() {
			@Override
		    public void componentResized(ComponentEvent evt) {
		        // Runs on every resize of the frame, delegating layout of the graph view to the
		        // controller.
		        controller.resizeGraphView();
		    }
		});
	}
	
	
	//Get and set all kinds of stuffs
	public Controller getController(){
		return controller;
	}
	
	public void setDataset(Dataset dataset){
		// The frame keeps no dataset of its own; it only forwards it to the shared controller.
		controller.setDataset(dataset);
	}
}
