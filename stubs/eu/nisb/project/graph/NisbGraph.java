// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;
import eu.nisb.project.objects.NisbObject;

import java.util.Set;

/**
 * A schema network: concepts (schemas) with their attributes, correspondences between attributes
 * and micro mappings between concepts.
 */
public interface NisbGraph {

	/**
	 * Adds an object, and the objects it refers to (sub-attributes, members of a concept, the
	 * attributes of a correspondence, the concepts and correspondences of a micro mapping). An
	 * object whose URI is already in the graph is not added again.
	 */
	void addObject(NisbObject object);

	/** @return a copy of the attribute set */
	Set<Attribute> getAllAttributes();

	/** @return a copy of the concept set */
	Set<Concept> getAllConcepts();

	/** @return a copy of the correspondence set */
	Set<Correspondence> getAllCorrespondences();

	/** @return a copy of the set of stored micro mappings */
	Set<MicroMapping> getAllMicroMappings();

	ConceptGraph getConceptGraph();

	/**
	 * Visits the graph itself, then every concept, attribute, correspondence and micro mapping
	 * once.
	 */
	void acceptVisitor(NisbObjectVisitor visitor);

	Utils getUtils();

	GraphMetaData getMetaData();
}
