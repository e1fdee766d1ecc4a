/*
 * Parses a whitespace-separated text file into one GeneralGraph inside the constructor. Each file
 * block is a schema count line, then that many lines of attribute names, then a correspondence
 * count line, then that many lines of four tokens. The first token is ignored, and the rest are
 * attribute, attribute and weight. Each schema becomes a node numbered by its position in its
 * block. Each correspondence is stored as a weighted mapping on both directed edges between the
 * two nodes.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import cern.colt.Arrays;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * 
 * Reader for schema and correspondence text files
 *
 */


public class DataAccessXU implements IDataAccess {

  /**
   * Shared by all instances and incremented once per construction, so each reader gets the next
   * id.
   */
  private static int graphId = 0;
  
  private GeneralGraph graph;
  

  public DataAccessXU(String inputFileName) {
    graph = new GeneralGraph(graphId);
    graphId++;
    
    Scanner scanner = null;
    try {
      scanner = new Scanner(new File(inputFileName));
      // The file may hold several blocks. Node indices restart at 0 in each block, so later blocks
      // reuse the nodes of earlier ones.
      while (scanner.hasNext()) {
        //Number of schemas in graph
        int schemaNum = scanner.nextInt();
        // This consumes the rest of the count line, so the next nextLine reads the first schema or
        // correspondence line and not an empty remainder.
        scanner.nextLine();
        
        List<Set<String>> schemas = new ArrayList<>();
        for (int i=0; i<schemaNum; i++) {
          String line = scanner.nextLine().trim();
          String[] attribs = line.split("\\s+");
          Set<String> schema = new HashSet<>();
          for (int j=0; j<attribs.length; j++)
            schema.add(attribs[j]);
          
          schemas.add(schema);
          // addNodeIfNotExist keeps a repeated index from a later block from creating a duplicate
          // node.
          graph.addNodeIfNotExist(i);
        }
        
        //Number of corr
        int corrNum = scanner.nextInt();
        scanner.nextLine();
        
        for (int i=0; i<corrNum; i++) {
          String corr = scanner.nextLine().trim();
          String[] properties = corr.split("\\s+");
          // The length check runs only when assertions are enabled. Without it, a short line
          // throws ArrayIndexOutOfBoundsException below.
          assert properties.length == 4 : Arrays.toString(properties);
          
          String att1 = properties[1];
          String att2 = properties[2];
          double weight = Double.valueOf(properties[3]);
          
          // Each attribute resolves to the first schema that contains it, and its name is then
          // prefixed with that index. For example, with schemas {a,b} and {c}, "c" becomes "1.c".
          Integer node1 = nodeOfAttrib(schemas, att1);
          Integer node2 = nodeOfAttrib(schemas, att2);
          
          att1 = node1 + "." + att1;
          att2 = node2 + "." + att2;
          
          // Both directions carry the same weight, so a lookup from either node finds the mapping.
          Edge edge = graph.getOrAddEdge(node1, node2);
          edge.addOrUpdateMapping(att1, att2, weight);
          
          
          Edge edge1 = graph.getOrAddEdge(node2, node1);
          edge1.addOrUpdateMapping(att2, att1, weight);
        }
        
      }

    } catch (FileNotFoundException e) {
      // A missing file is only printed, which leaves this reader with an empty graph.
      e.printStackTrace();
    } 
  }

  /**
   * Returns -1 when no schema contains the attribute, so the edge and the attribute prefix then
   * use node -1.
   */
  private Integer nodeOfAttrib(List<Set<String>> schemas, String att) {
    for (int i=0; i<schemas.size();i++) {
      Set<String> schema = schemas.get(i);
      if (schema.contains(att))
        return i;
    }
    return -1;
  }


  @Override
  public GeneralGraph getMicroMapping() {
    return graph;
  }

}
