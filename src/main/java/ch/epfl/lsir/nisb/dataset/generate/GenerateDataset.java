/*
 * Each method runs one matcher configuration from an XML properties file through DataAccess and
 * writes the resulting micro mapping graph to disk. main runs only the betting COMA API setup, and
 * the other methods are alternative entry points chosen by editing main. Output takes one of two
 * routes: GraphLogger, whose output directory is set statically just before logging, or a
 * GraphPrinterMapping built for a given folder. Methods that read "outputDir" from the loaded
 * configuration declare ParamDoesNotExistException, and those with a hard-coded folder do not.
 */
package ch.epfl.lsir.nisb.dataset.generate;

import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class GenerateDataset {
	public static void main(String[] args) throws IOException, ParamDoesNotExistException {
		GenerateDataset generator = new GenerateDataset();
		generator.BettingCOMAAPI();
	}

	public void PurchaseOrderAMC() throws IOException, ParamDoesNotExistException {
		String xmlFile = "experiment/cmnpaper/matcher/purchaseorder/properties_AMC.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGrpah = dao.getMicroMapping();
		// The output folder comes from the parameters of the same properties file, so that file
		// must define "outputDir".
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		// The directory is set on GraphLogger statically instead of being passed with each call,
		// so this line must come before the logging call below.
		GraphLogger.setOutputDirName(outputDir);
		// The COMA API methods pass 7 as the second argument, and this one passes 0.
		GraphLogger.logGraphIntoMappingFiles(genGrpah, 0);
	}

	public void PurchaseOrderCOMAAPI() throws IOException, ParamDoesNotExistException {
		String xmlFile = "experiment/cmnpaper/matcher/purchaseorder/properties_COMA_API.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGrpah = dao.getMicroMapping();
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		GraphLogger.setOutputDirName(outputDir);
		GraphLogger.logGraphIntoMappingFiles(genGrpah, 7);
	}

	public void BettingCOMAAPI() throws IOException, ParamDoesNotExistException {
		String xmlFile = "dataset/betting/xml/properties_COMA_API.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGrpah = dao.getMicroMapping();
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		GraphLogger.setOutputDirName(outputDir);
		GraphLogger.logGraphIntoMappingFiles(genGrpah, 7);
	}

	public void OnlineBookCOMAAPI() throws IOException, ParamDoesNotExistException {
		String xmlFile = "dataset/online_book/xml/properties_COMA_API.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGrpah = dao.getMicroMapping();
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		GraphLogger.setOutputDirName(outputDir);
		GraphLogger.logGraphIntoMappingFiles(genGrpah, 7);
	}

	public void ComplaintCOMAAPI() throws IOException, ParamDoesNotExistException {
		String xmlFile = "dataset/complaint/xml/properties_COMA_API.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGrpah = dao.getMicroMapping();
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		GraphLogger.setOutputDirName(outputDir);
		GraphLogger.logGraphIntoMappingFiles(genGrpah, 7);
	}

	public void UAFAMCAPI() throws IOException {
		String xmlFile = "dataset/uaf/xml/properties_AMC_API.xml";
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		// The output folder here is fixed in code rather than read from the configuration, and the
		// graph goes straight to the printer instead of through GraphLogger.
		new GraphPrinterMapping.Builder("dataset/uaf/output/matcher/amcapi").build().print(graph);
	}

	public void BettingAMCAPI() throws IOException, ParamDoesNotExistException {
		String xmlFile = "dataset/betting/xml/properties_AMC_API.xml";
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGraph = dao.getMicroMapping();
		String outputDir = dao.getConfig().getParameters().getString("outputDir");
		// This reads "outputDir" from the configuration like the COMA methods do, but writes
		// through GraphPrinterMapping instead of GraphLogger.
		new GraphPrinterMapping.Builder(outputDir).build().print(genGraph);
	}

	public void THALIAAMCAPI() throws IOException {
		String xmlFile = "dataset/thalia/xml/properties_AMC_API.xml";
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		new GraphPrinterMapping.Builder("dataset/thalia/output/matcher/amcapi").build().print(graph);
	}

	public void SAP_PO_AMCAPI() throws IOException {
		String xmlFile = "dataset/sap_po/xml/properties_AMC_API.xml";
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		new GraphPrinterMapping.Builder("dataset/sap_po/output/matcher/amcapi").build().print(graph);
	}
}
