package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.algorithms.matcher.AMCDataProcessor;
import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import java.lang.reflect.InvocationTargetException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration that builds exactly one matcher, the first MAPPER element, from the config
 * document.
 */
public class ConfigMatcher extends Config {

    private DataProcessor matcher;

    public ConfigMatcher(Document configDocument) {
        super(configDocument);
    }

    /**
     * Read the mapper and the parameters needed for this mapper to work from
     * the document (config.xml).
     */
    public void readParameters(Document document) {
        // Get the root document
        properties = document.getDocumentElement();

        // getElementsByTagName searches all descendants, so mapper elements at any depth count, in
        // document order.
        NodeList mappers = properties.getElementsByTagName(ParserXml.MAPPER);

        // We only run one Mapper at the time.
        Node mapperNode = mappers.item(0);
        matcher = createMapper(mapperNode);

    }

    /**
     * Read the configuration file, create the mapper
     */
    @Override
    protected void loadConfig() {
        readParameters(configDocument);
        // Must run after readParameters, because it needs the matcher that call creates.
        defineMappingCharacter(matcher);
    }

    /**
     * Create a mapper for the configuration.
     *
     * @param mapper
     * @return mapper based on the configuration
     */
    private DataProcessor createMapper(Node mapper) {
        Parameters parameters = new Parameters();

        // NAME and CLASS are required; a missing element or empty text makes this chain throw a
        // NullPointerException.
        String name = nodeToElement(mapper)
                .getElementsByTagName(ParserXml.NAME).item(0).getFirstChild()
                .getNodeValue();
        String mapperClass = nodeToElement(mapper)
                .getElementsByTagName(ParserXml.CLASS).item(0).getFirstChild()
                .getNodeValue();

        // Get additional database parameters.
        Node database = nodeToElement(mapper).getElementsByTagName(ParserXml.DATABASE)
                .item(0);
        if (database != null) {
            // Children are read by position, so the database element must hold exactly driver,
            // url, username, password in that order with no whitespace text nodes between them, or
            // the wrong values or a NullPointerException result.
            NodeList databaseChild = database.getChildNodes();
            parameters.drivers = databaseChild.item(0).getFirstChild()
                    .getNodeValue();
            parameters.url = databaseChild.item(1).getFirstChild()
                    .getNodeValue();
            parameters.username = databaseChild.item(2).getFirstChild()
                    .getNodeValue();
            parameters.password = databaseChild.item(3).getFirstChild()
                    .getNodeValue();
        }

        // Since we can have arbitrary parameters needed for a Mapper,
        // read all the different extra parameters as well
        getExtraParams(mapper, parameters);
        // Stored on the shared Config so getParameters returns what this matcher was built with.
        this.parameters = parameters;
        return getMapperForName(mapperClass, name, parameters);
    }

    /**
     * Given a specific of a mapper name, we can construct a mapper.
     *
     * @param className
     * @param name
     * @return a mapper based on the given specifications.
     */
    private DataProcessor getMapperForName(String className, String name,
                                           Parameters params) {
        DataProcessor matcher = null;

        try {
            // The class named in the config must have a public constructor taking exactly (String,
            // Parameters).
            matcher = (DataProcessor) Class.forName(className)
                    .getConstructor(name.getClass(), params.getClass())
                    .newInstance(name, params);
        }
        // Let's make it robust to handle all types of errors
        catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Class not found : " + cnfe.getMessage());
        } catch ( InstantiationException ie) {
            throw new RuntimeException("Instantiation exception : "
                    + ie.getMessage());
        } catch (IllegalAccessException iae) {
            throw new RuntimeException("Illegal access : " + iae.getMessage());
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(
                    "No valid constuctor found for class " + className, nsme);
        } catch (InvocationTargetException ite) {
            throw new RuntimeException("Unable to create " + className
                    + " mapper", ite);
        }

        return matcher;
    }

    /**
     * Sometimes, different formats are used when using different matchers.
     * For AMC matchers, "/" is used as the separator.
     */
    private void defineMappingCharacter(DataProcessor matcher) {
        if (matcher instanceof AMCDataProcessor) {
            // Changes a static used everywhere; nothing here resets it for matchers of other
            // types.
            MappingCharacter.SLASH = "/";
        }
    }

    /**
     * Gets the reconciliation method included in the configuration file.
     *
     * @return mapper based on the configuration
     */
    public DataProcessor getMatcher() {
        return matcher;
    }
}
