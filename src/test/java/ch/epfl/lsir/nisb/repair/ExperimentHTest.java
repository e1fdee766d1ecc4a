package ch.epfl.lsir.nisb.repair;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.testng.annotations.Test;

public class ExperimentHTest {

	@Test
	public void repairRemovesTheWrongCorrespondenceOfEveryClusterAndKeepsTheDataModelGraph() throws IOException {
		Dataset dataset = new TinyDataset();
		File folder = new File(dataset.datasetFolder());
		DataModel model = new DataModel(dataset);
		ExperimentH experiment = new ExperimentH(model);
		experiment.evalPath = folder.getPath() + "/";

		experiment.run();

		for (GeneralGraph cluster : experiment.clusters)
			assertEquals(UtilManager.detector().detectMappings(cluster).negSize(), 0);
		// The cluster holds 5 correspondences, one of them wrong; the repaired one has none wrong.
		assertEquals(precisionColumn(new File(folder, "TinyDataset/evalInit.csv")), 0.8, 1e-9);
		assertEquals(precisionColumn(new File(folder, "TinyDataset/evalRepair.csv")), 1.0, 1e-9);
		// Later runs on the same data model start from the graph as loaded.
		assertEquals(UtilManager.detector().detectMappings(model.getGenGraph()).negSize(), 3);
	}

	private static double precisionColumn(File csv) throws IOException {
		List<String> rows = Files.readAllLines(csv.toPath());
		assertEquals(rows.size(), 2, rows.toString());
		return Double.parseDouble(rows.get(1).split(",")[1]);
	}
}
