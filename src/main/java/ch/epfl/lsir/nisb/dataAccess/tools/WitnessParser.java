/*
 * Rebuilds a schema graph from a solution file and fills it with witness correspondences.
 * parseProlog reads the variable, attribute and schema facts from the file and creates a node for
 * each sch fact. It then makes the graph complete. parseWitness reads the same file again and
 * scans the wit3, wit2 and wit1 facts, inserting each pair with the weight its scan passes.
 * parseWitness depends on the maps that parseProlog fills, so parseSolution runs the two in that
 * order.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WitnessParser {
	public static final Pattern PrologVariable = Pattern
			.compile("%(.*?)\t(.*?)[\r\n]+");
	public static final Pattern Attribute = Pattern.compile("attr\\((.*?)\\)\\.[\r\n]+");
	/**
	 * Matches facts like "sch(s1)." on their own line; group 1 is the schema variable.
	 */
	public static final Pattern Schema = Pattern.compile("sch\\((.*?)\\)\\.[\r\n]+");
	public static final Pattern OneToOneWitness = Pattern
			.compile("wit1\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
	public static final Pattern CircleWitness = Pattern
			.compile("wit2\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
	public static final Pattern FeedbackInconsistencyWitness = Pattern
			.compile("wit3\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
	public static final Pattern FailedInclude = Pattern 
			.compile("inc_cand_fail\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
	
	// plvariable - attribute / schema
	private Map<String, String> varToAttOrSchema;
	
	// plvariable of attribute - plvariable of schema
	private Map<String, String> attBelongSchema;
	
	// plvariable of node
	private List<String> schemas;
	/**
	 * Created by parseProlog, which replaces any graph given to setGraph.
	 */
	private GeneralGraph graph;
	
	public void parseSolution(String solFile) {
		parseProlog(solFile);
		parseWitness(solFile);
	}
	
	private void parseProlog(String plFile) {
		String text = StringUtil.readTextFile(plFile);
		parseVarToAttOrSchema(text);
		parseAttributeBelongSchema(text);
		parseSchemas(text);
		
		graph = new GeneralGraph(IDGenerator.nextIntID());
		
		// Node ids are the positions 0 to n-1 of the sch facts in file order; a repeated sch fact
		// yields two nodes with the same label.
		for (int i = 0; i < schemas.size(); i++) {
			String label = varToAttOrSchema.get(schemas.get(i));
			assert label != null;
			Node node = new Node(i, label);
			graph.addNode(node);
		}
		// we assume the constructing graph is a complete graph, meaning that G=(V,V x V) 
		GraphUtil.createCompleteGraph(graph);
	}
	
	private void parseSchemas(String text) {
		this.schemas = new ArrayList<String>();
		Matcher matcher = Schema.matcher(text);
		while(matcher.find()) {
			String matched = matcher.group(1);
			this.schemas.add(matched);
		}
	}
	
	/**
	 * The scans run in the order wit3, wit2, wit1, and each inc_cand_fail scan runs only after its
	 * witness scan matched at least once. Each of these scans reads the whole text, so
	 * inc_cand_fail pairs can be inserted once per matching witness kind.
	 */
	public void parseWitness(String solFile) {
		String text = StringUtil.readTextFile(solFile);
		parseFeedbackInconsistencyWitness(text);
		parseCircleWitness(text);
		parseOneToOneWitness(text);
	}
	
	private void parseFeedbackInconsistencyWitness(String text) {
		// Witness pairs get weight -100.0 and the follow-up inc_cand_fail pairs -99.0; the other
		// two scans pass -97.0 and -98.0.
		boolean isExist = parseCorr(FeedbackInconsistencyWitness, text, -100.0);
		if (isExist) {
			parseCorr(FailedInclude, text, -99.0);
		}
	}
	
	private void parseCircleWitness(String text) {
		boolean isExist = parseCorr(CircleWitness, text, -100.0);
		if (isExist) {
			parseCorr(FailedInclude, text, -97.0);
		}
	}
	
	private void parseOneToOneWitness(String text) {
		boolean isExist = parseCorr(OneToOneWitness, text, -100.0);
		if (isExist) {
			parseCorr(FailedInclude, text, -98.0);
		}
	}
	
	/**
	 * Returns true as soon as at least one match is found; the arguments are trimmed, so "wit1(a1,
	 * b2)" yields a1 and b2.
	 */
	private boolean parseCorr(Pattern pattern, String text, double vioType) {
		boolean res = false;
		Matcher matcher = pattern.matcher(text);
		while(matcher.find()) {
			res = true;
			String srcVar = matcher.group(1).trim();
			String trgVar = matcher.group(2).trim();
			
			String srcSchema = attBelongSchema.get(srcVar);
			String trgSchema = attBelongSchema.get(trgVar);
			String srcAtt = varToAttOrSchema.get(srcVar);
			String trgAtt = varToAttOrSchema.get(trgVar);
			// srcSchema and trgSchema hold schema variables here; this lookup turns them into the
			// node labels that insertCorrespondence takes.
			String srcNode = varToAttOrSchema.get(srcSchema);
			String trgNode = varToAttOrSchema.get(trgSchema);
			assert srcAtt != null && trgAtt != null && srcNode != null && trgNode != null;
			GraphUtil.insertCorrespondence(graph, srcNode, trgNode, srcAtt, trgAtt, vioType);
		}
		return res;
	}
	
	private void parseVarToAttOrSchema(String text) {
		varToAttOrSchema = new HashMap<String, String>();
		Matcher matcher = PrologVariable.matcher(text);
		while (matcher.find()) {
			varToAttOrSchema.put(matcher.group(1), matcher.group(2));
		}
	}
	
	private void parseAttributeBelongSchema(String text) {
		attBelongSchema = new HashMap<String, String>();
		Matcher attMatcher = Attribute.matcher(text);
		while(attMatcher.find()) {
			String belong = attMatcher.group(1);
			// relation[0] is the attribute variable and relation[1] the schema variable, kept
			// untrimmed.
			String relation[] = belong.split(",");
			assert relation.length == 2;
			attBelongSchema.put(relation[0], relation[1]);
		}
	}
	
	/**
	 * Null until parseSolution or setGraph has run.
	 */
	public GeneralGraph getGraph() {
		return graph;
	}
	
	public void setGraph(GeneralGraph graph) {
		this.graph = graph;
	}
}
