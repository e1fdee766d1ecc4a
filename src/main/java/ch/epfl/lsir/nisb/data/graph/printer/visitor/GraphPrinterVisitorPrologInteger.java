/*
 * Prints a general graph as integer-keyed Prolog facts. Each node gives a sch(S). fact. Each edge
 * gives attr(A,S). for every attribute with its schema and cor(A,B). for each correspondence,
 * followed on the same line by a % comment with its weight and feedback. Labels get numbers from
 * two lookup tables on first use, and each edge visit ends by listing those tables as comments. A
 * graph visit clears the tables but keeps the counters, so numbers keep rising across graphs
 * printed by one instance.
 */
package ch.epfl.lsir.nisb.data.graph.printer.visitor;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class GraphPrinterVisitorPrologInteger extends GraphPrinterVisitor {

	private Map<String, String> attToVar = new HashMap<String, String>();
	private Map<String, String> schemaToVar = new HashMap<String, String>();
	/**
	 * Schema numbers are incremented before use, so the first schema gets 1; attribute numbers
	 * start past 100, so the first attribute gets 101.
	 */
	private int indexSchemaKey = 0;
	private int indexAttKey = 100;
	/**
	 * When true, each source attribute gets one cor fact, to its MappingTarget's name; otherwise
	 * it gets one for every candidate target.
	 */
	private boolean firstRankOnly= false;
	
	public GraphPrinterVisitorPrologInteger() {
		this(false);
	}

	public GraphPrinterVisitorPrologInteger(boolean firstRankOnly) {
		super();
		this.firstRankOnly = firstRankOnly;
	}
	
	@Override
	public Object visit(Node node, Object aux) {
		println("sch(" + indexSchema(node.getLabel()) +").");
		return null;
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		// aux must be the enclosing graph, as print passes it, so the source and target node
		// labels can be looked up.
		if(aux instanceof GeneralGraph) {
			GeneralGraph graph = (GeneralGraph) aux;
			//Compute the schemas for attribute
			Map<String,String> attToSchema = new HashMap<String,String>();
			String srcSchema = graph.findNodebyID( edge.getSource() ).getLabel();
			String trgSchema = graph.findNodebyID( edge.getTarget() ).getLabel();
			for(Entry<String, MappingTarget> entry: edge.getMappings().entrySet()) {
				
				//Source attribute
				attToSchema.put(entry.getKey() , srcSchema);
				
				//Target attribute(s)
				for(String target : entry.getValue().getCandidateTargets().keySet()) {
					// A name that appears both as a source and as a target keeps whichever schema
					// was put last.
					attToSchema.put(target, trgSchema);
				}
			}
		
			for(Entry<String, String> entry : attToSchema.entrySet()) {
				println("attr("+ indexAtt(entry.getKey()) + "," + indexSchema(entry.getValue()) + ").");
			}
			
			//Mappings
			for(Entry<String, MappingTarget> entry: edge.getMappings().entrySet()) {
				// print followed by println keeps the cor fact and its % comment on one line.
				if(firstRankOnly) {
					//Correspondence to the first-ranked target
					print("cor("+indexAtt(entry.getKey()) + "," + indexAtt(entry.getValue().getName()) +").");
					//Weight and feedback as a comment
					println("%"+entry.getValue().getWeight()+"-feedback-"+entry.getValue().getFeedbackInfo().toString());
				} else {
					//Correspondence to every candidate target
					for(String target : entry.getValue().getCandidateTargets().keySet()) {
						print("cor("+indexAtt(entry.getKey()) + "," + indexAtt(target) +").");
						//Weight and feedback as a comment
						println("%"+entry.getValue().getCandidateTargets().get(target).getWeight()+"-feedback-"+entry.getValue().getFeedbackInfo().toString());
						
					}
					
				}
			}
			
			//Mapping between variable and real label
			for(Entry<String, String> entry : schemaToVar.entrySet()) {
				// The tables hold every label numbered since the last reset, not just this edge's,
				// so each edge repeats the earlier entries.
				println("%"+entry.getValue() + "\t" + entry.getKey());
			}
			for(Entry<String, String> entry : attToVar.entrySet()) {
				println("%"+entry.getValue() + "\t" + entry.getKey());
			}
			
		} else {
			throw new ClassCastException("Not GeneralGraph");
		}
		return null;
	}
	
	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		// Clearing first means a label seen in an earlier graph is numbered again; since the
		// counters persist, after a graph with two schemas the next graph's first schema prints as
		// 3.
		reset();
		return super.visit(graph, aux);
	}

	protected void reset() {
		attToVar.clear();
		schemaToVar.clear();
		//indexAttKey and indexSchemaKey are not reset
	}
	
	private String indexAtt(String label) {
		if(attToVar.containsKey(label)) {
			return attToVar.get(label);
		} else {
			indexAttKey++;
			String attKey = String.valueOf(indexAttKey);
			attToVar.put(label, attKey);
			return attKey;
		}
	}
	
	private String indexSchema(String label) {
		if(schemaToVar.containsKey(label)) {
			return schemaToVar.get(label);
		} else {
			indexSchemaKey++;
			String sKey = String.valueOf(indexSchemaKey);
			schemaToVar.put(label, sKey);
			return sKey;
		}
	}

}
