/*
 * Writes a minimal XML Schema through a Logger: one root element whose sequence lists every key of
 * a mapping as an empty child element. Build it with the file name, call printForOntoBuilder once
 * for the whole document, then call close to release the output.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XSDPrinter {
	private Logger log;

	
	public XSDPrinter(String fileName, boolean append){
		try {
			// If opening fails, the exception is only printed and log stays null.
			log = new Logger(fileName, append);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public XSDPrinter(String fileName){
		this(fileName, false);		
	}
	
	public void printForOntoBuilder(String rootName, Map<String, MappingTarget> mapping){
		// Only the keys are used; child order follows the map's key iteration order.
		List<String> elements = new ArrayList<String>(mapping.keySet());
		
		log.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
		log.println("<xs:schema xmlns=\"http://www.w3schools.com\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" " +
				"elementFormDefault=\"qualified\" attributeFormDefault=\"qualified\">");
		
		printComplexType(rootName, elements);
		
		log.println("</xs:schema>");
		
	}
	
	private void printComplexType(String rootName, List<String> elements){
		log.println("<xs:element name=\"" + rootName + "\">");
		log.println("<xs:complexType>");
		log.println("<xs:sequence>");
		
		for (String element : elements) {
			printElement(element);
		}
		
		log.println("</xs:sequence>");
		log.println("</xs:complexType>");
		log.println("</xs:element>");
	}
	
	private void printElement(String element){
		log.println("<xs:element name=\"" + element + "\"/>");
	}

	//close all opened streams
	public void close(){
		log.close();
	}	
}
