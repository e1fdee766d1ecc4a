package ch.epfl.lsir.nisb.data.graph;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElement;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElementVisitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Represent a undirected edge in the graphs
 */
public class Edge implements Cloneable,GraphElement
{
	/**
	 * identifier of the source node
	 */
	private int source = 0;
	/** 
	 * identifier of the target node
	 */
	private int target = 0;

	/**
	 * edge label
	 */
	private String label = null;

	/**
	 * mappings (correspondences) keyed by source attribute
	 */
	private Map<String,MappingTarget> mappings = new HashMap<String,MappingTarget>();
	/**
	 * Group 1 is the source, group 2 the target, group 4 the optional quoted label and group 5
	 * whatever follows.
	 */
	public static Pattern PATTERN = Pattern.compile("edge \\[[\\s]+source (\\d+)[\\s]+target (\\d+)[\\s]+(label \"([^\"]*)\")?(.*?)\\]",Pattern.DOTALL);

	public Edge(int source,int target){
		super();
		this.source = source;
		this.target = target;
		// The label is always "source-TO-target", e.g. 3 and 7 give "3-TO-7"; equality and hashing
		// depend on it.
		this.label = genEdgeID(source, target);
	}

	public Edge(String label){
		super();
		this.label = label;
		// The label must have the form "n-TO-m" with integer parts, or a NumberFormatException or
		// an index error is thrown.
		this.source = Integer.valueOf(getSourceStringID(label));
		this.target = Integer.valueOf(getTargetStringID(label));
	}
	
	public Edge(Node srcNode,Node trgNode){
		this(srcNode.getId(),trgNode.getId());
	}

	public String getID(){
		return source + "-TO-" + target;
	}

	/**
	 * 
	 * Generate a unique id(use String) for an edge
	 * 
	 * @param sourceStringID
	 * @param targetStringID
	 * @return 
	 */
	
	public static String genEdgeID(int source,int target){
		
		String sourceStringID = String.valueOf(source);
		String targetStringID = String.valueOf(target);
		
		return genEdgeID(sourceStringID,targetStringID);
	}
	
	public static String genEdgeID(String sourceStringID,String targetStringID){
		
		String edgeID = sourceStringID + "-TO-" +targetStringID;
		return edgeID;
	}

	/** 
	 * 
	 * get the source of an edge
	 * @param edgeID
	 * @return the string representation of the source
	 */
	
	public static String getSourceStringID(String edgeID){
		String sourceID = edgeID.split("-TO-")[0];
		return sourceID;
	}

	/**
	 * get target of an edge
	 * @param edgeID
	 * @return
	 */
	public static String getTargetStringID(String edgeID){
		// A string without "-TO-" gives a one-element array, so index 1 throws.
		String sourceID = edgeID.split("-TO-")[1];
		return sourceID;
	}

	/**
	 * get the source
	 * @return
	 */

	public int getSource(){
		return source;
	}

	/**
	 * Changing the source or target does not update the label, so equals and hashCode keep the old
	 * endpoints.
	 */
	public void setSource(int source){
		this.source = source;
	}

	/**
	 * Get the target :)
	 * @return
	 */
	public int getTarget(){
		return target;
	}

	public void setTarget(int target){
		this.target = target;
	}

	public String getLabel(){
		return label;
	}


	public String getReverseLabel(){
		// For 3 and 7 this gives "7-TO-3", the label of the opposite direction.
		return genEdgeID(target, source);
	}


	public int getMappingSizeIncludeCandidates(){
		int size = 0;
		for(MappingTarget corr : mappings.values()){
			if(!corr.isEmpty()){
				// Counts every candidate target of each non-empty mapping, not just one per source
				// attribute.
				size += corr.getSize();
			}
		}
		return size;
	}

	public int getMappingSizeNotFeedbackYet(){
		int size = 0;
		for(MappingTarget targets : mappings.values()){
			if(!targets.isFeedbacked()){
				size ++;
			}
		}
		return size;
	}
	/**
	 * @return the number of concepts that this edge maps to
	 */
	public int getMappingSize(){
		// Starts from the number of source attributes and subtracts those whose targets are empty.
		int size = mappings.size();
		for(MappingTarget targets : mappings.values()){
			if(targets.isEmpty()){
				size--;
			}
		}
		return size;
	}

	public int getTotalCorrespondences(){
		int sum = 0;
		for(MappingTarget targets : mappings.values())
		{
			for(String target : targets.getCandidateTargets().keySet()){
				// Null or empty target names are left out of the count.
				if(target!=null&&!target.isEmpty()){
					sum++;
				}
			}
		}
		return sum;
	}

	/**
	 * 
	 * @return all mappings
	 */
	public Collection<MappingTarget> getAllMappings(){
		// Null can only come from setMapping(null); the map is recreated lazily instead of
		// failing.
		if(mappings==null){
			mappings = new HashMap<String,MappingTarget>();
		}
		return mappings.values();
	}

	public Map<String,MappingTarget> getMappings(){
		if(mappings==null){
			mappings = new HashMap<String,MappingTarget>();
		}
		return mappings;
	}

	public void setMapping(Map<String,MappingTarget> mapping){
		this.mappings = mapping;
	}
/**
 *  overrides Object
 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		// The constructor rebuilds the label from the endpoints, so any other label set through
		// the string constructor is not carried over.
		Edge edge = new Edge(this.source,this.target);
		HashMap<String,MappingTarget> newMapping = new HashMap<String,MappingTarget>();
		for(Iterator<String> sourceIDs = mappings.keySet().iterator();sourceIDs.hasNext();){
			String id = sourceIDs.next();
			newMapping.put(id,(MappingTarget)mappings.get(id).clone());
		}
		edge.setMapping(newMapping); // cloning mapping
		edge.setSource(this.source);
		edge.setTarget(this.target);
		return edge;
	}
/**
 * overrides Object
 */
	@Override
	public String toString(){
		return "  edge [\n" +
				"    source " + this.source + "\n" +
				"    target " + this.target + "\n" +
				"    label \"" + this.label + "\"\n" +
				"  ]\n";
	}
	
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		// Only the label is hashed, matching equals, which compares labels alone.
		result = prime * result
				+ ((label == null) ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		// The cast throws ClassCastException when the argument is not an Edge.
		Edge other = (Edge)obj;
		if(label == null){
			if(other.label != null)
				return false;
		} else if(!label.equals(other.label))
			return false;
		return true;
	}
	
	/**
	 * Implementation of visitor pattern
	 * @param visitor
	 * @return
	 */
	@Override
	public Object accept(GraphElementVisitor visitor, Object aux) {
		return visitor.visit(this,aux);
	}

	/**
	 * modification of the hashcode based on the source and target ids
	 * @return
	 */
	public Integer powerHashCode(){
		// The modulo keeps both exponents small; 5 and 2 give e^3 + e^7.
		Double d = Math.pow(Math.E, (source - target) % 17)
				+ Math.pow(Math.E, (source + target) % 31);
		return d.hashCode();
	}

	public static String extractEdgeLabel(String mappingTargetFullID){
		assert (mappingTargetFullID.contains("-attrib-"));
		// Everything before the first "-attrib-" is the edge label.
		String id = mappingTargetFullID.split("-attrib-")[0];
		return id;
	}
	/**
	 * This method is to update the value of a correspondence between this edge and another edge.
	 * 
	 * @param targetFullID The id of correspondence to be added into or updated in this mapping.
	 * @param score The score
	 */
	public void addOrUpdateMapping(String targetFullID,double score){

		String source = MappingTarget.extractSourceAtt(targetFullID);
		if(containsMapping(source)){
			String candidateAtt = MappingTarget.extractTargetAtt(targetFullID);
			// An existing mapping for this source attribute gets the new or updated candidate
			// instead of being replaced.
			mappings.get(source).addOrUpdateTarget(candidateAtt,score);
		} else{
			String target = MappingTarget.extractTargetAtt(targetFullID);
			// The new MappingTarget records this edge's label as its owner.
			getMappings().put(source,new MappingTarget(label, source,target,score));
		}
	}

	/**
	 * This method is to update the value of a correspondence between this edge and another edge.
	 * 
	 * @param source The source attribute
	 * @param target The target attribute
	 * @param score The score
	 */
	public void addOrUpdateMapping(String source,String target,double score){
		if(containsMapping(source)){
			getMappings().get(source).addOrUpdateTarget(target,score);
		} else{
			getMappings().put(source,new MappingTarget(this.getLabel(), source,target,score));
		}				
	}

	/**
	 * Check if there exist a correspondence
	 * @param sourceAtt
	 * @return
	 */
	public boolean containsMapping(String sourceAtt){
		if(mappings!=null){
			return mappings.containsKey(sourceAtt);
		}else{
			return false;
		}
	}
}
