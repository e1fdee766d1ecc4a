/*
 * Repairs attribute correspondences on the edges of a mapping graph by alternating two moves:
 * deleting correspondences that the detector places in negative circles or parallel paths, and
 * adding inferred correspondences to incomplete ones. repair smooths the graph, then mainPhase2
 * runs twenty trials on clones. Each trial deletes until no negatives remain, then optimize
 * alternates adding and deleting twenty times, keeping the best state by positive count and then
 * score. Every change is merged into a map keyed by edge label and source attribute, whose size
 * bounds later repairs, and a tabu list keeps recent additions from being offered again. The best
 * trial's correspondences are copied back into the caller's graph, which is then normalized.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

import ch.epfl.lsir.nisb.algorithms.corrector.deletion.CombinationConflictUncertainty;
import ch.epfl.lsir.nisb.algorithms.corrector.deletion.CombinationNegPos;
import ch.epfl.lsir.nisb.algorithms.corrector.deletion.DeletionStrategy;
import ch.epfl.lsir.nisb.algorithms.corrector.deletion.MostConflict;
import ch.epfl.lsir.nisb.algorithms.corrector.deletion.Probability;
import ch.epfl.lsir.nisb.algorithms.corrector.deletion.UncertaintyCriteria;
import ch.epfl.lsir.nisb.algorithms.corrector.selection.RouletteWheelSelector;
import ch.epfl.lsir.nisb.algorithms.corrector.selection.SelectionStrategy;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.algorithms.smooth.Smoothener;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.test.experiment.StatisticLog;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.visualization.algorithm.MappingComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ProblematicCorrector {
	/**
	 * Loggers shared by the static methods; repair creates them before any phase runs and closes
	 * them at the end, so evaluate and print_curRepair can write to them only in between.
	 */
	static Logger out_statistic = null;
	static Logger out_negPath = null;
	static Logger out_compare = null;

	/**
	 * Adds one inferred correspondence per round while the detector finds no negative structures,
	 * so it stops at the first round that creates a conflict or when no candidate is accepted.
	 * Each accepted repair is merged into repairAtt and its ID goes into tabuList, so it is not
	 * offered again while it stays in the list.
	 */
	private static void addInferredCorresp(GeneralGraph graph, double threshold, TabuList tabuList,
			HashMap<String, RepairedAttInfo> repairAtt, int repairBound) {
		AttCorresps pm;
		// The loop condition is the opposite of deleteCorresp's: rounds run only while negSize is
		// zero.
		for (pm = UtilManager.detector().detectMappings(graph); pm.negSize() == 0; pm = UtilManager.detector()
				.detectMappings(graph)) {

			// Candidates come from incomplete circles and, unless path detection is off, from
			// incomplete parallel paths; putAll lets a path candidate replace a circle candidate
			// with the same ID.
			HashMap<String, RepairedAttInfo> repairCor = ch.epfl.lsir.nisb.algorithms.corrector.BuildingStrategies
					.addAttCorresp2IncompleteCircle(graph, threshold);

			if (FeedbackConfiguration.PATH_DETECTION != ParaPathDetector.PATHMODE.NONE) {
				HashMap<String, RepairedAttInfo> repairCor_parallel = ch.epfl.lsir.nisb.algorithms.corrector.BuildingStrategies
						.addAttCorresp2IncompleteParaPath(graph, threshold);

				repairCor.putAll(repairCor_parallel);
			}

			// Shuffling gives addOneAttCorresps a different candidate order on each call, one
			// source of difference between the repeated trials.
			repairCor = ProblematicCorrector.randomize(repairCor);

			// The bound passed on is twice the one received; with repairBound 10 from optimize,
			// addOneAttCorresps gets 20.
			RepairedAttInfo newRepair = BuildingStrategies.addOneAttCorresps(graph, repairCor, tabuList, repairAtt,
					2 * repairBound);
			if (newRepair == null) {
				break;
			}
			updateRepairList(repairAtt, newRepair);
			tabuList.add(newRepair.getID());
		}
		System.out.println("Problematic: " + pm.negSize());
	}

	/**
	 * Returns the same entries in a random order: values are copied into an array, each position
	 * is swapped with a randomly chosen one, and the array is replayed into a LinkedHashMap, whose
	 * iteration follows insertion order. The cast works because LinkedHashMap extends HashMap. An
	 * empty map gives an empty result.
	 */
	private static HashMap<String, RepairedAttInfo> randomize(HashMap<String, RepairedAttInfo> data) {
		int size = data.size();
		RepairedAttInfo[] temp_data = new RepairedAttInfo[size];
		int i = 0;
		for (RepairedAttInfo e : data.values()) {
			temp_data[i++] = e;

		}
		Random random = new Random();
		for (i = 0; i < size; i++) {
			int r = (Math.abs(random.nextInt())) % size;
			RepairedAttInfo temp = temp_data[i];
			temp_data[i] = temp_data[r];
			temp_data[r] = temp;
		}
		Map orderedList = new LinkedHashMap();
		for (i = 0; i < size; i++) {
			orderedList.put(temp_data[i].getID(), temp_data[i]);
		}
		return (HashMap<String, RepairedAttInfo>) orderedList;
	}

	/**
	 * Delete attribute correspondences until no negative circles or paths are
	 * detected.
	 * 
	 * @param graph
	 * @param strategy
	 * @param repairAtts
	 * @param repairBound
	 */
	public static void deleteCorresp(GeneralGraph graph, String strategy,
			HashMap<String, RepairedAttInfo> repairAtts, int repairBound) {

		// Strategy names are matched ignoring case; any other name throws AssertionError before
		// the graph is touched.
		DeletionStrategy deletor = null;

		if (strategy.equalsIgnoreCase("combination_pos_neg")) {
			deletor = new CombinationNegPos();
		} else if (strategy.equalsIgnoreCase("mostConflict")) {
			deletor = new MostConflict();
		} else if (strategy.equalsIgnoreCase("uncertainty")) {
			deletor = new UncertaintyCriteria();
		} else if (strategy.equalsIgnoreCase("conflict_uncertainty")) {
			deletor = new CombinationConflictUncertainty();
		} else if (strategy.equalsIgnoreCase("probability")) {
			deletor = new Probability();
		} else {
			System.err.println("incorrect strategy");
			throw new AssertionError("Incorrect strategy");
		}

		// The deletion strategy scores candidate correspondences and the roulette wheel picks one
		// key from that score map.
		SelectionStrategy selector = new RouletteWheelSelector();

		AttCorresps problemMappings = UtilManager.detector().detectMappings(graph);
		// Each round deletes one chosen correspondence and its reverse, then detects again, so the
		// loop ends when no negative circles or paths remain or a deletion returns null.
		while (problemMappings.negSize() > 0) {
			System.out.println("problematic:" + problemMappings.negSize());
			Map<String, Double> listOfDeletedAttCorresp = deletor.findProblemEdges(graph, problemMappings);
			String chosenDeletedCorr = selector.select(listOfDeletedAttCorresp);
			if (chosenDeletedCorr == null) {
				System.out.println(problemMappings.printNeg());
				UtilManager.guiUtil().view(graph);
				for (MicroMappingCircle mCircle : problemMappings.getCircles().getNegCircles()) {
					System.out.println(GraphUtil.getAttSeq(graph, mCircle));
				}
				return;
			}
			// A null choice ends the method after the output above, since nothing can be deleted
			// and the loop would not shrink.
			assert chosenDeletedCorr != null : listOfDeletedAttCorresp.keySet();

			// The correspondence in the opposite direction is deleted in the same round; a null
			// reverse ID skips that step.
			String reverseChosenDeletedCorr = GraphUtil.reverseMappingTargetID(graph, chosenDeletedCorr);

			if (chosenDeletedCorr != null) {
				RepairedAttInfo newRepair = deletor.deleteOneAttCorresps(graph, chosenDeletedCorr, repairAtts,
						repairBound);
				// A null result from the main deletion ends the method even if negatives remain,
				// while a null from the reverse deletion below is ignored.
				if (newRepair == null) {
					return;
				}
				updateRepairList(repairAtts, newRepair);
			}

			if (reverseChosenDeletedCorr != null) {
				RepairedAttInfo newRepair = deletor.deleteOneAttCorresps(graph, reverseChosenDeletedCorr, repairAtts,
						repairBound);
				if (newRepair != null) {
					updateRepairList(repairAtts, newRepair);
				}

			}

			problemMappings = UtilManager.detector().detectMappings(graph);

		}
	}

	/**
	 * Tries to restore correspondences removed by earlier repairs. Each repair is reversed, so old
	 * and new targets and weights swap, and the list is sorted with the highest old weight of the
	 * reversed record first, which is the new weight the earlier repair had left. Only entries
	 * whose current target is null or empty are re-added; each re-add is followed by a deletion
	 * pass and ten add-then-delete rounds at threshold 0.4, all sharing one tabu list.
	 */
	private static void addingDeletedMapping(GeneralGraph graph, ArrayList<RepairedAttInfo> firstRepair,
			int sizeThreshold, HashMap<String, RepairedAttInfo> repairAtts, int repairBound) {
		ArrayList<RepairedAttInfo> repairedCors = new ArrayList<RepairedAttInfo>();
		for (RepairedAttInfo repaired : firstRepair) {
			RepairedAttInfo newRepair = repaired.reverse();
			repairedCors.add(newRepair);
		}

		// sort by descending old weight
		Collections.sort(repairedCors, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return Double.valueOf(((RepairedAttInfo) o2).old_weight)
						.compareTo(((RepairedAttInfo) o1).old_weight);
			}
		});

		TabuList tabuList = new TabuList(sizeThreshold);

		int i = 0;
		for (RepairedAttInfo item : repairedCors) {

			String edgeLabel = item.getEdgeLabel();
			String sourceAtt = item.getSourceAtt();
			// The edge and a mapping for the source attribute must exist in graph, otherwise these
			// lookups throw NullPointerException.
			Edge edge = graph.getEdges().get(edgeLabel);
			MappingTarget mappingTarget = edge.getMappings().get(sourceAtt);
			String targetAtt = mappingTarget.getName();

			if (targetAtt == null || targetAtt.equals("")) {
				HashMap<String, RepairedAttInfo> newAttCorresp = new HashMap<String, RepairedAttInfo>();
				newAttCorresp.put(item.getID(), item);
				BuildingStrategies.addOneAttCorresps(graph, newAttCorresp, tabuList, repairAtts, repairBound);
				deleteCorresp(graph, "combination_pos_neg", repairAtts, repairBound);
				for (i = 0; i < 10; i++) {
					addInferredCorresp(graph, 0.4, tabuList, repairAtts, repairBound);
					deleteCorresp(graph, "combination_pos_neg", repairAtts, repairBound);
				}

			}
		}
	}

	/**
	 * Local search on one graph: twenty rounds each add inferred correspondences at threshold 0.3
	 * and then delete until no negatives remain. The graph and the tabu list are not reset between
	 * rounds, so each round builds on the last. A round replaces the best snapshot when it has
	 * more positive structures, or as many with a higher score; snapshots are clones, so later
	 * rounds cannot change them. The best snapshot's correspondences are then copied back into
	 * graph.
	 */
	private static void optimize(GeneralGraph graph, int sizeThreshold, HashMap<String, RepairedAttInfo> repairAtts,
			int repairBound) {

		TabuList tabuList = new TabuList(sizeThreshold);
		GeneralGraph bestGraph = (GeneralGraph) graph.clone();
		AttCorresps bestProblemMappings = UtilManager.detector().detectMappings(bestGraph);

		int i = 0;
		for (i = 0; i < 20; i++) {
			addInferredCorresp(graph, 0.3, tabuList, repairAtts, repairBound);
			System.out.println("##########repair Number: " + repairAtts.size());

			deleteCorresp(graph, "combination_pos_neg", repairAtts, repairBound);
			AttCorresps problemMappings = UtilManager.detector().detectMappings(graph);
			if (bestProblemMappings.posSize() < problemMappings.posSize()
					|| (bestProblemMappings.posSize() == problemMappings.posSize() && problemMappings.getScore() > bestProblemMappings.getScore())) {
				bestGraph = (GeneralGraph) graph.clone();
				bestProblemMappings = problemMappings;
			}
			System.out.println("##########repair Number: " + repairAtts.size());
			System.out.println("i = " + i);
		}
		copyMappings(bestGraph, graph);
	}

	/**
	 * Puts the correspondences of each edge of the source graph into the same edge of the target
	 * graph, so the caller's graph holds the best trial.
	 */
	private static void copyMappings(GeneralGraph source, GeneralGraph target) {
		for (Edge edge : source.getEdges().values())
			target.getEdge(edge.getLabel()).setMapping(edge.getMappings());
	}

	/**
	 * Runs the full repair with a tabu list size of 100.
	 */
	public static void repair(GeneralGraph graph) {
		repair(graph, UtilManager.detector().detectMappings(graph), 100);
	}

	/**
	 * Opens the three loggers, smooths the graph, runs the trials and normalizes the result before
	 * closing the loggers.
	 */
	public static void repair(GeneralGraph graph, AttCorresps probemMappings, int sizeThreshold) {

		try {
			out_statistic = new Logger("statistic.log", true);
			out_negPath = new Logger("negPath.log", false);
			out_compare = new Logger("compare.log", false);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Smoothener smoothener = new Smoothener();
		smoothener.Update(graph);
		mainPhase2(graph, sizeThreshold);
		normalize(graph);

		out_statistic.close();
		out_negPath.close();
		out_compare.close();
	}

	/**
	 * Runs twenty trials, each on a fresh clone of the unchanged input, so trials differ only
	 * through random choices. A trial becomes best when it has more positive structures, or the
	 * same number with a higher score: with a best of 12 and score 0.8, a trial with 12 and 0.9
	 * replaces it, one with 11 and 1.0 does not. If no trial beats the input, the input's own
	 * correspondences are copied onto itself.
	 */
	private static void mainPhase2(GeneralGraph graph, int sizeThreshold) {
		GeneralGraph originalGraph = graph;
		GeneralGraph bestGraph = originalGraph;
		AttCorresps bestProblemMappings = UtilManager.detector().detectMappings(bestGraph);
		for (int i = 0; i < 20; i++) {
			Map<String, RepairedAttInfo> repairAtts;
			graph = (GeneralGraph) originalGraph.clone();
			repairAtts = mainPhase(graph, sizeThreshold);
			AttCorresps problemMappings = UtilManager.detector().detectMappings(graph);
			if (bestProblemMappings.posSize() < problemMappings.posSize()
					|| (bestProblemMappings.posSize() == problemMappings.posSize() && problemMappings.getScore() > bestProblemMappings.getScore())) {
				bestGraph = graph;
				bestProblemMappings = problemMappings;
			}
			System.out.println("##########repair Number: " + repairAtts.size());
			System.out.println("model = " + i);
		}
		copyMappings(bestGraph, originalGraph);
	}

	/**
	 * The first deletion pass has no bound, and the number of repairs it makes sets the budget for
	 * optimize: with 5 deletions optimize gets 10, and addOneAttCorresps inside it gets 20.
	 */
	private static Map<String, RepairedAttInfo> mainPhase(GeneralGraph graph, int sizeThreshold) {
		HashMap<String, RepairedAttInfo> repairAtts = new HashMap<String, RepairedAttInfo>();

		deleteCorresp(graph, "combination_pos_neg", repairAtts, Integer.MAX_VALUE);
		int repairUpperBound = repairAtts.size();

		optimize(graph, sizeThreshold, repairAtts, 2 * repairUpperBound);
		return repairAtts;
	}

	private static void normalize(GeneralGraph graph) {
		UtilManager.graphNormalizer().normalize(graph);
	}

	/**
	 * Writes g as mapping files, reloads it next to the golden mapping through the two property
	 * files, and logs one tab-separated line of precision, recall, negative and positive counts
	 * and repairNum. Precision and recall are averaged over edges: an edge with 4 generated, 5
	 * golden and 3 matching correspondences adds 0.75 and 0.6.
	 */
	private static void print_curRepair(GeneralGraph g, int repairNum) {
		try {
			GraphLogger.setOutputDirName("output/temp/");
			GraphLogger.logGraphIntoMappingFiles(g);
		} catch (IOException e) {
			e.printStackTrace();
		}
		DataAccess generatedDAO = new DataAccess("properties_temp.xml");
		DataAccess goldenDAO = new DataAccess("properties_golden.xml");
		GeneralGraph correctedG = generatedDAO.getMicroMappingWithGroup();
		GeneralGraph goldenG = goldenDAO.getMicroMappingWithGroup();

		String result = "";
		double precision = 0;
		double recall = 0;
		int count = 0;
		for (String key : correctedG.getEdges().keySet()) {
			Edge e = correctedG.getEdges().get(key);
			// Each edge key of the reloaded graph must also exist in the golden graph.
			Edge golden_e = goldenG.getEdges().get(key);
			MappingComparator.compareMappingWithGroup(correctedG, golden_e.getMappings(), e.getMappings(),
					out_compare);
			precision += MappingComparator.getSameCount() * 1.0 / e.getMappings().size();
			recall += MappingComparator.getSameCount() * 1.0 / golden_e.getMappings().size();
			count++;
		}
		precision = precision / count;
		recall = recall / count;

		AttCorresps pm = UtilManager.detector().detectMappings(g);
		result = precision + "\t" + recall + "\t" + pm.negSize() + "\t" + pm.posSize() + "\t" + repairNum;
		StatisticLog.out_trace.println(result);

	}

	/**
	 * Merges each repair in list order; null entries are skipped by the single-repair overload.
	 */
	private static void updateRepairList(HashMap<String, RepairedAttInfo> repairList,
			ArrayList<RepairedAttInfo> newRepair) {
		for (RepairedAttInfo r : newRepair) {
			updateRepairList(repairList, r);
		}
	}

	/**
	 * Keeps one record per edge and source attribute, holding the target before the first change
	 * and the target after the latest. A new repair for a known ID either updates the new target
	 * and weight or, when it returns the target to the recorded old one, removes the record, so
	 * the map counts net changes only. Example: a record x to y followed by a repair to X is
	 * removed, since case is ignored; followed by a repair to z it becomes x to z.
	 */
	private static void updateRepairList(HashMap<String, RepairedAttInfo> repairList, RepairedAttInfo r) {
		if (r == null) {
			return;
		}
		System.out.println("repairInfo: source= " + r.getSourceAtt());
		System.out.println("            old_target = " + r.getOld_targetAtt());
		System.out.println("            new_target= " + r.getNew_targetAtt());
		if (repairList.containsKey(r.getID())) {
			RepairedAttInfo originalRepair = repairList.get(r.getID());
			boolean back = false;
			// A null new target counts as a return only when the recorded old target is also null,
			// because equalsIgnoreCase below is false for a null argument.
			if (r.getNew_targetAtt() == null) {
				if (originalRepair.getOld_targetAtt() == null) {
					back = true;
				}
			} else if (r.getNew_targetAtt().equalsIgnoreCase(originalRepair.getOld_targetAtt())) {
				back = true;
			}
			if (back) {
				repairList.remove(r.getID());
			} else {
				originalRepair.setNew_targetAtt(r.getNew_targetAtt());
				originalRepair.setNew_weight(r.getNew_weight());
			}
		} else {
			repairList.put(r.getID(), r);
		}

	}

	/**
	 * Same comparison as print_curRepair, but writes per-edge match counts and the comparison
	 * detail to out_compare, and a summary of circle and path counts, precision, recall and repair
	 * count to out_statistic.
	 */
	private static void evaluate(GeneralGraph g, HashMap<String, RepairedAttInfo> repairAtts) {

		try {
			GraphLogger.setOutputDirName("output/temp/");
			GraphLogger.logGraphIntoMappingFiles(g);
		} catch (IOException e) {
			e.printStackTrace();
		}
		DataAccess generatedDAO = new DataAccess("properties_temp.xml");
		DataAccess goldenDAO = new DataAccess("properties_golden.xml");
		GeneralGraph correctedG = generatedDAO.getMicroMappingWithGroup();
		GeneralGraph goldenG = goldenDAO.getMicroMappingWithGroup();

		String result = "";
		double precision = 0;
		double recall = 0;
		int count = 0;
		for (String key : correctedG.getEdges().keySet()) {
			Edge e = correctedG.getEdges().get(key);
			Edge golden_e = goldenG.getEdges().get(key);
			out_compare.println("----------------------------------------------------------------------");
			MappingComparator.compareMappingWithGroup(correctedG, golden_e.getMappings(), e.getMappings(),
					out_compare);
			out_compare.println("----------------------------------------------------------------------");

			result += e.getLabel();
			result += " same:" + MappingComparator.getSameCount();
			result += " dif: " + MappingComparator.getDifferentCount();
			result += " inexist: " + MappingComparator.getInexistentCount();
			result += " nosource: " + MappingComparator.getNoSourceCount();
			result += "generated: " + e.getMappings().size();
			result += "golden: " + golden_e.getMappings().size() + "\n";
			precision += MappingComparator.getSameCount() * 1.0 / e.getMappings().size();
			recall += MappingComparator.getSameCount() * 1.0 / golden_e.getMappings().size();
			count++;
		}

		AttCorresps pm = UtilManager.detector().detectMappings(g);

		result += " PROBLEMATIC circle = " + pm.getCircles().negSize();
		result += " PROBLEMATIC para = " + pm.getParaPaths().negSize();
		result += " Correct Circle: " + pm.getCircles().posSize();
		result += " Correct Parallel Path: " + pm.getParaPaths().posSize() + "\n";
		result += " precision: " + precision / count;
		result += " recall: " + recall / count;

		result += " repair: " + repairAtts.size() + "\n";

		out_statistic.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		out_statistic.println(result);
		out_statistic.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
	}

	/**
	 * Finds the mapping for the source attribute named in rawEdgeID on the edge it names and
	 * returns the result of replaceNextRank; a missing edge or mapping throws
	 * NullPointerException.
	 */
	public static boolean ModifyGraph(GeneralGraph graph, String rawEdgeID) {
		Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
		MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));

		return mapTarget.replaceNextRank();
	}

	/**
	 * Same lookup as ModifyGraph, returning the result of deleteAttCorresp on that mapping.
	 */
	public static boolean deleteAttCorresp(GeneralGraph graph, String rawEdgeID) {

		Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
		MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
		return mapTarget.deleteAttCorresp();

	}

}
