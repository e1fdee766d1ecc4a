/*
 * Saves the graph of the tiny matcher network through PresentationModel, then writes a
 * configuration that points a no-matcher load at the saved folder. The reloaded network must have
 * the same 18 source-to-target correspondences. correspondences flattens each edge's mappings into
 * "source->target" strings so the two graphs compare as sets.
 */
package ch.epfl.lsir.nisb.visualization.gui.model;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.Test;

public class PresentationModelTest {

	/**
	 * File › Save Graph writes the network as mapping files that a configuration loads again.
	 */
	@Test
	public void savedGraphLoadsAgainWithTheSameCorrespondences() throws Exception {
		PresentationModel model = new PresentationModel(new File("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml"));
		File folder = Files.createTempDirectory("saved-graph").toFile();
		model.saveGraph(folder);

		File xml = new File(folder, "properties.xml");
		// The configuration names ConfigNoMatcher and gives only the folder of saved mapping
		// files, so the reload reads nothing but what saveGraph wrote.
		Files.write(xml.toPath(), ("<nisb>\n  <config>ch.epfl.lsir.nisb.configuration.ConfigNoMatcher</config>\n"
				+ "  <mapper>\n    <param name=\"mappingFileDir\">" + folder.getAbsolutePath() + "/</param>\n  </mapper>\n</nisb>\n")
				.getBytes(StandardCharsets.UTF_8));
		GeneralGraph reloaded = new DataAccess(xml.getPath()).getMicroMapping();

		Set<String> saved = correspondences(model.getGraph());
		// 18 = nine attributes, each matched into the two other schemas. This includes
		// C.client.city->A.person.zip.
		assertEquals(saved.size(), 18);
		assertTrue(saved.contains("C.client.city->A.person.zip"));
		assertEquals(correspondences(reloaded), saved);
	}

	private static Set<String> correspondences(GeneralGraph graph) {
		Set<String> result = new HashSet<String>();
		for (Edge edge : graph.getEdges().values())
			for (MappingTarget target : edge.getMappings().values())
				result.add(target.getSourceAtt() + "->" + target.getName());
		return result;
	}
}
