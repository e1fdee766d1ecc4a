/*
 * Translates a NisbAMCMatcherConfiguration into an AMC MatchingConfiguration on each call and
 * hands both graphs to MatchingPerformer, returning its correspondences unchanged.
 */
package ch.epfl.lsir.nisb.tools.matcher;

import com.sap.research.amc.utils.cli.MatchingPerformer;
import com.sap.research.amc.utils.cli.config.MatcherType;
import com.sap.research.amc.utils.cli.config.MatchingConfiguration;
import com.sap.research.amc.utils.cli.config.SelectionDirection;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Correspondence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Matches two NisB graphs with AMC: the configured matchers are averaged, then the
 * correspondences are selected as configured.
 */
public class NisBAMCMatcher implements NisBMatcher {

	private final NisbAMCMatcherConfiguration conf;

	public NisBAMCMatcher(NisbAMCMatcherConfiguration conf) {
		this.conf = conf;
	}

	@Override
	public Collection<Correspondence> matchConcepts(NisbGraph source, NisbGraph target) {
		List<MatcherType> matchers = new ArrayList<MatcherType>();
		// Matcher types map by constant name, so each NisbMatcherType needs a same-named
		// MatcherType; otherwise valueOf throws IllegalArgumentException.
		for (NisbAMCMatcherConfiguration.NisbMatcherType type : conf.types)
			matchers.add(MatcherType.valueOf(type.name()));

		MatchingConfiguration amcConf = new MatchingConfiguration(matchers);
		// Unless their setters were called, these come from the configuration's defaults:
		// threshold 0, delta 1, maxN Integer.MAX_VALUE, direction BOTH.
		amcConf.setThreshold(conf.threshold);
		amcConf.setDelta(conf.delta);
		amcConf.setMaxN(conf.maxN);
		amcConf.setDirection(SelectionDirection.valueOf(conf.direction.name()));

		return MatchingPerformer.performMatch(amcConf, source, target);
	}
}
