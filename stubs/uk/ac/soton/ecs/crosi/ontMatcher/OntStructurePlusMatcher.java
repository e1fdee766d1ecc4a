// Small stand-in for the CROSI mapping system (uk.ac.soton.ecs.crosi), written for this project; not the original library.
package uk.ac.soton.ecs.crosi.ontMatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;
import uk.ac.soton.ecs.crosi.util.MappingUnit;

/**
 * Matches the classes of two OWL ontologies (RDF/XML) by their names (label, or else local
 * name) and the names of their super-classes.
 */
public class OntStructurePlusMatcher {

	private final List<Element> source;
	private final List<Element> target;

	public OntStructurePlusMatcher(String srcOwlFile, String trgOwlFile) {
		source = classes(srcOwlFile);
		target = classes(trgOwlFile);
	}

	/**
	 * @return every pair of classes, URIs as operands, scored at least the threshold
	 */
	public Iterator<MappingUnit> getMatchingClassesWithScore(double threshold) {
		List<MappingUnit> units = new ArrayList<MappingUnit>();
		double[][] sim = SchemaMatching.matrix(source, target);
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++)
				if (sim[i][j] >= threshold)
					units.add(new MappingUnit(source.get(i).origin.toString(),
							target.get(j).origin.toString(), sim[i][j]));
		return units.iterator();
	}

	/**
	 * @return every pair of classes
	 */
	public Iterator<MappingUnit> getMatchingClasses() {
		return getMatchingClassesWithScore(0);
	}

	/**
	 * @return the named classes as elements (origin: the URI), the first of their super-classes
	 *         that is one of them as parent
	 */
	private static List<Element> classes(String owlFile) {
		Model model = ModelFactory.createDefaultModel();
		try (InputStream in = new FileInputStream(owlFile)) {
			model.read(in, new File(owlFile).toURI().toString(), "RDF/XML");
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + owlFile, e);
		}
		TreeSet<String> uris = new TreeSet<String>();
		for (Resource r : model.listSubjectsWithProperty(RDF.type, OWL.Class).toList())
			if (r.isURIResource())
				uris.add(r.getURI());
		Map<String, Element> elements = new LinkedHashMap<String, Element>();
		for (String uri : uris)
			element(model, uri, uris, elements, new TreeSet<String>());
		return new ArrayList<Element>(elements.values());
	}

	private static Element element(Model model, String uri, TreeSet<String> classes,
			Map<String, Element> elements, TreeSet<String> onPath) {
		if (elements.containsKey(uri))
			return elements.get(uri);
		Resource r = model.getResource(uri);
		onPath.add(uri);
		Element parent = null;
		for (Statement s : r.listProperties(RDFS.subClassOf).toList())
			if (parent == null && s.getObject().isURIResource()
					&& classes.contains(s.getResource().getURI())
					&& !onPath.contains(s.getResource().getURI()))
				parent = element(model, s.getResource().getURI(), classes, elements, onPath);
		Statement label = r.getProperty(RDFS.label);
		String name = label != null ? label.getString() : uri.replaceFirst(".*[#/]", "");
		Element e = new Element(name, "class", parent, uri);
		elements.put(uri, e);
		return e;
	}
}
