/*
 * Matches two schema files by running an external command-line matcher jar in a child JVM, then
 * reads the XML result file it writes and turns each match group into a mapping entry. Element
 * names are prefixed with a schema name, taken either from the tool's SOURCE and TARGET elements
 * or from the input file names depending on useXSDNamespace. A per-instance counter gives each
 * call its own output file. Any failure is printed, and the entries collected so far are returned.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserAMCXml;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AMCDataProcessor extends MapbyToolProcessor {
	/**
	 * Resolved against the working directory, so the process must be started from a directory that
	 * holds lib/amc.
	 */
	private final String AMC_PATH = StringUtil.combinePaths("lib", "amc", "rev2116", "amc_cli.jar");
	/**
	 * Default for the "matcher" parameter; the whole comma-separated list is passed as one
	 * argument after -m.
	 */
	private final String AllMatcher = "matcher_path,matcher_leaf,matcher_datatype,matcher_parent,matcher_sibling,matcher_name,matcher_children,matcher_tokenpath";

	private int countMatching = 0;
	private boolean useXSDNamespace;
	private String matcher;

	public AMCDataProcessor(String name, Parameters param) {
		super(name, param);

		useXSDNamespace = param.getBoolean("useXSDNamespace", true);
		matcher = param.getString("matcher", AllMatcher);
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		String schemaName = "";

		try {
			countMatching += 1;

			final List<String> matchCommand = new ArrayList<String>();
			matchCommand.add("java");
			matchCommand.add("-jar");
			matchCommand.add(AMC_PATH);

			matchCommand.add(source);
			matchCommand.add(target);
			matchCommand.add("-m");
			matchCommand.add(matcher);
			matchCommand.add("-t");
			matchCommand.add(String.valueOf(getThreshold()));
			matchCommand.add("-d");
			matchCommand.add(String.valueOf(getDelta()));

			// getString without a default throws ParamDoesNotExistException when outputDir is
			// unset, which ends the call with an empty map. For example, the second call writes
			// mapping_output2.xml inside that directory.
			final String outputXMLPathName = StringUtil.combinePaths(param.getString("outputDir"),
					"mapping_output" + this.countMatching + ".xml");

			matchCommand.add("-o");
			matchCommand.add(outputXMLPathName);

			final Process proc = new ProcessBuilder(matchCommand).redirectErrorStream(true).start();

			// Reading stdout, with stderr merged into it, to its end waits for the child to close
			// it. This stops a full pipe from blocking the tool and happens before the output file
			// is parsed.
			final BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			// drain the tool's output until it finishes
			while (in.readLine() != null) {
			}

			// If the tool wrote no file, loadFile throws a RuntimeException, which is caught
			// below, and the empty map is returned.
			final Document outputXMLdocument = this.parseXML(outputXMLPathName);

			final Element outputXMLelement = outputXMLdocument.getDocumentElement();
			String srcSchemaName = "";
			String trgSchemaName = "";

			if (!useXSDNamespace) {
				srcSchemaName = StringUtil.extractFileNameOnly(source);
				trgSchemaName = StringUtil.extractFileNameOnly(target);
			} else {
				// A SOURCE element with no child falls back to the file name. A missing SOURCE
				// element makes item(0) null, and the chained call then throws
				// NullPointerException.
				if (outputXMLelement.getElementsByTagName("SOURCE").item(0).getFirstChild() != null) {
					schemaName = outputXMLelement.getElementsByTagName("SOURCE").item(0).getFirstChild().getNodeValue();
					srcSchemaName = schemaName;
				} else {
					srcSchemaName = StringUtil.extractFileNameOnly(source);
				}

				if (outputXMLelement.getElementsByTagName("TARGET").item(0).getFirstChild() != null) {
					schemaName = outputXMLelement.getElementsByTagName("TARGET").item(0).getFirstChild().getNodeValue();
					trgSchemaName = schemaName;
				} else {
					trgSchemaName = StringUtil.extractFileNameOnly(target);
				}
			}

			final NodeList matchGroups = outputXMLelement.getElementsByTagName(ParserAMCXml.MATCH_GROUP);

			for(int i=0;i<matchGroups.getLength();i++){
				final Node matchGroup = matchGroups.item(i);
				// Only the first MATCH of each group is read. nodeToElement returns null for
				// non-element nodes, and the chained call then throws NullPointerException,
				// keeping only the entries already added.
				final Node match = nodeToElement(matchGroup).getElementsByTagName("MATCH").item(0);

				final Node srcElement = nodeToElement(match).getElementsByTagName(ParserAMCXml.SOURCE_ELEMENT).item(0);
				final Node tgtElement = nodeToElement(match).getElementsByTagName(ParserAMCXml.TARGET_ELEMENT).item(0);

				// The schema name and element name are joined with nothing between them, so any
				// separator must already be part of one of them.
				String srcElementName = srcSchemaName + nodeToElement(srcElement).getElementsByTagName(ParserAMCXml.NAME).item(0).getFirstChild().getNodeValue();
				String tgtElementName = trgSchemaName + nodeToElement(tgtElement).getElementsByTagName(ParserAMCXml.NAME).item(0).getFirstChild().getNodeValue();
				// The SIMILARITY text must parse as a double; otherwise a NumberFormatException,
				// which is a RuntimeException, is caught below.
				Double score = Double.parseDouble(nodeToElement(match).getElementsByTagName(ParserAMCXml.SIMILARITY).item(0).getFirstChild().getNodeValue());

				srcElementName = MappingCharacter.comalize(srcElementName);
				tgtElementName = MappingCharacter.comalize(tgtElementName);

				addMapping(edgeLabel, mapping, srcElementName, tgtElementName, score);
			}

			//clean
			final File tempFile = new File(outputXMLPathName);
			// The result file is removed only when the JVM exits, so files from every call remain
			// until then.
			tempFile.deleteOnExit();

			return mapping;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException rex) {
			rex.printStackTrace();
		} catch (ParamDoesNotExistException e) {
			e.printStackTrace();
		}
		return mapping;
	}

	private Element nodeToElement(Node node){
		if(node.getNodeType()==Node.ELEMENT_NODE){
			return (Element) node;
		}else{
			return null;
		}
	}
	private Document parseXML(String outputXMLPathName) {
		final File XMLFile = this.loadFile(outputXMLPathName);
		final ParserAMCXml parser = new ParserAMCXml();
		final Document document = parser.parse(XMLFile);

		return document;
	}

	private File loadFile(String outputXMLPathName) {
		final File file = new File(outputXMLPathName);

		if (file.exists() && file.isFile() && file.canRead()) {
			return file;
		}else{
			throw new RuntimeException("Output file \"" + outputXMLPathName
					+ "\" either does not exist or is not a regular file or is not readable");
		}
	}
}
