package ch.epfl.lsir.nisb.dataset.schemagroup;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.testng.annotations.Test;

/**
 * The attributes meeting in a violated cycle of the tiny network form a group, written into a
 * new folder, one file per schema.
 */
public class ExtractSchemaGroupTest {

	@Test
	public void groupsTheAttributesOfAViolatedCycle() throws IOException {
		File folder = new File(Files.createTempDirectory("groups").toFile(), "schema_group");
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		// Groups are extracted first. printGroupToFile writes what extract found.
		extractor.extract("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");
		extractor.printGroupToFile(folder.getPath());

		// The wrong C.client.city -> A.person.zip closes the cycles.
		assertEquals(group(folder, "A.txt"), new HashSet<String>(Arrays.asList("A.person.zip", "A.person.city")));
		assertEquals(group(folder, "C.txt"), new HashSet<String>(Arrays.asList("C.client.city", "C.client.zipCode")));
	}

	/**
	 * @return the attributes of the only group of a schema's group file
	 */
	private static HashSet<String> group(File folder, String file) throws IOException {
		String[] lines = Files.readAllLines(new File(folder, file).toPath()).toArray(new String[0]);
		// One line means one group for the schema.
		assertEquals(lines.length, 1);
		// Attributes on the line are separated by single spaces.
		return new HashSet<String>(Arrays.asList(lines[0].trim().split(" ")));
	}
}
