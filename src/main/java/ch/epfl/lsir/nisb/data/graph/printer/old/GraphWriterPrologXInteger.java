/*
 * Writes a graph as Prolog facts with plain integer names, treating each correspondence as an
 * entity of its own. After the sch and attr facts, each correspondence gets a fresh cor(N). with
 * its weight in a % comment, plus two ve facts linking its source and target attributes to N. Last
 * come % lines mapping names back to labels. The counters start at -1, 100 and 10000 and are
 * raised before use, so the first schema is 0, the first attribute 101 and the first
 * correspondence 10001. They live in the instance and continue across calls.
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

public class GraphWriterPrologXInteger implements GraphWriter {
	private Map<String, String> attToVar = new HashMap<String, String>(); 
	private Map<String, String> schemaToVar = new HashMap<String, String>(); 

	private int indexSchemaKey = -1;
	private int indexAttKey = 100;
	private int indexCorrKey = 10000;

	private boolean firstRankOnly = false;
	
	public GraphWriterPrologXInteger(){		
	}
	
	public GraphWriterPrologXInteger(boolean firstRankOnly){
		this.firstRankOnly = firstRankOnly;
	}

	/**
	 * Writes a GeneralGraph object as file of a specified format.
	 */
	public void writeGeneralGraph(GeneralGraph graph, String outputFileName) {
		try {
			Logger writer = new Logger(outputFileName, false);

			for (Node schema : graph.getNodes().values()) {
				writer.println("sch(" + indexSchema(schema.getLabel()) + ").");
			}

			Map<String, String> attToSchema = new HashMap<String, String>();
			for (Edge edge : graph.getEdges().values()) {
				String srcSchema = graph.findNodebyID(edge.getSource()).getLabel();
				String trgSchema = graph.findNodebyID(edge.getTarget()).getLabel();

				for (Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
					attToSchema.put(entry.getKey(), srcSchema);
					// Each attribute keeps the schema of the last edge naming it, so it gets a
					// single attr fact.
					for (String target: entry.getValue().getCandidateTargets().keySet())
						attToSchema.put(target, trgSchema);
				}
			}
			for (Entry<String, String> entry : attToSchema.entrySet()) {
				writer.println("attr(" + indexAtt(entry.getKey()) + "," + indexSchema(entry.getValue()) + ").");
			}

			for (Edge edge : graph.getEdges().values()) {
				for (Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
					if (firstRankOnly) {
						// Every cor fact gets a new number, even when two mappings link the same
						// pair of attributes.
						indexCorrKey++;
						writer.print("cor(" + indexCorrKey + ").");
						writer.println("%" + entry.getValue().getWeight());	
						writer.println("ve(" + indexAtt(entry.getKey()) + "," +indexCorrKey + ").");
						// If the chosen target is outside the candidate targets, it is numbered
						// here and has no attr fact.
						writer.println("ve(" + indexAtt(entry.getValue().getName()) + "," +indexCorrKey + ").");

					}else{
						for(String target: entry.getValue().getCandidateTargets().keySet()){
							indexCorrKey++;
							writer.print("cor(" + indexCorrKey + ").");
							writer.println("%" + entry.getValue().getCandidateTargets().get(target).getWeight());
							writer.println("ve(" + indexAtt(entry.getKey()) + "," +indexCorrKey + ").");
							writer.println("ve(" + indexAtt(target) + "," +indexCorrKey + ").");
						}
					}
				}
			}
			
			for (Entry<String, String> entry: schemaToVar.entrySet())
				writer.println("%" + entry.getValue() + "\t" + entry.getKey());
			for (Entry<String, String> entry: attToVar.entrySet())
				writer.println("%" + entry.getValue() + "\t" + entry.getKey());

			writer.close();

		} catch (IOException e) {
			// Errors are only printed; the caller cannot tell that the file may be partial.
			e.printStackTrace();
		}

	}

	private String indexAtt(String label) {
		if (attToVar.containsKey(label))
			return attToVar.get(label);

		else {
			indexAttKey++;
			// The key is the counter as text, e.g. the second new attribute is 102.
			String attKey = String.valueOf(indexAttKey);
			attToVar.put(label, attKey);
			return attKey;
		}
	}

	private String indexSchema(String label) {
		if (schemaToVar.containsKey(label))
			return schemaToVar.get(label);

		else {
			indexSchemaKey++;
			String sKey = String.valueOf(indexSchemaKey);
			schemaToVar.put(label, sKey);
			return sKey;
		}
	}
	
	
}
