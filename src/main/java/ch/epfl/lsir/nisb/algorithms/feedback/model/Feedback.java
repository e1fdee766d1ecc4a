/*
 * Records one user correction of a schema mapping: a source attribute moved from an old to a new
 * target attribute, with old and new weights. It also carries the schema IDs, user name, user
 * reliability and a golden target. The overloaded constructors add the user fields step by step
 * and fill the rest with defaults. equals and toString each use only a subset of these fields.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model;

import ch.epfl.lsir.nisb.tools.StringUtil;

public class Feedback {
	private String mappingID;
	private String sourceAtt;
	private String targetAtt;
	
	/**
	 * Target attribute before the correction; equals calls equals on this object's value, so it
	 * must not be null when comparing.
	 */
	private String oldTargetAtt;
	
	private String sourceSchemaID;
	private String targetSchemaID;
	private double weight;
	private double oldWeight;
	
	private String userName; //user name
	private double userReliabilityScore; //user reliability score
	
	private String goldenTarget;
	
	/**
	 * Leaves every field null or 0, including userReliabilityScore, which the other constructors
	 * default to -1.
	 */
	public Feedback(){
		
	}
	
	/**
	 * The argument order puts oldTargetAtt before targetAtt and oldWeight before weight, which is
	 * the reverse of the field layout.
	 */
	public Feedback(String mappingID, String sourceAtt, String oldTargetAtt, String targetAtt, String sourceSchemaID, 
			        String targetSchemaID, double oldWeight, double weight){
		
		this.mappingID = mappingID;
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.oldTargetAtt = oldTargetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.weight = weight;
		this.oldWeight = oldWeight;
		
		//default value
		this.userName = "null";
		// Used when no score is supplied.
		this.userReliabilityScore = -1;
		
		// "none" is the default when no golden target is given; only the 11-argument constructor
		// sets it from an argument.
		this.goldenTarget = "none";
	}
	
	
	public Feedback(String mappingID, String sourceAtt, String oldTargetAtt, String targetAtt, String sourceSchemaID, 
	        String targetSchemaID, double oldWeight, double weight, String userName){

		this.mappingID = mappingID;
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.oldTargetAtt = oldTargetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.weight = weight;
		this.oldWeight = oldWeight;
		this.userName = userName;
		
		//default value: 
		this.userReliabilityScore = -1;
		
		this.goldenTarget = "none";

	}
	
	public Feedback(String mappingID, String sourceAtt, String oldTargetAtt, String targetAtt, String sourceSchemaID, 
	        String targetSchemaID, double oldWeight, double weight, String userName, double userReliabilityScore){
		
		this.mappingID = mappingID;
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.oldTargetAtt = oldTargetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.weight = weight;
		this.oldWeight = oldWeight;
		this.userName = userName;
		
		this.userReliabilityScore = userReliabilityScore;
		
		this.goldenTarget = "none";
		
	}
	
	public Feedback(String mappingID, String sourceAtt, String oldTargetAtt, String targetAtt, String sourceSchemaID, 
	        String targetSchemaID, double oldWeight, double weight, String userName, double userReliabilityScore, String goldenTarget){
		
		this.mappingID = mappingID;
		this.sourceAtt = sourceAtt;
		this.targetAtt = targetAtt;
		this.oldTargetAtt = oldTargetAtt;
		this.sourceSchemaID = sourceSchemaID;
		this.targetSchemaID = targetSchemaID;
		this.weight = weight;
		this.oldWeight = oldWeight;
		this.userName = userName;
		
		this.userReliabilityScore = userReliabilityScore;
		
		this.goldenTarget = goldenTarget;
	}
	
	public String getMappingID() {
		return mappingID;
	}

	/**
	 * Writes mappingID, the same field as setMappingID.
	 */
	public void setMappingName(String mappingName) {
		this.mappingID = mappingName;
	}

	
	public String getSourceAtt() {
		return sourceAtt;
	}

	public void setSourceAtt(String sourceAtt) {
		this.sourceAtt = sourceAtt;
	}

	public String getTargetAtt() {
		return targetAtt;
	}

	public void setTargetAtt(String targetAtt) {
		this.targetAtt = targetAtt;
	}
	

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	
	
	public String getSourceSchemaID() {
		return sourceSchemaID;
	}

	public String getTargetSchemaID() {
		return targetSchemaID;
	}

	public String getOldTargetAtt() {
		return oldTargetAtt;
	}

	public void setOldTargetAtt(String oldTargetAtt) {
		this.oldTargetAtt = oldTargetAtt;
	}

	public double getOldWeight() {
		return oldWeight;
	}

	public void setOldWeight(double oldWeight) {
		this.oldWeight = oldWeight;
	}

	public void setMappingID(String mappingID) {
		this.mappingID = mappingID;
	}

	public void setSourceSchemaID(String sourceSchemaID) {
		this.sourceSchemaID = sourceSchemaID;
	}
	
	
	public void setTargetSchemaID(String targetSchemaID){
		this.targetSchemaID = targetSchemaID;
	}


	@Override
	public boolean equals(Object obj) { 
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Feedback other = (Feedback) obj;
		
		// These asserts only fire with assertions enabled; otherwise a null mappingID or
		// oldTargetAtt on this object throws NullPointerException in the comparison below.
		assert(other.getOldTargetAtt() != null);
		assert(other.getMappingID() != null);
		assert(this.mappingID != null && this.oldTargetAtt  !=null);
		
		
		// The new target is compared through StringUtil.compareString, while the other string
		// fields use String.equals.
		boolean flag =StringUtil.compareString(targetAtt,other.targetAtt);
		// Two feedbacks match on mapping ID, old and new target, and both weights; source
		// attribute, schema IDs, user data and golden target are ignored, and the weights must be
		// exactly equal doubles.
		if(getMappingID().equals(other.getMappingID()) && 
				getOldTargetAtt().equals(other.getOldTargetAtt()) && 
				flag &&
				oldWeight == other.oldWeight &&
				weight == other.weight)
			return true;
		else	
			return false;
	}
	
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	

	public double getUserReliabilityScore() {
		return userReliabilityScore;
	}


	public void setUserReliabilityScore(double userReliabilityScore) {
		this.userReliabilityScore = userReliabilityScore;
	}
	
	
	public String getGoldenTarget() {
		return goldenTarget;
	}

	public void setGoldenTarget(String goldenTarget) {
		this.goldenTarget = goldenTarget;
	}
	
	/**
	 * Builds a multi-line summary with one field per line; the reliability score and golden target
	 * are left out.
	 */
	@Override
	public String toString(){
		String res = "";
		
		res += "MappingID: " + this.mappingID + "\n"+
		       "Source Attribute: " + this.sourceAtt + "\n"+
	           "Old Target Attribute: " + this.oldTargetAtt + "\n"+
			   "New Target Attribute: " + this.targetAtt + "\n"+
	           "Source Schema ID: " + this.sourceSchemaID + "\n"+
	           "Target Schema ID: " + this.targetSchemaID + "\n"+
			   "Old Weight: " + this.oldWeight + "\n"+
	           "New Weight: " +  this.weight + "\n"+
			   "User Name: " +  this.userName + "\n";
		
		return res;
	}
}
