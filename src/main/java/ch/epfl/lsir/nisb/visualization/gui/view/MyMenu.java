/*
 * Builds the application's menu bar and turns each menu click into a call on a MenuController,
 * which does the loading, detection, drawing and statistics work. The constructor creates the
 * controller first and then runs createMenu, which fills seven top-level menus and registers this
 * object as their listener. Plain items reach actionPerformed, while check boxes and radio items
 * reach itemStateChanged. actionPerformed matches the event source by identity against the item
 * fields, opens a file or folder chooser first where input is needed, and forwards the chosen
 * File. itemStateChanged forwards toggle states as booleans and the picked metric as an enum
 * value.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.DetectionController;
import ch.epfl.lsir.nisb.visualization.gui.controller.ExtensionFileFilter;
import ch.epfl.lsir.nisb.visualization.gui.controller.MenuController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.filechooser.FileFilter;

/**
 * Menu option for visualization
 */
@SuppressWarnings({"serial", "unused"})
public class MyMenu extends JMenuBar implements ActionListener, ItemListener {

	// Receives every request made from this bar. It is created once in the constructor from the
	// outer Controller and this bar, and is never replaced.
	private MenuController menuController;
	
	// The menus and items are kept as fields rather than locals because both listener methods
	// identify the clicked item by comparing the event against these references.
	private JMenu mnFile;
	private JMenu mnFunction;
	private JMenu mnGraphics;
	private JMenu mnToggle;
	private JMenu mnMetrics;
	private JMenu mnInstances;
	private JMenu mnHelp;
	private static final long serialVersionUID = -6092225179950594586L;
	private JMenuItem mntmLoadConfiguration;
	private JMenuItem mntmLoadGoldenMappings;
	private JMenuItem mntmLoadRdf;
	private JMenuItem mntmLoadConceptRepository;
	private JMenuItem mntmAddInstance;
	private JMenuItem mntmSaveGraph;
	private JMenuItem mntmSaveRdfNisbgraph;
	private JMenu mnGraph;
	private JMenu mnMapping;
	private JMenu mnEnrichment;
	private JMenuItem mntmDetectCirclesAndParaPaths;
	private JMenuItem mntmDisplayCirclesAndPathsSelectedSchema;
	private JMenuItem mntmDisplayCirclesAndPathsSelectedAttribute;
	private JMenuItem mntmDisplayCirclesAndPathsSelectedCorrespondence;
	private JMenuItem mntmCompareMappingAndGolden;
	private JMenuItem mntmCorrector;
	private JMenuItem mntmRefresh;
	private JMenuItem mntmShowAll;
	private JMenuItem mntmClearAll;
	private JMenuItem mntmClearSelected;
	private JCheckBoxMenuItem chckbxmntmToggleEdge;
	private JCheckBoxMenuItem chckbxmntmToggelMapping;
	private JCheckBoxMenuItem chckbxmntmToggleGoldenMapping;
	private JCheckBoxMenuItem chckbxmntmToggleRank;
	private JCheckBoxMenuItem chckbxmntmToggleCompare;
	private JCheckBoxMenuItem chckbxmntmToggleAutoScroll;
	private JCheckBoxMenuItem chckbxmntmShowAttribOnLine;
	private JRadioButtonMenuItem rdbtnmntmCountmetrics;
	private JRadioButtonMenuItem rdbtnmntmComparisonmetrics;
	private JRadioButtonMenuItem rdbtnmntmQualitymetrics;
	private JMenuItem mntmCombineInstances;
	private JMenuItem mntmQualityStatistics;
	private JMenuItem mntmDistributionStatistics;
	private JMenuItem mntmAttributeCorrespondencesStatistics;
	private JMenuItem mntmSupportStatistics;
	private JMenuItem mntmAbout;
	private JMenuItem mntmKeyUsage;
	// Groups the three metric radio items so that selecting one deselects the others, which is why
	// itemStateChanged also checks for SELECTED.
	private ButtonGroup radioMetrics;
	private JMenuItem mntmLoadInstancesFolder;
	private JMenuItem mntmLoadProlog;
	private JMenuItem mntmLoadSolutionFile;
	private JMenuItem mntmGoldenForInstance;
	private JMenuItem mntmDetectCorrects;

	/**
	 * Create menu
	 * @param ctrler
	 */
	public MyMenu(Controller ctrler) {
		// The controller receives this bar before createMenu runs, so every menu and item field is
		// still null at that moment. Anything the controller reads from the bar is only usable
		// after the constructor returns.
		menuController = new MenuController(ctrler, this);
		createMenu();
	}
	
	// Menus and items appear in the order of the add calls, not the order they are constructed, so
	// an item built early can be placed later. An item added without this as listener never
	// reaches actionPerformed or itemStateChanged.
	private void createMenu(){
		mnFile = new JMenu("File");
		add(mnFile);
		
		mntmLoadConfiguration = new JMenuItem("Load Configuration");
		mntmLoadConfiguration.addActionListener(this);
		mnFile.add(mntmLoadConfiguration);
		
		mntmLoadGoldenMappings = new JMenuItem("Load Golden Mappings");
		mntmLoadGoldenMappings.addActionListener(this);
		mnFile.add(mntmLoadGoldenMappings);
		
		mntmLoadRdf = new JMenuItem("Load RDF");
		mntmLoadRdf.addActionListener(this);
		mnFile.add(mntmLoadRdf);
		
		mntmLoadConceptRepository = new JMenuItem("Load Concept Repository");
		mntmLoadConceptRepository.addActionListener(this);
		mnFile.add(mntmLoadConceptRepository);
		
		mntmAddInstance = new JMenuItem("Add Instance");
		mntmAddInstance.addActionListener(this);
		mnFile.add(mntmAddInstance);
		
		mntmSaveGraph = new JMenuItem("Save Graph");
		mntmSaveGraph.addActionListener(this);
		mnFile.add(mntmSaveGraph);
		
		mntmSaveRdfNisbgraph = new JMenuItem("Save RDF NisbGraph");
		mntmSaveRdfNisbgraph.addActionListener(this);
		mnFile.add(mntmSaveRdfNisbgraph);
		
		mnFunction = new JMenu("Function");
		add(mnFunction);
		
		mnGraph = new JMenu("Graph");
		mnFunction.add(mnGraph);
		
		mntmDetectCirclesAndParaPaths = new JMenuItem("Detect Circles And Parallel Paths");
		mntmDetectCirclesAndParaPaths.addActionListener(this);
		mnGraph.add(mntmDetectCirclesAndParaPaths);
		
		// Built here but added only after the Detect Correct item. The Graph submenu therefore
		// lists detect-incorrect, detect-correct, and then the three display items.
		mntmDisplayCirclesAndPathsSelectedSchema = new JMenuItem("Display circles and parapaths go through selected schemas");
		mntmDisplayCirclesAndPathsSelectedSchema.addActionListener(this);
		
		mntmDetectCorrects = new JMenuItem("Detect Correct Circles and Parallel Paths");
		mntmDetectCorrects.addActionListener(this);
		mnGraph.add(mntmDetectCorrects);
		mnGraph.add(mntmDisplayCirclesAndPathsSelectedSchema);
		
		mntmDisplayCirclesAndPathsSelectedAttribute = new JMenuItem("Display circles and parapaths including selected attributes");
		mntmDisplayCirclesAndPathsSelectedAttribute.addActionListener(this);
		mnGraph.add(mntmDisplayCirclesAndPathsSelectedAttribute);
		
		mntmDisplayCirclesAndPathsSelectedCorrespondence = new JMenuItem("Display circles and parapath contain selected correspondence");
		mntmDisplayCirclesAndPathsSelectedCorrespondence.addActionListener(this);
		mnGraph.add(mntmDisplayCirclesAndPathsSelectedCorrespondence);
		
		mnMapping = new JMenu("Mapping");
		mnFunction.add(mnMapping);
		
		mntmCompareMappingAndGolden = new JMenuItem("Compare generated and golden mappings");
		mntmCompareMappingAndGolden.addActionListener(this);
		mnMapping.add(mntmCompareMappingAndGolden);
		
		mnEnrichment = new JMenu("Enrichment");
		mnFunction.add(mnEnrichment);
		
		mntmCorrector = new JMenuItem("Corrector");
		mntmCorrector.addActionListener(this);
		mnEnrichment.add(mntmCorrector);
		
		mnGraphics = new JMenu("Graphics");
		add(mnGraphics);
		
		mntmRefresh = new JMenuItem("Refresh");
		mntmRefresh.addActionListener(this);
		mnGraphics.add(mntmRefresh);
		
		mntmShowAll = new JMenuItem("Show All");
		mntmShowAll.addActionListener(this);
		mnGraphics.add(mntmShowAll);
		
		mntmClearAll = new JMenuItem("Clear All");
		mntmClearAll.addActionListener(this);
		mnGraphics.add(mntmClearAll);
		
		mntmClearSelected = new JMenuItem("Clear Selected");
		mntmClearSelected.addActionListener(this);
		mnGraphics.add(mntmClearSelected);
		
		mnToggle = new JMenu("Toggle");
		add(mnToggle);
		
		// Check boxes use an ItemListener so that both checking and unchecking reach
		// itemStateChanged with a state flag. They start unchecked, and no visibility call is sent
		// to the controller during construction.
		chckbxmntmToggleEdge = new JCheckBoxMenuItem("Toggle Edge");
		chckbxmntmToggleEdge.addItemListener(this);
		mnToggle.add(chckbxmntmToggleEdge);
		
		chckbxmntmToggelMapping = new JCheckBoxMenuItem("Toggel Mapping");
		chckbxmntmToggelMapping.addItemListener(this);
		mnToggle.add(chckbxmntmToggelMapping);
		
		chckbxmntmToggleGoldenMapping = new JCheckBoxMenuItem("Toggle Golden Mapping");
		chckbxmntmToggleGoldenMapping.addItemListener(this);
		mnToggle.add(chckbxmntmToggleGoldenMapping);
		
		chckbxmntmToggleRank = new JCheckBoxMenuItem("Toggle Rank");
		chckbxmntmToggleRank.addItemListener(this);
		mnToggle.add(chckbxmntmToggleRank);
		
		chckbxmntmToggleCompare = new JCheckBoxMenuItem("Toggle Compare");
		chckbxmntmToggleCompare.addItemListener(this);
		mnToggle.add(chckbxmntmToggleCompare);
		
		chckbxmntmToggleAutoScroll = new JCheckBoxMenuItem("Toggle Auto Scroll");
		chckbxmntmToggleAutoScroll.addItemListener(this);
		mnToggle.add(chckbxmntmToggleAutoScroll);
		
		chckbxmntmShowAttribOnLine = new JCheckBoxMenuItem("Show Attrib On Line");
		chckbxmntmShowAttribOnLine.addItemListener(this);
		mnToggle.add(chckbxmntmShowAttribOnLine);
		
		mnMetrics = new JMenu("Metrics");
		add(mnMetrics);
		
		radioMetrics = new ButtonGroup();
		
		// No radio item starts selected, so setMetrics is not called until the user first picks a
		// metric.
		rdbtnmntmCountmetrics = new JRadioButtonMenuItem("CountMetrics");
		rdbtnmntmCountmetrics.addItemListener(this);
		radioMetrics.add(rdbtnmntmCountmetrics);
		mnMetrics.add(rdbtnmntmCountmetrics);
		
		rdbtnmntmComparisonmetrics = new JRadioButtonMenuItem("ComparisonMetrics");
		rdbtnmntmComparisonmetrics.addItemListener(this);
		radioMetrics.add(rdbtnmntmComparisonmetrics);
		mnMetrics.add(rdbtnmntmComparisonmetrics);
		
		rdbtnmntmQualitymetrics = new JRadioButtonMenuItem("QualityMetrics");
		rdbtnmntmQualitymetrics.addItemListener(this);
		radioMetrics.add(rdbtnmntmQualitymetrics);
		mnMetrics.add(rdbtnmntmQualitymetrics);
		
		mnInstances = new JMenu("Instances");
		add(mnInstances);
		
		// Hidden when created but still added to the Instances menu below, so its branch in
		// actionPerformed runs only if the item is made visible.
		mntmLoadInstancesFolder = new JMenuItem("Load Instances Folder");
		mntmLoadInstancesFolder.setVisible(false);
		mntmLoadInstancesFolder.addActionListener(this);
		
		// Hidden in the same way as the instances-folder item, so the Load Prolog branch is
		// unreachable while it stays invisible.
		mntmLoadProlog = new JMenuItem("Load Prolog");
		mntmLoadProlog.setVisible(false);
		mntmLoadProlog.addActionListener(this);
		mnInstances.add(mntmLoadProlog);
		
		mntmLoadSolutionFile = new JMenuItem("Load Solution File");
		mntmLoadSolutionFile.addActionListener(this);
		mnInstances.add(mntmLoadSolutionFile);
		mnInstances.add(mntmLoadInstancesFolder);
		
		// Added after the golden-mapping item. The visible Instances entries therefore read:
		// solution file, golden mapping, combine, and then the four statistics items.
		mntmCombineInstances = new JMenuItem("Combine Instances");
		mntmCombineInstances.addActionListener(this);
		
		mntmGoldenForInstance = new JMenuItem("Load Goldenmapping");
		mntmGoldenForInstance.addActionListener(this);
		mnInstances.add(mntmGoldenForInstance);
		mnInstances.add(mntmCombineInstances);
		
		mntmQualityStatistics = new JMenuItem("Quality Statistics");
		mntmQualityStatistics.addActionListener(this);
		mnInstances.add(mntmQualityStatistics);
		
		mntmDistributionStatistics = new JMenuItem("Distribution Statistics");
		mntmDistributionStatistics.addActionListener(this);
		mnInstances.add(mntmDistributionStatistics);
		
		mntmAttributeCorrespondencesStatistics = new JMenuItem("Attribute Correspondences Statistics");
		mntmAttributeCorrespondencesStatistics.addActionListener(this);
		mnInstances.add(mntmAttributeCorrespondencesStatistics);
		
		mntmSupportStatistics = new JMenuItem("Support Statistics");
		mntmSupportStatistics.addActionListener(this);
		mnInstances.add(mntmSupportStatistics);
		
		mnHelp = new JMenu("Help");
		add(mnHelp);
		
		mntmAbout = new JMenuItem("About");
		mnHelp.add(mntmAbout);
		
		mntmKeyUsage = new JMenuItem("Key Usage");
		// Has its own anonymous listener instead of a branch in actionPerformed. The null parent
		// makes the dialog use a default frame, so it is centred on the screen rather than on this
		// window.
		mntmKeyUsage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, Constant.KEY_USAGE);
			}
		});
		
		mnHelp.add(mntmKeyUsage);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Compared by identity against the fields. The branches are separate ifs rather than
		// else-if, so every click runs through every test, but only the branch for the one source
		// item matches.
		Object item = e.getSource();
		// The three XML loads share one chooser setup. The inner tests then pick the controller
		// call; for example, a click on Add Instance passes the confirmed file to addInstance.
		if(item == mntmLoadConfiguration 
				|| item == mntmLoadGoldenMappings 
				|| item == mntmAddInstance){
			JFileChooser mappingFileChooser = new JFileChooser();
			// Each chooser opens in the process's working directory, whatever file was chosen last
			// time, because a new chooser is built on every click.
			mappingFileChooser.setCurrentDirectory(new File("."));
			mappingFileChooser.setDialogTitle("Choose XML File");
			FileFilter mappingFilter = new ExtensionFileFilter(null,
					new String[] {"xml"});
			mappingFileChooser.addChoosableFileFilter(mappingFilter);
			// Turning off the all-files choice leaves the XML filter as the only entry in the
			// file-type box.
			mappingFileChooser.setAcceptAllFileFilterUsed(false);
			// APPROVE_OPTION is returned only when the user confirms a choice. Cancel, closing the
			// dialog or an error fall to the else branch, which only prints a note and calls
			// nothing.
			if (mappingFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 
				if(item == mntmLoadConfiguration)
					menuController.loadConfiguration(mappingFileChooser.getSelectedFile());
				if(item == mntmLoadGoldenMappings)
					menuController.loadGoldenMappings(mappingFileChooser.getSelectedFile());
				// The success dialog and console line appear only after addInstance returns
				// normally. An exception thrown there skips both.
				if(item == mntmAddInstance) {
					menuController.addInstance(mappingFileChooser.getSelectedFile());
					JOptionPane.showMessageDialog(this, "Load Instance Successfully");
					System.out.println("Add Instances: Finish");
				}
			}
			else System.out.println("No Selection ");
		}
		// Uses the same XML chooser as above, but sends the file to loadGoldenMappingsForInstance.
		// This is the Instances menu's golden-mapping item, distinct from the File menu's Load
		// Golden Mappings.
		if(item == mntmGoldenForInstance){
			JFileChooser mappingFileChooser = new JFileChooser();
			mappingFileChooser.setCurrentDirectory(new File("."));
			mappingFileChooser.setDialogTitle("Choose XML File");
			FileFilter mappingFilter = new ExtensionFileFilter(null,
					new String[] {"xml"});
			mappingFileChooser.addChoosableFileFilter(mappingFilter);
			mappingFileChooser.setAcceptAllFileFilterUsed(false);
			if (mappingFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 
				menuController.loadGoldenMappingsForInstance(mappingFileChooser.getSelectedFile());
				
			}
			else System.out.println("No Selection ");
		}
		// RDF loads filter on the rdf extension. The Concept Repository branch below repeats this
		// setup with its own title and controller call.
		if(item == mntmLoadRdf){
			JFileChooser mappingFileChooser = new JFileChooser();
			mappingFileChooser.setCurrentDirectory(new File("."));
			mappingFileChooser.setDialogTitle("Choose RDFs File");
			FileFilter mappingFilter = new ExtensionFileFilter(null,
					new String[] {"rdf"});
			mappingFileChooser.addChoosableFileFilter(mappingFilter);
			mappingFileChooser.setAcceptAllFileFilterUsed(false);
			if (mappingFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 
				menuController.loadNisbRdf(mappingFileChooser.getSelectedFile());
			}
			else System.out.println("No Selection ");
		}
		if(item == mntmLoadConceptRepository){
			JFileChooser mappingFileChooser = new JFileChooser();
			mappingFileChooser.setCurrentDirectory(new File("."));
			mappingFileChooser.setDialogTitle("Choose Concept Respository File");
			FileFilter mappingFilter = new ExtensionFileFilter(null,
					new String[] {"rdf"});
			mappingFileChooser.addChoosableFileFilter(mappingFilter);
			mappingFileChooser.setAcceptAllFileFilterUsed(false);
			if (mappingFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 
				menuController.loadConceptRepository(mappingFileChooser.getSelectedFile());
			}
			else System.out.println("No Selection ");
		}
		// Asks for a directory through a save dialog, because saveGraph receives a folder.
		// Cancelling does nothing, not even the console note the load branches print.
		if(item == mntmSaveGraph) {
			JFileChooser outputDir = new JFileChooser(new File("."));
			outputDir.setDialogTitle("Choose output folder");
			outputDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			outputDir.setAcceptAllFileFilterUsed(false);
			if(outputDir.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
				menuController.saveGraph(outputDir.getSelectedFile());
				JOptionPane.showMessageDialog(this, "Save Graph Successfully");
			}
		}
		// The chosen File is passed on exactly as the user named it. The rdf filter only narrows
		// the listed files, so a name typed without the extension reaches saveRdf without it.
		if(item == mntmSaveRdfNisbgraph) {
			JFileChooser outputFile = new JFileChooser(new File("."));
			outputFile.setDialogTitle("Save RDF file");
			outputFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
			FileFilter rdfFilter = new ExtensionFileFilter(null,new String[] {"rdf"});
			outputFile.addChoosableFileFilter(rdfFilter);
			outputFile.setAcceptAllFileFilterUsed(false);
			if(outputFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
				menuController.saveRdf(outputFile.getSelectedFile());
				JOptionPane.showMessageDialog(this, "Save RDF Successfully");
			}
			
		}
		// This item runs detection with INCORRECT. The Detect Correct item below calls the same
		// controller method with CORRECT.
		if(item == mntmDetectCirclesAndParaPaths){
			menuController.detectProblematicMappings(DetectionController.DETECT_TYPE.INCORRECT);
		}
		
		if(item == mntmDetectCorrects){
			menuController.detectProblematicMappings(DetectionController.DETECT_TYPE.CORRECT);
		}
		
		// The three display items pass no argument, so any selection they act on is held outside
		// this menu and read by the controller at click time.
		if(item == mntmDisplayCirclesAndPathsSelectedSchema){
			menuController.displayCirclesAndPathsSelectedSchema();
		}
		if(item == mntmDisplayCirclesAndPathsSelectedAttribute){
			menuController.displayCirclesAndPathsSelectedAttribute();
		}
		if(item == mntmDisplayCirclesAndPathsSelectedCorrespondence){
			menuController.displayCirclesAndPathsSelectedCorrespondence();
		}
		
		// Comparison takes no file here, so it works on mappings loaded earlier through the File
		// menu.
		if(item == mntmCompareMappingAndGolden){
			menuController.compareGeneratedAndGoldenMapping();
		}
		
		// The menu label says Corrector, but the call made is enrichment on the controller.
		if(item == mntmCorrector){
			menuController.enrichment();
		}
		
		// Each of the four Graphics items maps to one drawing call on the controller, with no
		// dialog or confirmation.
		if(item == mntmRefresh){
			menuController.refreshDrawGraph();
		}
		if(item == mntmShowAll){
			menuController.showAllDrawGraph();
		}
		if(item == mntmClearAll){
			menuController.clearAllDrawGraph();
		}
		if(item == mntmClearSelected){
			menuController.clearSelectedDrawGraph();
			
		}
		
		// Runs only if the hidden Load Prolog item is made visible. Like the add-instance branch,
		// it confirms with a dialog once loadProlog returns normally.
		if(item == mntmLoadProlog) {
			JFileChooser outputFile = new JFileChooser(new File("."));
			outputFile.setDialogTitle("Load Prolog File");
			outputFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
			outputFile.setAcceptAllFileFilterUsed(false);
			if(outputFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				menuController.loadProlog(outputFile.getSelectedFile());
				JOptionPane.showMessageDialog(this, "Load Prolog Successfully");
			}
		}
		
		// Unlike the other loads, this branch shows no confirmation and prints nothing when the
		// user cancels.
		if(item == mntmLoadSolutionFile) {
			JFileChooser outputFile = new JFileChooser(new File("."));
			outputFile.setDialogTitle("Load Solution File");
			outputFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
			outputFile.setAcceptAllFileFilterUsed(false);
			if(outputFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				menuController.loadSolution(outputFile.getSelectedFile());
			}
		}
		
		// Runs only if the hidden folder item is made visible. It asks for a directory, confirms
		// success after loadInstancesFolder returns, and prints a note on cancel.
		if(item == mntmLoadInstancesFolder) {
			JFileChooser outputDir = new JFileChooser(new File("."));
			outputDir.setDialogTitle("Choose Instance Folder");
			outputDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			outputDir.setAcceptAllFileFilterUsed(false);
			if(outputDir.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				menuController.loadInstancesFolder(outputDir.getSelectedFile());
				JOptionPane.showMessageDialog(this, "Load Instances Successfully");
			}
			else System.out.println("No Selection ");
		}
		// Needs no file or folder here, so the controller is called at once.
		if(item == mntmCombineInstances) {
			menuController.combineInstances();
		}
		
		// Each statistics item passes its own STATISTICS value to the single makeStatistics
		// method; for example, Support Statistics sends SUPPORT and Distribution Statistics sends
		// DISTRIBUTION.
		if(item == mntmQualityStatistics) {
			menuController.makeStatistics(MenuController.STATISTICS.QUALITY);
		}
		
		if(item == mntmDistributionStatistics) {
			menuController.makeStatistics(MenuController.STATISTICS.DISTRIBUTION);
		}
		
		if(item == mntmAttributeCorrespondencesStatistics) {
			menuController.makeStatistics(MenuController.STATISTICS.CORRESPONDENCE);
		}
		
		if(item == mntmSupportStatistics) {
			menuController.makeStatistics(MenuController.STATISTICS.SUPPORT);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// For menu items, getItem returns the item whose state changed, so the same identity
		// comparison as in actionPerformed applies.
		Object item = e.getItem();
		// Check boxes report both SELECTED and DESELECTED, and the branches below turn that state
		// into a boolean.
		int state = e.getStateChange();
		if(item == chckbxmntmToggleEdge){
			// Checking Toggle Edge sends true with EDGE, and unchecking it sends false. The
			// remaining toggles follow the same pattern with their own TOGGE_DRAW value.
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.EDGE);
		}
		if(item == chckbxmntmToggelMapping){
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.MAPPING);
		}
		if(item == chckbxmntmToggleGoldenMapping){
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.GOLDEN);
		}
		if(item == chckbxmntmToggleRank){
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.RANK);
		}
		if(item == chckbxmntmToggleCompare){
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.COMPARE);
		}
		if(item == chckbxmntmToggleAutoScroll){
			// Auto-scroll and attribute-on-line go through the same setVisible call as the drawing
			// toggles, each distinguished only by its enum value.
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.AUTO_SCROLL);
		}
		
		if(item == chckbxmntmShowAttribOnLine){
			menuController.setVisible(state == ItemEvent.SELECTED, MenuController.TOGGE_DRAW.ATTRIB_ON_LINE);
		}

		
		// When the group moves the selection, the old item fires a DESELECTED event as well as the
		// new item firing SELECTED. The SELECTED test discards the first, so switching from Count
		// to Quality makes a single call, setMetrics(QUALITY).
		if(item == rdbtnmntmComparisonmetrics && state == ItemEvent.SELECTED){
			menuController.setMetrics(MenuController.METRICS.COMPARISON);
		}
		if(item == rdbtnmntmCountmetrics && state == ItemEvent.SELECTED){
			menuController.setMetrics(MenuController.METRICS.COUNT);
		}
		// Choosing the item that is already selected fires no event, so setMetrics is not
		// repeated.
		if(item == rdbtnmntmQualitymetrics && state == ItemEvent.SELECTED){
			menuController.setMetrics(MenuController.METRICS.QUALITY);
		}
	}

	
}
