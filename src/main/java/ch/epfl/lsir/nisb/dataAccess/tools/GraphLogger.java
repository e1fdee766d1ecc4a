/*
 * Writes each edge of a graph out as a text mapping file, and `logGraph` also dumps the whole
 * graph as a `.gml` file. `logGraph` first sets and creates the output directory, then writes the
 * mapping files in FULL mode, then writes `graph.toString()` to `<dir><graph name>.gml`. For each
 * edge, `logGraphIntoMappingFiles` picks a body formatter by mode. It wraps that body in a header
 * that names the edge, source, target, matcher and a total, and writes the result to
 * `<srcHash>2<trgHash>.mapping`. The output directory and the matcher are static and shared by
 * every caller, so `setOutputDirName` and `setMatcher` must run before logging for their values to
 * appear in the output.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

public class GraphLogger
{
	// the result output interface key
	public static final int	FULL					= 0;
	/**
	 * LITE writes only the chosen target of each source element, and its total comes from
	 * `getMappingSize` rather than `getTotalCorrespondences`.
	 */
	public static final int	LITE					= 1;
	/**
	 * CUSTOMIZE writes every candidate but rewrites the stored weights so that only the chosen
	 * target reads 1.0.
	 */
	public static final int	CUSTOMIZE				= 2;
	/**
	 * REVERSE swaps source and target in the file name, the header and every correspondence line.
	 */
	public static final int	REVERSE					= 3;
	/**
	 * CORRESPONDENCE_ONLY writes the bare correspondence lines with no header block and no " - "
	 * prefix.
	 */
	public static final int	CORRESPONDENCE_ONLY		= 4;
	/**
	 * FULL_ROOT prefixes each element with its root name, using node labels.
	 */
	public static final int	FULL_ROOT				= 5;
	/**
	 * FULL_ROOT_NORMALIZE is FULL_ROOT but uses the nodes' hash labels as the root prefixes.
	 */
	public static final int	FULL_ROOT_NORMALIZE		= 6;
	/**
	 * FULL_ROOT_FILENAMEONLY has the same body as FULL_ROOT, but the header shows the hash label
	 * on both sides of "|".
	 */
	public static final int	FULL_ROOT_FILENAMEONLY	= 7;

	// the file extension
	private static final String	mappingExtension	= ".mapping";

	/**
	 * Mapping files are joined to this directory with `StringUtil.combinePaths`, while the `.gml`
	 * path in `logGraph` is built by plain concatenation, so a directory string passed there needs
	 * its trailing separator.
	 */
	private static String		outputDirName		= "output/corrected/";
	/**
	 * Only `getName()` of this processor is used, for the " + Matcher:" header line; it stays a
	 * `DummyProcessor` until `setMatcher` is called.
	 */
	private static DataProcessor	matcher		= new DummyProcessor();

	/*****************
	 * Log gml
	 * 
	 * @throws IOException
	 ****************************************************************************/
	public static void logGraph(GeneralGraph graph, String outputDirName) throws IOException {
		// Must come before the mapping files are written, because `logGraphIntoMappingFiles` reads
		// the static directory field rather than this parameter.
		setOutputDirName(outputDirName);
		
		// Always uses FULL mode; a null graph returns without writing anything, and the `.gml`
		// step below is skipped too.
		logGraphIntoMappingFiles(graph);

		if (graph != null)
		{
			Logger gmlLog = new Logger(outputDirName + graph.getMetaGraphData().getName() + ".gml", false);
			gmlLog.print(graph.toString());
			gmlLog.close();
		}
	}

	public static void logGraphIntoMappingFiles(GeneralGraph graph) throws IOException {
		logGraphIntoMappingFiles(graph, FULL);
	}

	/**
	 * Only "FULL", "FULL_ROOT" and "REVERSE" are recognized; any other string, such as "LITE",
	 * keeps modeNum at 0 and so runs as FULL, and a null mode throws from `equals`.
	 */
	public static void logGraphIntoMappingFiles(GeneralGraph graph, String mode) throws IOException {
		int modeNum = 0;
		if (mode.equals("FULL"))
			modeNum = FULL;
		else if (mode.equals("FULL_ROOT"))
			modeNum = FULL_ROOT;
		else if (mode.equals("REVERSE"))
			modeNum = REVERSE;

		logGraphIntoMappingFiles(graph, modeNum);
	}

	/*******************************************************************************************************
	 * Log a data graph into mapping files
	 * 
	 * @param mode
	 * @throws IOException
	 ******************************************************************************************************/
	public static void logGraphIntoMappingFiles(GeneralGraph graph, int mode) throws IOException {
		// A null graph writes no files.
		if (graph == null)
		{
			return;
		}

		for (Edge e : graph.getEdges().values())
		{
			// Endpoints are looked up by the edge's node ids, so every edge's source and target
			// must be present in the node map for the label calls below to work.
			Node srcSchema = graph.getNodes().get(e.getSource());
			Node trgSchema = graph.getNodes().get(e.getTarget());

			// Stays empty only when no case matches, which happens for an unknown mode.
			String comaMapping = "";
			// create a mapping result by the interface
			switch (mode)
			{
			case FULL:
				comaMapping = COMA_Mapping_Full(e.getMappings(), srcSchema.getLabel(), trgSchema.getLabel());
				break;
			case FULL_ROOT:
				comaMapping = COMA_Mapping_Full_Root(e.getMappings(), srcSchema.getLabel(),
						trgSchema.getLabel());
				break;
			case FULL_ROOT_NORMALIZE:
				comaMapping = COMA_Mapping_Full_Root(e.getMappings(), srcSchema.getHashLabel(),
						trgSchema.getHashLabel());
				break;
			case FULL_ROOT_FILENAMEONLY:
				comaMapping = COMA_Mapping_Full_Root_FileNameOnly(e.getMappings(), srcSchema.getLabel(),
						trgSchema.getLabel());
				break;
			case LITE:
				comaMapping = COMA_Mapping_Lite(e.getMappings(), srcSchema.getLabel(), trgSchema.getLabel());
				break;
			case CUSTOMIZE:
				comaMapping = COMA_Mapping_Customize(e.getMappings(), srcSchema.getLabel(),
						trgSchema.getLabel());
				break;
			case REVERSE:
				comaMapping = COMA_Mapping_Reverse(e.getMappings(), srcSchema.getLabel(), trgSchema.getLabel());
				break;
			case CORRESPONDENCE_ONLY:
				comaMapping = COMA_Mapping_Corr_Only(e.getMappings(), srcSchema.getLabel(),
						trgSchema.getLabel());
				break;
			default:
				// Takes effect only when assertions are enabled; otherwise the body stays empty
				// and the default header further down is written.
				assert (false);
			}

			String srcLabel = srcSchema.getHashLabel();
			String trgLabel = trgSchema.getHashLabel();

			// Hash labels, not display labels, name the file: source "S" and target "T" give
			// "S2T.mapping".
			String mappingFileName = srcLabel + "2" + trgLabel + mappingExtension;
			String comaResult = "";
			switch (mode)
			{
			case FULL:
			case FULL_ROOT:
			case FULL_ROOT_NORMALIZE:
				// The three full modes share this header and take their total from
				// `getTotalCorrespondences`, which counts candidates rather than chosen targets.
				comaResult = "--------------------------------------------------------\n" +
						"MatchResult of simMatrix \n" +
						" + Name: " + e.getLabel() + "\n" +
						" + Info: GraphLogger\n" +
						" + Source: " + srcLabel + "|" + srcSchema.getLabel() + "\n" +
						" + Target: " + trgLabel + "|" + trgSchema.getLabel() + "\n" +
						" + Matcher: " + matcher.getName() + "\n" +
						" + Config: ------\n" +
						comaMapping +
						" + Total: " + e.getTotalCorrespondences() + " correspondences\n" +
						"--------------------------------------------------------\n";
				break;
			case LITE:
			case CUSTOMIZE:
				// The total here comes from `getMappingSize`, matching bodies that write at most
				// one chosen target per source (LITE) or rewrite weights around that choice
				// (CUSTOMIZE).
				comaResult = "--------------------------------------------------------\n" +
						"MatchResult of simMatrix \n" +
						" + Name: " + e.getLabel() + "\n" +
						" + Info: GraphLogger\n" +
						" + Source: " + srcLabel + "|" + srcSchema.getLabel() + "\n" +
						" + Target: " + trgLabel + "|" + trgSchema.getLabel() + "\n" +
						" + Matcher: " + matcher.getName() + "\n" +
						" + Config: ------\n" +
						comaMapping +
						" + Total: " + e.getMappingSize() + " correspondences\n" +
						"--------------------------------------------------------\n";
				break;
			case REVERSE:
				// The file name, the edge name (`getReverseLabel`) and the Source/Target lines are
				// all swapped, so the header agrees with the target-first lines that
				// `COMA_Mapping_Reverse` produces.
				mappingFileName = trgLabel + "2" + srcLabel + mappingExtension;
				comaResult = "--------------------------------------------------------\n" +
						"MatchResult of simMatrix \n" +
						" + Name: " + e.getReverseLabel() + "\n" +
						" + Info: GraphLogger\n" +
						" + Source: " + trgLabel + "|" + trgSchema.getLabel() + "\n" +
						" + Target: " + srcLabel + "|" + srcSchema.getLabel() + "\n" +
						" + Matcher: " + matcher.getName() + "\n" +
						" + Config: ------\n" +
						comaMapping +
						" + Total: " + e.getTotalCorrespondences() + " correspondences\n" +
						"--------------------------------------------------------\n";
				break;
			case CORRESPONDENCE_ONLY:
				// No header or total is added; the file holds only the correspondence lines.
				comaResult = comaMapping;
				break;
			case FULL_ROOT_FILENAMEONLY:
				// Source and Target lines repeat the hash label on both sides of "|" instead of
				// showing the display label.
				comaResult = "--------------------------------------------------------\n" +
						"MatchResult of simMatrix \n" +
						" + Name: " + e.getLabel() + "\n" +
						" + Info: GraphLogger\n" +
						" + Source: " + srcLabel + "|" + srcLabel + "\n" +
						" + Target: " + trgLabel + "|" + trgLabel + "\n" +
						" + Matcher: " + matcher.getName() + "\n" +
						" + Config: ------\n" +
						comaMapping +
						" + Total: " + e.getTotalCorrespondences() + " correspondences\n" +
						"--------------------------------------------------------\n";
				break;
			default:
				// Reached only for an unrecognized mode number, with a body left empty by the
				// first switch.
				comaResult = "--------------------------------------------------------\n" +
						"MatchResult of simMatrix \n" +
						" + Name: " + e.getLabel() + "\n" +
						" + Info: GraphLogger\n" +
						" + Source: " + srcLabel + "|" + srcSchema.getLabel() + "\n" +
						" + Target: " + trgLabel + "|" + trgSchema.getLabel() + "\n" +
						" + Matcher: " + matcher.getName() + "\n" +
						" + Config: ------\n" +
						comaMapping +
						" + Total: " + e.getMappingSize() + " correspondences\n" +
						"--------------------------------------------------------\n";
				break;
			}

			// Each edge opens its file with append=false, so a later edge whose name resolves to
			// the same file replaces the earlier file's content.
			Logger log = new Logger(StringUtil.combinePaths(outputDirName, mappingFileName), false);
			// `Logger.println` adds one more "\n" after the block, whose lines already end in
			// newlines.
			log.println(comaResult);
			log.close();

		}
	}

	/*************************************************************************************************************
	 * Just logging the correspondences, not logging other detail
	 *
	 * @return
	 ************************************************************************************************************/
	private static String COMA_Mapping_Corr_Only(Map<String, MappingTarget> map, String srcRootName,
			String trgRootName) {
		// Writes one line per source: key, chosen target name and the `MappingTarget`'s own
		// weight. A key "a/b" with name "c/d" and weight 0.8 gives "a.b <-> c.d: 0.8". The
		// root-name parameters are not used.
		StringBuilder mappingLines = new StringBuilder();

		// log each correspondences
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			// Sources with no chosen target (a null or empty name) produce no line.
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			mappingLines.append(comalize(entry.getKey()));
			mappingLines.append(" <-> ");
			mappingLines.append(comalize(entry.getValue().getName()));
			mappingLines.append(": ");
			mappingLines.append(entry.getValue().getWeight());
			mappingLines.append("\n");

		}
		return mappingLines.toString();
	}

	/*************************************************************************************************************
	 * Customize by Matching Result and Gold file
	 *
	 * @return
	 ************************************************************************************************************/
	private static String COMA_Mapping_Customize(Map<String, MappingTarget> map, String srcRootName,
			String trgRootName) {
		// Unlike the other formatters, keys are written without `comalize`, so slashes stay in the
		// output.
		StringBuilder mappingLines = new StringBuilder();

		// log each correspondences
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			// Iterates over the live candidate objects, so the weight changes below are written
			// into the graph's own mapping data and persist after this call.
			for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet())
			{

				// if the target is the prediction, weight = 1
				if (target.getKey().equals(entry.getValue().getName()))
				{
					// The chosen target is forced to 1.0, whatever its stored weight.
					target.getValue().setWeight(1.0);
				}
				else if (target.getValue().getWeight() == 1)
				{
					// Any other candidate at exactly 1 is lowered to 0.99, so only the chosen
					// target reads 1.0 in the output.
					target.getValue().setWeight(0.99);
				}

				mappingLines.append(" - ");
				mappingLines.append(entry.getKey());
				mappingLines.append(" <-> ");
				mappingLines.append(target.getKey());
				mappingLines.append(": ");
				mappingLines.append(target.getValue().getWeight());
				mappingLines.append("\n");
			}
		}
		return mappingLines.toString();
	}

	/*************************************************************************************************************
	 * Log all candidate targets
	 *
	 * @return
	 ************************************************************************************************************/
	private static String COMA_Mapping_Full(Map<String, MappingTarget> map, String srcRootName,
			String trgRootName) {
		// Writes one line per candidate target of each source that has a chosen target, so a
		// source with three candidates gives three lines.
		StringBuilder mappingLines = new StringBuilder();

		// log each correspondence's all candidate targets
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet())
			{
				mappingLines.append(" - ");
				mappingLines.append(comalize(entry.getKey()));
				mappingLines.append(" <-> ");
				mappingLines.append(comalize(target.getKey()));
				mappingLines.append(": ");
				mappingLines.append(target.getValue().getWeight());
				mappingLines.append("\n");
			}
		}
		return mappingLines.toString();
	}

	/********************************************************************************************************************************
	 * Logging all candidate targets, prefixed by the root names
	 *
	 * @param map
	 * @param srcRootName
	 * @param trgRootName
	 * @return
	 *******************************************************************************************************************************/
	private static String COMA_Mapping_Full_Root(Map<String, MappingTarget> map, String srcRootName,
			String trgRootName) {

		// extract the name only
		srcRootName = StringUtil.extractFileNameOnly(srcRootName);
		// Both roots pass through `StringUtil.extractFileNameOnly` before being used as prefixes;
		// with root "x", key "a/b" becomes "x.a.b".
		trgRootName = StringUtil.extractFileNameOnly(trgRootName);

		StringBuilder mappingLines = new StringBuilder();

		// log each correspondence's all candidate targets
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet())
			{
				mappingLines.append(" - ");
				mappingLines.append(srcRootName + ".");
				mappingLines.append(comalize(entry.getKey()));
				mappingLines.append(" <-> ");
				mappingLines.append(trgRootName + ".");
				mappingLines.append(comalize(target.getKey()));
				mappingLines.append(": ");
				mappingLines.append(target.getValue().getWeight());
				mappingLines.append("\n");
			}
		}
		return mappingLines.toString();
	}

	/***********************************************************************************************************************
	 * Log all candidate targets, and the file name only
	 *
	 * @param map
	 * @param srcRootName
	 * @param trgRootName
	 * @return
	 ***********************************************************************************************************************/
	private static String COMA_Mapping_Full_Root_FileNameOnly(Map<String, MappingTarget> map,
			String srcRootName, String trgRootName) {

		// extract the file names
		srcRootName = StringUtil.extractFileNameOnly(srcRootName);
		trgRootName = StringUtil.extractFileNameOnly(trgRootName);

		// The body is built exactly as in `COMA_Mapping_Full_Root`; this mode differs from it only
		// in the header the caller wraps around it.
		StringBuilder mappingLines = new StringBuilder();

		// log each correspondence's all candidate targets
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet())
			{
				mappingLines.append(" - ");
				mappingLines.append(srcRootName + ".");
				mappingLines.append(comalize(entry.getKey()));
				mappingLines.append(" <-> ");
				mappingLines.append(trgRootName + ".");
				mappingLines.append(comalize(target.getKey()));
				mappingLines.append(": ");
				mappingLines.append(target.getValue().getWeight());
				mappingLines.append("\n");
			}
		}
		return mappingLines.toString();
	}

	/************************************************
	 * Create a reverse prediction of gold file
	 * 
	 * @param map
	 * @return
	 ***********************************************************************/
	private static String COMA_Mapping_Reverse(Map<String, MappingTarget> map, String srcRootName,
			String trgRootName) {
		// Sources with no chosen target write nothing; for the rest, every candidate is written.
		StringBuilder mappingLines = new StringBuilder();

		// log each correspondence's all candidate targets
		int sum = 0;
		for (Entry<String, MappingTarget> entry : map.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) sum++;
			else
			{
				for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet())
				{
					mappingLines.append(" - ");
					// The candidate is written first and the source element second, so each line
					// reads target <-> source.
					mappingLines.append(comalize(target.getKey()));
					mappingLines.append(" <-> ");
					mappingLines.append(comalize(entry.getKey()));
					mappingLines.append(": ");
					mappingLines.append(target.getValue().getWeight());
					mappingLines.append("\n");
					sum++;
				}
			}
		}
		return mappingLines.toString();
	}

	/****************************************************************************************
	 * Logging one correspondence per target element.
	 * 
	 * @param mapping
	 * @return
	 * 
	 ***************************************************************************************/
	private static String COMA_Mapping_Lite(Map<String, MappingTarget> mapping, String srcRootName,
			String trgRootName) {
		// Same lines as the correspondence-only format, each prefixed with " - " so they fit
		// inside a header block.
		StringBuilder mappingLines = new StringBuilder();
		for (Entry<String, MappingTarget> entry : mapping.entrySet())
		{
			if (entry.getValue().getName() == null || entry.getValue().getName().equals("")) continue;

			mappingLines.append(" - ");
			mappingLines.append(comalize(entry.getKey()));
			mappingLines.append(" <-> ");
			mappingLines.append(comalize(entry.getValue().getName()));
			mappingLines.append(": ");
			mappingLines.append(entry.getValue().getWeight());
			mappingLines.append("\n");
		}
		return mappingLines.toString();
	}

	private static String comalize(String attribute) {
		// Every "/" in an element path becomes "."; the slash is passed through
		// `StringUtil.stringToRegex` before `replaceAll` uses it as a pattern. For example,
		// "root/a/b" becomes "root.a.b".
		return attribute.replaceAll(StringUtil.stringToRegex("/"), ".");

	}

	public static String getOutputDirName() {
		return outputDirName;
	}

	/**
	 * Replaces the shared directory for every later call in the process, and creates the directory
	 * on the spot.
	 */
	public static void setOutputDirName(String outputDirName) {
		GraphLogger.outputDirName = outputDirName;

		createDirIfNotExist();
	}

	public static void setOutputDirname(File outputDir) {
		// Appends "/" to the path so that names can be joined to it by plain concatenation.
		outputDirName = outputDir.getPath() + "/";

		createDirIfNotExist();
	}

	private static void createDirIfNotExist() {
		File dir = new File(outputDirName);
		if (!dir.exists())
		{
			// `mkdirs` also creates any missing parent directories.
			dir.mkdirs(); // create the folders recursively
		}

	}

	/**
	 * The new matcher's name appears in every header written after this call.
	 */
	public static void setMatcher(DataProcessor matcher) {
		GraphLogger.matcher = matcher;
	}

}
