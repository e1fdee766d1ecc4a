package ch.epfl.lsir.nisb.dataset.schemagroup;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The way it basically works is that all attributes in the same group should
 * not fall in the groups 1. attributes involved in the same composite mapping 2.
 * attributes involved in the ASSERT mapping (may be also OR)
 */
public class ExtractSchemaGroup {

	private Map<String, Integer> attToNode = new HashMap<String, Integer>();
	private Map<String, Integer> attGroups = new HashMap<String, Integer>();
	private Integer groupId_AUTO_INC = 0;
	private GeneralGraph goldenMappings;

	public static void main(String... args) throws IOException {
		betting();
	}

	private static void purchaseorder() throws IOException {
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		extractor.extract("experiment/cmnpaper/matcher/purchaseorder/properties_Golden.xml");
		extractor.printGroup();
		extractor.printGroupToFile("experiment/cmnpaper/dataset/purchaseorder/schema_group");
	}

	private static void businesspartner() throws IOException {
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		extractor.extract("experiment/cmnpaper/matcher/businesspartner/properties_Golden.xml");
		extractor.printGroup();
		extractor.printGroupToFile("experiment/cmnpaper/dataset/businesspartner/schema_group");
	}

	private static void purchaseordernew() throws IOException {
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		extractor.extract("dataset/purchaseorder/xml/properties_Golden_Group_Leaf.xml");
		extractor.printGroup();
		extractor.printGroupToFile("dataset/purchaseorder/output/");

	}

	private static void uaf() throws IOException {
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		extractor.extract("dataset/uaf/xml/properties_Golden_Group_Leaf.xml");
		extractor.printGroup();
		extractor.printGroupToFile("dataset/uaf/schema_group/");
	}

	private static void betting() throws IOException {
		ExtractSchemaGroup extractor = new ExtractSchemaGroup();
		extractor.extract("dataset/betting/xml/properties_Golden_Group_Leaf.xml");
		extractor.printGroup();
		extractor.printGroupToFile("dataset/betting/output/schema_group/");
	}

	private static void rivf() {
	}

	/**
	 * Prints one line per distinct group id, listing every attribute mapped to that id.
	 */
	public void printGroup() {
		Set<Integer> groups = new HashSet<Integer>();
		groups.addAll(attGroups.values());
		for (Integer groupId : groups) {
			Set<String> attrs = CollectionUtil.keySet(attGroups, groupId);
			for (String att : attrs) {
				System.out.print(att + " ");
			}
			System.out.println();
		}
	}

	/**
	 * Needs extract() to have run first, since goldenMappings and attGroups come from it; each
	 * schema node gets its own file named after its label (the folder is created if missing).
	 */
	public void printGroupToFile(String folder) throws IOException {
		assert goldenMappings != null;
		buildAttToSchemaRelationship(goldenMappings);
		Map<Integer, Logger> writers = new HashMap<Integer, Logger>();
		for (Map.Entry<Integer, Node> schema : goldenMappings.getNodes().entrySet()) {
			Logger log = new Logger(StringUtil.combinePath(folder, schema.getValue().getLabel() + ".txt"), true, true);
			writers.put(schema.getKey(), log);
		}
		Set<Integer> groups = new HashSet<Integer>();
		groups.addAll(attGroups.values());
		for (Integer groupId : groups) {
			// print group attributes
			Set<String> attrs = CollectionUtil.keySet(attGroups, groupId);
			// Every group is written only to the file of its first attribute's schema, so a group
			// is assumed to hold attributes of one schema.
			assert !attrs.isEmpty();
			String any = CollectionUtil.getFirst(attrs);
			assert attToNode.containsKey(any);
			Logger writer = writers.get(attToNode.get(any));
			assert writer != null;
			for (String att : attrs) {
				writer.print(att + " ");
			}
			writer.println();
		}

		for (Logger writer : writers.values()) {
			writer.close();
		}
	}

	public void extract(String xmlFile) {
		// extract constraint
		DataAccess dao = new DataAccess(xmlFile);
		this.goldenMappings = dao.getMicroMapping();

		// further extract
		extractByConstraint(goldenMappings);
	}

	private void buildAttToSchemaRelationship(GeneralGraph goldenMappings){
		for (Edge edge : goldenMappings.getEdges().values()) {
			for (Map.Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
				String sourceAtt = entry.getKey();
				// An attribute name must map to a single schema node; the same name on two nodes
				// would trip this assertion.
				assert(attToNode.get(sourceAtt) == null || attToNode.get(sourceAtt) == edge.getSource());
				attToNode.put(sourceAtt, edge.getSource());
				for(String targetAtt : entry.getValue().getCandidateTargets().keySet()){
					assert(attToNode.get(targetAtt) == null || attToNode.get(targetAtt) == edge.getTarget());
					attToNode.put(targetAtt, edge.getTarget());
				}
			}
		}
	}
	
	/**
	 * Circles are grouped before paths, so path handling can merge groups that circle handling
	 * already created.
	 */
	private void extractByConstraint(GeneralGraph goldenMappings) {
		// if there are relevant composite or assert mapping, then this error
		// can be used
		// this method tries to find those.
		// first extract circles
		AttCorresps problems = UtilManager.detector().detectMappings(goldenMappings);
		System.err.println("Problem size: " + problems.negSize());
		
		// now start extracting
		extractByCircle(problems);
		extractByPath(problems);
	}

	private void extractByPath(AttCorresps problems) {
		// there are 3 types of paths
		for (MicroMappingParaPath paraPath : problems.getParaPaths().getNegParaPaths()) {
			// 1. from many-few few-few
			// from many-many-few, from many-many
			// so in these case, we have information that there is/are
			// separated attributes
			Set<String> attrsInGroup = new HashSet<String>();
			// always get the ending point.
			// the starting point should be duplication (unless there is a
			// problem in graph building function)
			// BEWARE, problem may be a N-to-M like tau-eta but here is only
			// finding 1-to-2
			// which may be a problem.
			for (List<String> path : paraPath.getAttSeq()) {
				String endPoint = CollectionUtil.last(path);
				Edge endEdge = goldenMappings.getEdge(MappingTarget.getEdgeLabel(endPoint));
				String endAtt = MappingTarget.getSourceAtt(endPoint);
				// The path ends in an edge-qualified source attribute; its mapped target attribute
				// is what goes into the group.
				String targetAtt = endEdge.getMappings().get(endAtt).getName();
				attrsInGroup.add(targetAtt);
			}
			// Only two end attributes are expected, so N-to-M paths are not fully covered.
			assert (attrsInGroup.size() == 2);
			Integer groupId = nextGroupId();
			// add each end point to the group
			for (String att : attrsInGroup) {
				// An attribute that already has a group pulls every member of that group into the
				// new group, merging them.
				if (attGroups.containsKey(att)) {
					Set<String> otherAtts = CollectionUtil.keySet(attGroups, attGroups.get(att));
					for (String otherAtt : otherAtts) {
						attGroups.put(otherAtt, groupId);
					}
				} else {
					attGroups.put(att, groupId);
				}
			}
		}
	}

	private void extractByCircle(AttCorresps problems) {
		for (MicroMappingCircle inCorrectCircle : problems.getCircles().getNegCircles()) {
			// assume there is only ONE ambiguous part
			String startPoint = inCorrectCircle.getAttSeq().get(0);
			String endPoint = inCorrectCircle.getAttSeq().get(inCorrectCircle.getAttSeq().size() - 1);
			Edge endEdge = goldenMappings.getEdge(MappingTarget.getEdgeLabel(endPoint));
			String startAtt = MappingTarget.getSourceAtt(startPoint);
			String endAtt = MappingTarget.getSourceAtt(endPoint);
			String targetAtt = endEdge.getMappings().get(endAtt).getName();
			Integer groupId = -1;
			// If both already have groups, the target's whole group is moved into the start's
			// group; if only one has a group, the other joins it; otherwise both get a new id.
			if (attGroups.containsKey(startAtt)) {
				groupId = attGroups.get(startAtt);
				if (attGroups.containsKey(targetAtt)) {
					Set<String> otherAtts = CollectionUtil.keySet(attGroups, attGroups.get(targetAtt));
					for (String otherAtt : otherAtts) {
						attGroups.put(otherAtt, groupId);
					}
				} else {
					attGroups.put(targetAtt, groupId);
				}
			} else if (attGroups.containsKey(targetAtt)) {
				groupId = attGroups.get(targetAtt);
				attGroups.put(startAtt, groupId);
			} else {
				groupId = nextGroupId();
				attGroups.put(startAtt, groupId);
				attGroups.put(targetAtt, groupId);
			}
		}
	}

	private void extractByPair(GeneralGraph goldenMappings) {
		for (Edge edge : goldenMappings.getEdges().values()) {
			extractAttributeGroup(edge.getMappings());
		}
	}

	private void extractByGroupPair(GeneralGraph goldenMappings) {
		// Ten fixed passes let merges made in one pass spread through groups linked by later
		// edges; the result is not checked for stability.
		for (int i = 0; i < 10; i++) {
			for (Edge edge : goldenMappings.getEdges().values()) {
				extractAttributeGroupToGroup(goldenMappings, edge.getMappings());
			}
		}
	}

	private void extractAttributeGroupToGroup(GeneralGraph g, Map<String, MappingTarget> mapping) {
		assert mapping != null : "Mapping is null";
		// list of attributes having multiple correspondences
		for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
			// attGroups.get may return null for an ungrouped source, so the set holds at most that
			// attribute and size > 1 is false.
			Set<String> groupedSrcAttrs = CollectionUtil.keySet(attGroups, attGroups.get(entry.getKey()));
			// the src may not have been grouped
			if (groupedSrcAttrs.size() > 1) {
				Set<String> groupedTrgAttrs = new HashSet<String>();
				for (String srcAtt : groupedSrcAttrs) {
					if (mapping.get(srcAtt) != null) {
						groupedTrgAttrs.addAll(mapping.get(srcAtt).getCandidateTargets().keySet());
					}
				}
				// When grouped source attributes map to more than one target, all those targets,
				// with their existing groups, are merged into a new group.
				if (groupedTrgAttrs.size() > 1) {
					Integer groupId = nextGroupId();
					for (String trgAtt : groupedTrgAttrs) {
						if (attGroups.containsKey(trgAtt)) {
							Set<String> otherAtts = CollectionUtil.keySet(attGroups, attGroups.get(trgAtt));
							for (String otherAtt : otherAtts) {
								attGroups.put(otherAtt, groupId);
							}
						} else {
							attGroups.put(trgAtt, groupId);
						}
					}
				}
			}
		}
	}

	// problem, cannot handle transitive property
	// app-->appMobile
	// app-->appHardware
	// appMobile, appHardware in the same group
	// appMobile-->Mobile
	// appHardware-->Hardware
	// !!!some mistake occurs by grouping Mobile and Hardware
	private void extractAttributeGroup(Map<String, MappingTarget> mapping) {
		assert mapping != null : "Mapping is null";
		for (MappingTarget targets : mapping.values()) {
			// Only a source with several candidate targets forms a group; the targets join the
			// first existing group found among them, or else a new one.
			if (targets.getSize() > 1) { // list of attributes
				boolean existBefore = false;
				Integer groupId = -1;
				for (String target : targets.getCandidateTargets().keySet()) {
					if (attGroups.containsKey(target)) {
						groupId = attGroups.get(target);
						existBefore = true;
						break;
					}
				}
				if (!existBefore) {
					groupId = nextGroupId();
				}
				for (String target : targets.getCandidateTargets().keySet()) {
					attGroups.put(target, groupId);
				}
			}
		}
	}

	/**
	 * Returns the current counter value and then increments it, so calls yield 0, 1, 2 and so on.
	 */
	private Integer nextGroupId() {
		Integer ret = groupId_AUTO_INC;
		groupId_AUTO_INC++;
		return ret;
	}
	
}
