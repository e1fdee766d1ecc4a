// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph.visitor;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.NisbObjectVisitor;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

/**
 * A visitor that only looks at attributes; all other objects are skipped.
 */
public abstract class AttributeVisitor implements NisbObjectVisitor {

	@Override
	public abstract void visit(Attribute attribute);

	@Override
	public void visit(Correspondence correspondence) {
	}

	@Override
	public void visit(Concept concept) {
	}

	@Override
	public void visit(MicroMapping microMapping) {
	}

	@Override
	public void visit(NisbGraph graph) {
	}
}
