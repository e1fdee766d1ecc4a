/*
 * Builds a GeneralGraph from text files ending in ".mapping", where each file adds one edge from
 * its source schema node to its target schema node and that edge carries the element
 * correspondences listed in the file. getGraph reads the path in parameter "mappingFileDir" and
 * handles either a directory or a single file. For each file, parseMappings matches the header
 * with PGlobal and creates nodes for labels not yet in the graph. mapping then turns the
 * correspondence block into MappingTarget entries. An exception in one file is printed and the
 * remaining files are still read.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicroMappingDAO{
	protected Parameters param = null;

	/**
	 * Constructor
	 * */
	public MicroMappingDAO(Parameters param){
		this.param = param;
	}

	/**
	 * Group 4 is the source name, group 6 the target name, and group 10 is the text between the
	 * Config line and the Total line, which holds the correspondence lines; DOTALL lets group 10
	 * span several lines.
	 */
	public static final Pattern PGlobal = Pattern.compile("--------------------------------------------------------[\\s]+MatchResult(.*?)[\r\n]+ \\+ Name: (.*?)[\r\n]+ \\+ Info: (.*?)[\r\n]+ \\+ Source: (.*?)\\|(.*?)[\r\n]+ \\+ Target: (.*?)\\|(.*?)[\r\n]+ \\+ Matcher: (.*?)[\r\n]+ \\+ Config: (.*?)[\r\n]+(.*?) \\+ Total: (.*?) correspondences", Pattern.DOTALL);

	/**
	 * The line "- a.x <-> b.y: 0.75" gives groups " a.x ", " b.y" and " 0.75", which are trimmed
	 * later. The target stops at the first colon after "<->".
	 */
	public static final Pattern PMapping = Pattern.compile("- (.*?)<->(.*?):(.*?)[\r\n]+");
	/**
	 * parse map files to graph
	 * */
	public GeneralGraph getGraph(){
		GeneralGraph graph = new GeneralGraph(param.graphID);
		try {
			File mappingSnapShot = new File((String) param.getString("mappingFileDir"));
			if (mappingSnapShot.isDirectory()) {
				File[] mappingFiles = mappingSnapShot.listFiles();
				// listFiles gives no fixed order; sorted by name, the schema ids do not depend on it.
				Arrays.sort(mappingFiles);
				// The maxNode limit counts every directory entry in sorted order, subdirectories
				// and non-mapping files included, not only the files that get parsed.
				for (int i = 0; i < mappingFiles.length && i < param.getInt("maxNode",Integer.MAX_VALUE); i++) {
					if(!mappingFiles[i].isDirectory()){
						try {
							parseMappings(mappingFiles[i], graph);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}else{
				try {
					parseMappings(mappingSnapShot, graph);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ParamDoesNotExistException e) {
			e.printStackTrace();
		}
		return graph;
	}

	/**
	 * Only the first header block in the file is used, and the file then adds a single edge from
	 * source to target.
	 */
	private void parseMappings(File file, GeneralGraph graph) throws IOException{
		String filePath = file.getPath();
		if(isMappingFile(filePath)){
			FileInputStream in = new FileInputStream(filePath);
			byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());
			in.close();
			// The bytes are decoded with the platform default charset.
			String content = new String(buf);
			Matcher m= patternMatch(content, PGlobal, 0);

			String sourceLable = m.group(4).trim();
			if(graph.findNodebyLabel(sourceLable) == null){
				// A new node's id is the current node count, so ids follow first appearance: files
				// a|b then b|c give a=0, b=1, c=2.
				Node sourceNode = new Node(graph.getNodes().size(),sourceLable);
				graph.addNode(sourceNode);
			}
			String targetLabel = m.group(6).trim();
			if(graph.findNodebyLabel(targetLabel) == null){
				Node targetNode = new Node(graph.getNodes().size(), targetLabel);
				graph.addNode(targetNode);
			}
			String mappingStr = m.group(10);
			Node source = graph.findNodebyLabel(sourceLable);
			Node target = graph.findNodebyLabel(targetLabel);

			Edge e = new Edge(source.getId(), target.getId());
			// The edge's own label is passed as the node name of every MappingTarget built for it.
			e.setMapping(mapping(e.getLabel(), mappingStr));
			graph.addEdge(e);

			// Besides the edge, the parent and child links are also recorded on the nodes
			// themselves.
			source.addSon(target.getId());
			target.addParent(source.getId());
		}
	}

	/**
	 * Groups correspondences by source element, so "- p <-> q: 0.9" followed by "- p <-> r: 0.4"
	 * gives one entry for p that holds targets q and r. A similarity that is not a number makes
	 * parseDouble throw.
	 */
	public HashMap<String, MappingTarget> mapping(String nodeName, String line){
		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		Matcher ff = PMapping.matcher(line);
		int counter = 0;
		while (ff.find()){
			String source = ff.group(1).trim();
			String target = ff.group(2).trim();
			double psim = Double.parseDouble(ff.group(3).trim());
			if(mapping.containsKey(source)){
				MappingTarget element = mapping.get(source);
				element.addTarget(target, psim);
			}else{
				MappingTarget newElement = new MappingTarget(nodeName, source, target, psim);
				mapping.put(source, newElement);
			}
			counter++;
		}
		return mapping;
	}

	/**
	 * Skips setoff matches, then returns the matcher positioned on the next match, or null if
	 * there is none; with setoff 0 it returns the first match.
	 */
	private Matcher patternMatch(String inString, Pattern p , int setoff){
		Matcher m = p.matcher(inString);
		int i = 0;
		while(i<setoff){
			if(!m.find()){
				break;
			}
			i++;
		}
		if(!m.find()){
			return null;
		}
		return m;
	}

	private boolean isMappingFile(String filePath){
		// A path with no dot makes lastIndexOf return -1, so the whole path is compared with
		// "mapping".
		String strExt = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length());
		if(strExt.equals("mapping") && !filePath.startsWith("._")){
			return true;
		}
		return false;
	}

}
