package ch.epfl.lsir.nisb.tools.matcher;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Correspondence;

import java.util.Collection;

/**
 * A schema matcher working on NisB graphs.
 */
public interface NisBMatcher {

	/**
	 * @return the correspondences found, each from one attribute of the source (left) to one
	 *         attribute of the target (right), with a quality in [0,1]
	 */
	Collection<Correspondence> matchConcepts(NisbGraph source, NisbGraph target);
}
