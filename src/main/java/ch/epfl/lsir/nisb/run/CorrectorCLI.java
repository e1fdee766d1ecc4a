/*
 * Command-line tool that repairs problematic mappings in an RDF file and writes the result to a
 * new RDF file. main accepts one or two arguments and redirects standard output to log.txt before
 * calling run. run then works in a fixed order: parse into a NisbGraph, convert to a GeneralGraph,
 * detect problematic correspondences, repair the graph, convert it back with the same converter
 * and write the RDF file. The two static file-name fields pass the arguments from main to run.
 */
package ch.epfl.lsir.nisb.run;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.GraphFullConverter;
import ch.epfl.lsir.nisb.manager.UtilManager;

import eu.nisb.project.graph.NisbGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;

public class CorrectorCLI {
	
	/**
	 * Set by main just before run reads it.
	 */
	private static String rdfFileName;
	
	private static String outputRdfFileName;
	
	public static void main(String[] args) throws FileNotFoundException, IOException {
		// With one argument, output goes to output.rdf, resolved against the working directory.
		if (args.length == 1) {
			// Redirect happens first, so every progress line that run prints lands in log.txt.
			redirectSystemOut();
			rdfFileName = args[0];
			outputRdfFileName = "output.rdf";
			run();
		}
		else if (args.length == 2) {
			redirectSystemOut();
            rdfFileName = args[0];
            outputRdfFileName = args[1];
            run();
        } else {
            // Any other count, including zero or three arguments, prints usage and exits with
            // status -1.
            usage();
        }
	}
	
	/**
	 * If log.txt cannot be opened, the stack trace is printed and System.out is left unchanged, so
	 * run still goes ahead with console output.
	 */
	private static void redirectSystemOut() {
		try {
			System.setOut(new PrintStream(new File("log.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reached only when no redirect happened, so this text goes to the console.
	 */
	static void usage() {
		System.out.println("In a real execution :");
        System.out.println("usage: launcher <input rdf file> <output rdf file(output.rdf)>\n");
        System.exit(-1);
    }
	
	private static void run() throws FileNotFoundException, IOException {
		 	System.out.println("Run Corrector Command-line Interface.");
		 	//=============== Detection =======================
		 	System.out.println("---------Load RDF file into NisbGraph--------");
		 	NisbGraph ngraph = UtilManager.nisbUtil().parseRDFFile(rdfFileName);
		 	System.out.println("-------Finish loading-------");
		 	System.out.println("--------Convert NisbGraph to General Graph--------");
		 	// This converter is kept for the return trip: the same instance turns the repaired
		 	// GeneralGraph back into a NisbGraph below.
		 	GraphFullConverter graphConverter = new GraphFullConverter(ngraph);
		 	GeneralGraph ggraph = graphConverter.convertNisbGraphToGeneralGraph();
		 	System.out.println("------Finish conversion-------");
		    System.out.println("-------Detection process-------");
		    // The counts printed below come from this result: negSize as the problematic count,
		    // and posSize of its circles and parallel paths as the correct ones.
		    AttCorresps pm = UtilManager.detector().detectMappings(ggraph);
		    System.out.println("##############################################################################################################");
   		 	System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
   		 	System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
		 	System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
		    System.out.println("##############################################################################################################");
		    System.out.println("---------Finish detection---------");
		    //=================Correction =======================
		    System.out.println("--------Correction process-------");
		    // Repair works on ggraph using the detected correspondences; the value 80 is passed as
		    // given.
		    ProblematicCorrector.repair(ggraph, pm,80);
		    System.out.println("-------Finish correction------");
		    //=================Convert GeneralGraph back to nisbgraph===============
		    System.out.println("--------Convert GeneralGraph back to NisbGraph------");
		    // Converts the repaired ggraph, not the original ngraph, through the converter built
		    // from ngraph.
		    NisbGraph modifiedNGraph = graphConverter.convertGeneralGraphToNisbGraph(ggraph);
		    System.out.println("-------Finish conversion------");
		    //=================write rdf===========================
		    System.out.println("-------Write NisbGraph into RDF file------");
		    // Writes to the file named by the second argument, or output.rdf by default.
		    UtilManager.nisbUtil().printRdfFile(modifiedNGraph, outputRdfFileName);
		    System.out.println("-------Finish writing-----");
		    System.out.println("Finish Corrector Command-line Interface");
	}
	
	

}
