/*
 * Loads a graph from a GML file on demand: `getGraph` parses the file on its first call and
 * returns the cached graph after that. `readGraph` checks the extension and reads the whole file
 * as a string. It then uses `DirectedGraph.HEADER` to read a directivity flag and a graph id, and
 * builds nodes with `Node.PATTERN` and edges with `Edge.PATTERN`. Nodes must be stored on the
 * graph before edges are parsed, because `parseEdges` links each edge into its endpoint nodes
 * through the graph.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphReader
{
	private GeneralGraph	graph	= null;
	private String			fileName;
	/**
	 * When true, the graph id comes from `IDGenerator` and the id in the file header is ignored.
	 */
	private boolean			autoID	= false;

	/**
	 * Nothing is read here; the file is opened on the first `getGraph` call.
	 */
	public GraphReader(String fileName) throws IOException {
		this.fileName = fileName;
	}

	public GraphReader(String fileName, boolean autoID) {
		this.fileName = fileName;
		this.autoID = autoID;
	}

	/***************************************************
	 * Read the gml file and store it to Graph
	 * 
	 * @throws IOException
	 *************************************************************/
	private void readGraph() throws IOException {
		// "g.gml" passes this check; a name that begins with "._" or has another extension is
		// rejected before the file is read.
		if (!isGMLFile(fileName))
		{
			throw new IOException("The input file must be a gml file.");
		}

		try
		{
			// read the gml file to string
			String graphText = StringUtil.readFile(fileName);

			Matcher matcher = DirectedGraph.HEADER.matcher(graphText);
			// These asserts run only with assertions enabled; without them, a header that does not
			// match makes `group(1)` throw `IllegalStateException`.
			assert matcher != null : fileName;

			boolean found = matcher.find();
			assert found : fileName;
			assert matcher.group(1) != null : fileName;
			
			int directivity = Integer.parseInt(matcher.group(1).trim());
			
			// A flag other than 1 only prints a warning, and the graph is still built as directed.
			if (directivity != 1)
			{
				System.out.println("The directed is 0. Undirected?!");
			}
			if (autoID)
				graph = new GeneralGraph(IDGenerator.nextIntID());
			else
			{
				String graphID = matcher.group(3);
				// A missing or empty id in group 3 falls back to -1.
				if (graphID == null || graphID.isEmpty()) graphID = "-1";
				graph = new GeneralGraph(Integer.parseInt(graphID.trim()));
			}

			// Nodes go first, because `parseEdges` calls `graph.getNode` for both endpoints of
			// each edge.
			graph.setNodes(this.parseNodes(graphText));
			graph.setEdges(this.parseEdges(graphText));	
			
			graph.getMetaGraphData().setGml(fileName);
			System.out.println(graph);
		}
		catch (FileNotFoundException e)
		{
			// Read errors inside this block are passed on to the caller, and graph stays null.
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}

	/*************************************************
	 * get the nodes from the gml file
	 * 
	 * @param nodeString
	 * @return
	 ****************************************************************************/
	private HashMap<Integer, Node> parseNodes(String nodeString) {
		HashMap<Integer, Node> nodes = new HashMap<Integer, Node>();

		Matcher matcher = Node.PATTERN.matcher(nodeString);

		while (matcher.find())
		{
			// parse Node id
			int id = Integer.parseInt(matcher.group(1).trim());
			// Group 1 is the node id and group 2 its label, both trimmed; a repeated id replaces
			// the earlier node.
			Node node = new Node(id);

			// parse Node label
			node.setLabel(matcher.group(2).trim());

			nodes.put(id, node);
		}

		return nodes;
	}

	private Map<String, Edge> parseEdges(String edgeString) {
		assert edgeString != null;
		Map<String, Edge> edges = new HashMap<String, Edge>();

		Matcher matcher = Edge.PATTERN.matcher(edgeString);
		int edgeNum = 0;
		while (matcher.find())
		{
			// parse source and target node ids
			int source = Integer.parseInt(matcher.group(1).trim());
			int target = Integer.parseInt(matcher.group(2).trim());

			Edge edge = new Edge(source, target);
			String label = edge.getLabel();
			// Edges are keyed by their label; an edge whose label repeats replaces the earlier
			// edge in the map, but still adds its son and parent links.
			edges.put(label, edge);

			// Every edge endpoint must already be a parsed node, so that `getNode` returns an
			// object.
			graph.getNode(source).addSon(target);
			graph.getNode(target).addParent(source);

			edgeNum++;
		}
		assert edgeNum == edges.size();

		return edges;
	}

	/**
	 * Skips `setoff` matches and returns the matcher positioned on the next one, or null when
	 * there are no more; for example, setoff 2 gives the third match.
	 */
	private Matcher patternMatch(String data, Pattern pattern, int setoff) {
		Matcher matcher = pattern.matcher(data);

		for (int i = 0; i < setoff; i++)
		{
			if (!matcher.find()) break;
		}

		if (matcher.find()) return matcher;
		return null;
	}

	public GeneralGraph getGraph() throws IOException {
		// Parses only while no graph is cached; if parsing throws, graph stays null and the next
		// call tries again.
		if (graph == null) readGraph();

		assert (graph != null);

		return graph;
	}

	/****************************************************
	 * @param name
	 * @return
	 ************************************************************************************/
	private boolean isGMLFile(String name) {
		// The extension is the text after the last dot, or the whole name when there is no dot; it
		// must equal "gml" exactly, so case matters.
		String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		if (strExt.equals("gml") && !name.startsWith("._")) return true;
		return false;
	}
}
