/*
 * Loads the betting dataset's golden graph through DataModel and prints it to a "leaf" subfolder
 * of the model's output folder.
 */
package ch.epfl.lsir.nisb.dataset.generate;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBetting;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;

public class GoldenMappingFilterLeaf {
	public static void main(String[] args) throws IOException {
		testcase1();
	}

	public static void testcase1() throws IOException {
		GoldenMappingFilterLeaf instance = new GoldenMappingFilterLeaf();
		instance.run(new DataModel(new DatasetBetting()));
	}

	public void run(DataModel dataModel) throws IOException {
		// The graph reaches the printer exactly as DataModel returns it, with no step in between.
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		String outputFolder = StringUtil.combinePaths(dataModel.outputFolder(),"leaf");
		new GraphPrinterMapping.Builder(outputFolder).build().print(goldenGraph);
	}
}
