// Small stand-in for the SAP AMC command-line matcher (amc_cli.jar), written for this project; not the original.
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.utils.cli.config.MatcherType;
import com.sap.research.amc.utils.cli.config.MatchingConfiguration;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Correspondence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>java -jar amc_cli.jar source target [-m matchers] [-t threshold] [-d delta] [-n maxN]
 * -o output</code>. Sources and targets are XSD or NisB RDF files; matchers are separated by
 * commas, with or without the prefix <code>matcher_</code> (default: all). An output ending in
 * <code>.xml</code> gets the AMC mapping XML, one MATCH_GROUP per correspondence with the element
 * paths as <code>/root/child/...</code>; any other output gets NisB RDF.
 */
public final class CommandLineMatcher {

	private CommandLineMatcher() {
	}

	public static void main(String[] args) throws Exception {
		List<String> files = new ArrayList<String>();
		List<MatcherType> matchers = new ArrayList<MatcherType>();
		String threshold = "0", delta = "1", maxN = String.valueOf(Integer.MAX_VALUE), out = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-m"))
				for (String m : args[++i].split(","))
					matchers.add(MatcherType.valueOf(m.trim().replaceFirst("^matcher_", "").toUpperCase()));
			else if (args[i].equals("-t"))
				threshold = args[++i];
			else if (args[i].equals("-d"))
				delta = args[++i];
			else if (args[i].equals("-n"))
				maxN = args[++i];
			else if (args[i].equals("-o"))
				out = args[++i];
			else
				files.add(args[i]);
		}
		if (files.size() != 2 || out == null) {
			System.err.println("usage: source target [-m matchers] [-t threshold] [-d delta] [-n maxN] -o output");
			System.exit(1);
		}
		MatchingConfiguration conf = new MatchingConfiguration(
				matchers.isEmpty() ? List.of(MatcherType.values()) : matchers);
		conf.setThreshold(Float.parseFloat(threshold));
		conf.setDelta(Float.parseFloat(delta));
		conf.setMaxN(Integer.parseInt(maxN));
		if (out.toLowerCase().endsWith(".xml"))
			writeXML(MatchingPerformer.performMatch(conf, MatchingPerformer.read(files.get(0)),
					MatchingPerformer.read(files.get(1))), out);
		else
			MatchingPerformer.performMatch(conf, files.get(0), files.get(1), out);
		System.out.println("Matched " + files.get(0) + " and " + files.get(1) + " into " + out);
	}

	/**
	 * Writes the mapping XML (its folder is created if missing); SOURCE and TARGET are left
	 * empty, so readers name the schemas after their files.
	 */
	private static void writeXML(List<Correspondence> corrs, String out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element mapping = (Element) doc.appendChild(doc.createElement("MAPPING"));
		mapping.appendChild(doc.createElement("SOURCE"));
		mapping.appendChild(doc.createElement("TARGET"));
		for (Correspondence c : corrs) {
			Element match = (Element) mapping.appendChild(doc.createElement("MATCH_GROUP"))
					.appendChild(doc.createElement("MATCH"));
			element(doc, match, "SOURCE_ELEMENT", c.getLeftAttributes().iterator().next());
			element(doc, match, "TARGET_ELEMENT", c.getRightAttributes().iterator().next());
			match.appendChild(doc.createElement("SIMILARITY"))
					.setTextContent(String.valueOf(c.getQuality()));
		}
		new File(out).getAbsoluteFile().getParentFile().mkdirs();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(new File(out)));
	}

	private static void element(Document doc, Element match, String tag, Attribute a) {
		String path = a.getProvenance().replaceFirst("^ROOT", "");
		match.appendChild(doc.createElement(tag)).appendChild(doc.createElement("NAME"))
				.setTextContent(path.startsWith("/") ? path : "/" + path);
	}
}
