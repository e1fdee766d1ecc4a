package ch.epfl.lsir.nisb.dataAccess.xml;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses plain XML files: no validation, no namespaces, comments left out.
 */
public class ParserNormalXml extends ParserXml {

	public ParserNormalXml() {
		// Replaces the factory built by ParserXml, so parse uses these settings.
		factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		factory.setIgnoringComments(true);
	}
}
