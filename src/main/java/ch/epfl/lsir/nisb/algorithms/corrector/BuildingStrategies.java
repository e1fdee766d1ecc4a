/*
 * Builds candidate attribute correspondences that would complete mapping structures reported by
 * UtilManager.detector(), and writes one chosen candidate into the graph. The two builders take
 * incomplete parallel paths or incomplete cycles and drop any whose chain of mapping weights falls
 * below a threshold. From the ends of each chain they derive the missing edge label and its source
 * and target attributes, and they return candidates keyed by RepairedAttInfo.getID(). Each
 * candidate carries the existing target and weight on that edge (or null and 0), the new target,
 * and the smallest weight in the chain. addOneAttCorresps then applies a single candidate by
 * creating or retargeting a MappingTarget.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BuildingStrategies {
    /**
     * When true, both builders end by dropping every candidate whose key resolves to a feedbacked
     * mapping in the graph. Because the flag is static, it affects all calls.
     */
    protected static boolean nonFeedbackAdding = true;	
    /**
     * Reads each path's getAttSeq() as three lists: index 0 is the path, 1 a head prefix and 2 a
     * tail suffix. Each entry encodes an edge label and a source attribute, which MappingTarget
     * splits apart. The new correspondence joins the schema where the head ends (or where the path
     * starts) to the schema where the tail starts (or where the path ends).
     */
    public static HashMap<String, RepairedAttInfo> addAttCorresp2IncompleteParaPath(GeneralGraph g,double threshold) {
        List<MicroMappingParaPath> incompleteParaPathList = UtilManager.detector().detectParaPathsMissingCorresp(g);
        HashMap<String, RepairedAttInfo> newInferedAttCorresps = new HashMap<String, RepairedAttInfo>();

        for (MicroMappingParaPath p : incompleteParaPathList) {
            boolean goodParaPath = true;
            // minWeight becomes the smallest mapping weight seen across the lists and is stored as
            // the candidate's new weight.
            double minWeight = 1.0;
            for (List<String> attSeq : p.getAttSeq()) {
                if (!goodParaPath) {
                    break;
                }
                // Example: weights 0.9, 0.6 and 0.8 with threshold 0.5 leave minWeight at 0.6 and
                // keep the path. With threshold 0.7 the scan stops at 0.6 and the path is skipped.
                for (int i = 0; i < attSeq.size(); i++) {
                    String att = attSeq.get(i);
                    // The edge and the mapping named by each entry must exist; otherwise the next
                    // call throws NullPointerException.
                    Edge edge = g.getEdges().get(MappingTarget.getEdgeLabel(att));
                    MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(att));

                    if (minWeight > mapTarget.getWeight()) {
                        minWeight = mapTarget.getWeight();
                    }
                    //get rid of some bad mapping
                    if (minWeight < threshold) {
                        goodParaPath = false;
                        break;
                    }
                }
            }

            // Needs getAttSeq() to hold at least three lists. The lists are read before the skip
            // check, so this holds even for paths that get discarded.
            List<String> pathAttSeq = p.getAttSeq().get(0);
            List<String> headAttSeq = p.getAttSeq().get(1);
            List<String> tailAttSeq = p.getAttSeq().get(2);
            
            if (!goodParaPath) {
                continue;
            }
            String sourceAtt;
            int first_SchemaID;
            // With a head, the source attribute is the target reached by the head's last mapping,
            // and it lives in that edge's target schema. Without a head, it is the path's first
            // source attribute, in the first edge's source schema.
            if (headAttSeq.size() > 0) {
                String last_EdgeLabel = MappingTarget.getEdgeLabel(headAttSeq.get(headAttSeq.size() - 1));
                String last_SourceAtt = MappingTarget.getSourceAtt(headAttSeq.get(headAttSeq.size() - 1));
                Edge last_edge = g.getEdges().get(last_EdgeLabel);

                String last_targetAtt = last_edge.getMappings().get(last_SourceAtt).getName();
                sourceAtt = last_targetAtt;
                // The schema IDs taken from edge labels must be numeric; otherwise
                // Integer.parseInt throws NumberFormatException.
                first_SchemaID = Integer.parseInt(Edge.getTargetStringID(last_EdgeLabel));
            } else {
                String first_EdgeLabel = MappingTarget.getEdgeLabel(pathAttSeq.get(0));
                String first_SourceAtt = MappingTarget.getSourceAtt(pathAttSeq.get(0));
                sourceAtt = first_SourceAtt;
                first_SchemaID = Integer.parseInt(Edge.getSourceStringID(first_EdgeLabel));
            }

            String targetAtt;
            int last_SchemaID;
            // With a tail, the target is the tail's first source attribute. Without one, it is the
            // target reached by the path's last mapping.
            if (tailAttSeq.size() > 0) {
                String first_EdgeLabel = MappingTarget.getEdgeLabel(tailAttSeq.get(0));
                String first_SourceAtt = MappingTarget.getSourceAtt(tailAttSeq.get(0));
                targetAtt = first_SourceAtt;
                last_SchemaID = Integer.parseInt(Edge.getSourceStringID(first_EdgeLabel));
            } else {
                String last_EdgeLabel = MappingTarget.getEdgeLabel(pathAttSeq.get(pathAttSeq.size() - 1));
                String last_SourceAtt = MappingTarget.getSourceAtt(pathAttSeq.get(pathAttSeq.size() - 1));
                Edge last_edge = g.getEdges().get(last_EdgeLabel);
                String last_targetAtt = last_edge.getMappings().get(last_SourceAtt).getName();
                targetAtt = last_targetAtt;
                last_SchemaID = Integer.parseInt(Edge.getTargetStringID(last_EdgeLabel));
            }


            // old_mt is the mapping the direct edge between the end schemas already has for
            // sourceAtt. It is null when either that edge or that mapping is absent.
            String newInferedEdgeLabel = Edge.genEdgeID(first_SchemaID, last_SchemaID);
            MappingTarget old_mt = null;
            if (g.getEdges().get(newInferedEdgeLabel) != null) {
                old_mt = g.getEdges().get(newInferedEdgeLabel).getMappings().get(sourceAtt);
            }
            
            if(sourceAtt==null || sourceAtt.equalsIgnoreCase("")){
                continue;
            }
            
            RepairedAttInfo addingAttCorrespInfo;
            if (old_mt != null) {
                // An existing feedbacked mapping is never replaced. Otherwise its current target
                // and weight are recorded as the old values next to the inferred target.
                if(old_mt.isFeedbacked()){
                    continue;
                }
                addingAttCorrespInfo = new RepairedAttInfo(newInferedEdgeLabel, sourceAtt, old_mt.getName(), (targetAtt), old_mt.getWeight(), minWeight);
            } else {
                addingAttCorrespInfo = new RepairedAttInfo(newInferedEdgeLabel, sourceAtt, null, (targetAtt), 0, minWeight);
            }
            // Because candidates are keyed by ID, two paths that yield the same edge, source and
            // target collapse into one entry, and the later one wins.
            String newKey =addingAttCorrespInfo.getID();
            newInferedAttCorresps.put(newKey, addingAttCorrespInfo);
        }
        if(nonFeedbackAdding){
            removeFeedbackedMappings(g,newInferedAttCorresps);
        }
        return newInferedAttCorresps;
    }

    /**
     * Collects the keys first and removes them after the loop, since removing from inputList while
     * iterating its keySet would throw ConcurrentModificationException.
     * GraphUtil.getMappingTargetByID maps each candidate key back to a mapping in g.
     */
    private static void removeFeedbackedMappings(GeneralGraph g,HashMap<String, RepairedAttInfo> inputList) {
        if(inputList.containsKey("2-TO-1-attrib-SRM.PartnerInformation.IndustrySectorInformation.IndustrySector.IndustrySectorDataKey.IndustrySystem")){
            System.out.println();
        }
        Set<String> deleteList = new HashSet<String>();
        for(String key:inputList.keySet()){
            MappingTarget mapping = GraphUtil.getMappingTargetByID(key,g);
            if(mapping!=null && mapping.isFeedbacked()){
                deleteList.add(key);
            }
        }
        for(String key:deleteList){
            inputList.remove(key);
        }
    }

    /**
     * A circle's single list walks a cycle of mappings that lacks its closing correspondence. The
     * candidate closes the cycle by mapping the last mapping's target back to the first mapping's
     * source attribute.
     */
    public static HashMap<String, RepairedAttInfo> addAttCorresp2IncompleteCircle(GeneralGraph g,double threshold) {
        List<MicroMappingCircle> incompleteCircleList = UtilManager.detector().detectCirclesMissingLastCorresp(g);
        HashMap<String, RepairedAttInfo> newInferedAttCorresps = new HashMap<String, RepairedAttInfo>();
        for (MicroMappingCircle c : incompleteCircleList) {
            List<String> attSeq = c.getAttSeq();
            boolean goodCircle = true;
            double minWeight = 1.0;
            // Unlike the path builder, this loop does not break at a low weight. It scans every
            // entry, but the skip decision comes out the same.
            for (int i = 0; i < attSeq.size(); i++) {
                String att = attSeq.get(i);
                Edge edge = g.getEdges().get(MappingTarget.getEdgeLabel(att));
                MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(att));

                // These checks run only when the JVM has assertions enabled.
                assert (mapTarget.getName() != null && !mapTarget.getName().equalsIgnoreCase(""));
                assert (mapTarget.getWeight() >= 0);
                if (minWeight > mapTarget.getWeight()) {
                    minWeight = mapTarget.getWeight();
                }
                if (minWeight < threshold) {
                    goodCircle = false;
                }
            }
            if (!goodCircle) {
                continue;
            }
            String first_EdgeLabel = MappingTarget.getEdgeLabel(attSeq.get(0));
            String first_SourceAtt = MappingTarget.getSourceAtt(attSeq.get(0));

            String last_EdgeLabel = MappingTarget.getEdgeLabel(attSeq.get(attSeq.size() - 1));
            String last_SourceAtt = MappingTarget.getSourceAtt(attSeq.get(attSeq.size() - 1));

            Edge last_edge = g.getEdges().get(last_EdgeLabel);
            String last_targetAtt = last_edge.getMappings().get(last_SourceAtt).getName();
            // A cycle whose last mapping has no target name yields no candidate.
            if(last_targetAtt==null || last_targetAtt.equals("")){
                continue;
            }
            int first_SchemaID = Integer.parseInt(Edge.getSourceStringID(first_EdgeLabel));
            int last_SchemaID = Integer.parseInt(Edge.getTargetStringID(last_EdgeLabel));

            // The arguments are in reverse order because the closing edge runs from the last
            // edge's target schema back to the first edge's source schema.
            String newInferedEdgeLabel = Edge.genEdgeID(last_SchemaID, first_SchemaID);

            MappingTarget old_mt = null;
            if (g.getEdges().get(newInferedEdgeLabel) != null) {
                // The lookup uses last_targetAtt because that attribute is the source of the
                // closing correspondence.
                old_mt = g.getEdges().get(newInferedEdgeLabel).getMappings().get(last_targetAtt);
            }
            RepairedAttInfo addingAttCorrespInfo;
            if (old_mt != null) {
                 if(old_mt.isFeedbacked()){
                    continue;
                }
                addingAttCorrespInfo = new RepairedAttInfo(newInferedEdgeLabel,  last_targetAtt,old_mt.getName(), first_SourceAtt, old_mt.getWeight(), minWeight);
            } else {
                addingAttCorrespInfo = new RepairedAttInfo(newInferedEdgeLabel,  last_targetAtt, null, first_SourceAtt, 0, minWeight);
            }
            String newKey =addingAttCorrespInfo.getID();
            newInferedAttCorresps.put(newKey, addingAttCorrespInfo);
        }
        if(nonFeedbackAdding){
            removeFeedbackedMappings(g,newInferedAttCorresps);
        }
        return newInferedAttCorresps;
    }

    /**
     * Walks repairCand in HashMap order, applies the first candidate that qualifies and returns
     * it; it returns null when none qualifies. A candidate qualifies whenever repairAtt's size
     * differs from repairBound. Once the size equals repairBound, it qualifies only if repairAtt
     * already contains its ID. The candidate's edge must already exist in g.
     */
    public static RepairedAttInfo addOneAttCorresps(GeneralGraph g, HashMap<String, RepairedAttInfo> repairCand, TabuList tabuList,HashMap<String, RepairedAttInfo> repairAtt, int repairBound) {
    	for(String key:repairCand.keySet()){
    		RepairedAttInfo r = repairCand.get(key);
            if(repairAtt.size()!=repairBound || repairAtt.containsKey(r.getID())){
		        Edge newInferredEdge = g.getEdges().get(r.getEdgeLabel());
		        MappingTarget mapTarget = newInferredEdge.getMappings().get(r.getSourceAtt());
		        
		        assert(r.getSourceAtt()!=null);
		        // With no mapping for the source attribute yet, a fresh MappingTarget carrying the
		        // new target and weight is put into the edge.
		        if (mapTarget == null) {
		            assert(r.getOld_targetAtt()==null);
		            assert(r.getNew_weight()>=0.3);//minimum weight
		            MappingTarget mappingTarget = new MappingTarget(r.getEdgeLabel(), r.getSourceAtt(), r.getNew_targetAtt(), r.getNew_weight());
		            newInferredEdge.getMappings().put(r.getSourceAtt(), mappingTarget);
		
		            System.out.println("***new: " + r.getSourceAtt());
		            System.out.println("               " + null + " --> " + r.getNew_targetAtt());
		
		        } else {
		            assert(!r.getNew_targetAtt().equalsIgnoreCase(mapTarget.getName()));
		            // An existing mapping is retargeted only when the new target differs from it,
		            // ignoring case. Otherwise nothing changes, but r is still returned.
		            if (!r.getNew_targetAtt().equalsIgnoreCase(mapTarget.getName())) {
		                System.out.println("***Change: " + r.getSourceAtt());
		                System.out.println("           " + mapTarget.getName() + " --> " + r.getNew_targetAtt());
		                mapTarget.changeTarget(r.getNew_targetAtt(), r.getNew_weight());
		                assert(mapTarget.getWeight()>=0.3);//minimum weight
		            }
		        }
		        return r;
            }
    	}
        return null;
    }
}
