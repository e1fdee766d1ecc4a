/*
 * Adds transitive correspondences between schemas. Update takes each node as a start schema and
 * each attribute mapping on its outgoing edges; Update2 and Update1 then follow chains of
 * candidate mappings from schema to schema, visiting each schema at most once per path. Past the
 * first hop, the start attribute's correspondence to the reached schema's attributes is written
 * onto the edges in both directions, weighted by the smallest weight along the chain.
 */
package ch.epfl.lsir.nisb.algorithms.smooth;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Smoothener
{
  protected static boolean nonFeedbackAdding = true;

  public void Update(GeneralGraph g){
    
    // Node ids as strings are compared with the ids Edge.getSourceStringID and getTargetStringID
    // give for edge keys.
    Set<String> Schemas = new LinkedHashSet<String>();
    
    for (Node node: g.getNodes().values()) {
      Schemas.add(String.valueOf(node.getId()));
    }
    
    for (String schema_it0: Schemas){
      // Seeding the path set with the start schema keeps chains from returning to it.
      HashSet<String> Added_Schemas_check = new HashSet<String>();
      Added_Schemas_check.add(schema_it0);
      Map<String, Edge> edges = g.getEdges();
      for (String key: edges.keySet()){
        if (Edge.getSourceStringID(key).equals(schema_it0)) {
          
          Edge edge0 = edges.get(key);
          Map<String, MappingTarget> mappins0 = edge0.getMappings();
          for (String att_it0: mappins0.keySet()) {
            
            // At k = 1 nothing is written for the direct edge; minweight 1.0 lets the first min
            // take the mapping's own weight.
            Update2(g, schema_it0, att_it0, 1, mappins0.get(att_it0), Added_Schemas_check, 1.0);
          }
        }
      }
      
    }
    
  }
  // k starts with 1.    
  private void Update2(GeneralGraph g, String Schema_current, String Att_current,int k, MappingTarget mapping0, HashSet<String> addedschemas_check, double minweight){
    // The schema this mapping points into, from the target part of its edge label.
    String Schema_to_update = Edge.getTargetStringID(mapping0.getEdgeLabel());
    
    // From the second hop on, the target attribute is recorded against Att_current only on edges
    // and entries that already exist.
    if (k>1) {
      Map<String, Edge> edges = g.getEdges(); 
      Map<String, MappingTarget> mappings_current_next  = null;
      Map<String, MappingTarget> mappings_next_current  = null;
      
      for (String key: edges.keySet()){
        if (Edge.getSourceStringID(key).equals(Schema_current) && Edge.getTargetStringID(key).equals(Schema_to_update)) {
          Edge edge_current_next = edges.get(key);
          mappings_current_next = edge_current_next.getMappings();
          
        }
        else if (Edge.getSourceStringID(key).equals(Schema_to_update) && Edge.getTargetStringID(key).equals(Schema_current)) {
          Edge edge_next_current = edges.get(key);
          mappings_next_current = edge_next_current.getMappings();
          
        }
        
      }
     
      String mappin_target = mapping0.getName();
      double outer_mappin_weight = mapping0.getWeight();
      
      if(mappings_current_next != null && mappings_current_next.get(Att_current) != null){
        mappings_current_next.get(Att_current).addOrUpdateTargetUnfeedbacked(mappin_target, Math.min(minweight, outer_mappin_weight));
      }
      if(mappings_next_current != null && mappings_next_current.get(mappin_target) != null){
        mappings_next_current.get(mappin_target).addOrUpdateTargetUnfeedbacked(Att_current, Math.min(minweight, outer_mappin_weight));
      }
    }
    
    // Only removed at the end if this call was the one that added it.
    boolean firstHopAdded = addedschemas_check.add(Schema_to_update);
    Map<String, Edge> edges = g.getEdges(); 
    for (String key: edges.keySet()){
      // Each unvisited target schema is marked while explored and unmarked afterwards, so other
      // paths may still pass through it.
      if (Edge.getSourceStringID(key).equals(Schema_to_update) && !addedschemas_check.contains(Edge.getTargetStringID(key))) {
        addedschemas_check.add(Edge.getTargetStringID(key));
        Edge edge0 = edges.get(key);
        Map<String, MappingTarget> mappins0 = edge0.getMappings();
        // Iterating a copy keeps the loop independent of additions the recursion may make to
        // candidate maps.
        Set<String> mappins_current =  new HashSet<String>(mapping0.getCandidateTargets().keySet());
        for (String mappin_it0 : mappins_current){
          double mappin_weight = mapping0.getCandidateTargets().get(mappin_it0).getWeight();
          // Only weights strictly above 0.4 are followed; the chain minimum becomes e.g. min(1.0,
          // 0.7) = 0.7.
          if(mappin_weight > 0.4){
            MappingTarget mapping_inner = mappins0.get(mappin_it0);
            if (mapping_inner != null){
              Update1(g, Schema_current, Att_current, k+1, mapping_inner, addedschemas_check,Math.min( minweight, mappin_weight));
            }
          }
        }
        addedschemas_check.remove(Edge.getTargetStringID(key));
      }
    }
    if (firstHopAdded) {
      addedschemas_check.remove(Schema_to_update);
    }
  }
  
  /**
   * Like Update2 but only candidates with rank below 2 and weight above 0.4 count, and at k > 1
   * missing entries are created; Schema_to_update was already marked by the caller as an edge
   * target.
   */
  private void Update1(GeneralGraph g, String Schema_current, String Att_current,int k, MappingTarget mapping0, HashSet<String> addedschemas_check, double minweight){
    String Schema_to_update = Edge.getTargetStringID(mapping0.getEdgeLabel());
    
    if (k>1) {
      Map<String, Edge> edges = g.getEdges();
      Map<String, MappingTarget> mappings_current_next  = null;
      Map<String, MappingTarget> mappings_next_current  = null;
      
      String key_current_next ="";
      String key_next_current ="";
      
      for (String key: edges.keySet()){
        if (Edge.getSourceStringID(key).equals(Schema_current) && Edge.getTargetStringID(key).equals(Schema_to_update)) {
          Edge edge_current_next = edges.get(key);
          mappings_current_next = edge_current_next.getMappings();
          key_current_next = key;
        }
        else if (Edge.getSourceStringID(key).equals(Schema_to_update) && Edge.getTargetStringID(key).equals(Schema_current)) {
          Edge edge_next_current = edges.get(key);
          mappings_next_current = edge_next_current.getMappings();
          key_next_current = key;
        }
        
      }
      Map<String, MappingTarget.MappingInfo> mappins_current =  mapping0.getCandidateTargets();
      for (String mappin_it0 : mappins_current.keySet()){
        double mappin_weight = mappins_current.get(mappin_it0).getWeight();
        int mappin_rank = mappins_current.get(mappin_it0).getRank();
        // Example: chain minimum 0.9 and candidate weight 0.7 write 0.7; a weight of exactly 0.4
        // is skipped.
        if(mappin_rank < 2 && mappin_weight > 0.4 ){

          
          if(mappings_current_next != null ){
            if(mappings_current_next.containsKey(Att_current)){
              mappings_current_next.get(Att_current).addOrUpdateTargetUnfeedbacked(mappin_it0, Math.min( minweight, mappin_weight));
            }
            else{
              // Without an entry for Att_current, a new MappingTarget labelled with the found edge
              // key holds this candidate.
              mappings_current_next.put(Att_current, new MappingTarget(key_current_next, Att_current, mappin_it0, Math.min( minweight, mappin_weight)));
            }
            
          }
          // The reverse edge gets the mirror correspondence, candidate back to Att_current, with
          // the same weight.
          if(mappings_next_current != null ){
            if(mappings_next_current.containsKey(mappin_it0)){
              mappings_next_current.get(mappin_it0).addOrUpdateTargetUnfeedbacked(Att_current, Math.min( minweight, mappin_weight));
            }
            else{
              mappings_next_current.put(mappin_it0, new MappingTarget(key_next_current, mappin_it0, Att_current, Math.min( minweight, mappin_weight)));
            }
            
          }
          
        }
      }
    }
    
    Map<String, Edge> edges = g.getEdges(); 
    for (String key: edges.keySet()){
      if (Edge.getSourceStringID(key).equals(Schema_to_update) && !addedschemas_check.contains(Edge.getTargetStringID(key))) {
        addedschemas_check.add(Edge.getTargetStringID(key));
        Edge edge0 = edges.get(key);
        Map<String, MappingTarget> mappins0 = edge0.getMappings();
        Map<String, MappingTarget.MappingInfo> mappins_current =  mapping0.getCandidateTargets();
        Set<String> mappins_current_id =  new LinkedHashSet<String>();
        mappins_current_id.addAll(mappins_current.keySet());
        
        for (String mappin_it0 : mappins_current_id){
          double mappin_weight = mappins_current.get(mappin_it0).getWeight();
          int mappin_rank = mappins_current.get(mappin_it0).getRank();
          // Same filter as the writes above; the path set bounds depth by the number of schemas.
          if(mappin_rank < 2 && mappin_weight > 0.4){
            MappingTarget mapping_inner = mappins0.get(mappin_it0);
            if (mapping_inner != null)
            {
              Update1(g, Schema_current, Att_current, k+1, mappins0.get(mappin_it0), addedschemas_check,Math.min( minweight, mappin_weight));
            }
            
          }
        }
        addedschemas_check.remove(Edge.getTargetStringID(key));
      }
    }
  }
}
