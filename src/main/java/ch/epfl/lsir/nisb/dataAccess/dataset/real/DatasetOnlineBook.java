/*
 * Registers the online book dataset with the Dataset base by giving it fixed paths for its data
 * folder, its solution and cluster output folders, and its golden and generated XML files. The
 * generated XML starts as the COMA file, and setMatcher swaps it for the AMC file when asked.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.real;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class DatasetOnlineBook extends Dataset {

	/**
	 * Field initializers run before the constructor body, so these composed paths are ready for
	 * the setters.
	 */
	private String datasetFolder = StringUtil.combinePaths("dataset", "online_book");
	private String outputFolder = StringUtil.combinePaths(datasetFolder, "output");
	private String goldenXML = "properties_Golden_Group_Leaf.xml";
	private String genCOMAXML = "properties_COMA_File_Group_Leaf.xml";
	private String genAMCXML = "properties_AMC_File_Group_Leaf.xml";

	public DatasetOnlineBook() {
		setDatasetFolder(datasetFolder);
		setSolutionFolder(StringUtil.combinePaths(outputFolder, "solution"));
		setClusterFolder(StringUtil.combinePaths(outputFolder, "clusters"));
		setGoldenXML(StringUtil.combinePaths(datasetFolder, "xml", goldenXML));
		setGenXML(StringUtil.combinePaths(datasetFolder, "xml", genCOMAXML));
	}

	@Override
	public void setMatcher(MATCHER matcher) {
		switch (matcher) {
		case COMA:
			setGenXML(StringUtil.combinePaths(datasetFolder, "xml", genCOMAXML));
			break;
		case AMC:
			setGenXML(StringUtil.combinePaths(datasetFolder, "xml", genAMCXML));
			break;
		default:
			// Only COMA and AMC are mapped, and any other value throws without changing the
			// current path.
			throw new AssertionError("Exceptional case");
		}
	}

	@Override
	public String getName() {
		return "Betting - OBWF";
	}
}
