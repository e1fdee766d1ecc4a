/*
 * Models one schema node of a graph: an id and label, duplicate-free lists of parent and son node
 * ids, a map that puts attribute names into numbered groups, and two maps between attribute URIs
 * and dotted hierarchical labels. When a Concept is given to the constructor, the attribute tree
 * is walked recursively to fill both label maps. addGroup merges groups using groupIDTracker,
 * which only ever grows, so group numbers are never reused. Equality and hashing use the id alone.
 */
package ch.epfl.lsir.nisb.data.graph;

import ch.epfl.lsir.nisb.data.graph.visitor.GraphElement;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElementVisitor;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Data model for a node.
 */
public class Node implements Cloneable, GraphElement {

	private static final long serialVersionUID = -9130136227359364229L;
	int id = 0;
	String label = "";
	ArrayList<Integer> parents = null;
	ArrayList<Integer> sons = null;
	
	int groupIDTracker=0;
	HashMap<String, Integer> groups = new HashMap<String, Integer>();
	
	Map<String, List<String> > uriToHierLabel = new HashMap<String, List<String> >();
	Map<String, String> hierLabelToUri = new HashMap<String, String>();
	
	Concept concept;

	/**
	 * Matches the block that toString writes, capturing the id and the quoted label; DOTALL lets
	 * the trailing lazy group cross newlines, and it stops at the first closing bracket.
	 */
	public static Pattern PATTERN = Pattern
			.compile(
					"node \\[[\\s]+id (\\d+)[\\s]+label \"([^\"]*)\"(.*?)\\]",
					Pattern.DOTALL);

	public Node(int id) {
		this.id = id;
		parents = new ArrayList<Integer>();
		sons = new ArrayList<Integer>();
	}

	public Node(int id, String label) {
		this.id = id;
		this.label = label;
		parents = new ArrayList<Integer>();
		sons = new ArrayList<Integer>();
	}
	
	public Node(int id, String label, Concept c) {
		this.id = id;
		this.label = label;
		this.concept = c;
		parents = new ArrayList<Integer>();
		sons = new ArrayList<Integer>();
		parseConceptToHierLabel();
	}
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}
	
	/**
	 * Keeps only the text after the last slash and then after the last backslash. For example,
	 * "dir/sub\\a b.x" becomes "a b.x" before fileNameOnly runs, and any spaces and dots still
	 * left after that call become underscores.
	 */
	public String getHashLabel() {
		String hashLabel = label;
		if (hashLabel.contains("/")) {
			String[] splits = hashLabel.split("/");
			hashLabel = splits[splits.length - 1];
		}
		
		if (hashLabel.contains("\\")) {
			// The regex needs four Java backslashes to match one literal backslash.
			String[] splits = hashLabel.split("\\\\");
			hashLabel = splits[splits.length - 1];
		}

		hashLabel = StringUtil.fileNameOnly(hashLabel);
		hashLabel = hashLabel.replaceAll(" ", "_");
		hashLabel = hashLabel.replaceAll("\\.", "_");
		return hashLabel;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<Integer> getParents() {
		return parents;
	}

	public void setParents(ArrayList<Integer> parents) {
		this.parents = parents;
	}

	public ArrayList<Integer> getSons() {
		return sons;
	}

	public void setSons(ArrayList<Integer> sons) {
		this.sons = sons;
	}

	public HashMap<String, Integer> getGroups() {
		return groups;
	}

	public void setGroups(HashMap<String, Integer> groups) {
		this.groups = groups;
	}

	/**
	 * contains compares boxed Integers with equals, so an id already present is never added twice.
	 */
	public void addParent(int parentID) {
		if (!parents.contains(parentID)) {
			parents.add(parentID);
		}
	}

	/**
	 * The lists hold Integer ids, so the given nodes are turned into their ids before
	 * retaining.
	 */
	public void retainParent(Collection<Node> parents) {
		this.parents.retainAll(idsOf(parents));
	}

	public void retainSons(Collection<Node> sons) {
		this.sons.retainAll(idsOf(sons));
	}

	private static ArrayList<Integer> idsOf(Collection<Node> nodes) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Node n : nodes)
			ids.add(n.getId());
		return ids;
	}

	public void addSon(int sonID) {
		if (!sons.contains(sonID)) {
			sons.add(sonID);
		}
	}

	public void removeParent(int parentID) {
		// Boxing with Integer.valueOf makes remove(Object) delete the id by value; a plain int
		// would call remove(int) and delete by index.
		parents.remove(Integer.valueOf(parentID));
	}

	public void removeSon(int sonID) {
		sons.remove(Integer.valueOf(sonID));
	}

	/**
	 * A null list counts the same as an empty one, so isRoot is true for a node with either.
	 */
	public boolean hasParent() {
		if (parents == null || parents.isEmpty())
			return false;
		return true;
	}
	
	public boolean isRoot() {
		return ! hasParent();
	}

	public boolean hasParent(int parentID) {
		return parents.contains(parentID);
	}

	public boolean hasSon() {
		if (sons == null || sons.isEmpty())
			return false;
		return true;
	}

	public boolean hasSon(int sonID) {
		return sons.contains(sonID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// The neighbour lists and the groups map get fresh copies, while the Concept is shared.
		// The label maps are new HashMaps, but the label lists inside them are the same objects in
		// both nodes. The group counter is copied so that later addGroup calls on the clone
		// continue from the same number.
		Node newnode = new Node(id);
		newnode.setLabel(label);
		newnode.setParents((ArrayList<Integer>) parents.clone());
		newnode.setSons((ArrayList<Integer>) sons.clone());
		if(groups != null)
			newnode.setGroups((HashMap<String, Integer>) groups.clone());
		newnode.setGroupNum(groupIDTracker);
		newnode.setConcept(concept);
		newnode.setUriToHierLabel(new HashMap<String, List<String> >(uriToHierLabel));
		newnode.setHierLabelToUri(new HashMap<String, String>(hierLabelToUri));
		return newnode;
	}

	public String toString() {
		String pstr = "";
		for (int i : parents)
			pstr += " " + i;
		String sstr = "";
		for (int i : sons)
			sstr += " " + i;
		
		return "  node [\n    id " + id + "\n" + "    label \"" + label + "\"\n  ]\n";
	}
	
	
	/**
	 * Only the id is hashed, which keeps it consistent with equals. Two nodes with the same id but
	 * different labels or neighbours count as equal in sets and as map keys.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		Node other = (Node) obj;
		if (id == other.id)
			return true;
		return false;
	}

	/**
	 * get the attributes which belong to the same group of a given attribute
	 */
	public Set<String> getSameGroupAttrs(String attr) {
		return CollectionUtil.keySet(groups, groups.get(attr));
	}

	public boolean isSameGroup(String att1, String att2) {
		assert (att1 != null && att2 != null);
		// An attribute is in its own group even when it has no entry in groups.
		if (att1.equals(att2)) {
			return true;
		}

		if (groups == null || groups.get(att1) == null
				|| groups.get(att2) == null) {
			return false;
		}

		// Group numbers are boxed, so equals compares values; == could fail for numbers outside
		// the Integer cache.
		if (!groups.get(att1).equals(groups.get(att2))) {
			return false;
		}
		return true;
	}
	
	public Concept getConcept() {
		return concept;
	}

	public void setConcept(Concept concept) {
		this.concept = concept;
	}

	public Map<String, List<String> > getUriToHierLabel() {
		return uriToHierLabel;
	}

	public void setUriToHierLabel(Map<String, List<String> > uriToHierLabel) {
		this.uriToHierLabel = uriToHierLabel;
	}

	public Map<String, String> getHierLabelToUri() {
		return hierLabelToUri;
	}

	public void setHierLabelToUri(Map<String, String> hierLabelToUri) {
		this.hierLabelToUri = hierLabelToUri;
	}
	
	public String findUriAttByHierLabel(String label) {
		return hierLabelToUri.get(label);
	}
	
	public List<String> findHierLabelAttByUri(String uri) {
		return uriToHierLabel.get(uri);
	}

	/**
	 * Requires a non-null concept. The concept's own URI maps to its label, and each top-level
	 * attribute path starts from that label. For example, concept Person with attribute address
	 * and sub-attribute city yields "Person.address" and "Person.address.city".
	 */
	public void parseConceptToHierLabel() {
		List<String> labels = new ArrayList<String>();
		labels.add(this.concept.getLabel());
		uriToHierLabel.put(this.concept.getUri(), labels);
		hierLabelToUri.put(this.concept.getLabel(), this.concept.getUri());
		for (Attribute att : this.concept.getAttributes()) {
			String tmp = this.concept.getLabel();
			genHierLabel(tmp, att);
		}
	}
	
	/**
	 * Both branches record the current path; only the branch with sub-attributes goes on to
	 * recurse. tmp is a local copy, so sibling attributes each extend the parent's path, not each
	 * other's. A URI reached by several paths keeps every label in its list, while a repeated
	 * label keeps only the last URI stored under it.
	 */
	private void genHierLabel(String tmp, Attribute att) {
		if (att.getSubAttributes().isEmpty()) {
			tmp = tmp + "." + att.getLabel();
			List<String> labels = null;
			if (uriToHierLabel.containsKey(att.getUri())) {
				labels = uriToHierLabel.get(att.getUri());
			} else {
				labels = new ArrayList<String>();
			}
			labels.add(tmp);
			uriToHierLabel.put(att.getUri(), labels);
			hierLabelToUri.put(tmp, att.getUri());
			return;
		} else {
			tmp = tmp + "." + att.getLabel();
			List<String> labels = null;
			if (uriToHierLabel.containsKey(att.getUri())) {
				labels = uriToHierLabel.get(att.getUri());
			} else {
				labels = new ArrayList<String>();
			}
			labels.add(tmp);
			uriToHierLabel.put(att.getUri(), labels);
			hierLabelToUri.put(tmp, att.getUri());
			for (Attribute subAtt : att.getSubAttributes()) {
				genHierLabel(tmp, subAtt);
			}
		}
	}

	public int getTotalAttributes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object accept(GraphElementVisitor visitor, Object aux) {
		return visitor.visit(this, aux);
	}

	public boolean addGroup(String att1, String att2) {

		// test if the two attributes are not null and are not empty
		if (att1 == null || att2 == null || StringUtil.isEmpty(att1) || StringUtil.isEmpty(att2)) {
			return false;
		}
		
		// get the group for each attribute
		Integer group1 = groups.get(att1);
		Integer group2 = groups.get(att2);
		
		// With neither name grouped, both get the next number. For example, with a tracker of 2,
		// addGroup("x","y") puts x and y in group 3.
		if (group1 == null && group2 == null) { // neither attr belongs to a group
			groupIDTracker++;
			groups.put(att1, groupIDTracker);
			groups.put(att2, groupIDTracker);
		} else if (group1 != null && group2 != null) { // both attributes belong to an existing group
			// Both groups move to a fresh number, even when they are already the same group. For
			// example, {a:1, b:1, c:2} with a tracker of 2 becomes {a:3, b:3, c:3} after
			// addGroup("a","c"), and numbers 1 and 2 are left with no members.
			groupIDTracker++; // a new group is created to hold both groups
			// put all att in group 1 into a new group
			for (String att : CollectionUtil.keySet(groups,group1)) {
				groups.put(att, groupIDTracker);
			}
			// put all att in group 2 into a new group
			for (String att : CollectionUtil.keySet(groups,group2)) {
				groups.put(att, groupIDTracker);
			}
		} else {// only one attribute belong to a group
			// The ungrouped name joins the existing group, and no new number is used.
			Integer group = (group1==null) ? group2 : group1;
			groups.put(att1, group);
			groups.put(att2, group);
		}

		assert (isSameGroup(att1, att2));
		return true;
	}

	
	/**
	 * Returns the last number issued, not the count of live groups, because merges leave numbers
	 * that no attribute holds.
	 */
	public int getGroupNum() {
		return groupIDTracker;
	}

	public void setGroupNum(int groupNum) {
		this.groupIDTracker = groupNum;
	}
 
	
}
