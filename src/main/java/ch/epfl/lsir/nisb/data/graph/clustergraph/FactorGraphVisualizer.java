/*
 * Draws the same circle-to-attribute factor graph as an interactive TouchGraph panel and prints,
 * for each attribute id, how many negative-circle edges reach it. The constructor loads the
 * micro-mapping and detects circles. It adds one node per negative circle, numbered from 1, and
 * one node per distinct attribute. It then reads each attribute node's edge count to build a
 * sorted table. The map from attribute ids to node ids is filled while nodes are added, so it must
 * be complete before the table is printed, which the constructor's order of steps ensures.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class FactorGraphVisualizer {
	
	private GLPanel glPanel;
	private AttCorresps attCorresps;
	private GeneralGraph ggraph;
	
	/**
	 * Maps each attribute id from a circle's sequence to the TouchGraph node id created for it, so
	 * later circles attach to the same node.
	 */
	private Map<String, String> mappingIDToAttID = new HashMap<String, String>();
	
	public FactorGraphVisualizer() {
		this("propertiesLeafOnly.xml");
	}
	
	public FactorGraphVisualizer(String xml) {
		this.glPanel = new GLPanel();
		DataAccess dao = new DataAccess(xml);
		this.ggraph = dao.getMicroMapping();
		this.attCorresps = UtilManager.detector().detectMappings(ggraph);
		this.addGraph(this.glPanel);
		
		/*
		 * This is to figure out which mapping takes part in most violations
		 */
		printTable();
	}
	
	/**
	 * This is for analysis for the factor graph
	 */
	private void printTable() {
		// A node's edge count is the number of circle-to-attribute edges attached to it, the only
		// kind this class adds, so it measures how many negative circles list that attribute.
		Map<String, Integer> corrAndIncorrectCircleNum = new HashMap<String, Integer>();
		for(Map.Entry<String, String> attAndAttID : mappingIDToAttID.entrySet()) {
			String corr = attAndAttID.getKey();
			String corrID = attAndAttID.getValue();
			Node corrNode = glPanel.getTGPanel().findNode(corrID);
			corrAndIncorrectCircleNum.put(corr, corrNode.edgeCount());
		}
		// The result of sortUtil's sort, called with false, replaces the map and fixes the order
		// of the tab-separated lines printed below.
		corrAndIncorrectCircleNum = UtilManager.sortUtil().sort(corrAndIncorrectCircleNum, false);
		for(Map.Entry<String, Integer> entry : corrAndIncorrectCircleNum.entrySet()) {
			System.out.println(entry.getKey() + "\t" + entry.getValue());
		}
	}
	
	private void addGraph(GLPanel glPanel) {
		TGPanel tgPanel = glPanel.getTGPanel();
		Collection<MicroMappingCircle> negCircles = attCorresps.getCircles().getNegCircles();
		// Circle node ids run from 1 up to the number of negative circles, and getNodeID draws
		// attribute node ids above that range.
		int i = 1;
		for(MicroMappingCircle circle : negCircles) {
			String circleID = String.valueOf(i);
			this.addGraph(tgPanel, circle, circleID);
			i++;
		}
		
		// Settles the layout quickly, then sleeps two seconds to wait for rendering, and any
		// exception during the sleep is ignored.
		tgPanel.fastFinishAnimation();
		//wait for finishing the rendering
		try {
			Thread.currentThread().sleep(2000);
		}catch(Exception e) {}
	}

	private void addGraph(TGPanel tgPanel, MicroMappingCircle circle, String circleID) {
		try {
			String circleLabel = "Circle" + circleID;
			Node circleNode = tgPanel.addNode(circleID, circleLabel);
			for(String att : circle.getAttSeq()) {
				Node attNode = null;
				// An attribute seen in an earlier circle reuses its node; otherwise a fresh id is
				// drawn and recorded before the node is added.
				if(this.mappingIDToAttID.containsKey(att)) {
					String attID = mappingIDToAttID.get(att);
					attNode = tgPanel.findNode(attID);
				}else {
					String attID = this.getNodeID(tgPanel); 
					this.mappingIDToAttID.put(att, attID);
					attNode = tgPanel.addNode(attID);
				}
				assert attNode != null;
				tgPanel.addEdge(circleNode, attNode, 100);
			}
		}catch(TGException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offsets the current node count by the number of negative circles so that attribute ids start
	 * after the circle ids. Example: with 3 circles, once circle node 1 is added the count is 1,
	 * so the first attribute gets id 4.
	 */
	private String getNodeID(TGPanel tgPanel) {
		int negCircleSize = attCorresps.getCircles().getNegCircles().size();
		return String.valueOf(tgPanel.getNodeCount() + negCircleSize);
	}
	
	public GLPanel getGlPanel() {
		return glPanel;
	}

	public void setGlPanel(GLPanel glPanel) {
		this.glPanel = glPanel;
	}

	/**
	 * Building the visualizer with the default configuration runs detection and prints the table
	 * before the panel is shown in an 800 by 600 window that exits the program when closed.
	 */
	public static void main(String[] args) {
		 JFrame frame = new JFrame("Factor Graph");
		 FactorGraphVisualizer factorGraph = new FactorGraphVisualizer();
		 GLPanel glPanel = factorGraph.getGlPanel();
		 frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 frame.add("Center", glPanel);
		 frame.setSize(800, 600);
		 frame.setVisible(true);
	}
}
