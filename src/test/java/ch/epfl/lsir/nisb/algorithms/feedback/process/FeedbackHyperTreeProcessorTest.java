/*
 * Runs the hypertree feedback processor on the whole tiny network and reads back the hypergraph
 * and hypertree files it leaves under output/temp. The hypergraph must have three hyperedges, and
 * the tree must be connected from node 1. Each bag must lie within the union of the hyperedges its
 * label names, and each hyperedge must fit inside some bag. The repaired network must then have no
 * violations, precision 1.0 and at least one correspondence. A second test checks that
 * GraphUtil.merge keeps the feedback type of an answered correspondence.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.testng.annotations.Test;

public class FeedbackHyperTreeProcessorTest {

	/**
	 * Group 1 is a hyperedge name such as r3 and group 2 the comma list in its parentheses; for
	 * "r3(a,b,c)" it yields r3 and "a,b,c".
	 */
	private static final Pattern HYPEREDGE = Pattern.compile("(r\\d+)\\(([^)]*)\\)");

	/**
	 * The tiny network in a dataset of its own; the solver and its rules are the defaults under
	 * console/.
	 */
	public static DataModel tinyModel(Path folder) {
		return new DataModel(new TinyDataset(folder.toString()));
	}

	@Test
	public void decompositionCoversEveryHyperedgeAndFeedbackOnItRepairsTheCluster() throws Exception {
		Path folder = Files.createTempDirectory("hypertree");
		DataModel model = tinyModel(folder);
		GeneralGraph graph = model.getGenGraph();
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);

		ASPModel result = new FeedbackHyperTreeProcessor(model, graph, model.getGoldenGraph()).runFeedback(graph);

		// The hypergraph of the violated cycles and its decomposition, as the processor left them.
		String id = String.format("%02d", graph.getId());
		Map<String, Set<String>> hyperedges = new HashMap<String, Set<String>>();
		for (String line : Files.readAllLines(folder.resolve("output/temp/hypergraph" + id + ".txt"))) {
			Matcher edge = HYPEREDGE.matcher(line);
			// Lines starting with % are skipped, and find() lets the hyperedge appear anywhere in
			// the line.
			if (!line.startsWith("%") && edge.find())
				hyperedges.put(edge.group(1), new HashSet<String>(Arrays.asList(edge.group(2).split(","))));
		}
		assertEquals(hyperedges.size(), 3);
		GeneralGraph tree = new GraphReader(folder.resolve("output/temp/hypertree" + id + ".gml").toString()).getGraph();
		// A BFS from node 1 that reaches every node shows the decomposition is a single connected
		// tree.
		List<Node> nodes = tree.getBFSNodes(1);
		assertEquals(nodes.size(), tree.getNodes().size());
		Set<String> covered = new HashSet<String>();
		for (Node node : nodes) {
			// Group 1 of the label lists the node's hyperedge names and group 2 its bag of
			// vertices.
			Matcher label = Constant.HYPERGRAPH_CLUSTER_LABEL.matcher(node.getLabel());
			assertTrue(label.find(), node.getLabel());
			Set<String> bag = new HashSet<String>(Arrays.asList(label.group(2).split(",")));
			Set<String> cover = new HashSet<String>();
			for (String name : label.group(1).split(","))
				cover.addAll(hyperedges.get(name));
			// The bag must be covered by the hyperedges named on the same node; the label is the
			// failure message.
			assertTrue(cover.containsAll(bag), node.getLabel());
			// A hyperedge counts as covered once any bag holds all of its vertices.
			for (Map.Entry<String, Set<String>> edge : hyperedges.entrySet())
				if (bag.containsAll(edge.getValue()))
					covered.add(edge.getKey());
		}
		assertEquals(covered, hyperedges.keySet());

		// The golden answers remove the wrong correspondence and keep the rest of the cycles.
		GeneralGraph repaired = result.getModel();
		// A negSize of 0 means the detector finds no violated constraint left in the repaired
		// network.
		assertEquals(UtilManager.detector().detectMappings(repaired).negSize(), 0);
		assertEquals(GraphUtil.calPrecisionWithGroupBothWay(repaired, model.getGoldenGraph()), 1.0, 1e-9);
		assertFalse(GraphUtil.getAllMappingTargetID(repaired).isEmpty());
		assertTrue(result.getNumOfFeedback() > 0);
	}

	@Test
	public void bagsThatShareAnAnsweredCorrespondenceMerge() throws Exception {
		MappingTarget answered = new MappingTarget("0-TO-1", "A.person.name", "B.customer.fullName", 0.9);
		// Type 71 must survive the merge of two entries under the same key.
		answered.getFeedbackInfo().setType(71);
		Map<String, MappingTarget> merged = GraphUtil.merge(Collections.singletonMap("A.person.name", answered),
				Collections.singletonMap("A.person.name", (MappingTarget) answered.clone()));
		assertEquals(merged.get("A.person.name").getFeedbackInfo().getType(), 71);
	}
}
