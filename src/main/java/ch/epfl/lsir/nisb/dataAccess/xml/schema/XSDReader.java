package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import java.io.File;

/**
 * Reads an XSD file into an XMLSchema object.
 */
public interface XSDReader {

	/**
	 * Reads an XML schema from file.
	 * @param path the XSD file
	 * 
	 * @return the XMLSchema read from the XSD file.
	 * @throws Exception 
	 */
	public XMLSchema read(File path) throws Exception;
	
}
