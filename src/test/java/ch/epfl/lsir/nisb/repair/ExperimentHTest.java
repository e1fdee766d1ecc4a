/*
 * Runs ExperimentH on the tiny dataset and builds two small three-schema graphs by hand, for
 * BuildingStrategies and for Smoothener. The first test checks that every repaired cluster has no
 * negative detections and reads the precision before and after repair from CSV files under
 * evalPath. It also checks that the model's own graph still shows its 3 violations. The helper
 * schemas gives node IDs in the order of the names, so A is 0, B is 1 and C is 2, which edge
 * labels such as 2-TO-0 rely on.
 */
package ch.epfl.lsir.nisb.repair;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.corrector.BuildingStrategies;
import ch.epfl.lsir.nisb.algorithms.smooth.Smoothener;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

public class ExperimentHTest {

	@Test
	public void repairRemovesTheWrongCorrespondenceOfEveryClusterAndKeepsTheDataModelGraph() throws IOException {
		Dataset dataset = new TinyDataset();
		File folder = new File(dataset.datasetFolder());
		DataModel model = new DataModel(dataset);
		ExperimentH experiment = new ExperimentH(model);
		// Set before run; the trailing separator matters because the CSVs checked below lie at
		// evalPath followed by TinyDataset/.
		experiment.evalPath = folder.getPath() + "/";

		experiment.run();

		// negSize 0 means the detector finds no problematic correspondence left in the repaired
		// cluster.
		for (GeneralGraph cluster : experiment.clusters)
			assertEquals(UtilManager.detector().detectMappings(cluster).negSize(), 0);
		// The cluster holds 5 correspondences, one of them wrong; the repaired one has none wrong.
		assertEquals(precisionColumn(new File(folder, "TinyDataset/evalInit.csv")), 0.8, 1e-9);
		assertEquals(precisionColumn(new File(folder, "TinyDataset/evalRepair.csv")), 1.0, 1e-9);
		// Later runs on the same data model start from the graph as loaded.
		assertEquals(UtilManager.detector().detectMappings(model.getGenGraph()).negSize(), 3);
	}

	@Test
	public void aFeedbackedClosingCorrespondenceLeavesTheOtherCirclesTheirCandidates() {
		// Builds the circle A.bad -> B.bad -> C.bad -> A.x, rejects its closing edge, then adds
		// the open chain A.good -> B.good -> C.good with no edge back to A.
		GeneralGraph graph = schemas("A", "B", "C");
		GraphUtil.insertCorrespondence(graph, "A", "B", "A.bad", "B.bad", 1.0);
		GraphUtil.insertCorrespondence(graph, "B", "C", "B.bad", "C.bad", 1.0);
		GraphUtil.insertCorrespondence(graph, "C", "A", "C.bad", "A.x", 1.0);
		// 2-TO-0 is the edge from C to A, given the IDs that schemas assigns.
		MappingTarget rejected = graph.getEdge("2-TO-0").getMappings().get("C.bad");
		// Removes C.bad -> A.x and marks it with feedback type 1, so only the good chain is left
		// to complete.
		rejected.deleteAttCorresp();
		rejected.getFeedbackInfo().setType(1);
		GraphUtil.insertCorrespondence(graph, "A", "B", "A.good", "B.good", 1.0);
		GraphUtil.insertCorrespondence(graph, "B", "C", "B.good", "C.good", 1.0);

		// The key is the edge label, then attrib, then the source attribute; its presence means
		// C.good still received a candidate back into A.
		assertTrue(BuildingStrategies.addAttCorresp2IncompleteCircle(graph, 0.3).containsKey("2-TO-0-attrib-C.good"));
	}

	@Test
	public void smoothingDoesNotWalkBackIntoTheFirstSchemaReached() {
		// Builds the chain A.x -> B.p -> C.q -> B.r, whose last step returns to B.
		GeneralGraph graph = schemas("A", "B", "C");
		GraphUtil.insertCorrespondence(graph, "A", "B", "A.x", "B.p", 0.9);
		GraphUtil.insertCorrespondence(graph, "B", "C", "B.p", "C.q", 0.9);
		GraphUtil.insertCorrespondence(graph, "C", "B", "C.q", "B.r", 0.9);

		new Smoothener().Update(graph);

		// A.x reaches B.r only by going back through B.
		assertEquals(graph.getEdge("0-TO-1").getMappings().get("A.x").getCandidateTargets().keySet(), Collections.singleton("B.p"));
	}

	/**
	 * Node IDs follow the argument order, starting at 0.
	 */
	private static GeneralGraph schemas(String... names) {
		GeneralGraph graph = new GeneralGraph(0);
		for (int id = 0; id < names.length; id++)
			graph.addNode(new Node(id, names[id]));
		return graph;
	}

	private static double precisionColumn(File csv) throws IOException {
		List<String> rows = Files.readAllLines(csv.toPath());
		// One header row and one data row are expected; the precision is read from the second
		// column of the data row.
		assertEquals(rows.size(), 2, rows.toString());
		return Double.parseDouble(rows.get(1).split(",")[1]);
	}
}
