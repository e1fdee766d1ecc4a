/*
 * Floods the mapping of the betting dataset's golden graph with GraphFlooder and prints the
 * resulting graph to a "flooding" subfolder of the data model's output folder.
 */
package ch.epfl.lsir.nisb.dataset.generate;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBetting;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphFlooder;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;

public class CompleteGraphFlooding {
	public static void main(String[] args) throws IOException {
		testcase1();
	}

	public static void testcase1() throws IOException {
		CompleteGraphFlooding instance = new CompleteGraphFlooding();
		instance.run(new DataModel(new DatasetBetting()));
	}

	public void run(DataModel dataModel) throws IOException {
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		GraphFlooder gf = new GraphFlooder();
		// Flooding changes the golden graph in place, so it must run before the printer below
		// reads that same object.
		gf.floodMapping(goldenGraph);
		String outputFloodFolder = StringUtil.combinePaths(dataModel.outputFolder(), "flooding");
		new GraphPrinterMapping.Builder(outputFloodFolder).build().print(goldenGraph);
	}
}
