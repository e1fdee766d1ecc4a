/*
 * Opens an 800×600 frame that shows the GLPanel of a factor graph visualizer made from an XML
 * file.
 */
package ch.epfl.lsir.nisb.test.gui;

import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphVisualizer;

import com.touchgraph.graphlayout.GLPanel;

import javax.swing.JFrame;

public class TestFactorGraphVisualizer {

	public static void main(String[] args) {
		TestFactorGraphVisualizer test = new TestFactorGraphVisualizer();
		test.run("test/repair2/properties_COMA_File_Group_Leaf_3schemas.xml");
	}
	
	public void run(String xml){
		JFrame frame = new JFrame("Factor Graph");
		FactorGraphVisualizer factorGraph = new FactorGraphVisualizer(xml);
		GLPanel glPanel = factorGraph.getGlPanel();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// "Center" is BorderLayout's centre constraint, so the panel fills the frame.
		frame.add("Center",glPanel);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

}
