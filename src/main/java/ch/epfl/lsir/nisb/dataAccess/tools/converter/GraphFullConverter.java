package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.ConceptRepository;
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
 * Convert two-side graph back and forth
 *
 */
public class GraphFullConverter {

	private NisbGraph nisbGraph;
	/**
	 * Filled once in the constructor, so attributes added to the graph afterwards cannot be found
	 * by code.
	 */
	private Map<String, Attribute> attrsMap; // attributes with code as key and
												// nisb Attribute as value.

	public GraphFullConverter(NisbGraph nGraph) {
		this.nisbGraph = nGraph;
		// The graph must be non-null here, otherwise this call throws before the null check in
		// convertNisbGraphToGeneralGraph is ever reached.
		populateAttributeMap(nisbGraph.getAllAttributes());
	}

	public NisbGraph convertGeneralGraphToNisbGraph(
			GeneralGraph modifiedGenGraph) {
		/**
		 * Convert modified MTBuilder GeneralGraph to NISB NisbGraph. Attribute
		 * is distinguished by their code, looked up among the attributes of
		 * the original NisbGraph.
		 * 
		 * @param modifiedGenGraph
		 * @return
		 */

		if (modifiedGenGraph == null) {
			System.out
					.println("GeneralGraph is null. Cannot convert to NisbGraph. Return null");
			return null;
		}

		// Prepare correspondences
		Set<Correspondence> corrs = new HashSet<>();
		for (Edge edge : modifiedGenGraph.getEdges().values()) {
			for (Entry<String, MappingTarget> entry : edge.getMappings()
					.entrySet()) {
				String srcName = entry.getKey();
				// Every source code in the edited graph must already exist in the original graph;
				// an unknown code stops the JVM.
				Attribute src = attrsMap.get(srcName);
				if (src == null) {
					System.out
							.println("Bug! Source Attribute not exist in previous NisbGraph");
					System.out.println(srcName);
					System.exit(1);
				}
				
				// Only the name returned by getName is turned into a correspondence, so any other
				// candidate targets of the same entry are dropped; a null name skips the entry.
				String trgName = entry.getValue().getName(); // get target candidate
				if(trgName==null) continue;
				
				Attribute trg = attrsMap.get(trgName);
				if (trg == null) {
					System.out
							.println("Bug! Target Attribute not exist in previous NisbGraph");
					System.out.println(trgName);
					System.exit(1);
				}

				Correspondence cor = UtilManager.nisbUtil()
						.createCorrespondence(src, trg,
								entry.getValue().getWeight());
				corrs.add(cor);
			}
		}

		// Now prepare nisb graph object
		NisbGraph nisbG = new InMemoryStore();

		// store attributes and correspondences
		for (Attribute attr : nisbGraph.getAllAttributes()) {
			nisbG.addObject(attr);
		}
		for (Correspondence corr : corrs) {
			nisbG.addObject(corr);
		}

		for (Concept c : nisbGraph.getAllConcepts()) {
			// store concepts
			nisbG.addObject(c);
		}

		return nisbG;
	}

	public GeneralGraph convertNisbGraphToGeneralGraph() {
		/**
		 * Convert a NISB NisbGraph to MTBuilder GeneralGraph. Attribute is
		 * distinguished by their provenance. Note: 1. Attribute's uri is label;
		 * 2. Method get(Code) is used to find provenance sequence
		 * 
		 * @return
		 */
		if (nisbGraph == null) {
			System.out
					.println("NisbGraph is null. Cannot convert to GeneralGraph. Return null");
			return null;
		}
		ConceptRepository conRepos = new ConceptRepository(nisbGraph);
		GeneralGraph gg = new GeneralGraph(IDGenerator.nextIntID());

		// create all nodes
		Set<Concept> concepts = conRepos.getConcepts();
		for (Concept c : concepts) {
			gg.addNode(new Node(gg.getNodes().size(), c.getLabel(), c));
		}

		// create edges
		for (Concept c1 : concepts) { // source concept
			for (Concept c2 : concepts) { // target concept
				if (c2 == c1)
					continue;

				// Each ordered pair with a micro mapping becomes one directed edge from c1 to c2.
				MicroMapping mm = conRepos.getMicroMapping(c1, c2); // has
																	// mapping
																	// or not
				if (mm == null)
					continue;

				Node source = gg.findNodebyLabel(c1.getLabel()); // find
																	// node
																	// by
																	// concept
																	// name
				Node target = gg.findNodebyLabel(c2.getLabel());

				Edge edge = new Edge(source.getId(), target.getId());
				// Mapping keys are provenance codes, the same codes used by attrsMap, so this
				// output can be converted back with convertGeneralGraphToNisbGraph.
				edge.setMapping(convertMapping(edge.getLabel(), mm));
				gg.addEdge(edge);

				source.addSon(target.getId());
				target.addParent(source.getId());
			}
		}
		return gg;
	}

	private HashMap<String, MappingTarget> convertMapping(String edgeLabel,
			MicroMapping mm) {
		/**
		 * Convert a MicroMapping to a HashMap that defines the mapping between
		 * two generalGraph nodes
		 * 
		 * @param edgeLabel
		 * @param mm
		 */
		HashMap<String, MappingTarget> mapping = new HashMap<>();

		for (Correspondence corr : mm.getCorrespondences()) {
			Attribute source = (Attribute) corr.getLeftAttributes().toArray()[0];
			Attribute target = (Attribute) corr.getRightAttributes().toArray()[0];
			double weight = corr.getQuality();

			String srcAttribName = getCode(source);
			String trgAttribName = getCode(target);

			if (mapping.containsKey(srcAttribName))
				mapping.get(srcAttribName).addTarget(trgAttribName, weight);
			else
				mapping.put(srcAttribName, new MappingTarget(edgeLabel,
						srcAttribName, trgAttribName, weight));
		}
		return mapping;
	}

	// ======= some util functions from mtbuilder========
	/**
	 * Get the code of attribute. Two attributes are equal only if their codes
	 * are equal.
	 * 
	 * @param attr
	 * @return
	 */
	public static String getCode(Attribute attr) {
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
			if (path == null || path == "" || path.length() <= 1) {
				System.out.println("Bug of attribute provenance: " + path);
				System.exit(1);
			}

			if (path.charAt(0) == '/')
				return path.substring(1);
			else
				return path;
		}
		return "";
	}

	private void populateAttributeMap(Set<Attribute> attrs) {
		attrsMap = new HashMap<>();
		for (Attribute att : attrs) {
			// Attributes with the same code overwrite one another, so only the last one iterated
			// stays reachable.
			attrsMap.put(getCode(att), att);
		}
	}
}
