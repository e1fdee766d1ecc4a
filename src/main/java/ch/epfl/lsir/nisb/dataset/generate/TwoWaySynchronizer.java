/*
 * Adds reverse correspondences to the betting dataset's golden graph and prints the result to an
 * "undirected" subfolder. run repeats iterate a fixed number of times, and each pass collects the
 * missing reverse ID of every candidate of every mapping target and then creates those entries.
 */
package ch.epfl.lsir.nisb.dataset.generate;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBetting;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class TwoWaySynchronizer {
	public static void main(String[] args) throws IOException {
		TwoWaySynchronizer synchronizer = new TwoWaySynchronizer();
		DataModel dataModel = new DataModel(new DatasetBetting());
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		synchronizer.run(goldenGraph);
		String outputFolder = StringUtil.combinePaths(dataModel.outputFolder(), "undirected");
		new GraphPrinterMapping.Builder(outputFolder).build().print(goldenGraph);
	}

	// repeatedly adds missing reverse correspondences to the graph
	public void run(GeneralGraph graph) {
		// The loop always makes 100 passes with no early exit. A reverse added in one pass is
		// walked only in the next pass, so its own candidates get their reverses one pass later.
		for (int i = 0; i < 100; i++) {
			iterate(graph);
		}
	}

	private void iterate(GeneralGraph graph) {
		// Missing IDs are collected first and added after the loop, so the graph is not changed
		// while its mapping iterator is still walking it. The set also drops duplicate IDs.
		Set<String> toBeAdded = new HashSet<>();
		for (MappingIterator mItr = graph.mappingIterator(); mItr.hasNext();) {
			MappingTarget corr = mItr.next();
			for (String candidateFullID : corr.getCandidateListMappingTargetFullID()) {
				String reverseID = MappingTarget.generateReverseFullMappingID(candidateFullID);
				if (!GraphUtil.containsCorrespondence(graph, reverseID)) {
					toBeAdded.add(reverseID);
				}
			}
		}
		for (String id : toBeAdded) {
			graph.getGraphOperator().createOrUpdate(id);
		}
	}
}
