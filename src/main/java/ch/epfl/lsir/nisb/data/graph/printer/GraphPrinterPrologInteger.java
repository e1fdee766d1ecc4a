/*
 * Encodes a graph, and optionally feedback facts, as Prolog clauses that refer to schemas,
 * attributes and attribute groups by integer keys. Each print overload that takes no file name
 * clears the lookup maps and writes sch, attr, cor and fact clauses through printGraph. It then
 * writes clauses for its extra arguments and ends with a key-to-label table as % comment lines.
 * The index methods assign keys lazily: a label gets the next counter value the first time it is
 * seen and keeps it afterwards, so every clause in one call shares these maps.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Encoding the graph into Prolog file.
 * 
 * There are three types of indexing:
 * <ul>
 * 	<li>Table = {i | i>0}, i.e first index is 1</li>
 *  <li>Attribute = {i | i>100}, i.e first index is 101</li>
 *  <li>Attribute group = {i | i > 10000}</li>
 * </ul>
 *
 */
public class GraphPrinterPrologInteger extends GraphPrinter {
	
	/**
	 * Label-to-key maps filled by indexAtt and indexSchema; printIndexing writes their contents at
	 * the end of each output.
	 */
	private Map<String, String> attToVar = new HashMap<String, String>();
	private Map<String, String> schemaToVar = new HashMap<String, String>();
	/**
	 * Keyed by schema label plus "at" plus group number; see indexGroup.
	 */
	private BidiMap groupToVar = new DualHashBidiMap();

	/**
	 * Each counter is raised before use, so the first keys handed out are 1, 101 and 10001.
	 */
	private int indexSchemaKey = 0;
	private int indexAttKey = 100; 
	private int indexGroupKey = 10000;

	/**
	 * When set, printGraph writes one cor clause per source attribute, for the target named by the
	 * mapping, instead of one clause per candidate target.
	 */
	private boolean firstRankOnly = false;

	public GraphPrinterPrologInteger() {
		this(false);
	}
	
	/**
	 * @param firstRankOnly: if true -> print only the first-ranked target of each mapping
	 */
	public GraphPrinterPrologInteger(boolean firstRankOnly) {
		this.firstRankOnly = firstRankOnly;
	}

	/**
	 * Opens the output file first; an IOException from opening it is printed and no graph is
	 * written.
	 */
	public void print(GeneralGraph graph, String outputFileName, List<AbstractFact> facts) {
		try {
			setWriter(outputFileName);
			print(graph, facts);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void print(GeneralGraph graph, String outputFileName, Map<Integer, List<AbstractFact>> candidateFacts, List<Feedback> newCorrs) {
		try {
			setWriter(outputFileName);
			print(graph, candidateFacts, newCorrs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void print(GeneralGraph graph, List<AbstractFact> facts) {
		// Clears the maps, so keys are assigned afresh; the graph clauses fix keys for their
		// attributes before the fact clauses below reuse them.
		reset();
		printGraph(graph);
		for(AbstractFact fact: facts) {
			String sourceAtt = fact.getSourceAtt();
			String targetAtt = fact.getTargetAtt();
			// A fact that matches none of these classes adds no clause; an attribute not yet in
			// the map gets a new key here and still appears in the final table.
			if (fact instanceof IncludeFact) 
				println("include(" + indexAtt(sourceAtt) + "," + indexAtt(targetAtt)+ ").");
			if (fact instanceof ExcludeFact) 
				println("exclude(" + indexAtt(sourceAtt) + "," + indexAtt(targetAtt)+ ").");
			if (fact instanceof TogetherFact)
				assert false : "TODO @sonthanh";
		}
		printIndexing(graph);
		flush();
	}

	public void print(GeneralGraph graph, Map<Integer, List<AbstractFact>> candidateFacts, List<Feedback> newCorrs) {
		reset();
		printGraph(graph);
		// Each new correspondence becomes a cor clause, followed on the same line by its weight as
		// a Prolog comment.
		for (Feedback newCorr: newCorrs) {
			String sourceAtt = newCorr.getSourceAtt();
			String targetAtt = newCorr.getTargetAtt();
			print("cor(" + indexAtt(sourceAtt) + "," + indexAtt(targetAtt) + ").");
			println("%" + newCorr.getWeight());
		}
		// Key 1 selects include facts and key 2 selects exclude facts; disabled facts give no
		// clause.
		for (int factType : candidateFacts.keySet()) {
			String tmp = null;
			for (AbstractFact fact: candidateFacts.get(factType)) {
				if (fact.isEnable()) {
					switch (factType) {
						case 1: { // include
							// Validated or new facts are written as firm facts, and the rest as
							// candidate facts.
							if (fact.isValidate() || fact.isNew())
								tmp = "include(";
							else tmp = "include_candidate(";
							println(tmp + indexAtt(fact.getSourceAtt())+ "," + indexAtt(fact.getTargetAtt())+ ").");
							break;
						}
						case 2: { // exclude
							if (fact.isValidate() || fact.isNew())
								tmp = "exclude(";
							else tmp = "exclude_candidate(";
							println(tmp + indexAtt(fact.getSourceAtt())+ "," + indexAtt(fact.getTargetAtt())+ ").");
							break;
						}
						case 3: { // together
							assert false : "TODO";
							tmp = "together(";
							println(tmp + fact.getSourceAtt()+ "," + indexAtt(fact.getTargetAtt())+ ").");
							break;
						}
					}
				}
			}
		}
		printIndexing(graph);
		flush();
	}

	@Override
	public void print(GeneralGraph graph) {
		reset();
		printGraph(graph);
		printIndexing(graph);
		flush();
	}

	private void printIndexing(GeneralGraph graph) {
		for (Entry<String, String> entry: schemaToVar.entrySet()) {
			// Schema lines carry key, label and the node id found by label, while attribute lines
			// carry only key and label; the leading % makes Prolog read them as comments.
			println("%" + entry.getValue() + "\t" + entry.getKey() + "\t" + graph.findNodebyLabel(entry.getKey()).getId());
		}
		for (Entry<String, String> entry : attToVar.entrySet()) {
			println("%" + entry.getValue() + "\t" + entry.getKey());
		}
	}

	private void printGraph(GeneralGraph graph) {
		// Print schema
		for (Node schema: graph.getNodes().values()) {
			// Schemas are keyed before anything else, so with fresh counters they get 1, 2, and so
			// on in node iteration order.
			println("sch(" + indexSchema(schema.getLabel()) + ").");
		}

		// Print src and tgt att of an edge
		Map<String, String> attToSchema = new HashMap<>();
		for (Edge edge : graph.getEdges().values()) {
			String srcSchema = graph.findNodebyID(edge.getSource()).getLabel();
			String trgSchema = graph.findNodebyID(edge.getTarget()).getLabel();
			for (Entry<String, MappingTarget> entry :edge.getMappings().entrySet()) {
				if (entry.getValue().hasTarget()) {
					attToSchema.put(entry.getKey(), srcSchema);
					for (String target: entry.getValue().getCandidateTargets().keySet()) {
						// Null or empty candidate keys are left out of the attr clauses.
						if (target != null && !target.isEmpty())
							attToSchema.put(target, trgSchema);
					}
				}
			}
		}
		for (Entry<String, String> entry: attToSchema.entrySet()) {
			println("attr(" + indexAtt(entry.getKey()) + "," + indexSchema(entry.getValue()) + ").");
		}

		// Print edges
		for (Edge edge: graph.getEdges().values()) {
			for (Entry<String, MappingTarget> entry: edge.getMappings().entrySet()) {
				if (entry.getValue().hasTarget()) {
					if (!firstRankOnly) {
						for (String target: entry.getValue().getCandidateTargets().keySet()) {
							print("cor(" + indexAtt(entry.getKey()) + "," + indexAtt(target) + ").");
							// The candidate's weight and the feedback info follow as a Prolog
							// comment on the same line.
							println("%" + entry.getValue().getCandidateTargets().get(target).getWeight() + "-feedback-" + entry.getValue().getFeedbackInfo().toString());
						}
					}
					else {
						print("cor(" + indexAtt(entry.getKey()) + "," + indexAtt(entry.getValue().getName()) + ").");
						println("%" + entry.getValue().getWeight() + "-feedback-" + entry.getValue().getFeedbackInfo().toString());
					}

					// Feedback type 1 adds an include fact plus together clauses for the whole
					// group on each side, and type 2 adds an exclude fact.
					switch (entry.getValue().getFeedbackInfo().getType()) {
						case 1: { // include
							println("include(" + indexAtt(entry.getKey()) + "," + indexAtt(entry.getValue().getName())+ ").");
							Node srcSchema = graph.getNode(edge.getSource());
							Node trgSchema = graph.getNode(edge.getTarget());

							// filling group info for source schema
							Integer group = srcSchema.getGroups().get(entry.getKey());
							// Every attribute that shares the source attribute's group number gets
							// a together clause with that group's key.
							for (String sameGroup : CollectionUtil.keySet(srcSchema.getGroups(), group))
								println("together(" + indexGroup(srcSchema.getLabel(), group) + "," + indexAtt(sameGroup) + ").");

							// filling group info for target schema
							group = trgSchema.getGroups().get(entry.getValue().getName());
							for (String sameGroup : CollectionUtil.keySet(trgSchema.getGroups(), group))
								println("together(" + indexGroup(trgSchema.getLabel(), group) + "," + indexAtt(sameGroup) + ").");

							break;
						}
						case 2: { // exclude
							println("exclude(" + indexAtt(entry.getKey()) + "," + indexAtt(entry.getValue().getName()) + ").");
							break;
						}
						case 3: { // together
							// Ignore in creating model
							assert false : "TODO";
							break;
						}
					}

				}
			}

		}

	}

	/**
	 * Only the three lookup maps are cleared; the counters keep their values, so keys from a later
	 * call continue after the last key issued.
	 */
	protected void reset() {
		attToVar.clear();
		schemaToVar.clear();
		groupToVar.clear();
	}

	private String indexGroup(String schema, Integer group) {
		// Example: schema S1 and group 4 give the id S1at4; the first such id gets key 10001, and
		// later calls with the same id return the same key.
		String groupID = schema + "at" + String.valueOf(group);
		if (groupToVar.containsKey(groupID)) {
			return (String) groupToVar.get(groupID);
		}
		else {
			indexGroupKey++;
			String groupKey = String.valueOf(indexGroupKey);
			groupToVar.put(groupID, groupKey);
			return groupKey;
		}
	}

	private String indexAtt(String label) {
		// Same lazy scheme as indexGroup: a known label keeps its key, and a new label takes the
		// next number, starting at 101.
		if (attToVar.containsKey(label)) return attToVar.get(label);
		else {
			indexAttKey++;
			String attKey = String.valueOf(indexAttKey);
			attToVar.put(label, attKey);
			return attKey;
		}
	}

	/**
	 * Same scheme for schema labels, starting at 1.
	 */
	private String indexSchema(String label) {
		if (schemaToVar.containsKey(label)) return schemaToVar.get(label);
		else {
			indexSchemaKey++;
			String sKey = String.valueOf(indexSchemaKey);
			schemaToVar.put(label, sKey);
			return sKey;
		}
	}
}
