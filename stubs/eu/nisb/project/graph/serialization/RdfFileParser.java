// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph.serialization;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a NisB network from RDF/XML. The vocabulary (namespace {@value #NS}, labels as
 * <code>rdfs:label</code>):
 * <ul>
 * <li><code>nisb:Graph</code> with <code>nisb:name</code></li>
 * <li><code>nisb:Concept</code> with <code>nisb:hasAttribute</code></li>
 * <li><code>nisb:Attribute</code> with <code>nisb:type</code>, <code>nisb:provenance</code>,
 * <code>nisb:subAttribute</code></li>
 * <li><code>nisb:Correspondence</code> with <code>nisb:leftAttribute</code>,
 * <code>nisb:rightAttribute</code>, <code>nisb:quality</code> (xsd:double)</li>
 * <li><code>nisb:MicroMapping</code> with <code>nisb:sourceConcept</code>,
 * <code>nisb:targetConcept</code>, <code>nisb:hasCorrespondence</code></li>
 * </ul>
 * Every object's URI is its <code>rdf:about</code>. Missing values default to: type
 * <code>string</code>, provenance <code>/&lt;concept label&gt;/&lt;label&gt;</code> (or
 * <code>/&lt;label&gt;</code> outside any concept), quality 1.0.
 */
public final class RdfFileParser {

	public static final String NS = "urn:nisb:ns#";
	public static final Resource GRAPH = ResourceFactory.createResource(NS + "Graph");
	public static final Resource CONCEPT = ResourceFactory.createResource(NS + "Concept");
	public static final Resource ATTRIBUTE = ResourceFactory.createResource(NS + "Attribute");
	public static final Resource CORRESPONDENCE = ResourceFactory.createResource(NS + "Correspondence");
	public static final Resource MICRO_MAPPING = ResourceFactory.createResource(NS + "MicroMapping");
	public static final Property NAME = ResourceFactory.createProperty(NS, "name");
	public static final Property HAS_ATTRIBUTE = ResourceFactory.createProperty(NS, "hasAttribute");
	public static final Property TYPE = ResourceFactory.createProperty(NS, "type");
	public static final Property PROVENANCE = ResourceFactory.createProperty(NS, "provenance");
	public static final Property SUB_ATTRIBUTE = ResourceFactory.createProperty(NS, "subAttribute");
	public static final Property LEFT_ATTRIBUTE = ResourceFactory.createProperty(NS, "leftAttribute");
	public static final Property RIGHT_ATTRIBUTE = ResourceFactory.createProperty(NS, "rightAttribute");
	public static final Property QUALITY = ResourceFactory.createProperty(NS, "quality");
	public static final Property SOURCE_CONCEPT = ResourceFactory.createProperty(NS, "sourceConcept");
	public static final Property TARGET_CONCEPT = ResourceFactory.createProperty(NS, "targetConcept");
	public static final Property HAS_CORRESPONDENCE = ResourceFactory.createProperty(NS, "hasCorrespondence");

	private static final Logger LOG = LoggerFactory.getLogger(RdfFileParser.class);

	private RdfFileParser() {
	}

	/**
	 * Adds the content of an RDF/XML file to the target graph; unknown triples are ignored.
	 * 
	 * @throws java.io.FileNotFoundException
	 *             if the file does not exist
	 */
	public static void parseFile(File file, NisbGraph target) throws IOException {
		Model m = ModelFactory.createDefaultModel();
		try (InputStream in = new FileInputStream(file)) {
			m.read(in, file.toURI().toString(), "RDF/XML");
		}
		for (Resource r : m.listSubjectsWithProperty(RDF.type, GRAPH).toList())
			target.getMetaData().setName(value(r, NAME, null));

		// concept label of each member attribute, to make up missing provenances
		Map<RDFNode, String> conceptLabels = new HashMap<RDFNode, String>();
		for (Statement s : m.listStatements(null, HAS_ATTRIBUTE, (RDFNode) null).toList())
			conceptLabels.put(s.getObject(), label(s.getSubject()));

		Map<RDFNode, Attribute> attributes = new HashMap<RDFNode, Attribute>();
		for (Resource r : m.listSubjectsWithProperty(RDF.type, ATTRIBUTE).toList()) {
			String provenance = value(r, PROVENANCE, null);
			if (provenance == null) {
				provenance = (conceptLabels.containsKey(r) ? "/" + conceptLabels.get(r) : "") + "/" + label(r);
				LOG.warn("Attribute {} has no provenance, using {}", r, provenance);
			}
			attributes.put(r, new Attribute(r.getURI(), label(r), value(r, TYPE, "string"), provenance));
		}
		for (Map.Entry<RDFNode, Attribute> e : attributes.entrySet())
			e.getValue().getSubAttributes().addAll(linked((Resource) e.getKey(), SUB_ATTRIBUTE, attributes));

		Map<RDFNode, Concept> concepts = new HashMap<RDFNode, Concept>();
		for (Resource r : m.listSubjectsWithProperty(RDF.type, CONCEPT).toList())
			concepts.put(r, new Concept(r.getURI(), label(r), linked(r, HAS_ATTRIBUTE, attributes)));

		Map<RDFNode, Correspondence> correspondences = new HashMap<RDFNode, Correspondence>();
		for (Resource r : m.listSubjectsWithProperty(RDF.type, CORRESPONDENCE).toList()) {
			double quality = Double.parseDouble(value(r, QUALITY, "1.0"));
			correspondences.put(r, new Correspondence(r.getURI(), linked(r, LEFT_ATTRIBUTE, attributes),
					linked(r, RIGHT_ATTRIBUTE, attributes), quality));
		}

		for (Attribute a : attributes.values())
			target.addObject(a);
		for (Concept c : concepts.values())
			target.addObject(c);
		for (Correspondence c : correspondences.values())
			target.addObject(c);
		for (Resource r : m.listSubjectsWithProperty(RDF.type, MICRO_MAPPING).toList()) {
			MicroMapping mm = new MicroMapping(r.getURI(), label(r),
					concepts.get(r.getPropertyResourceValue(SOURCE_CONCEPT)),
					concepts.get(r.getPropertyResourceValue(TARGET_CONCEPT)));
			mm.getCorrespondences().addAll(linked(r, HAS_CORRESPONDENCE, correspondences));
			target.addObject(mm);
		}
	}

	/**
	 * @return the lexical form of a value of the property, or the default if there is none
	 */
	private static String value(Resource r, Property p, String defaultValue) {
		Statement s = r.getProperty(p);
		return s == null ? defaultValue : s.getString();
	}

	/**
	 * @return the <code>rdfs:label</code>, or else the local name of the URI
	 */
	private static String label(Resource r) {
		return value(r, RDFS.label, r.getLocalName());
	}

	/**
	 * @return the known objects the property links the resource to
	 */
	private static <T> Set<T> linked(Resource r, Property p, Map<RDFNode, T> known) {
		Set<T> result = new LinkedHashSet<T>();
		for (Statement s : r.listProperties(p).toList())
			if (known.containsKey(s.getObject()))
				result.add(known.get(s.getObject()));
		return result;
	}
}
