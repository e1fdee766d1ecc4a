/*
 * Writes each schema pair of a graph to its own mapping file in an output folder, and writes one
 * group file per schema. print first writes the group files. Then, for every edge, it points the
 * inherited writer at that pair's file through setMappingFile, writes a header and the
 * correspondences through a MappingPrinter chosen by the mode, and flushes. The mode is fixed at
 * build time and decides the file name, the header lines, the labels given to the mapping printer
 * and the totals line. The matcher only supplies the name shown in the header.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingCorrOnly;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingCustomize;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingFull;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingFullRoot;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingFullRootFileNameOnly;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingLite;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.COMAMappingReverse;
import ch.epfl.lsir.nisb.data.graph.mapping.printer.MappingPrinter;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * It can:
 * 
 * Print mapping in a {@link MappingPrinter} which support:
 * - full mapping
 * - lite mapping
 * - customized mapping
 * - reverse mapping
 * - correspondences only
 * 
 * None standard MODE:
 * - FULL_ROOT
 * - FULL_ROOT_NORMALIZE (hash labels instead of original labels)
 * - FULL_ROOT_FILENAMEONLY
 * 
 */
public class GraphPrinterMapping extends GraphPrinter {

	/**
	 * Suffix of every mapping file; setMappingFile shows how the full name is built.
	 */
	private final static String mappingExtension = ".mapping";
	
	/**
	 * Only its name is used, in the header line; the instance initializer sets a default so the
	 * header still has a name when setMatcher is never called.
	 */
	private DataProcessor matcher;
	
	private final MODE mode;
	
	private final String outputDirName;	// path to output folder
	
	/**
	 * FULL_ROOT_NORMALIZE uses the same mapping printer as FULL_ROOT but passes it hash labels,
	 * while FULL_ROOT_FILENAMEONLY shows hash labels in the Source and Target header lines.
	 */
	public enum MODE {FULL, LITE, CUSTOMIZE, 
		REVERSE, CORRESPONDENCE_ONLY, 
		FULL_ROOT, FULL_ROOT_NORMALIZE, FULL_ROOT_FILENAMEONLY}
	
	// ------------ constructor -----------------
	{
		// Default
		matcher = DummyProcessor.getInstance();
	}
	
	/**
	 * Takes mode and output folder from the builder and passes the append and forceCreate flags to
	 * the superclass.
	 */
	private GraphPrinterMapping(Builder builder) throws IOException {
		super("", builder.append, builder.forceCreate);
		this.mode = builder.mode;
		this.outputDirName = builder.outputDirName;
	}
	
	/**
	 * Collects options before construction: mode defaults to FULL and both flags default to false,
	 * and mode, append and forceCreate may be set in any order before build.
	 */
	public static class Builder {
		private MODE mode = MODE.FULL;
		
		private final String outputDirName;
		
		private boolean append = false;
		private boolean forceCreate = false;
		
		public Builder(File dir) {
			if (forceCreate)
				UtilManager.fileUtil().createDirIfNotExist(dir.getAbsolutePath());
			this.outputDirName = dir.getPath();
		}
		
		public Builder(String outputDirName) {
			this.outputDirName = outputDirName;
			if (forceCreate)
				UtilManager.fileUtil().createDirIfNotExist(outputDirName);
		}
		
		public Builder mode(MODE mode) {
			this.mode = mode;
			return this;
		}
		
		public Builder append(boolean append) {
			this.append = append;
			return this;
		}
		
		public Builder forceCreate(boolean forceCreate) {
			this.forceCreate = forceCreate;
			return this;
		}
		
		public GraphPrinterMapping build() throws IOException {
			return new GraphPrinterMapping(this);
		}
		
	}
	
	// ============ Configuration setting
	
	// ------------ Matcher ---------------------
	
	public void setMatcher(DataProcessor matcher) {
		this.matcher = matcher;
	}
	
	// ========== Override
	
	@Override
	public void print(GeneralGraph graph) throws IOException {
		// A null graph is rejected before any file is written.
		if (graph == null)
			throw new NullPointerException("Graph is null ?!");
		// Group files are written first, so an IOException from one of them stops the call before
		// any mapping file is written.
		printSchemaGroup(graph);
		// One mapping file per edge, with both schema nodes looked up by the edge's source and
		// target keys.
		for (Edge e : graph.getEdges().values()) { // for each edge (schema pair)
			// 1. Get parameters
			Node srcSchema = graph.getNodes().get(e.getSource()); // get schema of source
			Node trgSchema = graph.getNodes().get(e.getTarget()); // get schema of target
			
			// 2. Print
			printMappingFile(e, srcSchema, trgSchema);
		}
	}

	private void printSchemaGroup(final GeneralGraph graph) throws IOException {
		// One file per schema, named by its hash label, under a schema_group subfolder of the
		// output folder.
		String folder = StringUtil.combinePaths(outputDirName, "schema_group");
		UtilManager.fileUtil().createDirIfNotExist(folder);
		for (Node schema : graph.getNodes().values()) {
			Logger log = new Logger(StringUtil.combinePath(folder, schema.getHashLabel() + ".txt"), false);
			// The sorted set yields each distinct group number once, in ascending order, and each
			// output line lists the attributes of one group; for example, groups {x=2, y=1, z=2}
			// give a line with y first and then a line with x and z, in the order
			// CollectionUtil.keySet returns them.
			SortedSet<Integer> groups = new TreeSet<>(schema.getGroups().values());
			for (Integer group : groups) {
				for (String attrib : CollectionUtil.keySet(schema.getGroups(), group)) {
					log.print(attrib + " ");
				}
				log.println();
			}
			log.close();
		}
	}
	
	private void printMappingFile(Edge e, Node srcSchema, Node trgSchema) throws IOException {
		String srcLabel = srcSchema.getHashLabel();
		String trgLabel = trgSchema.getHashLabel();
		// Must run before any println below, because it points the inherited writer at this pair's
		// file.
		setMappingFile(srcLabel, trgLabel);
		
		// CORRESPONDENCE_ONLY files hold only the correspondences, with no header and no total.
		if (mode == MODE.CORRESPONDENCE_ONLY) {
			printMapping(e.getMappings(), srcSchema, trgSchema);
		} else {
			println("--------------------------------------------------------");
			println("MatchResult of simMatrix ");
			printEdge(e);
			println(" + Info: GraphLogger");
			printSourceTarget(srcLabel, trgLabel, srcSchema, trgSchema);
			println(" + Matcher: " + matcher.getName());
			println(" + Config: ------");
			printMapping(e.getMappings(), srcSchema, trgSchema);
			printTotalCorrs(e);
			println("--------------------------------------------------------");
		}
		
		// One flush per file, after the header lines and after the mapping printer's own flush.
		flush(); 
	}

	private void printEdge(Edge e) {
		// REVERSE names the edge by its reverse label, so the name matches the swapped Source and
		// Target lines.
		if (mode == MODE.REVERSE)
			println(" + Name: " + e.getReverseLabel());
		else
			println(" + Name: " + e.getLabel());
	}

	private void printSourceTarget(String srcLabel, String trgLabel,
			Node srcSchema, Node trgSchema) {
		if (mode == MODE.REVERSE) {
			println(" + Source: " + trgLabel + "|" + trgSchema.getLabel());
			println(" + Target: " + srcLabel + "|" + srcSchema.getLabel());
		} else if (mode == MODE.FULL_ROOT_FILENAMEONLY) {
			println(" + Source: " + srcLabel + "|" + srcLabel);
			println(" + Target: " + trgLabel + "|" + trgLabel);
		} else {
			println(" + Source: " + srcLabel + "|" + srcSchema.getLabel());
			println(" + Target: " + trgLabel + "|" + trgSchema.getLabel());
		}
	}

	private void setMappingFile(String srcLabel, String trgLabel) throws IOException {
		
		// Example: hash labels a and b give a2b.mapping, or b2a.mapping in REVERSE mode, placed
		// directly in the output folder.
		String mappingFileName = srcLabel + "2" + trgLabel + mappingExtension;
		if (mode == MODE.REVERSE) {
			mappingFileName = trgLabel + "2" + srcLabel + mappingExtension;
		}
		
		String mappingFolderPath = StringUtil.combinePaths(outputDirName, mappingFileName);
		setWriter(mappingFolderPath);
	}

	private void printTotalCorrs(Edge e) {
		// FULL, REVERSE and the three FULL_ROOT modes report getTotalCorrespondences, while LITE
		// and CUSTOMIZE fall to the default branch and report getMappingSize.
		switch (mode) {
		case FULL:
		case REVERSE:
		case FULL_ROOT:
		case FULL_ROOT_NORMALIZE:
		case FULL_ROOT_FILENAMEONLY:
			println(" + Total: " + e.getTotalCorrespondences() + " correspondences");
			break;
		case CORRESPONDENCE_ONLY:
			// nothing
			break;
		default:
			println(" + Total: " + e.getMappingSize() + " correspondences");
			break;
		}
	}
	
	private void printMapping(Map<String, MappingTarget> mapping, Node srcSchema, Node trgSchema) {
		// A new printer is built for each file and wraps the inherited writer out, which
		// setMappingFile has just pointed at this pair's file.
		MappingPrinter mPrinter = createMappingWriter(mode, out);
		String label1 = srcSchema.getLabel();
		String label2 = trgSchema.getLabel();
		
		// Only FULL_ROOT_NORMALIZE swaps in hash labels; every other mode passes the original
		// labels.
		if (mode == MODE.FULL_ROOT_NORMALIZE) {
			label1 = srcSchema.getHashLabel();
			label2 = trgSchema.getHashLabel();
		}
		
		mPrinter.write(mapping, label1, label2);
		mPrinter.flush();
	} 
	
	private MappingPrinter createMappingWriter(MODE mode, Writer out) {
		// Every MODE constant has its own case, so the default branch is reached only if a
		// constant is added without one.
		switch (mode) {
		case FULL: return new COMAMappingFull(out);
		case LITE: return new COMAMappingLite(out);
		case CUSTOMIZE: return new COMAMappingCustomize(out);
		case REVERSE: return new COMAMappingReverse(out);
		case CORRESPONDENCE_ONLY : return new COMAMappingCorrOnly(out);
		case FULL_ROOT: return new COMAMappingFullRoot(out); 
		
		case FULL_ROOT_NORMALIZE: return new COMAMappingFullRoot(out); 
		// hash labels will be used instead of original labels
		
		case FULL_ROOT_FILENAMEONLY: return new COMAMappingFullRootFileNameOnly(out);
		
		
		default: throw new AssertionError("Exceptional case");
		}
	}
	
}
