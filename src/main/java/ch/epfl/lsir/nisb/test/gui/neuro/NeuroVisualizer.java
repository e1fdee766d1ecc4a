/*
 * Opens an 800x600 window showing the neuro graph, built from three input files. It also writes
 * the graph's connected components to a fourth path.
 */
package ch.epfl.lsir.nisb.test.gui.neuro;

import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.TGPanel;

import java.io.IOException;

import javax.swing.JFrame;

public class NeuroVisualizer {

	private GLPanel glPanel = new GLPanel();

	public static void main(String[] args) throws IOException {
		JFrame frame = new JFrame("Factor Graph");
		NeuroVisualizer visualizer = new NeuroVisualizer();
		visualizer.show("test/neuro/clusters.txt", "test/neuro/spikes.txt",
				"test/neuro/lfp_neurons.txt", "test/neuro/cluster_lfp_neurons.txt");

		GLPanel glPanel = visualizer.getGlPanel();

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add("Center", glPanel);

		frame.setSize(800, 600);
		frame.setVisible(true);

	}

	public NeuroVisualizer() {
	}

	/**
	 * Passes all paths to read, which uses the first three, then writes the connected components
	 * to the last path. fastFinishAnimation settles the layout before the frame appears.
	 */
	public void show(String ...files) throws IOException {
		GraphLSReader graphReader = new GraphReaderImpl1();
		TGPanel graph = glPanel.getTGPanel();
		graphReader.read(graph, files);
		graphReader.exportConnectedComponent(files[files.length - 1]);
		graph.fastFinishAnimation(); // Make sure the graph is visible initially
		try {
			Thread.currentThread();
		} catch (Exception e) {
		}
	}

	public GLPanel getGlPanel() {
		return glPanel;
	}

}
