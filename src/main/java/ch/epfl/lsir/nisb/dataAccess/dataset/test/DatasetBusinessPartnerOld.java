/*
 * Configures the business partner dataset from DataSetCMN4.BUSINESS_PARTNER with a dataset folder
 * of test/prolog. It sets no rule file or DLV path, and setMatcher chooses which generated graph
 * XML is used.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset.test;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;

public class DatasetBusinessPartnerOld extends Dataset{

	public DatasetBusinessPartnerOld(){
		setSolutionFolder(DataSetCMN4.BUSINESS_PARTNER.solutionFolder);
		setClusterFolder(DataSetCMN4.BUSINESS_PARTNER.clusterFolder);
		setGoldenXML(DataSetCMN4.BUSINESS_PARTNER.goldenXML);
		setGenXML(DataSetCMN4.BUSINESS_PARTNER.graphXML);
		setDatasetFolder("test/prolog");
	}

	@Override
	public void setMatcher(MATCHER matcher) { 
		// COMA restores the graph XML the constructor sets, AMC points to a fixed AMC file, and
		// any other matcher throws UnsupportedOperationException.
		if (matcher == MATCHER.COMA){
			setGenXML(DataSetCMN4.BUSINESS_PARTNER.graphXML);
		}else if (matcher == MATCHER.AMC){
			setGenXML("dataset/businesspartner/xml/properties_AMC_File_Group_Leaf.xml");
		}else{
			throw new UnsupportedOperationException("Matcher not support "+matcher.toString());
		}
	}

	@Override
	public String getName() {
		return "BP Old";
	};
	
	
}
