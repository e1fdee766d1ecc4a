/*
 * Opens SchemaNetworkVisualizer windows for a graph, optionally titled and with golden mappings
 * loaded, or for the origin graph parsed from a DLV solution file. Each view call schedules the
 * window on the AWT event thread and returns at once, and each window closes without ending the
 * program.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer;

import java.awt.EventQueue;

public class GUIUtil {
	/**
	 * The frame is built on the event thread. The UI is set up before the frame is created, and
	 * any setup error is printed rather than reaching the caller.
	 */
	public void view(final String title, final GeneralGraph graph) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer(title);
					gframe.getController().loadGraph(graph);
					gframe.setVisible(true);                
					// DISPOSE_ON_CLOSE closes only this window, so several views can be opened and
					// shut independently.
					gframe.setDefaultCloseOperation(SchemaNetworkVisualizer.DISPOSE_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Parsing happens on the calling thread before the window is scheduled; the parser's origin
	 * graph is what gets shown.
	 */
	public void viewASPSolFile(final String title, final String solFile) {
		final GraphClusterParser plParser = new GraphClusterParser();
		plParser.parseSolution(solFile);
		view(title, plParser.getOrigin());
	}

	/**
	 * The file path doubles as the window title.
	 */
	public void viewASPSolFile(final String solFile) {
		final GraphClusterParser plParser = new GraphClusterParser();
		plParser.parseSolution(solFile);
		view(solFile, plParser.getOrigin());
	}
	/**
	 * Untitled variant of the single-graph view.
	 */
	public void view(final GeneralGraph graph) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.getController().loadGraph(graph);
					gframe.setVisible(true);                
					gframe.setDefaultCloseOperation(SchemaNetworkVisualizer.DISPOSE_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void view(final String title, final GeneralGraph graph, final GeneralGraph goldenGraph) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer(title);

					gframe.getController().loadGraph(graph);
					// Golden mappings are loaded after the graph they belong to.
					gframe.getController().loadGoldenMappings(goldenGraph);
					gframe.setVisible(true);                
					gframe.setDefaultCloseOperation(SchemaNetworkVisualizer.DISPOSE_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Untitled variant of the golden-mapping view.
	 */
	public void view(final GeneralGraph graph, final GeneralGraph goldenGraph) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.getController().loadGraph(graph);
					gframe.getController().loadGoldenMappings(goldenGraph);
					gframe.setVisible(true);                
					gframe.setDefaultCloseOperation(SchemaNetworkVisualizer.DISPOSE_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
