/*
 * Loads micro mapping graphs from properties XML files and writes them as GML. show reduces a
 * graph's layout to its mappings before writing it. retain writes a reduced golden graph, then
 * cuts the generated graph's layout to that golden graph and writes the result. main calls only
 * show.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;

public class TestGraphLayout {
	
	public static void main(String... args) throws IOException {
		TestGraphLayout test = new TestGraphLayout();

		test.show("dataset/purchaseorder/xml/properties_Golden_Group_Leaf_10schemas.xml", 
				"dataset/purchaseorder/graph/gml/golden.gml");
	}
	
	public void show(String xml, String outputGML) throws IOException {
		DataAccess dao = new DataAccess(xml);
		GeneralGraph graph = dao.getMicroMapping();
		graph.reduceGraphLayoutToMappings();
		
		Logger log = new Logger(outputGML, false);
		log.println(graph.toString());
		log.flush();
	}
	
	public void retain(
			String genXML,
			String goldenXML,
			String genOutputGML,
			String goldenOutputGML) throws IOException {
		DataAccess dao = new DataAccess(genXML);
		GeneralGraph genGraph = dao.getMicroMapping();
		
		dao = new DataAccess(goldenXML);
		GeneralGraph goldenGraph = dao.getMicroMapping();
		// The golden graph is reduced before it is written and before it serves as the reference
		// for retainLayout, so the generated graph is trimmed to the reduced layout.
		goldenGraph.reduceGraphLayoutToMappings();
		
		Logger log = new Logger(goldenOutputGML, false);
		log.println(goldenGraph.toString());
		log.flush();
		
		// This must run after the golden reduction and before genGraph is written, because
		// genGraph itself, not a returned value, is what gets logged next.
		genGraph.retainLayout(goldenGraph);
		
		log = new Logger(genOutputGML, false);
		log.println(genGraph.toString());
		log.flush();
	}

}
