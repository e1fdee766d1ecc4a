/*
 * Parses one XSD schema into a NisbGraph and prints its file name, its total attribute count and
 * its leaf attribute count. main goes through WebFormDataset, which supplies a fixed schema path,
 * to inspect, which does the parsing and printing.
 */
package ch.epfl.lsir.nisb.dataset;

import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import eu.nisb.project.graph.NisbGraph;

public class InspectDataset {

	public static void main(String... args){
		WebFormDataset();
	}
	
	private static void WebFormDataset(){
		String folder = new String("D:/Du tru/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/without golden/WebForm/University Application Form/xsd/penn.xsd");
		inspect(folder);
	}
	
	private static void inspect(String xsdSchema){
		try{
			System.out.println(StringUtil.extractFileName(xsdSchema));
			NisbGraph graph = parseXSDtoNisbGraph(xsdSchema);
			System.out.println("Total attributes: "+graph.getAllAttributes().size());
			System.out.println("Leaf attributes: "+UtilManager.nisbUtil().getLeafAttributes(graph).size());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse XSD file into graph
	 * */
	private static NisbGraph parseXSDtoNisbGraph(String schemaPath){
		/**==============================Preconditions================================*/
		assert(StringUtil.isFileExist(schemaPath));
		// Both assertions run only when the JVM is started with -ea; otherwise the path goes
		// straight to parseXSD.
		assert(StringUtil.isXSD(schemaPath));
		/**===========================================================================*/
		
		String path = StringUtil.extractFileName(schemaPath);
		String id = StringUtil.extractFileNameOnly(schemaPath);
		String ext = StringUtil.extractFileExt(schemaPath).toLowerCase();
		NisbGraph graph = UtilManager.nisbUtil().parseXSD(schemaPath);
		
		return graph;
	}

}
