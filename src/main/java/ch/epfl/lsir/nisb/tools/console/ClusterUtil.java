package ch.epfl.lsir.nisb.tools.console;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

/**
 * Writes clusters as ASP programs for {@link ASPUtil#runDLVBatch}.
 */
public class ClusterUtil {

	/**
	 * Writes each cluster, first-ranked correspondences only, into
	 * <code>clusterFolder/clusterNN.pl</code> (NN = the cluster id).
	 */
	public void writeCluster(List<GeneralGraph> clusters, String clusterFolder) {
		for (GeneralGraph cluster : clusters) {
			// The file name comes from the cluster id, so two clusters with one id write the same
			// file.
			new GraphPrinterPrologInteger(true).print(cluster,
					StringUtil.generatePLFileName(clusterFolder, cluster.getId()));
		}
	}
}
