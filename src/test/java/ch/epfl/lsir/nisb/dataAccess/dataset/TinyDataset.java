package ch.epfl.lsir.nisb.dataAccess.dataset;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The tiny test network (src/test/resources/tiny) as a dataset whose output folders lie in the
 * given folder, or in a new temporary one. The cluster and solution folders end with a separator,
 * since some readers join them with a file name directly.
 */
public class TinyDataset extends Dataset {

	public TinyDataset() throws IOException {
		// Each instance gets its own temporary folder, so outputs of separate tests do not mix.
		this(Files.createTempDirectory("tiny").toString());
	}

	public TinyDataset(String folder) {
		setDatasetFolder(folder);
		setClusterFolder(new File(folder, "clusters").getPath() + "/");
		setSolutionFolder(new File(folder, "solution").getPath() + "/");
		// Both XML paths are relative to the working directory.
		setGenXML("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");
		setGoldenXML("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml");
	}
}
