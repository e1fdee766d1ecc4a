package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration that builds one matcher for every MAPPER element, keeping their parameters in the
 * same order.
 */
public class ConfigMultiMatcher extends Config {

    private List<Parameters> params;
    private List<DataProcessor> mapperList;

    public ConfigMultiMatcher(Document configDocument) {
        super(configDocument);
    }

    /**
     * Read the mapper and the parameters needed for this mapper to work from the document (config.xml).
     */
    public void readParameters(Document document) {
        // Get the root document
        properties = document.getDocumentElement();

        // Both lists are rebuilt on each call, so rereading the document does not accumulate
        // matchers.
        mapperList = new ArrayList<>();
        params = new ArrayList<>();

        NodeList mappers = properties.getElementsByTagName(ParserXml.MAPPER);

        for (int i = 0; i < mappers.getLength(); i++) {
            Node mapper = mappers.item(i);
            // createMapper also appends to params, so params.get(i) belongs to mapperList.get(i).
            mapperList.add(createMapper(mapper));

        }
    }

    /**
     * Read the configuration file, create the mappers
     */
    @Override
    protected void loadConfig() {
        readParameters(configDocument);
    }

    /**
     * Create a mapper for the configuration.
     *
     * @param mapper
     * @return mapper based on the configuration
     */
    private DataProcessor createMapper(Node mapper) {
        Parameters parameters = new Parameters();

        String name = nodeToElement(mapper)
                .getElementsByTagName(ParserXml.NAME).item(0).getFirstChild()
                .getNodeValue();
        String mapperClass = nodeToElement(mapper)
                .getElementsByTagName(ParserXml.CLASS).item(0).getFirstChild()
                .getNodeValue();

        // Get additional database parameters.
        Node database = nodeToElement(mapper).getElementsByTagName(ParserXml.DATABASE)
                .item(0);
        // Database children are read by position: driver, url, username, password, with no
        // intervening whitespace nodes.
        if (database != null) {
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

        // Added before the matcher is built; if construction throws, params holds one entry more
        // than mapperList.
        this.params.add(parameters);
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
            // The named class needs a public (String, Parameters) constructor; every failure
            // becomes a RuntimeException.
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
     * Gets the mappers included in the configuration file.
     *
     * @return mappers based on the configuration
     */
    public List<DataProcessor> getMappers() {
        return mapperList;
    }

    @Override
    public Parameters getParameters() {
        // The assert only runs with -ea; without it an empty list throws
        // IndexOutOfBoundsException.
        assert (params != null) && !params.isEmpty();
        // Returns the first mapper's parameters so callers of the single-matcher interface keep
        // working.
        return params.get(0);
    }

    public List<Parameters> getParams() {
        return params;
    }

    public DataProcessor getMatcher() {
        assert (mapperList != null) && !mapperList.isEmpty();
        return mapperList.get(0);
    }

}
