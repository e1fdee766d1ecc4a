/*
 * Parses the XSD file named by the first argument with the reader the factory creates, then walks
 * every element of the resulting schema and checks whether each one is complex. Exceptions raised
 * while creating the reader, reading or iterating are printed rather than rethrown.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.dataAccess.xml.schema.XMLSchema;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDComplexElement;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDElement;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDElementsIterator;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDReader;
import ch.epfl.lsir.nisb.dataAccess.xml.schema.XSDReaderFactory;

import java.io.File;

/**
 * Test the parsing of an xsd file. 
 * 
 */
public class TestXSD {

	public static void main(String[] args) {

		File file = new File(args[0]);

		try {
			XSDReaderFactory factory = XSDReaderFactory.instance();
			XSDReader xsdReader = factory.createXSDReader();
			XMLSchema schema = xsdReader.read(file);
			XSDElementsIterator elements = schema.iterator();
			while (elements.hasNext()) {
				XSDElement element = elements.nextElement();

				boolean isComplex = element instanceof XSDComplexElement;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
}
