/*
 * Deletes correspondences listed in a CSV file from a dataset's golden graph, writes the edited
 * golden mapping out, and then re-checks it. Each CSV record gives a source and a target, and each
 * pair is passed to the graph operator's delete. The edited graph is then printed by a mapping
 * printer into the output folder's matcher/golden directory. After that,
 * ValidateConstraintsOnGoldenMapping runs its constraint checks on the same data model, and the
 * graph is shown in a viewer.
 */
package ch.epfl.lsir.nisb.dataset.validate;

import ch.epfl.lsir.nisb.algorithms.matcher.GoldenDataProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvReader;

import java.io.IOException;

public class DeleteCorrespondenceByCSV {

	public static void main(String... args) throws IOException {
		testcase1();
	}

	public static void testcase1() throws IOException {
		DeleteCorrespondenceByCSV deleter = new DeleteCorrespondenceByCSV();
		DataModel dataModel = DataModel
				.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		// The bare file name is resolved against the dataset's evaluation folder inside run, not
		// against the working directory.
		deleter.run(dataModel, "oneToMany (1).csv");
	}

	public void run(DataModel dataModel, String csvFile) throws IOException {
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		// From here on, csvFile holds the full path, so the reader opens the file inside the
		// evaluation folder.
		csvFile = StringUtil.combinePaths(dataModel.evalFolder(), csvFile);
		final CsvReader reader = new CsvReader(csvFile);
		// each record holds a source and a target of a correspondence to delete
		while (reader.readRecord()) {
			// Only the first two columns are read. A record with fewer than two values throws
			// ArrayIndexOutOfBoundsException, and extra columns are ignored.
			final String[] values = reader.getValues();
			final String source = values[0];
			final String target = values[1];
			goldenGraph.getGraphOperator().delete(source, target);
		}
		final String outputDirName = StringUtil.combinePaths(
				dataModel.outputFolder(), "matcher", "golden");
		GraphPrinterMapping gPrinter = new GraphPrinterMapping.Builder(
				outputDirName).build();
		gPrinter.setMatcher(new GoldenDataProcessor("Golden", new Parameters()));
		gPrinter.print(goldenGraph);
		gPrinter.flush();
		// The check runs only after printing, so the files it writes are based on the data model
		// after the printed output has been produced.
		new ValidateConstraintsOnGoldenMapping().check(dataModel);
		UtilManager.guiUtil().view("Golden", goldenGraph);
	}

}
