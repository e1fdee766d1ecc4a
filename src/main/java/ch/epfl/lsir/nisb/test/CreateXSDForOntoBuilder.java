package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.dataAccess.tools.MappingReader;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDPrinter;

import java.io.IOException;

/**
 * This class parse a file coming from one of the schema matching of our test set 
 * and generate the corresponding XSD file that can be loaded by OntoBuilder
 */
public class CreateXSDForOntoBuilder {
	public static void main(String[] args) {
		System.out.println("Starting up");

		// The input path and the name used for the output file and schema are set separately, so
		// both must be changed together.
		String fileName = "input/self-mapping/partner/MDM.mapping";
		String fileNameOnly = "MDM";
		
		XSDPrinter xp = new XSDPrinter("xsd/ontobuilder/" + fileNameOnly + ".xsd");
	
		try {
			xp.printForOntoBuilder(fileNameOnly, MappingReader.parseCOMAMappings(fileName));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// Runs whether or not the parse failed, so the output file is closed even after an
		// IOException.
		xp.close();

		System.out.println("finish");

	}
	static void usage() {
		System.out.println("In a real execution :");
		System.out.println("usage: launcher <mapping file>\n");
		// Exits with -1 so a script can tell this apart from a normal run.
		System.exit(-1);
	}
}
