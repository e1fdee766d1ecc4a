/*
 * Loads the tiny matcher output as the golden mapping and deletes both correspondences that start
 * at C.client.city. It then runs the golden-mapping check and reads the one-to-many report it
 * writes. The only pair left is A.person.zip with its two C targets, and the deleted source must
 * not be listed.
 */
package ch.epfl.lsir.nisb.dataset.validate;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

/**
 * DeleteCorrespondenceByCSV deletes correspondences from the golden graph and checks it again:
 * a source left without a target is no correspondence any more.
 */
public class ValidateAfterDeletionTest {

	@Test
	public void deletedCorrespondencesAreNotChecked() throws IOException {
		File folder = Files.createTempDirectory("deleted").toFile();
		Dataset dataset = new TinyDataset(folder.getPath());
		dataset.setGoldenXML("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");
		// The deletions below act on the data model's golden graph, which is the graph the check
		// later reads.
		DataModel dataModel = new DataModel(dataset);
		dataModel.getGoldenGraph().getGraphOperator().delete("C.client.city", "A.person.zip");
		dataModel.getGoldenGraph().getGraphOperator().delete("C.client.city", "A.person.city");

		// Writes its reports into output/eval under the dataset folder given to TinyDataset.
		new ValidateConstraintsOnGoldenMapping().check(dataModel);

		List<String> oneToMany = Files.readAllLines(new File(folder, "output/eval/oneToMany.csv").toPath());
		// Compared as a whole list, so the header, the order of the rows and the absence of any
		// C.client.city row are all checked.
		assertEquals(oneToMany, Arrays.asList("Source,Target", "A.person.zip,C.client.zipCode",
				"A.person.zip,C.client.city"));
	}
}
