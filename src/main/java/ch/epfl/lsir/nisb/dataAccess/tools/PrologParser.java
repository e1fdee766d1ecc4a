/*
 * Builds one mapping graph per candidate instance by combining a Prolog-style variable file with
 * an instance file. parseProlog fills two lookup maps from the variable file: variable to
 * attribute or schema name, and attribute variable to schema variable. parseInstance then reads
 * each brace group of mch(x,y) pairs from the instance file. For each group it clones the base
 * graph with empty mappings and adds each pair as a mapping on the edge between the two schemas,
 * copying the weight from the base graph. The maps must be filled before parseInstance runs, and
 * generateInstances needs the list that parseInstance builds.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrologParser {
	/**
	 * A line such as "%a1<TAB>price" maps a1 to price; the lazy groups stop at the tab and at the
	 * line break, so the name is the rest of that line.
	 */
	public static final Pattern PrologVariable = Pattern
			.compile("%(.*?)\t(.*?)[\r\n]+");
	/**
	 * Matches facts like "attr(a1,s1)." ending a line; group 1 is the text "a1,s1", which is split
	 * later.
	 */
	public static final Pattern Attribute = Pattern.compile("attr\\((.*?)\\)\\.[\r\n]+");
	/**
	 * The dot does not cross line breaks, so an instance's whole brace group must sit on one line.
	 */
	public static final Pattern Instance = Pattern
			.compile("\\{(.*?)\\}[\r\n]+");
	/**
	 * Each argument is one character of any kind followed by at least one more, so
	 * single-character variable names are not matched.
	 */
	public static final Pattern Correspondence = Pattern
			.compile("mch\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
	
	// plvariable - attribute / schema
	private Map<String, String> varToAttOrSchema;
	
	// plvariable of attribute - plvariable of schema
	private Map<String, String> attBelongSchema;
	
	/**
	 * Source of the edge weights and the template each instance is cloned from; it is never
	 * changed here.
	 */
	private GeneralGraph graph;
	
	/**
	 * Stays null until parseInstance runs.
	 */
	private List<GeneralGraph> instances;
	
	public PrologParser(GeneralGraph graph) {
		this.graph = graph;
	}
	
	public void parseInstances(String plFile, String instanceFile) {
		parseProlog(plFile);
		parseInstance(instanceFile);
	}
	
	public void generateInstances(String outputDir) throws IOException {
		assert instances != null;
		for(int i = 0; i < instances.size(); i++) {
			GeneralGraph instance = instances.get(i);
			// Instance i is logged under outputDir/i, for example outputDir/0 for the first group.
			String folder = StringUtil.combinePaths(outputDir, String.valueOf(i));
			GraphLogger.logGraph(instance, folder);
		}
	}
	
	public void parseProlog(String plFile) {
		String text = StringUtil.readTextFile(plFile);
		parseVarToAttOrSchema(text);
		parseAttributeBelongSchema(text);
	}
	
	public void parseInstance(String instFile) { 
		instances = new ArrayList<GeneralGraph>();
		String text = StringUtil.readTextFile(instFile);
		Matcher matcher = Instance.matcher(text);
		Set<String> matcheds = new HashSet<String>();
		while(matcher.find()) {
			GeneralGraph instance = graph.cloneWithEmptyMapping();
			String matched = matcher.group(1);
			matcheds.add(matched);
			Matcher corrMatcher = Correspondence.matcher(matched);
			while(corrMatcher.find()) {
				String srcVar = corrMatcher.group(1);
				String trgVar = corrMatcher.group(2);
				
				String srcAtt = varToAttOrSchema.get(srcVar);
				String trgAtt = varToAttOrSchema.get(trgVar);
				// Two-step lookup: attribute variable, then its schema variable, then that
				// schema's name.
				String srcSchema = varToAttOrSchema.get(attBelongSchema.get(srcVar));
				String trgSchema = varToAttOrSchema.get(attBelongSchema.get(trgVar));
				
				Node srcN = graph.findNodebyLabel(srcSchema);
				if (srcN == null) {
					// A schema name that matches no node label is read as a numeric node id; a
					// name that is neither a label nor a number throws NumberFormatException.
					srcN = graph.findNodebyID(Integer.valueOf(srcSchema));
				}
				Node trgN = graph.findNodebyLabel(trgSchema);
				if (trgN == null) {
					trgN = graph.findNodebyID(Integer.valueOf(trgSchema));
				}
				
				assert srcN != null && trgN != null;
				
				// The edge is looked up in the base graph in source-to-target direction.
				Edge edge = graph.getEdge(Integer.valueOf(srcN.getId()), Integer.valueOf(trgN.getId()));
				assert edge != null;
				double weight = -1;
				// take the weight from the edge's current mapping if it holds the match, otherwise keep -1
				if (edge.getMappings().containsKey(srcAtt) == true && edge.getMappings().get(srcAtt).getCandidateTargets().containsKey(trgAtt) == true) {
					weight = edge.getMappings().get(srcAtt).getCandidateTargets().get(trgAtt).getWeight();
				}
				
				// The same-labelled edge of the clone receives the mapping, so the base graph
				// keeps its own mappings.
				Edge instanceEdge = instance.getEdge(edge.getLabel());
				addCorrespondence(instanceEdge, srcAtt, trgAtt, weight);
			}
			instances.add(instance);
		}
		
		System.out.println();
	}
	
	/**
	 * Each source attribute may hold only one target per edge within an instance; with assertions
	 * off, a repeated source attribute replaces the earlier entry.
	 */
	private void addCorrespondence(Edge edge, String srcAtt, String trgAtt, double weight) {
		assert edge != null;
		Map<String, MappingTarget> mapping = edge.getMappings();
		assert mapping != null;
		assert mapping.containsKey(srcAtt) == false;
		mapping.put(srcAtt, new MappingTarget(edge.getLabel(), srcAtt, trgAtt, weight));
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
			// relation[0] is the attribute variable and relation[1] its schema variable; spaces
			// are kept, so "a1, s1" stores " s1".
			String relation[] = belong.split(",");
			assert relation.length == 2;
			attBelongSchema.put(relation[0], relation[1]);
		}
	}
	
	public List<GeneralGraph> getInstances() {
		return instances;
	}
}
