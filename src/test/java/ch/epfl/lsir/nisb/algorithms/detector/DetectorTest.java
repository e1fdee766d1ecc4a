package ch.epfl.lsir.nisb.algorithms.detector;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.Test;

public class DetectorTest {

	@Test
	public void findsTheViolatedCycleOfTheWrongCorrespondence() {
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		AttCorresps problems = UtilManager.detector().detectMappings(graph);

		assertTrue(problems.negSize() > 0);
		for (MicroMappingCircle circle : problems.getCircles().getNegCircles()) {
			Set<String> correspondences = new HashSet<String>();
			for (MappingTarget corr : circle.buildCorrSeq(graph))
				correspondences.add(corr.getSourceAtt() + "->" + corr.getName());
			// Every violated cycle goes through the wrong correspondence, in one direction or the other.
			assertTrue(correspondences.contains("C.client.city->A.person.zip") || correspondences.contains("A.person.zip->C.client.city"), correspondences.toString());
		}
		assertTrue(problems.posSize() > 0);
	}

	@Test
	public void goldenNetworkHasNoViolation() {
		GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml").getMicroMapping();
		AttCorresps problems = UtilManager.detector().detectMappings(golden);
		assertEquals(problems.negSize(), 0);
		assertTrue(problems.posSize() > 0);
	}
}
