/*
 * Builds a mapping graph from an XML file and prints it to a Prolog file. It then registers a
 * CircleParser on the shared ASP utility and runs the DLV circle-violation check on that file,
 * writing the results to outputFile.
 */
package ch.epfl.lsir.nisb.test.parser;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.CircleParser;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestCircleParser {
	public static void main(String[] args) {
		TestCircleParser test = new TestCircleParser();
		test.test("dataset/purchaseorder/xml/properties_Golden_Group_Leaf.xml", "dataset/purchaseorder/output/pl/golden.pl", 
				"dataset/purchaseorder/output/vio/vio-golden.txt");
	}
	
	public void test(String xmlFile, String plFile, String outputFile) {
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		GraphPrinterPrologInteger gp = new GraphPrinterPrologInteger(true);
		// The printed file at plFile is then given to both the parser and the solver, so printing
		// must come first.
		gp.print(graph, plFile);	
		CircleParser cp = new CircleParser(graph, plFile);
		// Registered before the detection call, so cp is among the observers when detection runs.
		UtilManager.aspUtil().addObserver(cp);

		UtilManager.aspUtil().detectCircleViolation(Constant.DLV_SOLVER, plFile, "console/dlv-rules-v8c_2.txt", outputFile);
	}
}
