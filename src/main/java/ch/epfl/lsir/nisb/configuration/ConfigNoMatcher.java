/*
 * Reads configuration parameters without building any matcher. loadConfig takes the root of
 * configDocument and the first mapper element. It fills a fresh Parameters object only through
 * getExtraParams, leaving the name, class and database entries unread.
 */
package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigNoMatcher extends Config {

    public ConfigNoMatcher(Document configDocument) {
        super(configDocument);
    }

    /**
     * Read the configuration file, read the parameters of the first mapper
     */
    @Override
    protected void loadConfig() {
        readParameters(configDocument);
    }

    public void readParameters(Document document) {
        // Get the root document
        properties = document.getDocumentElement();

        NodeList mappers = properties.getElementsByTagName(ParserXml.MAPPER);
        Node mapper = mappers.item(0);
        Parameters parameters = new Parameters();
        getExtraParams(mapper, parameters);
        this.parameters = parameters;

    }
}
