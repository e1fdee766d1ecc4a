package ch.epfl.lsir.nisb.test.hypertree;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.testng.annotations.Test;

public class FeedbackHyperTreeDriversTest {

	/**
	 * Row layout: schema name first, then three attributes at positions 1 to 3. Attributes at the
	 * same position correspond across all schemas.
	 */
	private static final String[][] SCHEMAS = { { "A", "person.name", "person.city", "person.zip" },
			{ "B", "customer.fullName", "customer.town", "customer.postcode" },
			{ "C", "client.name", "client.city", "client.zipCode" },
			{ "D", "member.label", "member.place", "member.code" } };

	/** Schema, attribute, schema, attribute: A.person.zip-C.client.city, B.customer.postcode-D.member.place. */
	private static final int[][] WRONG = { { 0, 3, 2, 2 }, { 1, 3, 3, 2 } };

	/**
	 * Lets each driver's entry point be passed as a lambda to quality().
	 */
	interface Driver {
		void run(DataModel model) throws Exception;
	}

	/**
	 * Four schemas whose attributes of the same position correspond. The matcher also finds two
	 * wrong correspondences, each closing violated cycles of its own, so the hypertree has several
	 * bags. Both networks are written as mapping files, with the schema groups, by the project's own
	 * printer.
	 */
	static DataModel fourSchemas(Path folder) throws IOException {
		for (String set : new String[] { "matcher", "golden" }) {
			// Each set gets a fresh graph, so the golden network never receives the wrong
			// correspondences.
			GeneralGraph graph = new GeneralGraph(0);
			for (int s = 0; s < SCHEMAS.length; s++) {
				Node schema = new Node(s, SCHEMAS[s][0]);
				// An attribute's group number is its position in the row.
				for (int i = 1; i <= 3; i++)
					schema.getGroups().put(SCHEMAS[s][0] + "." + SCHEMAS[s][i], i);
				graph.addNode(schema);
			}
			// Both directions of every pair are inserted. That is 12 ordered pairs times 3
			// attributes, so 36 correct correspondences per set.
			for (int s = 0; s < SCHEMAS.length; s++)
				for (int t = 0; t < SCHEMAS.length; t++) {
					if (s == t)
						continue;
					// Matcher confidence falls with position: 0.9, 0.8, 0.7. Golden is always 1.0.
					for (int i = 1; i <= 3; i++)
						GraphUtil.insertCorrespondence(graph, SCHEMAS[s][0], SCHEMAS[t][0], SCHEMAS[s][0] + "." + SCHEMAS[s][i],
								SCHEMAS[t][0] + "." + SCHEMAS[t][i], set.equals("golden") ? 1.0 : 1.0 - 0.1 * i);
					// A wrong pair matches in either direction, and the ternaries put the
					// attribute of schema s on the source side. For s=2, t=0 and {0,3,2,2} this
					// gives C.client.city -> A.person.zip at 0.75.
					for (int[] w : WRONG)
						if (set.equals("matcher") && (w[0] == s && w[2] == t || w[0] == t && w[2] == s))
							GraphUtil.insertCorrespondence(graph, SCHEMAS[s][0], SCHEMAS[t][0],
									SCHEMAS[s][0] + "." + SCHEMAS[s][w[0] == s ? w[1] : w[3]],
									SCHEMAS[t][0] + "." + SCHEMAS[t][w[0] == s ? w[3] : w[1]], 0.75);
				}
			Files.createDirectories(folder.resolve(set));
			// The schemaGroupDir written below points at matcher/schema_group, under this
			// printer's output folder.
			new GraphPrinterMapping.Builder(folder.resolve(set).toString()).build().print(graph);
		}
		// Format slots: mapper name, processor class, mapping directory, then extra params.
		// Directories carry a trailing slash.
		String processor = "<nisb><config>ch.epfl.lsir.nisb.configuration.ConfigMatcher</config><mapper><name>%s</name>"
				+ "<class>ch.epfl.lsir.nisb.algorithms.matcher.%s</class><param name=\"mappingFileDir\">%s/</param>%s</mapper></nisb>";
		// A threshold of 0.0 keeps every matcher correspondence, including the two wrong ones at
		// 0.75.
		Files.write(folder.resolve("matcher.xml"), String.format(processor, "COMA", "FilterDataProcessorLeafOnly",
				folder.resolve("matcher"), "<param name=\"schemaGroupDir\">" + folder.resolve("matcher/schema_group")
						+ "/</param><param name=\"threshold\">0.0</param>").getBytes());
		// The golden processor takes no extra parameters.
		Files.write(folder.resolve("golden.xml"),
				String.format(processor, "Golden", "GoldenDataProcessorLeafOnly", folder.resolve("golden"), "").getBytes());

		Dataset dataset = new TinyDataset(folder.toString());
		dataset.setGenXML(folder.resolve("matcher.xml").toString());
		dataset.setGoldenXML(folder.resolve("golden.xml").toString());
		// The drivers write the hypergraph and the decomposition into <dataset>/output/temp/.
		Files.createDirectories(folder.resolve("output/temp"));
		return new DataModel(dataset);
	}

	/** The rows of the quality file a driver writes on the network, in a folder of its own. */
	private static List<String> quality(Driver driver) throws Exception {
		// A folder of its own per driver keeps one driver's eval files from being read as
		// another's.
		Path folder = Files.createTempDirectory("hypertree");
		driver.run(fourSchemas(folder));
		return Files.readAllLines(folder.resolve("output/eval/user_effort.csv"));
	}

	@Test
	public void everyDriverSolvesEachBagAndReachesTheGoldenPrecision() throws Exception {
		Path folder = Files.createTempDirectory("hypertree");
		new TestFeedbackHyperTreeProcess().process(fourSchemas(folder));
		// A title row, then the facts the user gave on each visited cluster.
		List<String> facts = Files.readAllLines(folder.resolve("output/eval/feedbacksAll.csv"));
		assertEquals(facts.get(0), "Type,Source,Target");
		assertTrue(facts.size() > 1);
		List<String> plain = Files.readAllLines(folder.resolve("output/eval/user_effort.csv"));
		// The second column of the last row must print exactly "1.0". This is a string comparison,
		// not a numeric one.
		assertEquals(plain.get(plain.size() - 1).split(",")[1], "1.0");

		// The top-down and bottom-up drivers hand one processor to the visitor for every bag, the
		// breadth-first one a new processor per bag.
		for (Driver driver : new Driver[] { model -> new TestFeedbackHyperTreeTopDownProcess().processTopDown(model),
				model -> new TestFeedbackHyperTreeBottomUpProcess().processBottomUp(model),
				model -> new TestFeedbackHyperTreeTopDownBFSProcess().processTopDown(model) }) {
			List<String> rows = quality(driver);
			// Every driver must reach the same final precision as the plain process.
			assertEquals(rows.get(rows.size() - 1).split(",")[1], "1.0");
		}
	}
}
