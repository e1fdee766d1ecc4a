/*
 * Writes a graph as Prolog facts: sch per node, attr tying each attribute to a schema, and cor per
 * correspondence with its weight in a trailing % comment. It then writes % lines mapping each
 * generated name back to its label. indexSchema and indexAtt hand out s1, s2, … and x1, x2, … on
 * first use and reuse them after that. Their maps and counters live in the instance, so a second
 * call on the same object continues the numbering and repeats earlier names in the hint lines.
 */
package ch.epfl.lsir.nisb.data.graph.printer.old;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * GraphWriterProlog, printer that write data/constraint into .prolog format
 */
public class GraphWriterProlog implements GraphWriter {

    private Map<String, String> attToVar = new HashMap<>();
    private Map<String, String> schemaToVar = new HashMap<>();

    private int indexSchemaKey = 0;
    private int indexAttKey = 0;

    /**
     * When true, each mapping yields one cor fact to its chosen target; otherwise it yields one
     * per candidate target.
     */
    private boolean firstRankOnly;

    public GraphWriterProlog() {
	this.firstRankOnly = false;
    }

    public GraphWriterProlog(boolean firstRankOnly) {
	this.firstRankOnly = firstRankOnly;
    }

    /**
     * Writes a GeneralGraph object as file of a specified format.
     *
     * @param graph
     * @param outputFileName
     */
    @Override
    public void writeGeneralGraph(GeneralGraph graph, String outputFileName) {
	try {
	    Logger writer = new Logger(outputFileName, false);

	    // write schema
	    for (final Node schema : graph.getNodes().values()) {
		// Nodes sharing a label share one name, so the same sch fact is printed once per such
		// node.
		writer.println("sch(" + indexSchema(schema.getLabel()) + ").");
	    }

	    // write attribute - schema mapping
	    Map<String, String> attToSchema = new HashMap<>();
	    for (final Edge edge : graph.getEdges().values()) {
		final String srcSchema = graph.findNodebyID(edge.getSource()).getLabel();
		final String trgSchema = graph.findNodebyID(edge.getTarget()).getLabel();

		for (final Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
		    // A later edge overwrites an attribute's schema, so each attribute gets exactly one
		    // attr fact.
		    attToSchema.put(entry.getKey(), srcSchema);
		    for (final String target : entry.getValue().getCandidateTargets().keySet()) {
			attToSchema.put(target, trgSchema);
		    }
		}
	    }
	    for (final Entry<String, String> entry : attToSchema.entrySet()) {
		writer.println("attr(" + indexAtt(entry.getKey()) + "," + indexSchema(entry.getValue()) + ").");
	    }

	    // write possible correspondences
	    for (final Edge edge : graph.getEdges().values()) {
		for (final Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
		    if (firstRankOnly) {
			// If the chosen target's name is not among the candidate targets, it gets its x name
			// here and has no attr fact.
			writer.print("cor(" + indexAtt(entry.getKey()) + "," + indexAtt(entry.getValue().getName()) + ").");
			writer.println("%" + entry.getValue().getWeight());
		    } else {
			for (final String target : entry.getValue().getCandidateTargets().keySet()) {
			    writer.print("cor(" + indexAtt(entry.getKey()) + "," + indexAtt(target) + ").");
			    writer.println("%" + entry.getValue().getCandidateTargets().get(target).getWeight());
			}
		    }
		}
	    }

	    // write correspondence hints
	    for (final Entry<String, String> entry : schemaToVar.entrySet()) {
		writer.println("%" + entry.getValue() + "\t" + entry.getKey());
	    }
	    for (final Entry<String, String> entry : attToVar.entrySet()) {
		writer.println("%" + entry.getValue() + "\t" + entry.getKey());
	    }

	    writer.close();
	} catch (IOException e) {
	    // Errors are only printed, so the caller gets no sign that the file may be incomplete.
	    e.printStackTrace();
	}
    }

    /**
     * Generate index for attributes
     * 
     * @param label
     * @return
     */
    private String indexAtt(final String label) {
	if (attToVar.containsKey(label)) {
	    return attToVar.get(label);
	}

	indexAttKey++;
	// The counter is raised before use, so the first attribute is x1.
	final String attKey = "x" + indexAttKey;
	attToVar.put(label, attKey);

	return attKey;
    }

    /**
     * Generate index for schema
     * 
     * @param label
     * @return
     */
    private String indexSchema(String label) {
	if (schemaToVar.containsKey(label)) {
	    return schemaToVar.get(label);
	}

	indexSchemaKey++;
	final String sKey = "s" + indexSchemaKey;
	schemaToVar.put(label, sKey);

	return sKey;
    }

}
