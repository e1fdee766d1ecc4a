package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class of the configurations read from a config XML document. The constructor loads the
 * configuration at once, so subclass fields set in loadConfig must have no initialiser.
 */
public abstract class Config {

	/** The parsed config file */
	protected Document configDocument;
	/** The root element of the config file */
	protected Element properties;
	/** The parameters of the (first) mapper */
	protected Parameters parameters;

	public Config(Document configDocument) {
		this.configDocument = configDocument;
		// This runs before subclass field initialisers, which would then overwrite whatever
		// loadConfig stored.
		loadConfig();
	}

	/**
	 * Reads the configuration document and sets up properties and parameters.
	 */
	protected abstract void loadConfig();

	public Parameters getParameters() {
		return parameters;
	}

	/**
	 * @return the node as an Element, or null if it is not an element node
	 */
	protected Element nodeToElement(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			return (Element) node;
		} else {
			return null;
		}
	}

	/**
	 * Stores the arbitrary parameters of a mapper, its direct children
	 * &lt;param name="KEY"&gt;VALUE&lt;/param&gt;, into p. Values are trimmed. A null mapper adds
	 * nothing.
	 * 
	 * @param mapper the MAPPER element, may be null
	 * @param p the parameters to fill
	 */
	protected void getExtraParams(Node mapper, Parameters p) {
		if (mapper == null) {
			return;
		}
		NodeList children = mapper.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct element children named PARAM count; text, comments and nested params are
			// skipped. A repeated name is passed to addParameter once per occurrence.
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(ParserXml.PARAM)) {
				String key = ((Element) child).getAttribute("name").trim();
				p.addParameter(key, child.getTextContent().trim());
			}
		}
	}
}
