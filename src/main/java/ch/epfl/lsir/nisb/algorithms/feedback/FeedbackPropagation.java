/*
 * Applies user feedback on one attribute correspondence to the mapping graph and works out which
 * circles a changed mapping affects. The feedback's mapping ID gives the edge label, and its
 * source attribute selects the MappingTarget on that edge. updateModel records a repair and
 * changes the target for good, while predictModel applies the same change only for one detection
 * run. getPredictNetwork edits a clone of a given AttCorresps state instead of the graph.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import ch.epfl.lsir.nisb.algorithms.corrector.RepairedAttInfo;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackPropagation {
	/**
	 * Repair records keyed by mapping target ID; a later feedback on the same target replaces the
	 * earlier record through put.
	 */
	private Map<String, RepairedAttInfo> repairAtts = new HashMap<String,RepairedAttInfo>();
	private GeneralGraph graph;
	
	public FeedbackPropagation(GeneralGraph g){
		this.graph = g;
	}
	
	/**
	 * Update the model according to a feedback.
	 * @param f Feedback information
	 * @return modified mapping target, or null if the feedback's edge does not exist
	 */
	public MappingTarget updateModel(Feedback f){
		String edgeID = MappingTarget.getEdgeLabel(f.getMappingID());
		
		String sourceAtt = f.getSourceAtt();
		Edge edge = graph.getEdges().get(edgeID);
		if(edge == null){
			// An unknown edge leaves both the graph and repairAtts untouched.
			return null;
		}
		
		MappingTarget mappingTarget = edge.getMappings().get(sourceAtt);
		String targetAtt = (f!=null)?f.getTargetAtt():null;
		RepairedAttInfo repair = new RepairedAttInfo(mappingTarget.getMappingTargetID(), sourceAtt, mappingTarget.getName(), targetAtt,
				mappingTarget.getWeight(), f.getWeight());
		if(repairAtts.containsKey(repair.getID())){
			repairAtts.remove(repair.getID());
		}
		repairAtts.put(mappingTarget.getMappingTargetID(), repair);
		return updateMapping(mappingTarget, f);
	}
	
	/**
	 * @param m modified mapping
	 * @param f corresponding feedback
	 * @return modified mapping
	 */
	public static MappingTarget updateMapping(MappingTarget m, Feedback f){
		// A feedback with no target attribute rejects the correspondence, so it is deleted;
		// otherwise the feedback's target and weight are written into the same object, which is
		// also returned.
		if(f.getTargetAtt() ==null){
			m.deleteAttCorresp();
		} else {
			m.updateFeedbackTarget(f.getTargetAtt(), f.getWeight());
		}
		return m;
	}
	
	public AttCorresps predictModel(Feedback f, AttCorresps curState){
		String edgeID = MappingTarget.getEdgeLabel(f.getMappingID());
		String sourceAtt = f.getSourceAtt();
		Edge edge = graph.getEdges().get(edgeID);
		MappingTarget mappingTarget = edge.getMappings().get(sourceAtt);
		MappingTarget oldMappingTarget = null;
		// The copy is taken before the change so restore can undo it after detection; if clone
		// throws, the trace is printed, the restore is skipped and the change stays on the graph.
		try {
			oldMappingTarget = (MappingTarget)mappingTarget.clone();
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		updateMapping(mappingTarget, f);
		
		// Detection reads the graph while the feedback is applied, so the result describes the
		// network as if the feedback were accepted.
		AttCorresps predictResult = UtilManager.detector().detectMappings(graph);
		if(oldMappingTarget!=null){
			mappingTarget.restore(oldMappingTarget);
		}
		return predictResult;
	}
	
	public AttCorresps getPredictNetwork(MappingTarget mapping, AttCorresps curState){
		AttCorresps res = null;
		if(mapping.isEmpty()){//deleting a mapping
			res = delAllRelatedCircles(mapping, curState);
		} else {//create a mapping and all its related circles
			// Removing the mapping's circles first means the circles detected next are added to a
			// state that no longer holds the mapping's previous ones.
			res = delAllRelatedCircles(mapping, curState);
			//add all related circles
			res = addAllRelatedCircles(mapping, res);
		}
		return res;
	}
	
	public AttCorresps delAllRelatedCircles(MappingTarget mapping, AttCorresps curState){
		AttCorresps res = null;
		try {
			res = (AttCorresps)curState.clone();
			// Related circles are looked up in curState's circles and removed from the clone; on
			// CloneNotSupportedException the method returns null.
			List<MicroMappingCircle> posRelatedCircles = GraphUtil.getAllPosCirclesOfAttCorres(mapping.getMappingTargetID(), curState.getCircles(), graph);
			List<MicroMappingCircle> negRelatedCircles = GraphUtil.getAllNegCirclesOfAttCorres(mapping.getMappingTargetID(), curState.getCircles(), graph);
			res.removePosCircle(posRelatedCircles);
			res.removeNegCircles(negRelatedCircles);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public AttCorresps addAllRelatedCircles(MappingTarget mapping, AttCorresps curState){
		AttCorresps res = null;
		try {
			res = (AttCorresps)curState.clone();
			AttCorrespCircles newCircles = UtilManager.detector().detectCircles(graph, mapping);
			res.addCircle(newCircles);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return res;
	}

	public Map<String, RepairedAttInfo> getRepairAtts() {
		return repairAtts;
	}

	public void setRepairAtts(Map<String, RepairedAttInfo> repairAtts) {
		this.repairAtts = repairAtts;
	}

}
