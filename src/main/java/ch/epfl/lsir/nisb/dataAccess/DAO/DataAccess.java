/*
 * Loads a Config through ConfigFactory and turns it into mapping graphs, optionally tagging each
 * schema node with groups from SchemaGroupDAO. The runtime type of the config picks the source.
 * ConfigNoMatcher reads through MicroMappingDAO, ConfigMatcher asks its matcher for one graph, and
 * ConfigMultiMatcher yields one graph per mapper. getMicroMapping() decides grouping from the
 * "group" parameter, which defaults to true, while the boolean overload lets the caller decide.
 * Constructors parse the config eagerly, so a bad path fails when the object is made.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.configuration.ConfigMultiMatcher;
import ch.epfl.lsir.nisb.configuration.ConfigNoMatcher;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataAccess implements IDataAccess {
  
  MicroMappingDAO uMappingDAO;
  Config config;
  ConfigFactory configFac;
  
  
  public DataAccess() {
    // The path is relative to the process working directory.
    configFac = new ConfigFactory("./config/NisB/properties.xml");
    config = configFac.newConfig();
    uMappingDAO = new MicroMappingDAO(config.getParameters());
    
  }
  
  public DataAccess(String configFileName) {
    configFac = new ConfigFactory(configFileName);
    config = configFac.newConfig();
    uMappingDAO = new MicroMappingDAO(config.getParameters());
    
  }
  
  public DataAccess(File configFile) {
    configFac = new ConfigFactory(configFile);
    config = configFac.newConfig();
    
    // Only this constructor skips MicroMappingDAO for multi-matcher configs, which leaves
    // uMappingDAO null for them.
    if (!(config instanceof ConfigMultiMatcher))
      uMappingDAO = new MicroMappingDAO(config.getParameters());
  }
  
  public List<GeneralGraph> getMicroMappings() {
    // Multi-matcher graphs always get groups, whatever the "group" parameter says. The groups come
    // from the first entry of getParams(), and a fresh SchemaGroupDAO is built for each graph.
    if (config instanceof ConfigMultiMatcher) {
      List<GeneralGraph> mappingGraphs = getGraphs();
      ConfigMultiMatcher cast = (ConfigMultiMatcher) config;
      for (int i=0; i<mappingGraphs.size();i++) {
        GeneralGraph mappingGraph = mappingGraphs.get(i);
        SchemaGroupDAO schemaGroupDAO = new SchemaGroupDAO((Parameters) cast.getParams().get(0));
        for (Node schema: mappingGraph.getNodes().values()) {
          schema.setGroups(schemaGroupDAO.getSchemaGroup(schema));
        }
      }
      return mappingGraphs;
    }
    else {
      // The single graph is wrapped in a mutable one-element list so both branches return the same
      // type.
      return new ArrayList<GeneralGraph>(Arrays.asList(getMicroMapping()));
    }
  }
  
  @Override
  public GeneralGraph getMicroMapping() {
   //decide use getMicroMappingWithoutGroup or with
    boolean hasGroup = config.getParameters().getBoolean("group", true);
    if(hasGroup) {
    	return getMicroMappingWithGroup();
    }else {
    	return getMicroMappingWithoutGroup();
    }
    
  }
  
  public GeneralGraph getMicroMapping(boolean useGroup) {
	    if(useGroup) {
	    	return getMicroMappingWithGroup();
	    }else {
	    	return getMicroMappingWithoutGroup();
	    }
	  }

  
  public GeneralGraph getMicroMappingWithoutGroup() {
    GeneralGraph mappingGraph = getGraph();
    return mappingGraph;
  }
  
  /**
   * Each node in getNodes().values() is replaced in place with its schema groups, so the returned
   * graph is the same object that getGraph produced.
   */
  public GeneralGraph getMicroMappingWithGroup() {
    GeneralGraph mappingGraph = getGraph();
    SchemaGroupDAO schemaGroupDAO = new SchemaGroupDAO(config.getParameters());
    for (Node schema: mappingGraph.getNodes().values()) {
      schema.setGroups(schemaGroupDAO.getSchemaGroup(schema));
    }
    return mappingGraph;
  }
  
  private List<GeneralGraph> getGraphs() {
    List<GeneralGraph> graphs = new ArrayList<>();
    
    // Any config other than a multi-matcher yields an empty list rather than null.
    if (config instanceof ConfigMultiMatcher) {
      ConfigMultiMatcher cast = (ConfigMultiMatcher) config;
      
      for (DataProcessor mapper: cast.getMappers()) {
        graphs.add(mapper.getGraph());
      }
      
      return graphs;
      
    }
    else {
      return graphs;
    }
  }
  
  private GeneralGraph getGraph() {

    // Returns null when the config is neither a ConfigNoMatcher nor a ConfigMatcher. A grouped
    // call would then fail on the null graph.
    if (config instanceof ConfigNoMatcher)   {
      return uMappingDAO.getGraph();
    }
    else if (config instanceof ConfigMatcher) {
      ConfigMatcher configMatcher = (ConfigMatcher) config;
      DataProcessor mapper = configMatcher.getMatcher() ;
      return mapper.getGraph();
    }  
    
    return null;

  }
  
  public void logGraph(GeneralGraph graph) {
    try {
      // graphDir is joined by plain concatenation, so it needs a trailing separator, e.g. "out/"
      // gives "out/graph.gml". An IOException is printed, not rethrown.
      Logger log = new Logger(config.getParameters().graphDir + "graph.gml", false);
      log.println(graph.toString());
      log.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public Config getConfig() {
    return config;
  }
  
  

}
