/*
 * Reports the size of getNegCircles from a fresh detector run on the stored graph, once as a
 * double and once as an int.
 */
package ch.epfl.lsir.nisb.evaluation.quality;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class ProblematicCircleMetric implements QualityMetrics {
	private GeneralGraph graph;
	private AttCorresps pm;

	public ProblematicCircleMetric(GeneralGraph graph) {
		this.graph = graph;
	}

	public ProblematicCircleMetric(AttCorresps pm) {
		this.pm = pm;
	}

	@Override
	public double aggregateDoubleQuality() {

		if (graph != null) {
			// pm is replaced by a new detection on every call; without a graph, as after the
			// AttCorresps constructor, the result is zero.
			pm = UtilManager.detector().detectMappings(graph);
			return pm.getCircles().getNegCircles().size();
		}
		return 0.0;
	}

	@Override
	public int aggregateIntegerQuality() {
		if (graph != null) {
			pm = UtilManager.detector().detectMappings(graph);
			return pm.getCircles().getNegCircles().size();
		}
		return 0;
	}

}
