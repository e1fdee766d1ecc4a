/*
 * Reads mapping graphs from a folder. It stores the folder as "mappingFileDir", and optionally a
 * "maxNode" limit, in a fresh Parameters object and hands that object to MicroMappingDAO.
 * getMicroMapping always attaches schema groups built from the same parameters, and it stamps each
 * returned graph with a new id from IDGenerator.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.io.File;

public class DataAccessMappingFolder implements IDataAccess {

  MicroMappingDAO uMappingDAO;
  private Parameters param;
  
  
  public DataAccessMappingFolder(String folderName) {
    this.param = new Parameters();
    param.setValue("mappingFileDir", folderName);
    uMappingDAO = new MicroMappingDAO(param);
  }
  
  public DataAccessMappingFolder(String folderName, int maxNode) {
    this.param = new Parameters();
    param.setValue("mappingFileDir", folderName);
    // Parameters hold strings, so a limit of 10 is stored as "10".
    param.setValue("maxNode", String.valueOf(maxNode));
    uMappingDAO = new MicroMappingDAO(param);
  }
  
  public DataAccessMappingFolder(File folder) {
    this(folder.getPath());
  }
  

  @Override
  public GeneralGraph getMicroMapping() {
    return getMicroMappingWithGroup();
  }

  public GeneralGraph getMicroMappingWithGroup() {
    GeneralGraph mappingGraph = getGraph();
    // The id is assigned on every call, so two calls give graphs with different ids.
    mappingGraph.setId(IDGenerator.nextIntID());
    SchemaGroupDAO schemaGroupDAO = new SchemaGroupDAO(param);
    for (Node schema: mappingGraph.getNodes().values()) {
      schema.setGroups(schemaGroupDAO.getSchemaGroup(schema));
    }
    return mappingGraph;
  }

  private GeneralGraph getGraph() {
    return uMappingDAO.getGraph();
  }

  
  

}
