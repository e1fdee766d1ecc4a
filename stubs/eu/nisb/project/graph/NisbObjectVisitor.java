// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

/**
 * Visitor over the content of a {@link NisbGraph}, see {@link NisbGraph#acceptVisitor}.
 */
public interface NisbObjectVisitor {

	void visit(Attribute attribute);

	void visit(Correspondence correspondence);

	void visit(Concept concept);

	void visit(MicroMapping microMapping);

	void visit(NisbGraph graph);
}
