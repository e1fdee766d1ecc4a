/*
 * Runs an in-process matcher library on a source and a target schema file, writing its
 * correspondences to a numbered RDF file under the configured output directory. mapping bumps a
 * per-instance counter to name that file and hands the work to matchWithFiles. The matcher's
 * result lives in that file, and the map is returned as it was created.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserAMCXml;

import com.sap.research.amc.utils.cli.MatchingPerformer;
import com.sap.research.amc.utils.cli.config.MatcherType;
import com.sap.research.amc.utils.cli.config.MatchingConfiguration;
import com.sap.research.amc.utils.cli.config.SelectionDirection;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AMCAPIDataProcessor extends MapbyToolProcessor {
	private int countMatching = 0;

	public AMCAPIDataProcessor(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public HashMap<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		try {
			countMatching += 1;
			// The directory string is joined to the file name without a separator, so it must end
			// with one. For example, call 3 with "out/" writes "out/mapping_output3.rdf".
			final String outputPathName = param.getString("outputDir", param.outputDir) + "mapping_output"
					+ this.countMatching + ".rdf";
			this.matchWithFiles(source, target, outputPathName);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException rex) {
			rex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mapping;
	}

	private void matchWithFiles(String srcFileName, String trgFileName, String outputFileName) throws IOException {
		// Only the token-path matcher is enabled. Threshold, delta and topK are read straight from
		// the parameters, with defaults 0.3, 0.5 and 10, rather than through the base-class
		// getters.
		MatchingConfiguration conf = new MatchingConfiguration(
				Arrays.asList(new MatcherType[] { MatcherType.TOKENPATH }));

		conf.setDirection(SelectionDirection.BOTH);
		conf.setThreshold(param.getFloat("threshold", 0.3f));
		conf.setDelta(param.getFloat("delta", 0.5f));
		conf.setMaxN(param.getInt("topK", 10));
		MatchingPerformer.performMatch(conf, srcFileName, trgFileName, outputFileName);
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

		// Throws a RuntimeException unless the path names an existing, readable regular file.
		if (file.exists() && file.isFile() && file.canRead()) {
			return file;
		}else{
			throw new RuntimeException("Output file \"" + outputXMLPathName
					+ "\" either does not exist or is not a regular file or is not readable");
		}
	}
}
