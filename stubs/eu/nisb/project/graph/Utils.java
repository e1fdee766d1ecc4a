// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph;

import static eu.nisb.project.graph.serialization.RdfFileParser.*;

import eu.nisb.project.graph.inmemory.InMemoryStore;
import eu.nisb.project.graph.serialization.RdfFileParser;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;
import eu.nisb.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDFS;

/**
 * Reading, writing and querying helpers for a {@link NisbGraph}. The RDF vocabulary is the one of
 * {@link RdfFileParser}.
 */
public class Utils {

	private final NisbGraph graph;

	public Utils(NisbGraph graph) {
		this.graph = graph;
	}

	/**
	 * Writes the whole graph as RDF/XML and flushes the writer; the caller closes it.
	 */
	public void print(Writer writer) throws IOException {
		Model m = ModelFactory.createDefaultModel();
		m.setNsPrefix("nisb", NS);
		m.setNsPrefix("rdfs", RDFS.getURI());
		String name = graph.getMetaData().getName();
		if (name != null)
			m.createResource(NisbObjectFactory.uri("graph", name), GRAPH).addProperty(NAME, name);
		for (Concept c : graph.getAllConcepts()) {
			Resource r = m.createResource(c.getUri(), CONCEPT).addProperty(RDFS.label, c.getLabel());
			for (Attribute a : c.getAttributes())
				r.addProperty(HAS_ATTRIBUTE, m.createResource(a.getUri()));
		}
		for (Attribute a : graph.getAllAttributes()) {
			Resource r = m.createResource(a.getUri(), ATTRIBUTE).addProperty(RDFS.label, a.getLabel())
					.addProperty(TYPE, a.getType()).addProperty(PROVENANCE, a.getProvenance());
			for (Attribute sub : a.getSubAttributes())
				r.addProperty(SUB_ATTRIBUTE, m.createResource(sub.getUri()));
		}
		for (Correspondence c : graph.getAllCorrespondences()) {
			Resource r = m.createResource(c.getUri(), CORRESPONDENCE).addLiteral(QUALITY, c.getQuality());
			for (Attribute a : c.getLeftAttributes())
				r.addProperty(LEFT_ATTRIBUTE, m.createResource(a.getUri()));
			for (Attribute a : c.getRightAttributes())
				r.addProperty(RIGHT_ATTRIBUTE, m.createResource(a.getUri()));
		}
		for (MicroMapping mm : graph.getAllMicroMappings()) {
			Resource r = m.createResource(mm.getUri(), MICRO_MAPPING).addProperty(RDFS.label, mm.getLabel());
			if (mm.getSourceConcept() != null)
				r.addProperty(SOURCE_CONCEPT, m.createResource(mm.getSourceConcept().getUri()));
			if (mm.getTargetConcept() != null)
				r.addProperty(TARGET_CONCEPT, m.createResource(mm.getTargetConcept().getUri()));
			for (Correspondence c : mm.getCorrespondences())
				r.addProperty(HAS_CORRESPONDENCE, m.createResource(c.getUri()));
		}
		m.write(writer, "RDF/XML-ABBREV");
		writer.flush();
	}

	/**
	 * Reads an RDF/XML file into a new in-memory graph.
	 */
	public static NisbGraph readGraph(File rdfFile) throws IOException {
		NisbGraph graph = new InMemoryStore();
		RdfFileParser.parseFile(rdfFile, graph);
		return graph;
	}

	/**
	 * @return the attributes that are no attribute's sub-attribute
	 */
	public static Set<Attribute> getRootAttributes(NisbGraph graph) {
		Set<Attribute> roots = graph.getAllAttributes();
		for (Attribute a : graph.getAllAttributes())
			roots.removeAll(a.getSubAttributes());
		return roots;
	}
}
