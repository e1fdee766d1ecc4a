package ch.epfl.lsir.nisb.dataset.statistics;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.testng.annotations.Test;

public class MultiMatcherSupportStatisticsTest {

	@Test
	public void countsCorrespondencesPerMatcherAndThreshold() throws Exception {
		Path folder = Files.createTempDirectory("support");
		// setMatcher is overridden so each matcher reads one of two XMLs of the same tiny network.
		Dataset dataset = new Dataset() {
			@Override
			public String getName() {
				return "tiny";
			}

			@Override
			public void setMatcher(MATCHER matcher) {
				// COMA filters by the threshold; the other reads the same files as they are.
				setGenXML(matcher == MATCHER.COMA ? "src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml"
						: "src/test/resources/tiny/xml/properties_NoMatcher.xml");
			}
		};
		// The CSV lands in <folder>/output/eval/.
		dataset.setDatasetFolder(folder.toString());
		dataset.setMatcher(Dataset.MATCHER.COMA);

		new MultiMatcherSupportStatistics().run(new DataModel(dataset));

		List<String> rows = Files.readAllLines(folder.resolve("output/eval/dataset_matchersupport_statistics.csv"));
		// Title row, then COMA, AMC and Both for each threshold 0.2, 0.3, ..., 0.8.
		assertEquals(rows.size(), 1 + 3 * 7);
		// At 0.8 only the correspondences weighted 0.8 and 0.9 are left of the 18.
		assertEquals(rows.get(19), "tiny,COMA,0.80,10");
		// 0.8 is the seventh threshold (index 6), so its rows start at 1 + 3 × 6 = 19.
		assertEquals(rows.get(20), "tiny,AMC,0.80,18");
		// AMC reads the unfiltered files, so all 18 stay at every threshold.
		assertEquals(rows.get(21), "tiny,Both,0.80,10");
	}
}
