/*
 * Holds the state behind the mapping view: the generated mapping graph, an optional golden graph
 * and a concept graph, plus the drawn line, circle and path components and the current selections.
 * Graphs are read from XML or RDF files and written back through graph printers or an RDF
 * converter. The comparison methods pair each golden line set with the generated line set drawn
 * between the same two trees, so mappingLines and goldenMappingsLines must be filled before they
 * run. The attribute-sequence helpers resolve the raw edge ids of circles and parallel paths
 * against the loaded graph into readable strings and ids.
 */
package ch.epfl.lsir.nisb.visualization.gui.model;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinter;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterMapping;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.GraphConverter;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.ConceptRepository;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;
import ch.epfl.lsir.nisb.visualization.algorithm.MappingComparator;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.parse.MappingTreeParser;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Concept;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextArea;

public class PresentationModel {

	private GeneralGraph graph;
	private GeneralGraph goldenGraph;
	private GeneralGraph conceptRepository;

	/**
	 * Generated mapping lines, filled by callers through the list returned by getMappingLines and
	 * matched against golden lines by tree identity.
	 */
	private ArrayList<LinesComponent2> mappingLines = new ArrayList<LinesComponent2>();
	private HashMap<String, CircleComponent> circleComponents = new HashMap<String, CircleComponent>();
	private HashMap<String, ParaPathComponent> pathComponents = new HashMap<String, ParaPathComponent>();

	// UTILS - linking objects
	private String selectedAttrib = "";
	private String selectedFeedbackAtt = "";

	private ArrayList<LinesComponent2> selectedLines = new ArrayList<LinesComponent2>();
	private ArrayList<LinesComponent2> selectedRankLines = new ArrayList<LinesComponent2>();
	/**
	 * Unlike the other selection lists, these two stay null until their setter is called.
	 */
	private ArrayList<CircleComponent> selectedCircles;
	private ArrayList<ParaPathComponent> selectedPaths;
	private ArrayList<LinesComponent2> selectedFeedbackRankLines = new ArrayList<LinesComponent2>();

	// --- reference mapping
	private ArrayList<GoldenLinesComponent> goldenMappingsLines = new ArrayList<GoldenLinesComponent>();
	/**
	 * Null until computeProblematicSourceAttributes runs; each run replaces it with a new list.
	 */
	private ArrayList<String> problematicSrcAttribsInGraph;

	public PresentationModel() {
	}

	public PresentationModel(GeneralGraph graph) {
		this.graph = graph;
	}

	public PresentationModel(File xmlFile) {
		DataAccess dataAccess = new DataAccess(xmlFile);
		this.graph = dataAccess.getMicroMapping();
	}

	/**
	 * Reads a graph from the file and returns it without replacing the model's own graph.
	 */
	public GeneralGraph getGraph(File xmlFile) {
		DataAccess dataAccess = new DataAccess(xmlFile);
		return dataAccess.getMicroMapping();
	}

	public void loadGraph(File xmlFile) {
		DataAccess dataAccess = new DataAccess(xmlFile);
		this.graph = dataAccess.getMicroMapping();
	}

	/**
	 * Load the golden mappings from the picked XML file.
	 * 
	 * @param xmlFile
	 * @param trees
	 */
	public void loadGoldenMappings(File xmlFile, ExtJTree[] trees) {
		DataAccess dataAccess = new DataAccess(xmlFile);
		GeneralGraph goldenMapping = dataAccess.getMicroMapping();
		loadGoldenMappings(goldenMapping, trees);
	}

	public void loadGoldenMappings(GeneralGraph goldenMapping, ExtJTree[] trees) {
		this.goldenGraph = goldenMapping;

		// Each golden edge's source and target ids index into trees, so trees must hold one tree
		// per node id of the golden graph.
		Map<String, Edge> edges = goldenGraph.getEdges();

		for (Edge edge : edges.values()) {
			int srcID = edge.getSource();
			int trgID = edge.getTarget();
			MappingTreeParser.addGoldenMappings(trees[srcID], trees[trgID], edge.getMappings());

			// Lines are only appended, so loading golden mappings twice keeps the lines from both
			// loads.
			this.goldenMappingsLines.add(new GoldenLinesComponent(trees[srcID], trees[trgID], edge.getMappings()));
		}
	}

	public void loadConceptRepository(File rdfFile) {
		try {
			NisbGraph nb = Utils.readGraph(rdfFile);
			ConceptRepository conRepos = new ConceptRepository(nb);
			Set<Concept> concepts = conRepos.getConcepts();
			// A new graph id is used on each load, and each node takes the node count before it is
			// added as its id, so ids follow the set's iteration order.
			conceptRepository = new GeneralGraph(IDGenerator.nextIntID());
			// build a graph with one node per concept
			for (Concept c : concepts)
				conceptRepository.addNode(new Node(conceptRepository.getNodes().size(), c.getLabel(), c));
		} catch (IOException e) {
			// Read errors surface as an unchecked exception that carries the file name.
			throw new RuntimeException("Could not read concept repository " + rdfFile, e);
		}
	}

	public void computeProblematicSourceAttributes() {
		this.problematicSrcAttribsInGraph = new ArrayList<String>();
		for (GoldenLinesComponent golden : goldenMappingsLines) {
			ExtJTree src = golden.getSourceTree();
			ExtJTree trg = golden.getTargetTree();
			for (LinesComponent2 generated : mappingLines) {
				// Trees are compared by reference, so only the same tree objects pair up, and a
				// golden pair with no generated lines adds nothing.
				if (generated.getSourceTree() == src && generated.getTargetTree() == trg) {
					List<String> problematicSrcAttribsInPair = MappingComparator.compareMappingWithGroup(this.graph,
							golden.getMapping(), generated.getMapping());
					// Results from all pairs are concatenated, and an attribute reported by
					// several pairs appears several times.
					this.problematicSrcAttribsInGraph.addAll(problematicSrcAttribsInPair);
				}
			}
		}

	}

	/**
	 * Compare the golden mappings with the generated mappings between the same pair of trees.
	 */
	public void computeMetrics(JTextArea resultArea) {
		StringBuilder result = new StringBuilder();
		for (GoldenLinesComponent golden : goldenMappingsLines) {

			ExtJTree src = golden.getSourceTree();
			ExtJTree trg = golden.getTargetTree();

			// find corresponding normal mappings
			for (LinesComponent2 generated : mappingLines) {
				if (generated.getSourceTree() == src && generated.getTargetTree() == trg) {

					// The pair header is printed to standard output as well as written to the text
					// area.
					System.out.print(src.getModel().getRoot());
					System.out.print("2");
					System.out.println(trg.getModel().getRoot());

					// The return value is not used here; the four counts are read afterwards from
					// static getters on MappingComparator, so those reads must follow this call.
					MappingComparator.compareMappingWithGroup(this.graph, golden.getMapping(), generated.getMapping());
					result.append(src.getModel().getRoot());
					result.append("2");
					result.append(trg.getModel().getRoot());
					result.append("\n");
					result.append("Same: " + MappingComparator.getSameCount() + "\n");
					result.append("Different: " + MappingComparator.getDifferentCount() + "\n");
					result.append("Inexistent: " + MappingComparator.getInexistentCount() + "\n");
					result.append("No source: " + MappingComparator.getNoSourceCount() + "\n");
					result.append("--------------\n");
				}
			}

		}
		// The area's text is replaced in one call and is left empty when no pair matches.
		resultArea.setText(result.toString());
	}

	/**
	 * Get the mapping complete attribute sequence from the MicroMappingCircle.
	 * Each entry has the form: edgeID-TO-targetName-quality-weight
	 * 
	 * @param mCircle
	 */
	public ArrayList<String> getFullAttSeq(MicroMappingCircle mCircle) {
		ArrayList<String> fullAttSeq = new ArrayList<String>();

		// Each raw id yields an edge label and a source attribute; the edge is looked up in the
		// graph, and its mapping for that attribute gives the target name and weight, so every raw
		// id must name an edge of the loaded graph that has such a mapping. Example: raw id r
		// mapping to target t with weight 0.5 gives r-TO-t-quality-0.5.
		for (String rawEdgeID : mCircle.getAttSeq()) {
			Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
			MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
			fullAttSeq.add(rawEdgeID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
		}

		return fullAttSeq;
	}
	

	/**
	 * Get the mapping complete attribute sequence from the MicroMappingParaPath.
	 * Each entry has the form: edgeID-TO-targetName-quality-weight
	 * 
	 * @param mPath
	 */
	public ArrayList<String> getFullAttSeq(MicroMappingParaPath mPath) {
		ArrayList<String> fullAttSeq = new ArrayList<String>();

		// Entries of all paths are flattened into one list in path order, with no marker between
		// paths.
		for (List<String> path : mPath.getAttSeq()) {
			for (String rawEdgeID : path) {
				Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
				MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
				fullAttSeq.add(rawEdgeID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
			}
		}

		return fullAttSeq;
	}

	public String getFullAttribPath(MicroMappingCircle mCircle) {
		ArrayList<String> fullAttSeq = new ArrayList<String>();

		for (String rawEdgeID : mCircle.getAttSeq()) {
			Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
			MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
			fullAttSeq.add(rawEdgeID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
		}

		if (fullAttSeq == null)
			return null;
		else
			return StringUtil.arrayToString(fullAttSeq, "-line-");
	}

	public String getFullAttribPath(MicroMappingParaPath mPath) {
		ArrayList<String> fullAttSeq = new ArrayList<String>();

		for (List<String> path : mPath.getAttSeq()) {
			for (String rawEdgeID : path) {
				Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
				MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
				fullAttSeq.add(rawEdgeID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
			}
		}

		// Joined with an empty separator, so entries run together with no boundary, unlike the
		// -line- separator in the circle version.
		return StringUtil.arrayToString(fullAttSeq, "");
	}

	/**
	 * A circle's id is its raw attribute sequence joined with -line-, or null when the sequence is
	 * null.
	 */
	public String getID(MicroMappingCircle mCircle) {
		return getAttribPathID(mCircle);
	}

	private String getAttribPathID(MicroMappingCircle mCircle) {
		List<String> attSeq = mCircle.getAttSeq();
		if (attSeq == null)
			return null;
		else
			return StringUtil.arrayToString(attSeq, "-line-");
	}

	public String getID(MicroMappingParaPath mPath) {
		String check = getAttribPathID(mPath);
		// This check only prints matching ids to standard output; the id returned is computed
		// again without change.
		if (check.contains("BuildingID")) {
			System.out.println(check);
		}
		return getAttribPathID(mPath);
	}

	private String getAttribPathID(MicroMappingParaPath mPath) {
		List<List<String>> attSeq = mPath.getAttSeq();
		if (attSeq == null)
			return null;
		else
			return StringUtil.array2ToString(attSeq, "-path-", "-line-");
	}

	public AttCorresps getProblemMappings() {
		// Detection is handed to the shared detector from UtilManager and runs on the current
		// graph.
		return UtilManager.detector().detectMappings(graph);
	}

	// GETTERS AND SETTERS

	public GeneralGraph getGraph() {
		return graph;
	}

	public HashMap<String, CircleComponent> getCircleComponents() {
		return circleComponents;
	}

	public HashMap<String, ParaPathComponent> getPathComponents() {
		return pathComponents;
	}

	public ArrayList<LinesComponent2> getMappingLines() {
		return mappingLines;
	}

	public ArrayList<CircleComponent> getSelectedCircles() {
		return selectedCircles;
	}

	public ArrayList<ParaPathComponent> getSelectedPaths() {
		return selectedPaths;
	}

	public void setSelectedCircles(ArrayList<CircleComponent> selectedCircles) {
		this.selectedCircles = selectedCircles;
	}

	public void setSelectedPaths(ArrayList<ParaPathComponent> selectedPaths) {
		this.selectedPaths = selectedPaths;
	}

	public ArrayList<GoldenLinesComponent> getGoldenMappingsLines() {
		return goldenMappingsLines;
	}

	public void setGoldenMappings(ArrayList<GoldenLinesComponent> goldenMappings) {
		this.goldenMappingsLines = goldenMappings;
	}

	public ArrayList<LinesComponent2> getSelectedLines() {
		return selectedLines;
	}

	public void setSelectedLines(ArrayList<LinesComponent2> selectedLines) {
		this.selectedLines = selectedLines;
	}

	public String getSelectedAttrib() {
		return selectedAttrib;
	}

	public void setSelectedAttrib(String selectedAttrib) {
		this.selectedAttrib = selectedAttrib;
	}

	public ArrayList<String> getProblematicSrcAttribsInGraph() {
		return problematicSrcAttribsInGraph;
	}

	public ArrayList<LinesComponent2> getSelectedRankLines() {
		return selectedRankLines;
	}

	public void setSelectedRankLines(ArrayList<LinesComponent2> selectedRankLines) {
		this.selectedRankLines = selectedRankLines;
	}

	public ArrayList<LinesComponent2> getSelectedFeedbackRankLines() {
		return selectedFeedbackRankLines;
	}

	public void setSelectedFeedbackRankLines(ArrayList<LinesComponent2> selectedFeedbackRankLines) {
		this.selectedFeedbackRankLines = selectedFeedbackRankLines;
	}

	public String getSelectedFeedbackAtt() {
		return selectedFeedbackAtt;
	}

	public void setSelectedFeedbackAtt(String selectedFeedbackAtt) {
		this.selectedFeedbackAtt = selectedFeedbackAtt;
	}

	/**
	 * Builds a mapping printer for the directory, prints the current graph and flushes; an
	 * IOException from any step is rethrown unchecked with the directory name.
	 */
	public void saveGraph(String dirName) {
		GraphPrinter printer;
		try {
			printer = new GraphPrinterMapping.Builder(dirName).build();
			printer.print(this.getGraph());
			printer.flush();
		} catch (IOException e) {
			throw new RuntimeException("Could not save graph to " + dirName, e);
		}
	}

	/**
	 * Does the same as the directory version, but the printer is built for a single XML file.
	 */
	public void saveGraph(File xmlFile) {
		GraphPrinter printer;
		try {
			printer = new GraphPrinterMapping.Builder(xmlFile).build();
			printer.print(this.getGraph());
			printer.flush();
		} catch (IOException e) {
			throw new RuntimeException("Could not save graph to " + xmlFile, e);
		}

	}

	public void saveRdf(File rdfFile) {
		// The graph is first converted to a NisbGraph, and that converted graph is what
		// printRdfFile writes to the file.
		UtilManager.nisbUtil().printRdfFile(GraphConverter.convertGeneralGraphToNisbGraph(this.getGraph()), rdfFile);
	}

	public GeneralGraph getGoldenGraph() {
		return goldenGraph;
	}

	public GeneralGraph getConceptRepository() {
		return conceptRepository;
	}

	public void setConceptRepository(GeneralGraph conceptRepository) {
		this.conceptRepository = conceptRepository;
	}
	
	
}
