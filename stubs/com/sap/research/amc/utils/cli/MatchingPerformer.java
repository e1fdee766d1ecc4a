// Small stand-in for the SAP AMC matcher API, written for this project; not the original library.
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.utils.cli.config.MatcherType;
import com.sap.research.amc.utils.cli.config.MatchingConfiguration;
import com.sap.research.amc.utils.cli.config.SelectionDirection;

import eu.nisb.project.XSDParser;
import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.graph.inmemory.InMemoryStore;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;

/**
 * Matches two schemas: every configured matcher scores every pair of elements, the scores are
 * averaged and the configured selection is applied.
 */
public final class MatchingPerformer {

	private MatchingPerformer() {
	}

	/**
	 * Matches two schemas, XSD files or NisB RDF files (<code>.rdf</code>), and writes both
	 * schemas with the correspondences found as a NisB RDF file (its folder is created if
	 * missing).
	 */
	public static void performMatch(MatchingConfiguration conf, String srcFile, String trgFile,
			String outFile) throws IOException {
		NisbGraph source = read(srcFile);
		NisbGraph target = read(trgFile);
		NisbGraph result = new InMemoryStore(new File(outFile).getName());
		addSchema(result, source, srcFile);
		addSchema(result, target, trgFile);
		for (Correspondence c : performMatch(conf, source, target))
			result.addObject(c);
		new File(outFile).getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(outFile)) {
			result.getUtils().print(writer);
		}
	}

	/**
	 * @return the selected correspondences, left attributes from the source graph and right
	 *         ones from the target graph
	 */
	public static List<Correspondence> performMatch(MatchingConfiguration conf, NisbGraph source,
			NisbGraph target) {
		List<Element> s = SchemaMatching.fromGraph(source);
		List<Element> t = SchemaMatching.fromGraph(target);
		double[][] sim = new double[s.size()][t.size()];
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++) {
				for (MatcherType m : conf.getMatchers())
					sim[i][j] += similarity(m, s.get(i), t.get(j));
				sim[i][j] = Math.min(1, sim[i][j] / conf.getMatchers().size());
			}
		List<Correspondence> result = new ArrayList<Correspondence>();
		for (int[] p : SchemaMatching.select(sim, conf.getThreshold(), conf.getDelta(),
				conf.getMaxN(), conf.getDirection() != SelectionDirection.BACKWARD,
				conf.getDirection() != SelectionDirection.FORWARD))
			result.add(NisbObjectFactory.createCorrespondence((Attribute) s.get(p[0]).origin,
					(Attribute) t.get(p[1]).origin, sim[p[0]][p[1]]));
		return result;
	}

	/**
	 * @return a NisB RDF file as read, any other file parsed as XSD
	 */
	static NisbGraph read(String file) throws IOException {
		if (file.toLowerCase().endsWith(".rdf"))
			return Utils.readGraph(new File(file));
		return XSDParser.parseXSD(file, new File(file).getName());
	}

	/**
	 * Adds the concepts of a schema to the result, or, if it has none, a concept named after
	 * the file with all its attributes.
	 */
	private static void addSchema(NisbGraph result, NisbGraph schema, String file) {
		String name = new File(file).getName().replaceFirst("\\.[^.]*$", "");
		for (Concept c : schema.getAllConcepts())
			result.addObject(c);
		if (schema.getAllConcepts().isEmpty())
			result.addObject(NisbObjectFactory.createConcept(name, Utils.getRootAttributes(schema), true));
	}

	private static double similarity(MatcherType matcher, Element a, Element b) {
		switch (matcher) {
		case NAME:
			return SchemaMatching.name(a.name, b.name);
		case PATH:
			return SchemaMatching.path(a, b);
		case TOKENPATH:
			return SchemaMatching.name(a.path(" "), b.path(" "));
		case LEAF:
			return SchemaMatching.names(a.leaves(), b.leaves());
		case DATATYPE:
			return String.valueOf(a.type).equalsIgnoreCase(String.valueOf(b.type)) ? 1 : 0;
		case PARENT:
			return SchemaMatching.names(parentName(a), parentName(b));
		case CHILDREN:
			return SchemaMatching.names(names(a.children, null), names(b.children, null));
		default:
			return SchemaMatching.names(siblings(a), siblings(b));
		}
	}

	private static List<String> parentName(Element e) {
		return e.parent == null ? Collections.<String> emptyList()
				: Collections.singletonList(e.parent.name);
	}

	private static List<String> siblings(Element e) {
		return e.parent == null ? Collections.<String> emptyList() : names(e.parent.children, e);
	}

	private static List<String> names(List<Element> elements, Element except) {
		List<String> names = new ArrayList<String>();
		for (Element e : elements)
			if (e != except)
				names.add(e.name);
		return names;
	}
}
