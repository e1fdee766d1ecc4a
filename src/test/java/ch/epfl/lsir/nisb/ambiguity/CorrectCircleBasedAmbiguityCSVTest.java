package ch.epfl.lsir.nisb.ambiguity;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.testng.annotations.Test;

public class CorrectCircleBasedAmbiguityCSVTest {

	@Test
	public void writesOneRowPerDeltaWithTheAmbiguityInPositiveCircles() throws Exception {
		Path folder = Files.createTempDirectory("ambiguity");
		// Output goes under the given folder, in output/eval/, since TinyDataset places the
		// dataset folder there.
		new CorrectCircleBasedAmbiguityCSV().runVariousParameters(new DataModel(new TinyDataset(folder.toString())));

		List<String> rows = Files.readAllLines(folder.resolve("output/eval/ambiguity_detection.csv"));
		// Title row, then deltas 0.05, 0.10, ..., 0.30.
		assertEquals(rows.size(), 7);
		// At 0.05 no correspondence counts, so the three ratio columns are NaN instead of a
		// number.
		assertEquals(rows.get(1), "0.05,NaN,NaN,NaN,0,0,0,0.40,1000000");
		// Two correspondences have two close candidates (A.person.zip and C.client.city); only the
		// first is in a positive circle, and its best candidate is correct.
		assertEquals(rows.get(6), "0.30,0.5,0.0,0.5,1,1,2,0.40,1000000");
	}
}
