/*
 * Loads the tiny network through its matcher properties, detects its problematic correspondences
 * and checks the two answers of FastModelSimulation: the violations it reports and the
 * correspondence it picks to ask about. The test first finds the full ID of C.client.city ->
 * A.person.zip by scanning every correspondence. It then requires each reported violation to
 * contain that ID, and the asked correspondence to belong to one of the violations. A second
 * simulation, given an ExcludeFact for that ID, must select nothing. Both simulations are built
 * with 300 and the same temporary folder.
 */
package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.testng.annotations.Test;

public class FastModelSimulationTest {

	@Test
	public void asksAboutAViolatedCorrespondenceAndNothingOnceTheWrongOneIsExcluded() throws Exception {
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		AttCorresps problems = UtilManager.detector().detectMappings(graph);
		String folder = Files.createTempDirectory("simulation").toString();
		// Stays null if the scan below matches nothing; the containment checks then fail rather
		// than pass.
		String wrong = null;
		for (MappingTarget corr : graph.getGraphOperator().getAllCorrs())
			if (corr.getSourceAtt().equals("C.client.city") && corr.getName().equals("A.person.zip"))
				wrong = GraphUtil.generateFullMappingID(corr);

		FastModelSimulation simulation = new FastModelSimulation(300, folder);
		// Each violation is a set of full correspondence IDs, as built by
		// GraphUtil.generateFullMappingID.
		List<Set<String>> violations = simulation.getVioInfo(graph, problems);
		assertFalse(violations.isEmpty());
		Set<String> involved = new HashSet<String>();
		for (Set<String> violation : violations) {
			assertTrue(violation.contains(wrong), violation.toString());
			involved.addAll(violation);
		}

		// An empty fact list means no feedback is known yet, so the simulation has every
		// correspondence to choose from.
		MappingTarget asked = simulation.getSelectedCor(graph, problems, new ArrayList<AbstractFact>());
		assertNotNull(asked);
		assertTrue(involved.contains(GraphUtil.generateFullMappingID(asked)), GraphUtil.generateFullMappingID(asked));

		// With the wrong correspondence excluded, every model keeps all the others: no question is left.
		List<AbstractFact> facts = Collections.<AbstractFact>singletonList(new ExcludeFact(wrong));
		// A new instance is built here instead of reusing simulation, so the answer depends only
		// on the facts passed in.
		assertNull(new FastModelSimulation(300, folder).getSelectedCor(graph, problems, facts));
	}
}
