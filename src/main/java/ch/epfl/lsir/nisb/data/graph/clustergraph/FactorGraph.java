/*
 * Opens a window that draws the negative circles of a loaded mapping graph with TouchGraph. Each
 * circle becomes a node labelled by its position and is joined to one node per target ID in its
 * sequence. A target ID seen in an earlier circle reuses its node through mappingIDToAttID, so
 * shared nodes show where circles overlap. Loading, detection and showing the frame all run in the
 * constructor.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.manager.UtilManager;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * A graphical representation of the factor graph.
 * 
 */
public class FactorGraph extends JFrame {

	private static final long serialVersionUID = 3256444702936019250L;
	private static final String xmlConfigFile = "propertiesLeafOnly.xml";
	private static DataSetCMN dataset = DataSetCMN.BUSINESS_PARTNER;

	private AttCorresps attCorresps;
	private GeneralGraph ggraph;
	/**
	 * Maps a target ID from a circle sequence to the panel node ID already created for it.
	 */
	private Map<String, String> mappingIDToAttID = new HashMap<String, String>();

	public FactorGraph() {
		GLPanel glPanel = new GLPanel();
		DataAccess dao = new DataAccess(dataset.xmlFiles[4]);
		ggraph = dao.getMicroMapping();
		attCorresps = UtilManager.detector().detectMappings(ggraph);
		addGraph(glPanel);
		add("Center", glPanel);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(800, 600);
		setVisible(true);
	}

	private void addGraph(GLPanel glPanel) {
		TGPanel tgPanel = glPanel.getTGPanel();
		Collection<MicroMappingCircle> negCircles = attCorresps.getCircles().getNegCircles();
		int i = 1;
		for (MicroMappingCircle circle : negCircles) {
			// Circle nodes get IDs 1 to n in iteration order, where n is the number of negative
			// circles.
			String circleID = String.valueOf(i);
			addGraph(tgPanel, circle, circleID);
			++i;
		}
		tgPanel.findNode("1");
		try {
			Thread.currentThread().sleep(100);
		} catch (Exception e) {

		}
	}

	/**
	 * Adds the circle to the given panel with the given circle ID
	 * 
	 * @param tgPanel
	 * @param circle
	 * @param circleID
	 */
	private void addGraph(TGPanel tgPanel, MicroMappingCircle circle, String circleID) {

		// A TGException from any step ends this circle and drops its remaining attribute edges,
		// and the caller goes on with the next circle.
		try {
			// add circle node
			String circleLabel = "Circle" + circleID;
			Node circleNode = tgPanel.addNode(circleID, circleLabel);

			// add attribute node
			for (final String att : circle.getAttSeq()) {
				Node attNode = null;
				if (mappingIDToAttID.containsKey(att)) {
					String attID = mappingIDToAttID.get(att);
					attNode = tgPanel.findNode(attID);
				}
				else {
					String attID = getNodeID(tgPanel);
					mappingIDToAttID.put(att, attID);
					attNode = tgPanel.addNode(attID);
				}
				assert (attNode != null);
				tgPanel.addEdge(circleNode, attNode, Edge.DEFAULT_LENGTH);
			}
		} catch (TGException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Attribute String ID is unique to circle String ID
	 * 
	 * @param tgPanel
	 * @return a new attribute node ID
	 */
	private String getNodeID(TGPanel tgPanel) {
		// Adding n to the panel's node count keeps attribute IDs above the circle range and
		// strictly growing. With n = 3, after circle node 1 the first attribute gets 1 + 3 = 4 and
		// the next gets 2 + 3 = 5.
		int negCircleSize = attCorresps.getCircles().getNegCircles().size();
		return String.valueOf(tgPanel.getNodeCount() + negCircleSize);
	}

	public static void main(String[] args) {
		new FactorGraph();
	}

}
