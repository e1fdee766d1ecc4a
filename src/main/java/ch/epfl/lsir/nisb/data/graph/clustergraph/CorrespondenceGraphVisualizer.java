package ch.epfl.lsir.nisb.data.graph.clustergraph;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.jgrapht.graph.DefaultEdge;

/**
 * Shows the correspondence graph in a TouchGraph panel; each graph vertex maps to one panel node
 * through nodeToID.
 */
public class CorrespondenceGraphVisualizer {

	private static final String xmlConfigFile = "test/prolog/properties_File_LeafOnly.xml";

	private GLPanel glPanel;
	private CorrespondenceGraphModel model;
	private Map<Object, String> nodeToID;

	public CorrespondenceGraphVisualizer() {
		glPanel = new GLPanel();
		model = new CorrespondenceGraphModel(xmlConfigFile);
		nodeToID = new HashMap<Object, String>();
		addGraph(glPanel);
	}

	private void addGraph(GLPanel glPanel) {
		TGPanel tgPanel = glPanel.getTGPanel();
		Set<DefaultEdge> edges = model.edgeSet();
		// Only vertices with at least one edge are drawn; isolated targets never appear.
		for (DefaultEdge edge : edges) {
			Object srcNode = model.getEdgeSource(edge);
			Object trgNode = model.getEdgeTarget(edge);
			Node src = addNode(srcNode, tgPanel);
			Node trg = addNode(trgNode, tgPanel);
			tgPanel.addEdge(src, trg, Edge.DEFAULT_LENGTH);
		}
		tgPanel.fastFinishAnimation();
		try {
			// Pauses the constructing thread for two seconds after layout finishes.
			Thread.currentThread().sleep(2000);
		} catch (Exception e) {
		}
	}

	private Node addNode(Object node, TGPanel tgPanel) {
		Node res = null;
		try {
			// if nodeID does not exist in node2ID map, create a new nodeID,
			// add it to map and add new node to TGPanel
			if (!nodeToID.containsKey(node)) {
				// Node IDs come from a static counter, so a second visualizer in the same JVM
				// continues numbering instead of restarting at 1.
				String nodeID = getAutoID();
				nodeToID.put(node, nodeID);
				res = tgPanel.addNode(nodeID);
			} else {
				// if nodeID already exists in node2ID map, we need to add an
				// edge later
				// between the relative node and the new node

				// find node in tg panel
				String nodeID = nodeToID.get(node);
				res = tgPanel.findNode(nodeID);
			}
		} catch (TGException e) {
			e.printStackTrace();
		}
		return res;
	}

	public GLPanel getGlPanel() {
		return glPanel;
	}

	public void setGlPanel(GLPanel glPanel) {
		this.glPanel = glPanel;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Factor Graph");
		CorrespondenceGraphVisualizer factorGraph = new CorrespondenceGraphVisualizer();
		GLPanel glPanel = factorGraph.getGlPanel();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add("Center", glPanel);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	private static int count = 0;

	private static String getAutoID() {
		count++;
		return String.valueOf(count);
	}
}
