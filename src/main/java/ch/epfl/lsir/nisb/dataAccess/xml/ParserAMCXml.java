package ch.epfl.lsir.nisb.dataAccess.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** 
 * Parses the Attribute Matcher Output xml files and stores those as correspondences
 */
public class ParserAMCXml extends ParserXml {
	// Fields
	
	// Node names
	/** Mapping opening tag */
	public static String MAPPING = "MAPPING";
	/** MatchGroup opening tag */
	public static String MATCH_GROUP = "MATCH_GROUP";
	/** Match opening tag */
	public static final String MATCH = "MATCH";
	/** Source opening tag */
	public static final String SOURCE = "SOURCE";
	/** Target opening tag */
	public static final String TARGET = "TARGET";
	/** Similarity opening tag */
	public static String SIMILARITY = "SIMILARITY";
	/** source_element opening tag */
	public static String SOURCE_ELEMENT = "SOURCE_ELEMENT";
	/** target_element opening tag */
	public static String TARGET_ELEMENT = "TARGET_ELEMENT";
	/** name opening tag */
	public static String NAME = "NAME";

	// Constructors
	/**
	 * Creates a Parser for AMC XML input
	 */
	public ParserAMCXml() {	
			
			// Sets the factory the ParserXml superclass uses; no DTD validation and no namespaces,
			// since AMC output tags are matched by plain name.
			factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			// Only applies to whitespace that a DTD marks as ignorable, and validation is turned
			// off here.
			factory.setIgnoringElementContentWhitespace(true);
			// do not resolve external entities
			try {
				// Feature names are parser-specific; a parser that rejects one throws, and the
				// catch keeps that parser's default for it.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser, keep its defaults
			}
			// These calls stay outside the try, so they apply even if setting a feature failed.
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
				
	}
	
}
