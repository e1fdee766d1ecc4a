package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.dynvocation.lib.xsd4j.XSDDumper;
import org.dynvocation.lib.xsd4j.XSDElement;
import org.dynvocation.lib.xsd4j.XSDSchema;

import uk.ac.soton.ecs.crosi.ontMatcher.OntStructurePlusMatcher;
import uk.ac.soton.ecs.crosi.util.MappingUnit;

/**
 * This class converts OWL to XSD
 */
public class OWL2XSD {

	/**
	 * Names are relative, so the OWL files are read and the XSD files written in the working
	 * directory.
	 */
	public static void main(String[] args) {
		System.out.println("Starting...");
		
		OWL2XSD run = new OWL2XSD();
		try {
			run.convertOWL2XSD("cmt.owl", "cmt.xsd");
			run.convertOWL2XSD("Cocus.owl", "Cocus.xsd");
			run.convertOWL2XSD("Conference.owl", "Conference.xsd");
			run.convertOWL2XSD("confious.owl", "confious.xsd");
			run.convertOWL2XSD("confOf.owl", "confOf.xsd");
			run.convertOWL2XSD("crs_dr.owl", "crs_dr.xsd");
			run.convertOWL2XSD("edas.owl", "edas.xsd");
			run.convertOWL2XSD("ekaw.owl", "ekaw.xsd");
			run.convertOWL2XSD("iasted.owl", "iasted.xsd");
			run.convertOWL2XSD("linklings.owl", "linklings.xsd");
			run.convertOWL2XSD("MICRO.owl", "MICRO.xsd");
			run.convertOWL2XSD("MyReview.owl", "MyReview.xsd");
			run.convertOWL2XSD("OpenConf.owl", "OpenConf.xsd");
			run.convertOWL2XSD("paperdyne.owl", "paperdyne.xsd");
			run.convertOWL2XSD("PCS.owl", "PCS.xsd");
			run.convertOWL2XSD("sigkdd.owl", "sigkdd.xsd");
		} catch (IOException e) {
			// An IOException ends the whole batch, so files after the failing one are not
			// converted.
			e.printStackTrace();
		}
	
		System.out.println("finish");
	}
	
	/**
	 * This method converts an OWL file to XSD
	 * @param owlFileName
	 * @param xsdFileName
	 * @throws IOException
	 */
	public void convertOWL2XSD(String owlFileName, String xsdFileName) throws IOException {
		// parse TargetElements
		List<String> elements = parseElements(owlFileName);
		// convert to XSDSchema
		XSDSchema xSchema = convertToXSDSchema(elements, StringUtil.fileNameOnly(owlFileName));
		// print to File
		printToFile(xSchema, xsdFileName);
	}
	
	/**
	 * Writes the schema to file
	 * @param xSchema
	 * @param xsdFileName
	 * @throws IOException
	 */
	private void printToFile (XSDSchema xSchema, String xsdFileName) throws IOException {
		// XSDDumper
		XSDDumper xDump = new XSDDumper();
		// print
		Logger log = new Logger(xsdFileName, false);
		// The dumped schema is written out as one block; the Logger is created with false as its
		// second argument.
		log.println(xDump.dump(xSchema));

		log.close();
	}
	
	/**
	 * This method parses the owl file and extracts the classes by invoking OntStructurePlusMatcher
	 * @param owlFileName
	 * @return A List<String> containing the classes (TargetElements)
	 */
	private List<String> parseElements(String owlFileName) {
		// Starting capacity only; the list grows as needed.
		List<String> elements = new ArrayList<String>(100); // the List where we save the classes found by the matcher

		// OntStructurePlusMatcher	
		OntStructurePlusMatcher sm = new OntStructurePlusMatcher(owlFileName,owlFileName);
		// iterate through matches
		Iterator<MappingUnit> i = sm.getMatchingClasses();
		while (i.hasNext()) {
			MappingUnit o = i.next();
			// Keeps the part of the class URI around the "#" separator that StringUtil.subString
			// selects; matching more than once can repeat a class, so duplicates are skipped to
			// keep the order of first appearance.
			String attrib = StringUtil.subString(o.getOperandOne(), "#");
			if (!elements.contains(attrib))
				elements.add(attrib);
		}
		// return results
		return elements;
	}

	/**
	 * This method converts the List of elements to an XSDSchema
	 * @param elements List of element names to convert
	 * @param ns the target namespace
	 * @return the created XSDSchema
	 */
	private XSDSchema convertToXSDSchema(List<String> elements, String ns) {
		// Start the setup of the XSDSchema
		XSDSchema xSchema = new XSDSchema();
		
		// declare a namespace
		xSchema.setTargetNamespace(ns);
		
		// iterate through elements
		for (String element:elements) {
			XSDElement xE = new XSDElement();
			// Each class becomes a top-level element with a name that has no namespace; there are
			// no types or attributes.
			xE.setName(new QName(element));
			// TODO: What about Attributes here?
			xSchema.addElement(xE);
		}
				
		return xSchema;
	}

}
