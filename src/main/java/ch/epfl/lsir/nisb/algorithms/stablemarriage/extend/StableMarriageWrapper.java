package ch.epfl.lsir.nisb.algorithms.stablemarriage.extend;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One-to-one selection of the correspondences of an edge pair with {@link Man} and {@link Woman}
 * players: men are the source attributes of the forward edge, women its target attributes. A man
 * prefers the targets of his forward mapping by rank, then the targets whose backward mapping
 * lists him; a woman prefers the sources of her backward mapping by rank, then all other men. A
 * man proposes only to women of his list, so pairs without any correspondence are never formed.
 */
public class StableMarriageWrapper {

	private Map<String, Man> men = new LinkedHashMap<String, Man>();
	private Map<String, Woman> women = new LinkedHashMap<String, Woman>();

	/**
	 * Selects a stable one-to-one matching and replaces the mappings of both edges with it. The
	 * weight of a kept pair is the mean of its forward and backward weights, or the one that
	 * exists (0.01 if neither is positive), as in the simple stable marriage selection.
	 */
	public void runSelection(Edge forwardEdge, Edge backwardEdge) {
		Map<String, MappingTarget> forwardMapping = forwardEdge.getMappings();
		Map<String, MappingTarget> backwardMapping = backwardEdge.getMappings();
		// Players are created for every name on either side, so a name found only among the other
		// edge's candidates still takes part.
		for (Map.Entry<String, MappingTarget> entry : forwardMapping.entrySet()) {
			man(entry.getKey());
			for (String target : entry.getValue().getCandidateTargets().keySet()) {
				woman(target);
			}
		}
		for (Map.Entry<String, MappingTarget> entry : backwardMapping.entrySet()) {
			woman(entry.getKey());
			for (String source : entry.getValue().getCandidateTargets().keySet()) {
				man(source);
			}
		}

		for (Man m : men.values()) {
			MappingTarget targets = forwardMapping.get(m.getName());
			if (targets != null) {
				for (String target : byRank(targets)) {
					m.addPreference(women.get(target));
				}
			}
			for (Woman w : women.values()) {
				MappingTarget sources = backwardMapping.get(w.getName());
				// Second tier: women whose backward mapping lists this man, skipped if his forward
				// mapping already ranked them, so no woman appears twice.
				if (sources != null && sources.getCandidateTargets().containsKey(m.getName())
						&& (targets == null || !targets.getCandidateTargets().containsKey(w.getName()))) {
					m.addPreference(w);
				}
			}
		}
		for (Woman w : women.values()) {
			MappingTarget sources = backwardMapping.get(w.getName());
			List<String> ranked = sources == null ? new ArrayList<String>() : byRank(sources);
			for (String source : ranked) {
				w.addPreference(men.get(source));
			}
			// Every man ends up in each woman's list, so MorePrefer always finds both the proposer
			// and the current partner.
			for (Man m : men.values()) {
				if (!ranked.contains(m.getName())) {
					w.addPreference(m);
				}
			}
		}

		match();

		HashMap<String, MappingTarget> newForwardMap = new HashMap<String, MappingTarget>();
		HashMap<String, MappingTarget> newBackwardMap = new HashMap<String, MappingTarget>();
		for (Man m : men.values()) {
			if (!m.isMarried()) {
				continue;
			}
			String source = m.getName();
			String target = m.getPartner().getName();
			double forwardWeight = weight(forwardMapping.get(source), target);
			double backwardWeight = weight(backwardMapping.get(target), source);
			// A missing weight comes back as -1 and falls through to the next case; e.g. 0.8 and
			// 0.6 give 0.7, and 0.8 alone gives 0.8.
			double bothWeight = 0.01;
			if (forwardWeight > 0 && backwardWeight > 0) {
				bothWeight = (forwardWeight + backwardWeight) / 2.0;
			} else if (forwardWeight > 0) {
				bothWeight = forwardWeight;
			} else if (backwardWeight > 0) {
				bothWeight = backwardWeight;
			}
			newForwardMap.put(source, new MappingTarget(forwardEdge.getLabel(), source, target, bothWeight));
			// The matching is one-to-one, so each new map holds one entry per married pair and
			// unmatched names lose all mappings.
			newBackwardMap.put(target, new MappingTarget(backwardEdge.getLabel(), target, source, bothWeight));
		}
		forwardEdge.setMapping(newForwardMap);
		backwardEdge.setMapping(newBackwardMap);
	}

	/**
	 * Gale-Shapley, men proposing. A man whose list runs out stays single.
	 */
	private void match() {
		Deque<Man> free = new ArrayDeque<Man>(men.values());
		while (!free.isEmpty()) {
			Man m = free.poll();
			// The cast holds because men's lists contain only women.
			Woman w = (Woman) m.PopFirstPreference();
			if (w == null) {
				continue;
			}
			if (!w.isMarried()) {
				w.setPartner(m);
				m.setPartner(w);
			} else if (w.MorePrefer(m)) {
				StableMarriagePlayer old = w.getPartner();
				old.setPartner(null);
				// The dropped man goes to the front and proposes next, continuing from where his
				// list stopped.
				free.push((Man) old);
				w.setPartner(m);
				m.setPartner(w);
			} else {
				// A rejected man retries at once with his next choice; every proposal shortens his
				// list, so the loop ends.
				free.push(m);
			}
		}
	}

	private Man man(String name) {
		Man m = men.get(name);
		if (m == null) {
			m = new Man(0, name);
			men.put(name, m);
		}
		return m;
	}

	private Woman woman(String name) {
		Woman w = women.get(name);
		if (w == null) {
			w = new Woman(0, name);
			women.put(name, w);
		}
		return w;
	}

	/**
	 * The candidate targets of a mapping, best (smallest) rank first.
	 */
	private static List<String> byRank(MappingTarget mapping) {
		final Map<String, MappingInfo> candidates = mapping.getCandidateTargets();
		List<String> names = new ArrayList<String>(candidates.keySet());
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Equal ranks keep the key-set order of the map, since Collections.sort is stable.
				return Integer.compare(candidates.get(a).getRank(), candidates.get(b).getRank());
			}
		});
		return names;
	}

	private static double weight(MappingTarget mapping, String target) {
		if (mapping == null) {
			return -1.0;
		}
		MappingInfo info = mapping.getCandidateTargets().get(target);
		return info == null ? -1.0 : info.getWeight();
	}
}
