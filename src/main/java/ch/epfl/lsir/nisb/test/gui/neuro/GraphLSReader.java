package ch.epfl.lsir.nisb.test.gui.neuro;

import com.touchgraph.graphlayout.TGPanel;

import java.io.IOException;

/**
 * Read from file, the Label-Similarity Graph and visualize it in TouchGraph
 *
 */
public interface GraphLSReader {
	
	/**
	 * Files are positional: cluster file, spike file, then ground-truth file; extra entries are
	 * ignored.
	 */
	public void read(TGPanel graph, String... files) throws IOException;
	
	public void exportDirectionRelations(String outputFile) throws IOException ;

	public void exportConnectedComponent(String outputFile) throws IOException;
}
