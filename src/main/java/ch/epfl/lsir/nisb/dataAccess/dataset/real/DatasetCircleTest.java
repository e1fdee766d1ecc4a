/*
 * Sets up the circle test dataset with the inherited folder helpers rather than its own path
 * fields. It fixes the generated XML to a leaf-only properties file, and only COMA is accepted as
 * a matcher.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.real;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class DatasetCircleTest extends Dataset {

	public DatasetCircleTest() {
		// This is set first; the lines after it read the inherited outputFolder() and
		// datasetFolder() helpers.
		setDatasetFolder(StringUtil.combinePaths("dataset", "circletest"));
		setSolutionFolder(StringUtil.combinePaths(outputFolder(), "solution"));
		setClusterFolder(StringUtil.combinePaths(outputFolder(), "clusters"));
		setGoldenXML(DataSetCMN4.BUSINESS_PARTNER.goldenXML);
		setGenXML(StringUtil.combinePaths(datasetFolder(), "xml", "properties_LeafOnly.xml"));
		setGoldenXML(StringUtil.combinePaths(datasetFolder(), "xml", "properties_Golden_Group_Leaf.xml"));
	}

	@Override
	public void setMatcher(MATCHER matcher) {
		// COMA points the generated XML at the same leaf-only file the constructor chose, and
		// every other matcher throws UnsupportedOperationException.
		if (matcher == MATCHER.COMA)
			setGenXML(StringUtil.combinePaths(datasetFolder(), "xml", "properties_LeafOnly.xml"));
		else
			throw new UnsupportedOperationException("Business Partner Old doesn't have mappings except COMA");
	}

	@Override
	public String getName() {
		return "BP Old - Circle Test";
	}
}
