/*
 * Holds the candidate target attributes for one source attribute along one schema edge, with a
 * weight and a 1-based rank for each, and tracks the currently chosen target in name and weight.
 * Add, update, remove and filter operations keep ranks, the chosen target and the derived distance
 * and entropy in step, and most of them re-sort the candidate map so its iteration order matters
 * to later filtering. Static helpers build and split string identifiers of the form
 * edgeLabel-attrib-sourceAtt-CORR-targetAtt, where the edge label itself is
 * sourceSchema-TO-targetSchema. Cloning, restore and equality let callers snapshot and compare
 * correspondences.
 */
package ch.epfl.lsir.nisb.data.graph.mapping;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MappingTarget implements Cloneable, Serializable{
	
	/**
	 * Weight and rank of one candidate target; instances are shared between candidateTargets and
	 * selectedTargets, so changing one changes what both maps see.
	 */
	public class MappingInfo implements Comparable, Serializable{
		private static final long serialVersionUID = 5530225930004691253L;
		private double weight;
		private int rank;
		
		public MappingInfo(double weight, int rank) {
			super();
			this.weight = weight;
			this.rank = rank;
		}
		
		@Override
		public Object clone(){			
			return new MappingInfo(weight, rank);
		}
		
		public double getWeight() {
			return weight;
		}
		public int getRank() {
			return rank;
		}

		private void setRank(int rank) {
			this.rank = rank;
		}
		
		public void setWeight(double weight) {
			this.weight = weight;
		}

		@Override
		public int compareTo(Object o) {
			return - ((Double)weight).compareTo(((MappingInfo)o).getWeight());			
		}
	}
	private static final long serialVersionUID = 5929810817317906511L;
	String edgeLabel;// label of a edge which association <Source.Att, label, Target.Col>
	String sourceAtt;
	/**
	 * Current first-rank target; kept equal to the rank-1 candidate by the add and organize
	 * methods, and compared against in filter and replaceNextRank.
	 */
	String name = null; //correspondence: <Source.Att, Target.Col>
	double weight = 0;
	double entropy = 0;
	double distance = 0;
	
	private MappingOperator mappingOperator = new MappingOperatorIncludingFeedback();
	private FeedbackInfo feedbackInfo = new FeedbackInfo(72);
	
	
	Map<String, MappingInfo> candidateTargets = null;//Candidate correspondences
	Map<String, MappingInfo> selectedTargets = null; //TopK
	
	/**
	 * A new correspondence starts with its own target as the only candidate at rank 1, entropy 1
	 * and distance 0.
	 */
	public MappingTarget(String edgeLabel, String sourceAtt, String Name, double weight) {		
		this.edgeLabel = edgeLabel;
		this.sourceAtt = sourceAtt;
		this.name = Name;
		this.weight =  weight;		
		entropy = 1;
		MappingInfo mappingInfo = new MappingInfo(weight,1);
		
		candidateTargets = new HashMap<String, MappingInfo>();		
		candidateTargets.put(Name, mappingInfo);//format of correspondence: <sourceAtt, Name>
	}
	
	//generate mappingTargetID
	static public String generateID(String edgeLabel, String sourceAtt){
		return edgeLabel + "-attrib-" + sourceAtt;
	}
	// generate correspondence	
	static public String generateCorr(String sourceAtt, String targetAtt){
		return sourceAtt+ "-CORR-"+targetAtt;
	}
	
	static public String generateFullID(String edgeLabel, String sourceAtt, String targetAtt){
		return edgeLabel + "-attrib-" + sourceAtt +"-CORR-"+targetAtt;
	}
	
	/**
	 * @param mappingTargetID: mappingTargetFullID without correspondace
	 * @param targetAtt
	 * @return
	 */
	public static String generateFullIDByID(String mappingTargetID, String targetAtt) {		
		return mappingTargetID + "-CORR-" + targetAtt;
	}
	
	/**
	 * Swaps both the schemas and the attributes: "S1-TO-S2-attrib-a-CORR-b" becomes
	 * "S2-TO-S1-attrib-b-CORR-a". Each separator must occur exactly once, because only the first
	 * two pieces of each split are used.
	 */
	public static String generateReverseFullMappingID( String mappingFullID) {
		String edgeLabel = mappingFullID.split("-attrib-")[0];
		String corr = mappingFullID.split("-attrib-")[1];
		
		String srcSchema = edgeLabel.split("-TO-")[0];
		String trgSchema = edgeLabel.split("-TO-")[1];
		String srcAtt = corr.split("-CORR-")[0];
		String trgAtt = corr.split("-CORR-")[1];
		return trgSchema + "-TO-" + srcSchema + "-attrib-" + trgAtt+"-CORR-"+srcAtt;
	}
	
	static public String getEdgeLabel(String mappingTargetID){
		return mappingTargetID.split("-attrib-")[0];
	}
	
	static public String getSourceAtt(String mappingTargetID){
		return mappingTargetID.split("-attrib-")[1];
	}

	static public String extractSourceFromCorrName(String corrName){		
		return corrName.split("-CORR-")[0];
	}
	static public String extractTargetFromCorrName(String corrName){		
		return corrName.split("-CORR-")[1];
	}
	
	/**
	 * @param mappingTargetFullID edgeLabel-attrib-sourceAtt-CORR-targetAtt
	 * @return
	 */
	public static String extractSourceAtt(String mappingTargetFullID) {
		return mappingTargetFullID.split("-attrib-")[1].split("-CORR-")[0];
	}

	/**
	 * @param mappingTargetFullID edgeLabel-attrib-sourceAtt-CORR-targetAtt
	 * @return
	 */
	public static String extractTargetAtt(String mappingTargetFullID) {
		return mappingTargetFullID.split("-attrib-")[1].split("-CORR-")[1];
	}
	
	/**
	 * @param mappingTargetFullID: edgeLabel-attrib-sourceAtt-CORR-targetAtt
	 * @return
	 */
	public static String extractMappingID(String mappingTargetFullID) {
		assert mappingTargetFullID.contains("-CORR-");//NOT a FULLID
		return mappingTargetFullID.split("-CORR-")[0];
	}

	/**
	 * The reverse edge gets this target as its source attribute and this source attribute as its
	 * single candidate; an empty correspondence yields null.
	 */
	public static MappingTarget createReverse(MappingTarget corr) {		
		if (!corr.isEmpty()) {
			return new MappingTarget(GraphUtil.getReverseEdgeID(corr.getEdgeLabel()), corr.getName(),  corr.getSourceAtt(),corr.getWeight());
		}else {
			return null;
		}
	}

	public String getSourceSchema(){
		return Edge.getSourceStringID(edgeLabel);
	}
	
	public String getTargetSchema(){
		return Edge.getTargetStringID(edgeLabel);
	}
	
	public String getName(){
		// Null is turned into "" here, so later string comparisons on the name do not fail.
		if (name == null) name="";
		return name;
	}
	
	public double getWeight() {
		return weight;
	}
	
	/**
	 * -1 means the target is not a candidate.
	 */
	public int getRank(String target) {
		if (candidateTargets.containsKey(target))
			return candidateTargets.get(target).getRank();
		else return -1;
	}
	
	public String getCorrespondenceName() {
		return sourceAtt + "-CORR-" + name;
	}
	
	/**
	 * @return edgeLabel-attrib-sourceAtt
	 */
	public String getMappingTargetID(){
		return generateID(this.edgeLabel, this.sourceAtt);
	}
		
	public String getEdgeLabel(){
		return edgeLabel;
	}
	
	public String getReverseEdgeLabel(){
		String sourceSchID = edgeLabel.split("-TO-")[0];
		String targetSchID = edgeLabel.split("-TO-")[1];
		return Edge.genEdgeID(targetSchID, sourceSchID);
	}
	
	public String getSourceAtt(){
		return sourceAtt;
	}
	
	public boolean containsTarget(String targetAtt) {
		return candidateTargets.containsKey(targetAtt);
	}
	
	//for TopK
	public String getTargetAtt(int rank){
		Iterator<Map.Entry<String, MappingInfo>> iterat = candidateTargets.entrySet().iterator();
		Map.Entry<String, MappingInfo> target = null;
		while (iterat.hasNext()) {
			target = iterat.next();
			if (target.getValue().getRank() == rank) {
				return target.getKey();
			}
		}
		return "";
	}
	
	public String getNameOfRank2(){
		Iterator<Map.Entry<String, MappingInfo>> iterat = candidateTargets.entrySet().iterator();
		Map.Entry<String, MappingInfo> target = null;
		while (iterat.hasNext()) {
			target = iterat.next();
			if (target.getValue().getRank() == 2) {
				return target.getKey();
			}
		}
		return "";
	}
	
	
	
	
	public int getNumberOfPossibleTargets(){
		if (candidateTargets!=null)
			return candidateTargets.size();
		else return 0;
	}
	
	public double getDistance(){
		return distance;
	}
	
	/**
	 * Matches the current name without regard to case; -1 when the name is not among the
	 * candidates.
	 */
	public double getSelfWeight(){
		for (Map.Entry<String, MappingInfo> entry : candidateTargets.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(name))
				return entry.getValue().getWeight();
		}
		return -1;
	}
	
	public int getSelfRank(){
		for (Map.Entry<String, MappingInfo> entry : candidateTargets.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(name))
				return entry.getValue().getRank();
		}
		return 0;
	}
	
	public Map<String, MappingInfo> getCandidateTargets(){
		return candidateTargets;
	}
	
	/**
	 * Returns fresh copies of the candidates whose weight is above theta, within delta of the
	 * rank-1 weight and ranked at most k; the live map is sorted first. For example, weights 0.9
	 * (rank 1), 0.8 (rank 2) and 0.5 (rank 3) with theta 0.4, k 2 and delta 0.2 keep the first
	 * two.
	 */
	public Map<String, MappingInfo> getCandidateTargets(double theta, int k, double delta){
		sortCandidateTarget();
		Map<String, MappingInfo> cands = new LinkedHashMap<String, MappingInfo>();
		MappingInfo info;
		String key;
		double maxWeight = 0;
		MappingInfo result;
		for(Iterator<String> iter = candidateTargets.keySet().iterator();iter.hasNext();){
			key = iter.next();			
 			info = candidateTargets.get(key);
 			// maxWeight stays 0 until the rank-1 entry is reached, so the delta test only uses the
 			// top weight for entries met after it in map order.
 			if(info.rank == 1){
 				maxWeight = info.getWeight();
 			}
			if(info.getWeight()> theta && info.getWeight()>maxWeight-delta && info.rank <=k){
				result = new MappingInfo(info.getWeight(),info.rank);
				cands.put(key,result);
			}
		}
		return cands;
	}
	
	
	/**
	 * The map is adopted as given, not copied, and the distance is recomputed from it.
	 */
	public void setCandidateTargets(HashMap<String, MappingInfo> targets){
		candidateTargets = targets;
		updateDistance();
	}
	
	/**
	 * @param topk 
	 * @param delta 
	 * add a target, update all target's rank and then filter out of topK and out of delta range  
	 * @param name
	 * @param weight
	 */
	public void addAndFilterTarget(String name, double weight, int topK, double delta){
		String key;
		Iterator<String> iter = candidateTargets.keySet().iterator();
		// curRank ends as one plus the number of candidates heavier than the new weight; lighter
		// or equal candidates are pushed down one rank. With a at 0.9 (rank 1) and b at 0.5 (rank
		// 2), adding 0.7 leaves a, moves b to rank 3 and gives the new target rank 2.
		int curRank = 1;
		while(iter.hasNext()){
			key = iter.next();
			MappingInfo mappingInfo = (MappingInfo) candidateTargets.get(key);
			if (mappingInfo.weight <= weight) {
				mappingInfo.rank += 1;//TODO BUG?
				candidateTargets.put(key, mappingInfo);
			}else {
				curRank++;
			}
		}
				
		MappingInfo mappingInfo = new MappingInfo(weight,curRank);
		candidateTargets.put(name, mappingInfo);
		// Only a new top candidate replaces the chosen target.
		if (curRank == 1) {
			this.name = name;
			this.weight = weight;
		}

		// filter removes by position, so the sort must come before it.
		sortCandidateTarget();
		filter(topK, delta);
		
		
		updateDistance();
	}
	/**
	 * @param topK
	 * @param delta
	 */
	public void filter(int topK, double delta){
		// Keys are collected first and removed afterwards, because removing from the map while
		// iterating its entry set would throw.
		Set<String> removedCandidates = new HashSet<String>(); 
		int k = 0;
		for (Map.Entry<String, MappingInfo> entry : candidateTargets.entrySet()) {
			if (k >= topK) {
				removedCandidates.add(entry.getKey());
			}
			if (weight - entry.getValue().getWeight() > delta) {
				removedCandidates.add(entry.getKey());
			}
			k++;
		}
		// the collected candidates are removed from the map
		for (String key : removedCandidates) {
			candidateTargets.remove(key);
		}
	}
	
	/**
	 * add a target, need to change all target's rank
	 * @param name
	 * @param weight
	 */
	public void addTarget(String name, double weight){		
		String key;
		Iterator<String> iter = candidateTargets.keySet().iterator();
		int curRank = 1;
		while(iter.hasNext()){
			key = iter.next();
			MappingInfo mappingInfo = (MappingInfo) candidateTargets.get(key);			
			if (mappingInfo.weight <= weight) {
				mappingInfo.rank += 1;//TODO BUG?
				candidateTargets.put(key, mappingInfo);
			}else {
				curRank++;
			}
		}
				
		MappingInfo mappingInfo = new MappingInfo(weight, curRank);
		candidateTargets.put(name, mappingInfo);
		if (curRank == 1) {
			this.name = name;
			this.weight = weight;
		}
		sortCandidateTarget();
		
		updateDistance();
	}
	

	/**
	 * Renumbers ranks 1..n in the sorted map order, makes the first entry the chosen target and
	 * recomputes entropy; an empty map clears the correspondence instead.
	 */
	private void sortAndOrganize() {
		sortCandidateTarget();
		if (!candidateTargets.isEmpty()) {
			
			int rank = 0;
			for (MappingInfo value : candidateTargets.values()) {
				rank++;
				value.setRank(rank);				
			}
			
			String firstRank = (String) CollectionUtil.first(candidateTargets.keySet());			
			assert candidateTargets.get(firstRank).getRank() == 1;
			
			this.name = firstRank;
			this.weight = candidateTargets.get(firstRank).getWeight();
			
			updateEntropy();
		}else {
			deleteAttCorresp();//if no candidate, delete the correspondence
		}
	}

	/**
	 * Feedbacked correspondences are left untouched.
	 */
	public void addOrUpdateTargetUnfeedbacked(String name,double weight){//score of this name maybe increase
		if(!isFeedbacked()){//if not feedbacked
			addOrUpdateTarget(name, weight);
		}
	}
	
	/**
	 * An existing target is only updated if its weight increases
	 * @param name
	 * @param weight
	 */
	public void addOrUpdateTarget(String name, double weight){
			// An existing entry with a lower weight is taken out and the ranks below it close the
			// gap, so re-inserting it with the add logic yields consistent ranks; an equal or
			// lower new weight changes nothing but the sort order.
			boolean isUpdate = true;
			if(candidateTargets.containsKey(name)){				
				MappingInfo mappingInfo = (MappingInfo) candidateTargets.get(name);
				if (mappingInfo.weight < weight) {
					candidateTargets.remove(name);
					for (MappingInfo other : candidateTargets.values()) {
						if (other.rank > mappingInfo.rank) {
							other.rank -= 1;
						}
					}
					if(!this.getName().equals(name)){
						getWeight();
					}
				} else {
					isUpdate = false;//score of this name dosenot increase
				}				
			}
			
			if (isUpdate) {			
				//add target
				String key;
				Iterator<String> iter = candidateTargets.keySet().iterator();
				int curRank = 1;
				while(iter.hasNext()){
					key = iter.next();
					MappingInfo mappingInfo = (MappingInfo) candidateTargets.get(key);			
					if (mappingInfo.weight <= weight) {
						mappingInfo.rank += 1;//TODO BUG?
						candidateTargets.put(key, mappingInfo);
					}else {
						curRank++;
					}
				}						
				MappingInfo mappingInfo = new MappingInfo(weight, curRank);
				candidateTargets.put(name, mappingInfo);
				if (curRank == 1) {
					this.name = name;
					this.weight = weight;
				}
				updateDistance();
			}
			sortCandidateTarget();
	}
	
	/**
	 * Next rank is the nearest rank smaller than its rank
	 * @return
	 */
	public boolean replaceNextRank(){
		// Picks the heaviest candidate strictly lighter than the chosen weight and above 0: with
		// the current target at 0.9 and others at 0.7 and 0.4, it switches to the 0.7 one. Ranks
		// are left as they are.
		Iterator<String> iterat = candidateTargets.keySet().iterator();
		String nextRankName = "";
		String name = "";
		double weight = 0;
		double nextRankWeight = 0;
		while (iterat.hasNext()) {
			name = iterat.next();
			weight = candidateTargets.get(name).weight;
			if (weight > nextRankWeight && weight < this.weight) {
				nextRankName = name;
				nextRankWeight = weight;
			}
		}
		
		// An empty name means no such candidate was found.
		if (0 != nextRankName.compareTo("") ) {
			this.weight = nextRankWeight;
			this.name = nextRankName;
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * Remove all information relative to this target
	 * @param targetAtt
	 */
	public boolean removeTarget(String targetAtt){
		// Returns true whether or not the target was present.
		if (containsTarget(targetAtt)) {
			candidateTargets.remove(targetAtt);
			sortAndOrganize();
			
		}
		return true;
	}
	
	/**
	 * Clears the chosen target and all candidates; distance, entropy and selectedTargets are left
	 * as they were.
	 */
	public boolean deleteAttCorresp()
	{
		this.name = "";
		this.weight = 0;
		this.candidateTargets.clear();

		return true;
	}

	/**
	 * Collapses the candidates to the given target alone at rank 1; distance and entropy are not
	 * recomputed here.
	 */
	public void updateFeedbackTarget(String name, double weight){
		this.name = name;
		this.weight = weight;
		MappingInfo mappingInfo = new MappingInfo(weight,1);
		candidateTargets.clear();
		candidateTargets.put(name, mappingInfo);
	} 
	
	public void sortCandidateTarget(){
		// The returned map replaces the field, so references obtained earlier from
		// getCandidateTargets may no longer be the live map.
		candidateTargets = UtilManager.sortUtil().sort(candidateTargets, true);
	}
	
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The constructor seeds a one-entry map that setCandidateTargets then replaces with deep
		// copies of every MappingInfo, which also recomputes distance.
		MappingTarget newMappingtarget = new MappingTarget( this.edgeLabel,this.sourceAtt,this.name,this.weight);
		HashMap<String,MappingInfo> newtargets = new HashMap<String, MappingInfo>();// new canddiate targets
		Iterator<String> nameIterat = candidateTargets.keySet().iterator();
		while(nameIterat.hasNext()){
			String name = nameIterat.next();			
			MappingInfo newMappingInfo = (MappingInfo) candidateTargets.get(name).clone();
			newtargets.put(name, newMappingInfo);
		}
		newMappingtarget.setCandidateTargets(newtargets);
		newMappingtarget.setEntropy(this.entropy);
		if (selectedTargets != null) {
			HashMap<String,MappingInfo> newSelected = new HashMap<String, MappingInfo>();
			for (String key : selectedTargets.keySet()) {
				// Selected entries reuse the copied candidate objects where the key exists,
				// keeping the sharing that UpdateSelectedTargets sets up.
				MappingInfo shared = newtargets.get(key);
				newSelected.put(key, shared != null ? shared : (MappingInfo) selectedTargets.get(key).clone());
			}
			newMappingtarget.setSelectedTargets(newSelected);
		}
		// The mapping operator is not copied; the clone keeps its own default operator.
		FeedbackInfo fbInfo = (FeedbackInfo) getFeedbackInfo().clone();
		newMappingtarget.setFeedbackInfo(fbInfo);
		return newMappingtarget;
	}

	/**
	 * Selected entries are the same objects as in candidateTargets, so later rank or weight
	 * changes show in both maps.
	 */
	public void UpdateSelectedTargets(double thWeight, int thRank){
		selectedTargets = new HashMap<String, MappingInfo>();
		Iterator<String> nameIterat = candidateTargets.keySet().iterator();
		while(nameIterat.hasNext()){
			String name = nameIterat.next();
			MappingInfo mappingInfo = (MappingInfo) candidateTargets.get(name);
			if (mappingInfo.weight >= thWeight && mappingInfo.rank <= thRank) {
				selectedTargets.put(name, mappingInfo);
			}
		}
	}
	
	
	/**
	 * Always returns true; a missing target is added with the given weight before being chosen.
	 */
	public boolean changeTarget(String newTarget, double newWeight){
		if (candidateTargets.containsKey(newTarget)) {//if newTarget is a candidate target
			this.name = newTarget;
			this.weight = candidateTargets.get(newTarget).getWeight();
			return true;
		} else {
			addTarget(newTarget, newWeight);
			this.name = newTarget;
			this.weight = newWeight;
			return true;//TODO How to know newTarget is really added?
		}
	}
	
	public boolean changeTarget(String newTarget){
		if (candidateTargets.containsKey(newTarget)) {//if newTarget is a candidate target
			this.name = newTarget;
			this.weight = candidateTargets.get(newTarget).getWeight();
			return true;
		} else {
			// A missing target is added at the current maximum weight (0 when there are no
			// candidates), which gives it rank 1 in addTarget, so name and weight are set there
			// too. False signals that the target was not a candidate.
			double weight = 0;//find max weight
			for (MappingInfo mi : candidateTargets.values()) {
				if (mi.weight > weight) {
					weight = mi.weight;
				}
			}			 
			addTarget(newTarget, weight);
			this.name = newTarget;
			
			return false;
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setWeight(double weight)
	{
		this.weight = weight;
	}	
	
	public void setSelectedTargets(HashMap<String, MappingInfo> selectedTargets) {
		this.selectedTargets = selectedTargets;
	}

	/**
	 * Returns the chosen target's weight, or Integer.MAX_VALUE when the name is not a candidate.
	 */
	public double getUncertainty() {
		if (null == candidateTargets.get(name)) {//if no candidate
			return Integer.MAX_VALUE;
		}
		return candidateTargets.get(name).getWeight();
	}
	
	public double getEntropy() {
		return entropy;
	}

	public void setEntropy(double entropy) {
		this.entropy = entropy;
	}
	
	/**
	 * Normalizes each candidate weight by the sum of all weights and passes the shares to
	 * GraphUtil.calEntropy; for weights 3 and 1 the shares are 0.75 and 0.25.
	 */
	private void updateEntropy() {
		if (null == candidateTargets) {
			this.entropy = 1;
			return;
		}
		ArrayList<Double> scores = new ArrayList<Double>();
		
		double sum = 0;
		String name = "";
		double w = 0;
		Iterator<String> nameIterat = candidateTargets.keySet().iterator();
		while (nameIterat.hasNext()) {
			name = nameIterat.next();
			w = candidateTargets.get(name).getWeight();
			scores.add(w);
			sum += w;
		}//get sum of the weights
		
		for (int i =0; i< scores.size(); i++) {//normalize
			scores.set(i, scores.get(i)/sum);
		}
		this.entropy = GraphUtil.calEntropy(scores);
	}

	/**
	 * Distance is the gap between the chosen weight and the rank-2 candidate's weight, e.g. 0.9
	 * and 0.6 give 0.3, and 0 when no candidate has rank 2. A null map leaves the old distance.
	 */
	private void updateDistance(){
		if (candidateTargets != null) {
			for (MappingInfo entry : candidateTargets.values()) {
				if (entry.getRank() == 2) {
					distance = Math.abs(this.weight - entry.getWeight());
					return;
				}
			}
			
			distance = 0;		
		}
	}

	@Override
	public boolean equals(Object otherObject) {
		if(this == otherObject)
			return true;
		if (otherObject == null)
			return false;
		if (getClass() != otherObject.getClass())
			return false;
		MappingTarget other = (MappingTarget) otherObject;
		
		assert this.sourceAtt != null : this.getMappingTargetID();
		assert other.sourceAtt != null : other.getMappingTargetID();
		
		boolean isEquals = this.getMappingTargetID().equals(other.getMappingTargetID());
		if (this.name == null) {
			if (other.name != null)
				isEquals= false;
		} else if (other.name == null){
			isEquals= false;
		} else {
			isEquals= isEquals&&this.name.equals(other.name);
		}
		return isEquals;
	}
	
	/**
	 * @return mappingTargetFullIDs of all the candidates targets
	 */
	public Collection<String> getCandidateListMappingTargetFullID() {
		Collection<String> res = new HashSet<String>();
		for (String candidate : candidateTargets.keySet()) {
			String mFullID = generateFullIDByID(getMappingTargetID(), candidate);//edgeLabel-attrib-sourceAtt-CORR-targetAtt
			res.add(mFullID);
		}
		return res;
	}

	/**
	 * Copies references, so this object then shares the clone's candidate and selected maps;
	 * edgeLabel, feedback info and operator are kept.
	 */
	public void restore(MappingTarget clone) {
		this.candidateTargets = clone.candidateTargets;
		this.distance = clone.distance;
		this.entropy = clone.entropy;
		this.name = clone.name;
		this.selectedTargets = clone.selectedTargets;
		this.sourceAtt = clone.sourceAtt;
		this.weight = clone.weight;		
	}

	public int getSize() {
		return getCandidateTargets().size();
	}



	public boolean hasTarget() {
		if (this.name == null || this.name.isEmpty()) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Hashes the full ID, which covers the same edge label, source attribute and name that equals
	 * compares.
	 */
	public int hashCode(){
		String s = getMappingTargetFullID();
		return s.hashCode();
	}

	public FeedbackInfo getFeedbackInfo() {
		return feedbackInfo;
	}

	public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
		this.feedbackInfo = feedbackInfo;
	}

	@Override
	public String toString() {
		String s = "Source: "+this.getMappingTargetID()+"\n" + "First-rank target: "+name+"\n";		
		s += "Candidate targets:";
		for (Map.Entry<String, MappingInfo> entry : candidateTargets.entrySet()) {
			String candidate = entry.getKey();
			MappingInfo info = entry.getValue();
			s+= "\n\t"+(candidate.isEmpty()?"<empty>":candidate)+"\t"+info.weight;
		}
		return s;
	}

	/**
	 * @return edgeLabel-attrib-sourceAtt-CORR-targetAtt
	 */
	public String getMappingTargetFullID() {
		return getMappingTargetID()+ "-CORR-"+ name;
	}
	
	/**
	 * @return reversed edgeLabel-attrib-sourceAtt-CORR-targetAtt
	 */
	public String getReverseMappingTargetFullID() {
		// Reverse ID ends with this source attribute, because in the reverse direction it becomes
		// the target.
		return getReverseMappingTargetID()+ "-CORR-"+ sourceAtt;
	}
	
	/**
	 * @return reverseEdgeLabel-attrib-name
	 */
	public String getReverseMappingTargetID() {
		return generateID(getReverseEdgeLabel(), name);
	}

	/**
	 * A null, empty or whitespace-only name counts as empty.
	 */
	public boolean isEmpty() {
		if (getName() != null && !getName().trim().isEmpty())
			return false;
		else return true;
	}

	public MappingTarget merge(MappingTarget other) {
		return mappingOperator.merge(this, other);
	}

	public boolean isFeedbacked() {
		// Any feedback type other than 72, the value the default FeedbackInfo is built with,
		// counts as feedback.
		if (this.feedbackInfo.getType() != 72) {
			return true;
		}
		return false;
	}

	public MappingInfo getMappingInfo(String candidateTarget) {
		return candidateTargets.get(candidateTarget);
	}

	
	
	public boolean sameTarget(MappingTarget other){
		return this.getName().equals(other.getName());
	}
	
	
	/**
	 * AB
	 * @param other AC
	 * @return
	 */
	public boolean sameSource(MappingTarget other){
		return this.getSourceAtt().equals(other.getSourceAtt());
	}
	
	
	/**
	 * BA 
	 * @param other AB
	 * @return
	 */
	public boolean targetIsSource(MappingTarget other){
		return this.getName().equals(other.getSourceAtt());
	}
	
	/**AB BA
	 * @param other 
	 * @return
	 */
	public boolean sourceIsTarget(MappingTarget other){
		return this.getSourceAtt().equals(other.getName());
	}
	
	/**AB < - > BA
	 * @param other
	 * @return
	 */
	public boolean isReverseWithoutGroup(MappingTarget other){
		// True when this target is the other's source and this source is the other's target, like
		// A to B against B to A; the edge labels are not compared.
		if(this.targetIsSource(other) && this.sourceIsTarget(other))
			return true;
		else return false;
	}
}
