/*
 * Checks that a configuration file exists and can be read, parses it into a DOM document once at
 * construction, and builds Config objects from that document by reflection. The no-argument
 * newConfig takes the class name from the text of the first config element, whose tag is
 * ParserXml.CONFIG. It falls back to ConfigNoMatcher when that name is empty or cannot be loaded.
 * Each reflective failure is rethrown as an unchecked RuntimeException, so callers never handle
 * checked exceptions.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigNoMatcher;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigFactory {
  
  private File configFile;
  /**
   * Fallback class used by newConfig() when the XML names no loadable class.
   */
  private String defaultConfigClass = ConfigNoMatcher.class.getName();
  private Document document;

  
  public ConfigFactory(String configFileName) {
    configFile = new File(configFileName);
    // The check runs before parsing, so a missing path, a directory or an unreadable file fails
    // with a message naming the file, not deep inside the parser.
    if (!configFile.exists() || !configFile.isFile() || !configFile.canRead())
      throw new RuntimeException("Config file \"" + configFileName +
      "\" either does not exist or is not a regular file or is not readable");
    
    
    parseXMLFile(configFile);
  }
  
  public ConfigFactory(File configFile) {
    this.configFile = configFile;
    if (!this.configFile.exists() || !this.configFile.isFile() || !this.configFile.canRead())
      throw new RuntimeException("Config file \"" + configFile.getName() +
      "\" either does not exist or is not a regular file or is not readable");
    
    
    parseXMLFile(this.configFile);
  }

  /**
   * The named class must have a public constructor that takes exactly one Document, and it
   * receives the parsed document. An exception thrown inside that constructor arrives wrapped in
   * InvocationTargetException and is rethrown with that exception kept as the cause.
   */
  public Config newConfig(String className) {
    try {
      return (Config) Class.forName( className )
      .getConstructor(Document.class).newInstance(document);
    } catch (ClassNotFoundException cnfe) {
      throw new RuntimeException("Class not found : " + cnfe.getMessage());
    } catch (InstantiationException ie) {
      throw new RuntimeException("Instantiation exception : " + ie.getMessage());
    } catch (IllegalAccessException iae) {
      throw new RuntimeException("Illegal access : " + iae.getMessage());
    } catch (NoSuchMethodException nsme) {
      throw new RuntimeException("No valid constuctor found for class " +
          className, nsme);
    } catch (InvocationTargetException ite) {
      throw new RuntimeException("Unable to create " + className + " config",
          ite);
    }
  }
  
  public Config newConfig() {
      // The name is parsed twice, once to test it and once to use it. For example, a config
      // element whose text names a loadable class yields that class, while an empty config element
      // yields ConfigNoMatcher.
      if (isExist(parseConfigClassName())) {
      	return newConfig( parseConfigClassName() );
      }
      // else default
      else {
      	return newConfig(defaultConfigClass);
      }
  }
  
  private void parseXMLFile(File configFile) {
    System.out.println("\nParsing " + configFile.getName());
    ParserXml parser = new ParserXml();
    document = parser.parse(configFile);
  }
  
  /**
   * Returns true only for a non-empty name that Class.forName can load. Loading also initializes
   * the class, before newConfig constructs it.
   */
  private boolean isExist(String className) {
    if (className==null || className.equals(""))
      return false;
    
    try {
      Class.forName(className);
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }
  
  /**
   * Returns an empty string rather than null when there is no document, no config element or no
   * child node, so isExist always gets a non-null value for these cases.
   */
  private String parseConfigClassName() {
    if (document==null)
      return "";
 
    NodeList configs = document.getDocumentElement().getElementsByTagName(ParserXml.CONFIG);
    
    if (configs.getLength()<=0)
    	return "";
    
    // Only the first config element is read, and only the first child node's value. An element
    // with no children yields an empty name.
    Node node = configs.item(0).getFirstChild();
    if (node==null)
      return "";
    
    // The text is used untrimmed, so a class name surrounded by whitespace or newlines fails the
    // lookup in isExist and the default class is chosen instead.
    return node.getNodeValue();
    
  }
  
  public Document getDocument() {
    return this.document;
  }
}
