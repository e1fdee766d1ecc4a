/*
 * Registers the university application form dataset using the inherited folder helpers for output,
 * config XML and graph paths. The constructor sets the golden, generated, increment and
 * combination XML paths. The two layout methods list the GML files from fixed graph subfolders and
 * return them as full paths, and setMatcher swaps the generated XML between the COMA and AMC
 * files.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.real;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class DatasetUAF extends Dataset {

	private String goldenXML = "properties_Golden_Group_Leaf.xml";
	private String genCOMAXML = "properties_COMA_File_Group_Leaf.xml";
	private String genAMCXML = "properties_AMC_File_Group_Leaf.xml";

	public DatasetUAF() {
		// This is set first; every later line in the constructor reads the inherited
		// outputFolder() or configXMLFolder() helpers.
		setDatasetFolder(StringUtil.combinePaths("dataset", "uaf"));
		setSolutionFolder(StringUtil.combinePaths(outputFolder(), "solution"));
		setClusterFolder(StringUtil.combinePaths(outputFolder(), "clusters"));
		setGoldenXML(StringUtil.combinePaths(configXMLFolder(), goldenXML));		
		setGenXML(StringUtil.combinePaths(configXMLFolder(), genCOMAXML));
		// The increment and combination configs reuse the COMA file name, placed under their own
		// increment and combination subfolders.
		setIncrementXML(StringUtil.combinePaths(configXMLFolder(),"increment", genCOMAXML));
		setCombinatorialXML(StringUtil.combinePaths(configXMLFolder(),"combination", genCOMAXML));
	}

	@Override
	public List<String> getIncrementLayouts() {
		// The increment graphs live under a gml subfolder with 15schemas, while the combination
		// path below leaves out the gml segment.
		String gmlFolder = StringUtil.combinePaths(graphFolder(), "gml", "increment", "15schemas");
		File folder = new File(gmlFolder);
		String[] GMLs = folder.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return StringUtil.extractFileExt(name).equalsIgnoreCase("gml");
			}
		});
		// Bare names from File.list are turned into full paths before sorting, and the sort still
		// orders by file name because all entries share the prefix.
		for (int i = 0; i < GMLs.length; i++) {
			GMLs[i] = StringUtil.combinePaths(gmlFolder, GMLs[i]);
		}
		Arrays.sort(GMLs);
		// The assert only runs when assertions are enabled; without them an empty folder gives
		// back an empty list.
		assert GMLs.length > 0 ;
		return Arrays.asList(GMLs);
	}

	@Override
	public List<String> getCombinatorialLayouts(int combo) {
		String comboFolder = "";
		// A combo value from 3 to 6 picks a folder; for example, 5 selects 6C5, and any other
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
		String gmlFolder = StringUtil.combinePaths(graphFolder(), "combination", comboFolder);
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
		// This list stays in File.list order with no sort, and the emptiness check depends on
		// assertions being enabled.
		assert GMLs.length > 0 ;
		return Arrays.asList(GMLs);
	}

	@Override
	public void setMatcher(MATCHER matcher) {
		switch (matcher) {
		case COMA:
			setGenXML(StringUtil.combinePaths(configXMLFolder(), genCOMAXML));
			break;
		case AMC:
			setGenXML(StringUtil.combinePaths(configXMLFolder(), genAMCXML));
			break;
		default:
			throw new AssertionError("Exceptional case");
		}
	}

	@Override
	public String getName() {
		return "University Application Form";
	}

}
