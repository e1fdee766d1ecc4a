package ch.epfl.lsir.nisb.evaluation.quality;

import ch.epfl.lsir.nisb.evaluation.Metrics;

/*
 * Run mapping detection for every mapping
 */
public interface QualityMetrics extends Metrics {
	/**
	 * Implementations below return 0 when they have no graph to run detection on.
	 */
	public int aggregateIntegerQuality();

	public double aggregateDoubleQuality();
}
