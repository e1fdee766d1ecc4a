/*
 * Turns a dataset description in XML into one XSD file per data source. The input is parsed into a
 * DOM, and each "source" element is read for its name and its single "schema" child. An XSD schema
 * is built with that name as both target namespace and root element name. The root's type is a
 * sequence holding one element for each "attribute" found under the schema, named by that
 * attribute's "name" value. Each schema is written to outputFolder/<name>.xsd.
 */
package ch.epfl.lsir.nisb.test.xml;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserNormalXml;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;

import javax.xml.namespace.QName;

import org.dynvocation.lib.xsd4j.XSDDumper;
import org.dynvocation.lib.xsd4j.XSDElement;
import org.dynvocation.lib.xsd4j.XSDSchema;
import org.dynvocation.lib.xsd4j.XSDSequence;
import org.dynvocation.lib.xsd4j.XSDType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestParseP2PDataset {

	public static void main(String... args) {
		TestParseP2PDataset test=new TestParseP2PDataset();
		test.testcase("data/bootstrapping/sarma/bib/bib-schemas.xml", "data/bootstrapping/xsd/bib/");
	}

	public void testcase(String fileName,String outputFolder) {
		ParserNormalXml p = new ParserNormalXml();
		Document dom = p.parse(new File(fileName));
		// getElementsByTagName matches descendants at any depth, in document order.
		NodeList sources = dom.getElementsByTagName("source");
		for (int i = 0; i < sources.getLength(); i++) {
			Node source = sources.item(i);
			Element eSource = nodeToElement(source);
			
			// This check runs only when assertions are enabled; without them item(0) is taken
			// silently.
			assert eSource.getElementsByTagName("schema").getLength() == 1;
			Node schema = eSource.getElementsByTagName("schema").item(0);
			Element eSchema = nodeToElement(schema);

			String schemaName = eSource.getAttribute("name");
			
			XSDSchema xsdSchema = new XSDSchema();
			xsdSchema.setTargetNamespace(schemaName);
			XSDElement root = new XSDElement();
			root.setName(new QName(schemaName));
			xsdSchema.addElement(root);
			XSDType t = new XSDType();
			XSDSequence s = new XSDSequence();
			// Each attribute becomes a child element with a name and no type of its own, in the
			// order the attributes appear.
			NodeList attributes = eSchema.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				Node att = attributes.item(j);
				Element eAtt = nodeToElement(att);

				XSDElement element = new XSDElement();
				element.setName(new QName(eAtt.getAttribute("name")));
				s.addElement(element);
			}
			
			t.setType(0);
			t.setSequence(s);
			root.setType(t);

			// print schema
			try {
				// An IOException is printed, and the loop carries on with the next source.
				printToFile(xsdSchema, StringUtil.combinePaths(outputFolder, schemaName + ".xsd"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void printToFile(XSDSchema xSchema, String xsdFileName)
			throws IOException {
		XSDDumper xDump = new XSDDumper();
		// The "ns" prefix is bound to the schema's target namespace, which is the source name.
		xDump.declareNamespace("ns", xSchema.getTargetNamespace());
		Logger log = new Logger(xsdFileName, false); // OVERWRITE!
		log.println(xDump.dump(xSchema));
		log.close();
	}

	/**
	 * Casts a DOM node to an Element and throws AssertionError for any other node type, whether or
	 * not assertions are enabled.
	 */
	private Element nodeToElement(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element eSchema = (Element) node;
			return eSchema;
		}
		throw new AssertionError();
	}
}
