// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph.inmemory;

import eu.nisb.project.graph.ConceptGraph;
import eu.nisb.project.graph.GraphMetaData;
import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.NisbObjectVisitor;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;
import eu.nisb.project.objects.NisbObject;
import eu.nisb.project.objects.NisbObjectFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A {@link NisbGraph} kept in memory, with its objects indexed by URI in insertion order.
 */
public class InMemoryStore implements NisbGraph, ConceptGraph {

	private final GraphMetaData metaData = new GraphMetaData();
	private final Map<String, Concept> concepts = new LinkedHashMap<String, Concept>();
	private final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	private final Map<String, Correspondence> correspondences = new LinkedHashMap<String, Correspondence>();
	private final Map<String, MicroMapping> microMappings = new LinkedHashMap<String, MicroMapping>();

	public InMemoryStore() {
	}

	public InMemoryStore(String name) {
		metaData.setName(name);
	}

	@Override
	public void addObject(NisbObject object) {
		if (object instanceof Attribute) {
			Attribute a = (Attribute) object;
			if (attributes.putIfAbsent(a.getUri(), a) == null)
				for (Attribute sub : a.getSubAttributes())
					addObject(sub);
		} else if (object instanceof Concept) {
			Concept c = (Concept) object;
			if (concepts.putIfAbsent(c.getUri(), c) == null)
				for (Attribute a : c.getAttributes())
					addObject(a);
		} else if (object instanceof Correspondence) {
			Correspondence c = (Correspondence) object;
			if (correspondences.putIfAbsent(c.getUri(), c) == null) {
				for (Attribute a : c.getLeftAttributes())
					addObject(a);
				for (Attribute a : c.getRightAttributes())
					addObject(a);
			}
		} else if (object instanceof MicroMapping) {
			MicroMapping mm = (MicroMapping) object;
			if (microMappings.putIfAbsent(mm.getUri(), mm) == null) {
				if (mm.getSourceConcept() != null)
					addObject(mm.getSourceConcept());
				if (mm.getTargetConcept() != null)
					addObject(mm.getTargetConcept());
				for (Correspondence c : mm.getCorrespondences())
					addObject(c);
			}
		}
	}

	@Override
	public Set<Attribute> getAllAttributes() {
		return new LinkedHashSet<Attribute>(attributes.values());
	}

	@Override
	public Set<Concept> getAllConcepts() {
		return new LinkedHashSet<Concept>(concepts.values());
	}

	@Override
	public Set<Correspondence> getAllCorrespondences() {
		return new LinkedHashSet<Correspondence>(correspondences.values());
	}

	@Override
	public Set<MicroMapping> getAllMicroMappings() {
		return new LinkedHashSet<MicroMapping>(microMappings.values());
	}

	@Override
	public ConceptGraph getConceptGraph() {
		return this;
	}

	@Override
	public Set<MicroMapping> getMicroMappings(Concept source, Concept target) {
		Set<MicroMapping> result = new LinkedHashSet<MicroMapping>();
		for (MicroMapping mm : microMappings.values())
			if (source.equals(mm.getSourceConcept()) && target.equals(mm.getTargetConcept()))
				result.add(mm);
		if (result.isEmpty()) {
			String label = source.getLabel() + "_" + target.getLabel();
			MicroMapping derived = new MicroMapping(NisbObjectFactory.uri("mm", label), label,
					source, target);
			for (Correspondence c : correspondences.values())
				if (!Collections.disjoint(source.getAttributes(), c.getLeftAttributes())
						&& !Collections.disjoint(target.getAttributes(), c.getRightAttributes()))
					derived.getCorrespondences().add(c);
			if (!derived.getCorrespondences().isEmpty())
				result.add(derived);
		}
		return result;
	}

	@Override
	public void acceptVisitor(NisbObjectVisitor visitor) {
		visitor.visit(this);
		for (Map<String, ? extends NisbObject> objects : Arrays.asList(concepts, attributes,
				correspondences, microMappings))
			for (NisbObject o : objects.values())
				o.accept(visitor);
	}

	@Override
	public Utils getUtils() {
		return new Utils(this);
	}

	@Override
	public GraphMetaData getMetaData() {
		return metaData;
	}
}
