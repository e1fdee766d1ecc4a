package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.ConceptRepository;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.inmemory.InMemoryStore;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * GraphConverter handles the conversion of a graph between two different graph
 * formats: NISB and MTBuilder.
 * 
 */
public class GraphConverter {

	/**
	 * Convert a MTBuilder GeneralGraph to NISB NisbGraph. 
	 * Attribute is distinguished by their provenance. Note:
	 * Attribute's uri is label.
	 * 
	 * @param generalG
	 * @return
	 */
	public static NisbGraph convertGeneralGraphToNisbGraph(GeneralGraph generalG) {
		if (generalG == null) {
			System.out
					.println("GeneralGraph is null. Cannot convert to NisbGraph. Return null");
			return null;
		}

		NisbGraph nisbG = new InMemoryStore();

		Map<String, Attribute> attrs = new HashMap<>(); // key provenance
		Map<Attribute, String> attConceptIndex = new HashMap<>(); // key
																	// Concept's
																	// label

		Set<Correspondence> corrs = new HashSet<>();
		// Each edge's mapping keys are source attributes and each candidate target key is a target
		// attribute; both are turned into provenance strings before use.
		for (Edge edge : generalG.getEdges().values()) { //construct new nisb object according to general graph edges
			
			// get concept label
			String srcConceptLabel = generalG.findNodebyID(edge.getSource())
					.getLabel();
			String trgConceptLabel = generalG.findNodebyID(edge.getTarget())
					.getLabel();
			
			for (Entry<String, MappingTarget> entry : edge.getMappings()
					.entrySet()) {
			
				// if attribute of source not added yet, add the source
				String srcProvenance = MappingCharacter.nisblize(entry.getKey());
				// Label and uri are both the last "/" segment of the provenance, e.g. "a/b/title"
				// gives "title", so labels may repeat across sources while provenances stay
				// distinct.
				String srcLabel = StringUtil.extractLastSequence(
						srcProvenance, "/");
				Attribute src = UtilManager.nisbUtil().createAttribute(srcLabel,
						srcLabel, srcProvenance, null);
				
				// The first attribute seen for a provenance wins, along with the concept label of
				// the edge it came from; later edges with the same provenance add nothing to
				// either map.
				if (!attrs.containsKey(srcProvenance)) {
					attrs.put(srcProvenance, src); //use provenance as key
					attConceptIndex.put(src, srcConceptLabel);
				}
				
				for (Entry<String, MappingInfo> target : entry.getValue()
						.getCandidateTargets().entrySet()) {
					// creation target attribute
					String trgProvenance = MappingCharacter.nisblize(target.getKey());
					String trgLabel = StringUtil.extractLastSequence(
							trgProvenance, "/");
					Attribute trg = UtilManager.nisbUtil().createAttribute(
							trgLabel, trgLabel, trgProvenance, null);
					// The correspondence is built from the freshly created attribute objects, not
					// from the ones stored in attrs, so it only links to them if Attribute
					// equality covers their content.
					Correspondence cor = UtilManager.nisbUtil()
							.createCorrespondence(src, trg,
									target.getValue().getWeight());

					if (!attrs.containsKey(trgProvenance)) {
						attrs.put(trgProvenance, trg);
						attConceptIndex.put(trg, trgConceptLabel);
					}
					// Correspondences sit in a HashSet, so duplicates collapse only as far as
					// Correspondence equality allows.
					corrs.add(cor);
				}
			}
		}
		
		// store attributes and correspondences
		for (Attribute attr : attrs.values()) {
			nisbG.addObject(attr);
		}
		for (Correspondence corr : corrs) {
			nisbG.addObject(corr);
		}
		
		Set<Concept> tempCons = new HashSet<>();
		// One concept per node, keyed by its hash label and label; two nodes with equal concepts
		// give one entry in the set.
		for(Node node : generalG.getNodes().values()){
			Concept con = UtilManager.nisbUtil().newConcept(node.getHashLabel(), node.getLabel());
			tempCons.add(con);
		}
		
		// find attributes of a concept
		for (Concept con : tempCons) {
			String conceptLabel = con.getLabel();
			
			Set<Attribute> attrOfConcept = new HashSet<Attribute>();
			for (Entry<Attribute, String> entry : attConceptIndex.entrySet()) {
				if (entry.getValue().equals(conceptLabel))
					attrOfConcept.add(entry.getKey());
			}

			// store concepts
			Concept nisbConcept = UtilManager.nisbUtil().createConcept(conceptLabel,
					attrOfConcept, false);

			nisbG.addObject(nisbConcept);
		}
		

		return nisbG;
	}

	/**
	 * Convert a NISB NisbGraph to MTBuilder GeneralGraph. 
	 * Attribute is distinguished by their provenance. Note:
	 * 1. Attribute's uri is label; 
	 * 2. Method get(Code) is used to find provenance sequence
	 * 
	 * @param nisbG
	 * @return
	 */
	public static GeneralGraph convertNisbGraphToGeneralGraph(NisbGraph nisbG) {
		if (nisbG == null) {
			System.out
					.println("NisbGraph is null. Cannot convert to GeneralGraph. Return null");
			return null;
		}
		ConceptRepository conRepos = new ConceptRepository(nisbG);
		// Node ids are assigned 0, 1, 2, ... in the order concepts are returned, since each id is
		// the node count before adding.
		GeneralGraph gg = new GeneralGraph(IDGenerator.nextIntID());

		// create all nodes
		Set<Concept> concepts = conRepos.getConcepts();
		for (Concept c : concepts) {
			gg.addNode(new Node(gg.getNodes().size(), c.getLabel(), c));
		}

		// create edges
		for (Concept c1 : concepts) {
			// Every ordered pair of distinct concepts is tried, so a mapping in each direction
			// produces two separate edges.
			for (Concept c2 : concepts) {
				if (c2 == c1)
					continue;
				
				MicroMapping mm = conRepos.getMicroMapping(c1, c2); //has mapping or not
				if (mm == null)
					continue;
				
				// Lookup by label assumes concept labels are unique; two concepts with the same
				// label would resolve to one node.
				Node source = gg.findNodebyLabel(c1.getLabel()); // find node by concept name
				Node target = gg.findNodebyLabel(c2.getLabel());
			
				Edge edge = new Edge(source.getId(), target.getId());
				edge.setMapping(convertMapping(edge.getLabel(), mm));
				gg.addEdge(edge);

				source.addSon(target.getId());
				target.addParent(source.getId());
			}
		}
		
		return gg;
	}

	/**
	 * Convert a MicroMapping to a HashMap that defines the mapping between two
	 * generalGraph nodes
	 * 
	 * @param edgeLabel
	 * @param mm
	 */
	private static HashMap<String, MappingTarget> convertMapping(String edgeLabel,
			MicroMapping mm) {
		HashMap<String, MappingTarget> mapping = new HashMap<>();

		for (Correspondence corr : mm.getCorrespondences()) {
			// Only the first left and first right attribute are used; a correspondence with an
			// empty side throws an index exception here.
			Attribute source = (Attribute) corr.getLeftAttributes().toArray()[0];
			Attribute target = (Attribute) corr.getRightAttributes().toArray()[0];
			double weight = corr.getQuality();
			String srcAttribName = getCode(source);
			String trgAttribName = getCode(target);

			// Correspondences with the same source code merge into one MappingTarget holding
			// several candidate targets.
			if (mapping.containsKey(srcAttribName))
				mapping.get(srcAttribName).addTarget(trgAttribName, weight);
			else
				mapping.put(srcAttribName, new MappingTarget(edgeLabel,
						srcAttribName, trgAttribName, weight));
		}
		return mapping;
	}
	
	
	
	//======= some util functions from mtbuilder========
	/**
	 * Get the code of attribute. Two attributes are equal only if their codes
	 * are equal.
	 * 
	 * @param attr
	 * @return
	 */
	private static String getCode(Attribute attr) {
		return getCode(attr, 3);
	}

	/**
	 * Mode 1 corresponds to label mode where duplicate labels may occur between
	 * attributes from different sources, e.g., title of movies and title of
	 * restaurants. Mode 2 corresponds to uri mode where a uri is predefined
	 * identifier for each attribute. Mode 3 corresponds to provenance mode,
	 * where the provenance without its leading '/' is used.
	 * 
	 * @param attr
	 * @param mode
	 * @return
	 */
	private static String getCode(Attribute attr, int mode) {

		switch (mode) {
		case 1:
			return attr.getLabel();
		case 2:
			return attr.getUri();
		case 3:
			String path = attr.getProvenance();
			// Any provenance of zero or one character, or null, stops the JVM rather than
			// returning a code.
			if (path == null || path == "" || path.length() <= 1) {
				System.out.println("Bug of attribute provenance: " + path);
				System.exit(1);
			}

			if (path.charAt(0) == '/')
				return path.substring(1);
			else
				return path;
		}
		// Only modes 1 to 3 are handled; any other mode yields an empty code.
		return "";
	}
}
