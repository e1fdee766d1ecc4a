/*
 * Builds a GeneralGraph of schema nodes from ".mapping" files, or loads a graph directly through
 * GraphReader. getGraph reads parameter "mappingFileDir" and parses either every file in that
 * directory or the single file it names. parseMappings reads only the header matched by PGlobal,
 * adds nodes for unseen source and target labels, and links them as parent and child, adding no
 * edge object and no correspondences. An exception in one file is printed and the rest are still
 * read.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemaGraphDAO{
	protected Parameters param = null;

	/**
	 * Constructor
	 * */
	public SchemaGraphDAO(Parameters param){
		this.param = param;
	}

	/**
	 * Only "\n" line endings and a header line that starts with "MatchResult of simMatrix" match.
	 * Group 4 is the source name and group 6 the target name.
	 */
	public static final Pattern PGlobal = Pattern.compile("--------------------------------------------------------\n" +
			"MatchResult of simMatrix (.*?)\n" +
			" \\+ Name: (.*?)\n" +
			" \\+ Info: (.*?)\n" +
			" \\+ Source: (.*?)\\|(.*?)\n" +
			" \\+ Target: (.*?)\\|(.*?)\n" +
			" \\+ Matcher: (.*?)\n" +
			" \\+ Config: (.*?)\n" +
			"(.*?) \\+ Total: (.*?) correspondences", Pattern.DOTALL);

	public static final Pattern PMapping = Pattern.compile("- (.*?) <-> (.*?): (.*?)\n");

	/**
	 * Reads a saved graph through GraphReader, without using the parameters.
	 */
	public GeneralGraph getGraphFromFile(String graphFile) throws IOException{
		return new GraphReader(graphFile).getGraph();
	}

	/**
	 * parse map files to graph
	 * */
	public GeneralGraph getGraph(){
		GeneralGraph graph = new GeneralGraph(param.graphID);
		try {
			File mappingSnapShot = new File((String) param.getString("mappingFileDir"));
			if (mappingSnapShot.isDirectory()) {
				File[] mappingFiles = mappingSnapShot.listFiles();
				// Files are taken in the order listFiles returns them, which the platform does not
				// fix, and node ids follow that order.
				for (int i = 0; i < mappingFiles.length; i++) {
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

	private void parseMappings(File file, GeneralGraph graph) throws IOException{
		String filePath = file.getPath();
		if(isMappingFile(filePath)){
			FileInputStream in = new FileInputStream(filePath);
			byte[] buf = new byte[in.available()];
			in.read(buf,0,in.available());
			in.close();
			String content = new String(buf);
			Matcher m= patternMatch(content, PGlobal, 0);
			String sourceLable = m.group(4).trim();
			if(graph.findNodebyLabel(sourceLable) == null){
				// A new node's id is the current node count, so ids run 0, 1, 2 in order of first
				// appearance.
				Node sourceNode = new Node(graph.getNodes().size(),sourceLable);
				graph.addNode(sourceNode);
			}
			String targetLabel = m.group(6).trim();
			if(graph.findNodebyLabel(targetLabel) == null){
				Node targetNode = new Node(graph.getNodes().size(), targetLabel);
				graph.addNode(targetNode);
			}
			Node source = graph.findNodebyLabel(sourceLable);
			Node target = graph.findNodebyLabel(targetLabel);

			// A file that repeats a pair that has already been seen calls addSon and addParent
			// again for the same ids.
			source.addSon(target.getId());
			target.addParent(source.getId());
		}
	}

	/**
	 * Skips setoff matches, then returns the matcher positioned on the next match, or null if
	 * there is none.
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
