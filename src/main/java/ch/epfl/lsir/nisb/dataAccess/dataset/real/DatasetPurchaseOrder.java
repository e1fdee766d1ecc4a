/*
 * Registers the purchase order dataset, which adds incremental and combinatorial runs to the usual
 * golden and generated XML paths. The constructor sets every config path. getIncrementLayouts and
 * getCombinatorialLayouts list the GML graph files from fixed subfolders and return them as full
 * paths, and setMatcher switches only the generated XML between the COMA and AMC files.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.real;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class DatasetPurchaseOrder extends Dataset {
	private String datasetFolder = StringUtil.combinePaths("dataset", "purchaseorder");
	private String outputFolder = StringUtil.combinePaths(datasetFolder, "output");
	private String graphFolder = StringUtil.combinePaths(datasetFolder, "graph");
	private String goldenXML = "properties_Golden_Group_Leaf.xml";
	private String genCOMAXML = "properties_COMA_File_Group_Leaf.xml";
	private String genAMCXML = "properties_AMC_File_Group_Leaf.xml";
	/**
	 * Both the increment and the combination configs reuse the COMA file name, and they differ
	 * only by the subfolder the constructor puts in front of them.
	 */
	private String incrementXML = "properties_COMA_File_Group_Leaf.xml";
	private String combinatorialXML = "properties_COMA_File_Group_Leaf.xml";

	public DatasetPurchaseOrder() {
		setDatasetFolder(datasetFolder);
		setSolutionFolder(StringUtil.combinePaths(outputFolder, "solution"));
		setClusterFolder(StringUtil.combinePaths(outputFolder, "clusters"));
		setGoldenXML(StringUtil.combinePaths(datasetFolder, "xml", goldenXML));
		setGenXML(StringUtil.combinePaths(datasetFolder, "xml", genCOMAXML));
		setIncrementXML(StringUtil.combinePaths(datasetFolder, "xml", "increment", incrementXML));
		setCombinatorialXML(StringUtil.combinePaths(datasetFolder, "xml", "combination", combinatorialXML));
	}

	@Override
	public List<String> getIncrementLayouts() {
		// This builds the same path as graphFolder plus increment and 10schemas, but it is
		// composed again from datasetFolder.
		String gmlFolder = StringUtil.combinePaths(datasetFolder, "graph", "increment", "10schemas");
		File folder = new File(gmlFolder);
		// The filter keeps names whose extension is gml, in any letter case, so other files in the
		// folder are ignored.
		String[] GMLs = folder.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return StringUtil.extractFileExt(name).equalsIgnoreCase("gml");
			}
		});
		// File.list returns bare names, so each one is prefixed with the folder to give a path
		// that can be opened directly.
		for (int i = 0; i < GMLs.length; i++) {
			GMLs[i] = StringUtil.combinePaths(gmlFolder, GMLs[i]);
		}
		// Every entry shares the same folder prefix, so this sort orders the layouts by file name.
		Arrays.sort(GMLs);
		return Arrays.asList(GMLs);
	}

	@Override
	public List<String> getCombinatorialLayouts(int combo) {
		String comboFolder = "";
		// Only combo values 3 to 6 are valid; for example, 4 selects the folder 6C4, and any other
		// value throws AssertionError.
		switch (combo) {
		case 3:
			comboFolder = "6C3";
			break;
		case 4:
			comboFolder = "6C4";
			break;
		case 5:
			comboFolder = "6C5";
			break;
		case 6:
			comboFolder = "6C6";
			break;
		default:
			throw new AssertionError("Exceptional case");
		}
		String gmlFolder = StringUtil.combinePaths(graphFolder, "combination", comboFolder);
		File folder = new File(gmlFolder);
		String[] GMLs = folder.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return StringUtil.extractFileExt(name).equalsIgnoreCase("gml");
			}
		});
		for (int i = 0; i < GMLs.length; i++) {
			GMLs[i] = StringUtil.combinePaths(gmlFolder, GMLs[i]);
		}
		// Unlike the increment list, this one is not sorted, so its order is whatever File.list
		// returns; Arrays.asList gives a fixed-size view backed by the array.
		return Arrays.asList(GMLs);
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
			throw new AssertionError("Exceptional case");
		}
	}

	@Override
	public String getName() {
		return "Purchase Order";
	}
}
