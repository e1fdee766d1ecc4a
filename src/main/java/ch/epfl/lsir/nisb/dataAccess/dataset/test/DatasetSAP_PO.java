/*
 * Configures the SAP_PO dataset from paths built under dataset/sap_po. Outputs go to
 * output/solution and output/clusters, and the XML files live in the xml subfolder. The AMC graph
 * XML is the default, and setMatcher switches between the COMA and AMC files.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

public class DatasetSAP_PO extends Dataset{
	
	/**
	 * Field initializers run in declaration order before the constructor body, so outputFolder can
	 * build on datasetFolder and the constructor can use all of them.
	 */
	private String datasetFolder = StringUtil.combinePaths("dataset","sap_po");
	private String outputFolder = StringUtil.combinePaths(datasetFolder,"output");
	private String graphFolder  = StringUtil.combinePaths(datasetFolder, "graph");
	private String goldenXML = "properties_Golden_Group_Leaf.xml";
	private String genCOMAXML = "properties_COMA_File_Group_Leaf.xml";
	private String genAMCXML = "properties_AMC_File_Group_Leaf.xml";

	public DatasetSAP_PO(){
		setDatasetFolder(datasetFolder);
		setSolutionFolder(StringUtil.combinePaths(outputFolder,"solution"));
		setClusterFolder(StringUtil.combinePaths(outputFolder,"clusters"));
		setGoldenXML(StringUtil.combinePaths(datasetFolder,"xml",goldenXML));
		setGenXML(StringUtil.combinePaths(datasetFolder,"xml",genAMCXML));
	}

	@Override
	public void setMatcher(MATCHER matcher) { 
		switch(matcher){
		case COMA : setGenXML(StringUtil.combinePaths(datasetFolder, "xml",genCOMAXML)); break;
		case AMC : setGenXML(StringUtil.combinePaths(datasetFolder, "xml",genAMCXML)); break;
		// Any matcher other than COMA or AMC is rejected with an AssertionError.
		default: throw new AssertionError("Exceptional case");
		}
		
	}

	@Override
	public String getName() {
		return "SAP_PO";
	};
	
	
	/**
	 * Neither increment layouts nor combinatorial layouts are available for this dataset, so both
	 * methods throw UnsupportedOperationException.
	 */
	@Override
	public List<String> getIncrementLayouts() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public List<String> getCombinatorialLayouts(int combo) {
		throw new UnsupportedOperationException();
	}
	
	
}
