// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph;

import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.MicroMapping;

import java.util.Set;

/**
 * The network view of a {@link NisbGraph}: concepts as nodes, micro mappings as directed edges.
 */
public interface ConceptGraph {

	/**
	 * @return the micro mappings from <code>source</code> to <code>target</code> (never
	 *         <code>null</code>). Without a stored one, a micro mapping is derived from the
	 *         correspondences whose left attribute belongs to <code>source</code> and whose right
	 *         attribute belongs to <code>target</code>.
	 */
	Set<MicroMapping> getMicroMappings(Concept source, Concept target);
}
