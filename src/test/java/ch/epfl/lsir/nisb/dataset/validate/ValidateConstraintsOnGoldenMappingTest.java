/*
 * Runs ValidateConstraintsOnGoldenMapping on the tiny network, using the matcher output as the
 * golden mapping, and reads the two CSV reports it writes to output/eval. C.client.city has two
 * targets, so both of its pairs must be reported as one-to-many. At least one violated cycle must
 * be reported, and each one must pass through the wrong correspondence.
 */
package ch.epfl.lsir.nisb.dataset.validate;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.testng.annotations.Test;

public class ValidateConstraintsOnGoldenMappingTest {

	@Test
	public void reportsOneToManyPairsAndViolatedCyclesOfAFaultyGoldenMapping() throws IOException {
		File folder = Files.createTempDirectory("validate").toFile();
		Dataset dataset = new TinyDataset(folder.getPath());
		// The matcher output, with its wrong correspondence, stands in for the golden mapping.
		dataset.setGoldenXML("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");

		new ValidateConstraintsOnGoldenMapping().check(new DataModel(dataset));

		List<String> oneToMany = Files.readAllLines(new File(folder, "output/eval/oneToMany.csv").toPath());
		// Rows are "source,target", so C.client.city's two targets give these two rows.
		assertTrue(oneToMany.contains("C.client.city,A.person.zip"), oneToMany.toString());
		assertTrue(oneToMany.contains("C.client.city,A.person.city"), oneToMany.toString());
		List<String> violations = Files.readAllLines(new File(folder, "output/eval/violations.csv").toPath());
		// Without this check, an empty report would pass the loop below.
		assertFalse(violations.isEmpty());
		for (String cycle : violations)
			assertTrue(cycle.contains("C.client.city-CORR-A.person.zip") || cycle.contains("A.person.zip-CORR-C.client.city"), cycle);
	}
}
