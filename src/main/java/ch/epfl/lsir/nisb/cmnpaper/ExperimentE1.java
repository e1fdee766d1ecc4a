/*
 * Runs a feedback experiment that narrows down the candidate matchings of a schema-mapping graph
 * one cluster at a time and logs the results to CSV files. init splits the input graph into
 * clusters, cuts out each cluster's golden counterpart, solves every cluster with DLV and wraps
 * each answer set in an ASPModel, keeping the lists in aspModelsPerCluster. For each cluster, a
 * round picks a correspondence to ask about and turns the answer into an include or exclude fact.
 * It then rewrites the cluster's program with every fact so far, re-solves it and reloads the
 * models. The rounds repeat until the cluster settles. The surviving model is merged into
 * partialGraph, and its precision against partialGodenGraph is appended to a log; filterResult
 * finally keeps the last logged row of each cluster. feedbackFacts and feedbackedCorrespondences
 * are per-cluster state, reset when a cluster starts.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.CorrespondenceGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;
import ch.epfl.lsir.nisb.evaluation.result.ASPModelFeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackCompareFullEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class ExperimentE1 {

	/**
	 * Supplies every folder, the DLV executable, the rule file and the input and golden XML used
	 * below.
	 */
	private Dataset dataset;

	/**
	 * Cluster graphs of the input, replaced by clusterFactorGraph; each cluster's getId() is the
	 * key of the maps below.
	 */
	private List<GeneralGraph> clusters;
	/**
	 * Raw answer sets per cluster ID as parsed from the cluster's DLV solution file; a cluster's
	 * entry is replaced each time it is re-solved.
	 */
	private Map<Integer, List<GeneralGraph>> modelsPerCluster;
	/**
	 * Golden cluster per cluster ID, filled by findGoldenModel and read by createASPModels,
	 * genPartialGraph and evalInitCluster.
	 */
	private Map<Integer, GeneralGraph> goldenModels;

	/**
	 * graph and goldenGraph are the full input and golden graphs. partialGraph and
	 * partialGodenGraph keep only the mapping targets found in the clusters. partialGraph is then
	 * edited as each cluster's solution is chosen.
	 */
	private GeneralGraph graph, goldenGraph, partialGraph, partialGodenGraph;

	/**
	 * Current ASPModel wrappers per cluster ID; feedbackLoop reads this list and
	 * reloadModelOfCluster replaces it, so the loop conditions always see the models after the
	 * latest feedback.
	 */
	private Map<Integer, List<ASPModel>> aspModelsPerCluster;

	/**
	 * Turns on progress prints and, for the cluster with ID 18, a dump of each selection ranking.
	 */
	private static boolean DEBUG = true;

	/**
	 * Base names of CSV files in the dataset's eval folder: the per-model feedback log read by
	 * filterResult, the precision log written by updateParitalGraph2 and saveAgreementModel, and
	 * the filtered or aggregated results.
	 */
	public String outputName = "Top2_0.3_evalASP_Info_Feedback";
	public String logName = "Top2_0.3_evalASP_Info_Network";
	public String filterName = "Top2_Info_filterCluster";

	/**
	 * Unseeded and shared, so the random strategy -30 picks differently from run to run.
	 */
	private static Random r = new Random();

	/**
	 * Facts gathered for the current cluster; all of them go into each new program, so answers
	 * build up instead of replacing one another.
	 */
	private List<AbstractFact> feedbackFacts;
	/**
	 * Full and reverse mapping IDs already asked in the current cluster; the selection strategies
	 * skip these, and feedbackOneClusterFull stops when a round adds none.
	 */
	private List<String> feedbackedCorrespondences;

	/**
	 * numOfTest is the number of result files aggregateResult averages and numOfCluster sizes its
	 * arrays, so cluster IDs there must run from 1 to numOfCluster.
	 */
	private static int numOfTest = 50;
	int numOfCluster = 21;
	/**
	 * Appended to the file names read and written by aggregateResult.
	 */
	private String extension = "";
	/**
	 * Running total, across clusters, of the feedback counts of the chosen models;
	 * updateParitalGraph2 writes it as the #Feedback column.
	 */
	private double numOfFeedback = 0;

	/**
	 * Only allocates the containers; nothing else works until init has run on a graph XML.
	 */
	public ExperimentE1(Dataset dataset) {
		this.dataset = dataset;
		clusters = new ArrayList<GeneralGraph>();
		goldenModels = new HashMap<Integer, GeneralGraph>();

		modelsPerCluster = new HashMap<Integer, List<GeneralGraph>>();
		aspModelsPerCluster = new HashMap<Integer, List<ASPModel>>();
	}

	public static void main(String[] args) {
		testcase1();
	}

	/**
	 * Runs feedback over all clusters of the business-partner dataset, then condenses the
	 * per-model log into one row per cluster; run must come first because filterResult reads the
	 * file that saveModels writes.
	 */
	public static void testcase1() {
		ExperimentE1 experiment = new ExperimentE1(new DatasetBusinessPartner());
		experiment.run(experiment.dataset.genXML());
		experiment.filterResult();
	}

	private void run(String graphXML) {
		// Must finish before the loop: it fills clusters and aspModelsPerCluster, which
		// feedbackOneClusterFull reads without a null check.
		init(graphXML);
		for (GeneralGraph cluster : clusters) {
			// -35: information-gain selection, -8000: feedback from the golden mapping
			feedbackOneClusterFull(cluster.getId(), -35, -8000);
		}
	}

	/**
	 * Simpler variant of feedbackOneClusterFull: rounds repeat while more than one model is left,
	 * always with isFirstRankOnly true and with no stop when a round asks nothing. The do-while
	 * runs one round even if the cluster starts with a single model.
	 */
	private void feedbackOneCluster(Integer clusterID, int feedbackType,
			int feedbackMode) {
		feedbackFacts = new ArrayList<AbstractFact>();
		feedbackedCorrespondences = new ArrayList<String>();
		// Local round counter, passed on as the feedback count of the reloaded models; it is
		// separate from the field of the same name.
		int numOfFeedback = 0;
		boolean isFirstRankOnly = true;
		do {
			numOfFeedback++;
			feedbackLoop(clusterID, feedbackType, feedbackMode, isFirstRankOnly,
					numOfFeedback);
		} while (aspModelsPerCluster.get(clusterID).size() > 1);

		// No answer set is left, so nothing is saved and partialGraph keeps this cluster's
		// original mappings.
		if (aspModelsPerCluster.get(clusterID).isEmpty()) {
			System.out.println("Cluster " + clusterID + " has no solution");
		} else {
			List<ASPModel> solutionModels = aspModelsPerCluster.get(clusterID);
			// The loop exits only with at most one model, and the empty case is handled above, so
			// this is the single remaining model.
			ASPModel solutionModel = solutionModels.get(0);
			// A null fact logs this final snapshot with an empty feedback column for every model.
			saveModels(solutionModels, solutionModel, null);
			updateParitalGraph2(solutionModel);
		}
	}

	/**
	 * Repeats feedback until one model is left for the cluster. While isFirstRankOnly is true the
	 * loop keeps going even with a single model. When one model remains, the flag is cleared and
	 * one more round runs, so the cluster is printed and solved again with all ranks before the
	 * loop can stop. The loop ends only when the cluster has at most one model and the flag is
	 * false, as soon as the cluster has no model left, or when no correspondence is left to ask.
	 */
	private void feedbackOneClusterFull(Integer clusterID, int feedbackType,
			int feedbackMode) {
		feedbackFacts = new ArrayList<AbstractFact>();
		feedbackedCorrespondences = new ArrayList<String>();
		int numOfFeedback = 0;
		boolean isFirstRankOnly = true;
		do {
			// Checked before the round, so the round after a single model first appears is solved
			// with all ranks.
			if (aspModelsPerCluster.get(clusterID).size() == 1) {
				isFirstRankOnly = false;
			}
			numOfFeedback++;
			// The asked list grows by two on every round that selects a model, so equal sizes
			// after the round mean no model was selected and nothing new could be asked.
			int askedBefore = feedbackedCorrespondences.size();
			feedbackLoop(clusterID, feedbackType, feedbackMode, isFirstRankOnly,
					numOfFeedback);
			if (feedbackedCorrespondences.size() == askedBefore)
				break;
		} while (aspModelsPerCluster.get(clusterID).size() > 1
				|| (isFirstRankOnly && !aspModelsPerCluster.get(clusterID).isEmpty()));

		if (aspModelsPerCluster.get(clusterID).isEmpty()) {
			System.out.println("Cluster " + clusterID + " has no solution");
		} else {
			// When the loop ended through the break, several models may remain, and the first in
			// list order is taken as the solution.
			List<ASPModel> solutionModels = aspModelsPerCluster.get(clusterID);
			ASPModel solutionModel = solutionModels.get(0);
			saveModels(solutionModels, solutionModel, null);
			updateParitalGraph2(solutionModel);
		}
	}

	/**
	 * One feedback round. It picks a correspondence with the selection strategy and answers it. If
	 * the answer is a new fact, it re-solves the cluster with all facts so far. It returns with no
	 * change when no model is selected.
	 */
	private void feedbackLoop(Integer clusterID, int feedbackType,
			int feedbackMode, boolean isFirstRankOnly, int numOfFeedback) {

		List<ASPModel> aspModels = aspModelsPerCluster.get(clusterID);
		ASPModel selectedAspModel = getASPMoldel(aspModels, feedbackType);
		if (selectedAspModel == null)
			return;
		AbstractFact feedbackFact = feedbackOnce(selectedAspModel, feedbackType,
				feedbackMode);

		// A fact equal to one already held under AbstractFact.equals is not propagated again and
		// the cluster is not re-solved, though feedbackCorrespondence has already recorded its
		// correspondence as asked.
		if (!feedbackFacts.contains(feedbackFact)) {
			feedbackFacts.add(feedbackFact);

			String plFileName = propagateFeedback(feedbackFacts,
					selectedAspModel, isFirstRankOnly);
			assert clusterID.equals(selectedAspModel.getClusterID()) : clusterID
					+ "\t " + selectedAspModel.getClusterID();
			// Logged before the reload, while aspModels still refers to the pre-feedback list;
			// after reloadModelOfCluster the map holds a new list.
			saveModels(aspModels, selectedAspModel, feedbackFact);
			// The original cluster is re-solved, not the selected model, so each round starts from
			// all candidates plus every fact so far.
			reloadModelOfCluster(plFileName,
					selectedAspModel.getOriginalCluster(), numOfFeedback);
		}
	}

	/**
	 * Same merge as updateParitalGraph2 without logging. Mappings the original cluster had but the
	 * chosen model drops are removed from partialGraph. Then each of the model's mappings is added
	 * or updated.
	 */
	private void updateParitalGraph(ASPModel solutionModel) {
		GeneralGraph model = solutionModel.getModel();
		GeneralGraph originalCluster = solutionModel.getOriginalCluster();

		Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(model);
		Map<String, MappingTarget> initMappings = GraphUtil
				.getAllMappingTargetID(originalCluster);

		for (MappingTarget initMapping : initMappings.values()) {
			if (!mappings.containsKey(initMapping.getMappingTargetID())) {
				GraphUtil.removeMapping(initMapping, partialGraph);
			}
		}

		for (MappingTarget mapping : mappings.values()) {
			GraphUtil.addorUpdateMapping(partialGraph, mapping);
		}
	}

	/**
	 * Applies the cluster's chosen model to partialGraph, then appends one row with the cumulative
	 * feedback count and the precision of the whole partial graph against partialGodenGraph, so
	 * precision is tracked cluster by cluster.
	 */
	private void updateParitalGraph2(ASPModel solutionModel) {
		try {
			String filterResultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), logName + ".csv");
			// Existence is checked before the writer opens in append mode, because opening the
			// FileWriter creates the file and the header decision would be lost.
			boolean alreadyExists = new File(filterResultFileName).exists();

			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("#Feedback");
				csvOutput.write("Precision");
				csvOutput.endRecord();
			}

			GeneralGraph model = solutionModel.getModel();
			GeneralGraph originalCluster = solutionModel.getOriginalCluster();

			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			Map<String, MappingTarget> initMappings = GraphUtil
					.getAllMappingTargetID(originalCluster);

			for (MappingTarget initMapping : initMappings.values()) {
				// Only IDs the model dropped are removed; IDs it keeps are left for the next loop,
				// which sets them to the model's targets.
				if (!mappings.containsKey(initMapping.getMappingTargetID())) {
					GraphUtil.removeMapping(initMapping, partialGraph);
				}
			}

			for (MappingTarget mapping : mappings.values()) {
				GraphUtil.addorUpdateMapping(partialGraph, mapping);
			}

			Map<String, MappingTarget> genMapping = GraphUtil
					.getAllMappingTargetID(partialGraph);
			Map<String, MappingTarget> goldenMapping = GraphUtil
					.getAllMappingTargetID(partialGodenGraph);

			double precision = new Precision().calculateAccuracy(
					partialGodenGraph, genMapping, goldenMapping);

			// getNumOfFeedback is the round number the model was last reloaded in, or 0 if never
			// reloaded; e.g. clusters settled after 3 and then 5 rounds log 3.0 and then 8.0.
			numOfFeedback += solutionModel.getNumOfFeedback();

			csvOutput.write(String.valueOf(numOfFeedback));
			csvOutput.write(String.valueOf(precision));
			csvOutput.endRecord();

			csvOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scores a mapping against its golden counterpart in partialGodenGraph. When compareMapping
	 * returns 0 or 1, type -302 gives 1 and the other types give 0. When it returns 2, -302 gives
	 * -1, -300 gives 1 and -301 gives 0. Any other result or type gives 0.
	 */
	private int statistic(MappingTarget initMapping, int type) {
		int res = 0;

		MappingTarget goldenMatch = GraphUtil.getMappingTargetByID(
				initMapping.getMappingTargetID(), partialGodenGraph);
		int compareResult = GraphUtil.compareMapping(initMapping, goldenMatch,
				partialGraph);
		switch (compareResult) {
		case 0:
			switch (type) {
			case -302:
				res = 1;
				break;
			case -301:
				res = 0;
				break;
			case -300:
				res = 0;
				break;

			default:
				break;
			}
			break;
		case 1:
			switch (type) {
			case -302:
				res = 1;
				break;
			case -301:
				res = 0;
				break;
			case -300:
				res = 0;
				break;

			default:
				break;
			}
			break;
		case 2:
			switch (type) {
			case -302:
				res = -1;
				break;
			case -301:
				res = 0;
				break;
			case -300:
				res = 1;
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

		return res;
	}

	/**
	 * Appends one row per mapping of the agreement model, ID and target name, to the logName file;
	 * the MappingID/Target header is written only when the file does not yet exist, and any
	 * exception is ignored.
	 */
	private void saveAgreementModel(ASPModel agreementModel) {
		try {
			String filterResultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), logName + ".csv");
			boolean alreadyExists = new File(filterResultFileName).exists();

			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("MappingID");
				csvOutput.write("Target");
				csvOutput.endRecord();
			}

			Map<String, MappingTarget> generatedMappings = GraphUtil
					.getAllMappingTargetID(agreementModel.getModel());

			for (MappingTarget mapping : generatedMappings.values()) {
				csvOutput.write(String.valueOf(mapping.getMappingTargetID()));
				csvOutput.write(String.valueOf(mapping.getName()));
				csvOutput.endRecord();
			}

			csvOutput.close();

		} catch (Exception e) {

		}
	}

	/**
	 * Dispatches on the selection code: -35 information gain, -34 divergence, -33 golden-based
	 * reduction, -32 expected reduction, -31 first in the model ranking, -30 a random model. An
	 * unknown code yields null.
	 */
	private ASPModel getASPMoldel(List<ASPModel> aspModels, int feedbackType) {
		ASPModel selectedAspModel = null;

		switch (feedbackType) {

		case -35:
			selectedAspModel = getExpectedInfoModel(aspModels);
			break;
		case -34:
			selectedAspModel = getExpectedDiverModel(aspModels);
			break;
		case -33:
			selectedAspModel = getBestModel(aspModels);
			break;
		case -32:
			if (DEBUG) {
				System.out.println(this.getClass() + "\tStart find expected model:");
			}
			selectedAspModel = getExpectedModel(aspModels);
			if (DEBUG) {
				System.out.println(this.getClass() + "\tEnd find expected model!");
			}
			break;
		case -31:
			Map<Integer, ASPModel> sortedModels = rankingModels(aspModels);
			selectedAspModel = CollectionUtil.getFirst(sortedModels.values());
			break;
		case -30:
			int size = aspModels.size();
			int rand = 0;
			// nextInt(size) returns a value from 0 to size − 1 and throws IllegalArgumentException
			// when the list is empty.
			rand = r.nextInt(size);
			selectedAspModel = aspModels.get(rand);
			break;

		default:
			break;
		}
		// Only -35 may return null, which happens once every correspondence has been asked; other
		// codes fail this check when assertions are enabled.
		assert selectedAspModel != null || feedbackType == -35;
		return selectedAspModel;
	}

	/**
	 * Order matters. Clusters must be written before the DLV batch. Golden models must exist
	 * before createASPModels. Solution files must exist before loadAllASPModels. Clusters and
	 * golden models are needed by genPartialGraph.
	 */
	private void init(String graphXML) {
		clusterFactorGraph(graphXML);

		findGoldenModel();

		// Runs DLV over the cluster folder into the solution folder, from which loadOneModel then
		// reads each cluster's solution file.
		UtilManager.aspUtil().runDLVBatch(dataset.dlvPath(),
				dataset.clusterFolder(), dataset.ruleFile(),
				dataset.solutionFolder());

		loadAllASPModels();
		genPartialGraph();
	}

	/**
	 * Restricts the full and golden graphs to the mapping targets that occur in any cluster or
	 * golden cluster. The results are the two graphs compared by updateParitalGraph2 and
	 * evalResult. The sets merge targets that MappingTarget.equals treats as equal.
	 */
	private void genPartialGraph() {
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();
		for (GeneralGraph cluster : clusters) {
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());

			GeneralGraph goldenModel = goldenModels.get(cluster.getId());
			Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
			mappingGoldenTargets.addAll(goldenMappings.values());
		}

		partialGraph = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingTargets, graph);

		partialGodenGraph = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingGoldenTargets, goldenGraph);
	}

	/**
	 * Writes one row per model in aspModels, all tagged with the selected model's cluster ID and
	 * feedback count. Only the selected model's row carries the fact text; the others get an empty
	 * string. Precision, recall, entropy and information gain are read from each ASPModel as it
	 * stands.
	 */
	private void saveModels(List<ASPModel> aspModels,
			ASPModel selectedAspModel, AbstractFact feedbackFact) {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

		int clusterID = selectedAspModel.getClusterID();
		int numOfFeedback = selectedAspModel.getNumOfFeedback();
		String feedback = "";
		if (feedbackFact != null) {
			feedback = feedbackFact.toString();
		}
		for (ASPModel aspModel : aspModels) {
			int modelID = aspModel.getModelID();
			double precision = aspModel.getPrecision();
			double recall = aspModel.getRecall();
			double entropy = aspModel.getEntropy();
			double numOfCorres = aspModel.getSize();
			double infoGain = aspModel.getInfoGain();
			String correspondenceID = aspModel.getCorrespondenceID();

			ASPModelFeedbackEvaluator evalResult = null;
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			if (aspModel.equals(selectedAspModel)) {
				evalResult = new ASPModelFeedbackEvaluator(clusterID,
						numOfFeedback, modelID, numOfCorres, precision, recall,
						entropy, correspondenceID, feedback, infoGain);
			} else {
				evalResult = new ASPModelFeedbackEvaluator(clusterID,
						numOfFeedback, modelID, numOfCorres, precision, recall,
						entropy, correspondenceID, "", infoGain);
			}
			assert evalResult != null;
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}

		try {
			// Written under outputName in the eval folder, the file filterResult reads later.
			Persistence.save(dataset.evalFolder(), "", outputName, evalResults,
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-solves the cluster from plFileName into the same solution file name loadOneModel reads,
	 * so the cluster's earlier answers are overwritten. It then rebuilds the cluster's ASPModels
	 * tagged with numOfFeedback and recomputes their entropies. Values set on the old models by a
	 * selection strategy are not carried over.
	 */
	private void reloadModelOfCluster(String plFileName, GeneralGraph cluster,
			int numOfFeedback) {
		if (DEBUG) {
			System.out.println(this.getClass() + "\tStart loading new model:");
		}
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder(), cluster.getId());
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName,
				dataset.ruleFile(), solutionFileName);
		loadOneModel(cluster.getId());
		createASPModels(cluster, numOfFeedback);
		calEntroy(aspModelsPerCluster.get(cluster.getId()));
		if (DEBUG) {
			System.out.println(this.getClass() + "\tEnd loading new model:");
		}
	}

	/**
	 * Writes the cluster's original graph with all facts gathered so far to the cluster's program
	 * file and returns its path for reloadModelOfCluster; isFirstRankOnly is handed to the
	 * printer, which decides how the program is written.
	 */
	private String propagateFeedback(List<AbstractFact> feedbackFacts,
			ASPModel aspModel, boolean isFirstRankOnly) {
		if (DEBUG) {
			System.out.println(this.getClass()
					+ "\tStart propagate feedback:");
		}
		String plFileName = StringUtil.generatePLFileName(
				dataset.clusterFolder(), aspModel.getClusterID());
		new GraphPrinterPrologInteger(isFirstRankOnly).print(
				aspModel.getOriginalCluster(), plFileName, feedbackFacts);
		if (DEBUG) {
			System.out.println(this.getClass() + "\tEnd propagate feedback:");
		}
		return plFileName;
	}

	/**
	 * Dry run of a set of facts. The program and its solution go to a "predict" subfolder of the
	 * cluster folder, so the cluster's own files stay as they are. It runs DLV and returns the
	 * number of answer sets. It overloads the in-memory predictModelReduction, and Java picks
	 * between the two by argument types.
	 */
	private int predictModelReduction(GeneralGraph orignialCluster,
			List<AbstractFact> feedbackFacts, boolean isFirstRankOnly) throws IOException {

		String plFileName = StringUtil.generatePLFileName(StringUtil.combinePaths(dataset.clusterFolder(), "predict"), orignialCluster.getId());
		new GraphPrinterPrologInteger(isFirstRankOnly).print(
				orignialCluster, plFileName, feedbackFacts);
		String solutionFileName = StringUtil.generateSolutionFileName(StringUtil.combinePaths(dataset.clusterFolder(), "predict"), orignialCluster.getId());
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName,
				dataset.ruleFile(), solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFileName);
		List<GeneralGraph> instances = gcp.getInstances();
		
		return instances.size();
	}

	private AbstractFact feedbackOnce(ASPModel aspModel, int feedbackType,
			int feedbackMode) {
		AbstractFact fact = feedbackCorrespondence(aspModel, feedbackType,
				feedbackMode);
		return fact;
	}

	/**
	 * Indexes models by model ID, so models sharing an ID keep only the last one, then lets
	 * GraphUtil.sort order them; strategy -31 takes the first entry.
	 */
	private Map<Integer, ASPModel> rankingModels(List<ASPModel> aspModels) {
		if (DEBUG) {
			System.out.println(this.getClass() + "\tStart ranking models:");
		}
		Map<Integer, ASPModel> tmp = new HashMap<Integer, ASPModel>();
		for (ASPModel aspModel : aspModels) {
			tmp.put(aspModel.getModelID(), aspModel);
		}
		if (DEBUG) {
			System.out.println(this.getClass() + "\tEnd ranking models:");
		}
		return GraphUtil.sort(tmp, 50, false);
	}

	/**
	 * Clusters graph into special cluster graphs, which have only one
	 * correspondence in each node. And, nodes are preserved the mutual
	 * constraint relationship each other.
	 */
	public void clusterFactorGraph(String graphXML) {

		// Both graphs are read here; goldenGraph is later cut up by findGoldenModel and restricted
		// by genPartialGraph.
		DataAccess dao = new DataAccess(graphXML);
		graph = dao.getMicroMapping();
		dao = new DataAccess(dataset.goldenXML());
		goldenGraph = dao.getMicroMapping();

		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();

		// The cluster files must be on disk before init runs the DLV batch over the cluster
		// folder.
		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder());
	}

	/**
	 * Clusters graph into special cluster graphs, which have one or more
	 * correspondences in each node. And, nodes are preserved the mutual
	 * constraint relationship each other.
	 */
	public void clusterCorrespondenceGraph(String graphXML) {

		// Same flow as clusterFactorGraph with the correspondence-based clustering model; init
		// calls clusterFactorGraph, not this.
		DataAccess dao = new DataAccess(graphXML);
		graph = dao.getMicroMapping();
		dao = new DataAccess(dataset.goldenXML());
		goldenGraph = dao.getMicroMapping();

		CorrespondenceGraphModel model = new CorrespondenceGraphModel(graph);
		clusters = model.getClusterGraphs();

		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder());
	}

	/**
	 * Required method to load schema matching solution
	 */
	public void loadAllASPModels() {
		if (DEBUG) {
			System.out.println(this.getClass()
					+ "\tStart load all ASPmodels:");
		}
		// Every solution file is parsed before any wrapping, because createASPModels asserts that
		// the cluster's parsed models exist.
		for (GeneralGraph cluster : clusters) {
			loadOneModel(cluster.getId());
		}

		for (GeneralGraph cluster : clusters) {
			createASPModels(cluster, 0);
		}

		// Entropies are computed per cluster, since each list's counts are taken relative to that
		// cluster's model total.
		for (List<ASPModel> aspModels : aspModelsPerCluster.values()) {
			calEntroy(aspModels);
		}

		if (DEBUG) {
			System.out.println(this.getClass()
					+ "\tEnd load all ASPmodels:");
		}
	}

	/**
	 * Wraps each parsed answer set with its cluster, golden cluster and feedback round, replacing
	 * the cluster's previous list; no parsed models give an empty list, which the feedback loops
	 * report as "has no solution".
	 */
	private void createASPModels(GeneralGraph cluster, int numOfFeedback) {
		GeneralGraph goldenModel = goldenModels.get(cluster.getId());
		List<GeneralGraph> models = modelsPerCluster.get(cluster.getId());
		assert models != null : cluster.getId();
		List<ASPModel> aspModels = new ArrayList<ASPModel>();

		for (GeneralGraph model : models) {
			ASPModel aspModel = new ASPModel(cluster, goldenModel, model,
					numOfFeedback);
			aspModels.add(aspModel);
		}
		aspModelsPerCluster.put(cluster.getId(), aspModels);
	}

	/**
	 * Parses the cluster's solution file and stores its answer sets by cluster ID, replacing any
	 * earlier entry.
	 */
	private void loadOneModel(int clusterID) {
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder(), clusterID);
		File solutionFile = new File(solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();
		assert instances != null : clusterID;
		modelsPerCluster.put(clusterID, instances);
	}

	/**
	 * Divergence strategy. For each counted mapping it builds two vectors over allMappings from
	 * predictMappingDiver with modes 1 and 2. It scores the mapping by calKLDiver of the two
	 * vectors plus the mapping's weight. It then takes the highest-ranked mapping not yet asked.
	 */
	private ASPModel getExpectedDiverModel(List<ASPModel> aspModels) {
		ASPModel selectedModel = null;
		Map<MappingTarget, Double> mappingDifDiver = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);

		// Fixed order of the mappings, so position i refers to the same mapping in both vectors of
		// every iteration.
		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());

		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);

			int size = modelsPerMapping.size();
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];

			for (int i = 0; i < size; i++) {
				MappingTarget curMapping = allMappings.get(i);
				// A mapping missing from a prediction map counts as 0 in that vector.
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null ? yesModelsDiver.get(curMapping).doubleValue() : 0;
				noMappingDiver[i]  = noModelsDiver.get(curMapping) != null ? noModelsDiver.get(curMapping).doubleValue() : 0;
			}

			double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);

			double diverConfidentValue = diverValue + mapping.getWeight();

			mappingDifDiver.put(mapping, diverConfidentValue);
		}

		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingDifDiver,
				51, false);
		if (DEBUG) {
			if (aspModels.get(0).getClusterID() == 18) {
				for (MappingTarget tmp : sorted.keySet()) {
					System.out.println(GraphUtil.generateFullMappingID(tmp)
							+ "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
				}
			}
		}
		MappingTarget selectedCorr = null;
		// get the correspondence is the most different from two groups
		for (MappingTarget candidate : sorted.keySet()) {
			if (!feedbackedCorrespondences.contains(GraphUtil
					.generateFullMappingID(candidate))) {
				selectedCorr = candidate;
				break;
			}
		}

		// Shares of models containing the chosen mapping; e.g. 3 of 4 models gives probYes 0.75
		// and probNo 0.25, used by feedbackByProb under mode -9000.
		double totalModels = aspModels.size();
		double numOfModels = modelsPerMapping.get(selectedCorr);
		double probYes = numOfModels / totalModels;
		double probNo = 1 - numOfModels / totalModels;

		// The first model containing the chosen mapping becomes the selected model and carries the
		// choice to feedbackCorrespondence; containsValue compares MappingTarget objects with
		// equals.
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);

			if (mappings.containsValue(selectedCorr)) {
				aspModel.setSelectedCorr(selectedCorr);
				aspModel.setProbYesOfSelectedCorr(probYes);
				aspModel.setProbNoOfSelectedCorr(probNo);
				selectedModel = aspModel;
				break;
			}
		}
		assert selectedCorr != null;
		return selectedModel;
	}

	// This method will try to get the correspondence with highest information
	// gain
	private ASPModel getExpectedInfoModel(List<ASPModel> aspModels) {
		// Ambiguity is the summed binary entropy of every mapping's share of models. A mapping's
		// gain is the current ambiguity minus the ambiguity expected after the answer, weighted by
		// probYes and probNo. E.g. initAmbiguity 2.0, yesAmbiguity 1.0, noAmbiguity 0.4 and
		// probYes 0.75 give 2.0 − (0.75 + 0.1) = 1.15, before the weight is added.
		ASPModel selectedModel = null;
		Map<MappingTarget, Double> mappingInfoGain = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);

		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());

		double totalModels = aspModels.size();
		double[] mappingDivers = new double[allMappings.size()];
		for (int i = 0; i < allMappings.size(); i++) {
			MappingTarget curMapping = allMappings.get(i);
			// Share of models containing each mapping; e.g. 2 of 5 models gives 0.4.
			mappingDivers[i] = modelsPerMapping.get(curMapping) != null ? modelsPerMapping.get(curMapping) / totalModels : 0;
		}
		double initAmbiguity = calAmbiguity(mappingDivers);

		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			double numOfModels = modelsPerMapping.get(mapping);

			double probYes = numOfModels / totalModels;
			double probNo = 1 - numOfModels / totalModels;

			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);

			int size = modelsPerMapping.size();
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];

			for (int i = 0; i < size; i++) {
				MappingTarget curMapping = allMappings.get(i);
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null ? yesModelsDiver
						.get(curMapping).doubleValue() : 0;
				noMappingDiver[i] = noModelsDiver.get(curMapping) != null ? noModelsDiver
						.get(curMapping).doubleValue() : 0;
			}

			double yesAmbiguity = calAmbiguity(yesMappingDiver);
			double noAmbiguity = calAmbiguity(noMappingDiver);
			double infoGain = initAmbiguity
					- (probYes * yesAmbiguity + probNo * noAmbiguity);
			// The mapping's weight is added to the gain, so the ranking mixes information gain
			// with the mapping's own weight.
			double infoConfidentValue = infoGain + mapping.getWeight();
			mappingInfoGain.put(mapping, infoConfidentValue);
		}

		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain,
				52, false);
		if (DEBUG) {
			if (aspModels.get(0).getClusterID() == 18) {
				for (MappingTarget tmp : sorted.keySet()) {
					System.out.println(GraphUtil.generateFullMappingID(tmp)
							+ "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
				}
			}
		}

		MappingTarget selectedCorr = null;
		for (MappingTarget candidate : sorted.keySet()) {
			if (!feedbackedCorrespondences.contains(GraphUtil
					.generateFullMappingID(candidate))) {
				selectedCorr = candidate;
				break;
			}
		}

		// Every correspondence has been asked already: this round asks no question.
		if (selectedCorr == null)
			return null;
		// The value taken is the weighted score from the ranking, not the bare gain, and it is
		// what saveModels logs as information gain for the selected model.
		double infoGain = sorted.get(selectedCorr);
		double numOfModels = modelsPerMapping.get(selectedCorr);
		double probYes = numOfModels / totalModels;
		double probNo = 1 - numOfModels / totalModels;

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (mappings.containsValue(selectedCorr)) {
				aspModel.setSelectedCorr(selectedCorr);
				aspModel.setInfoGain(infoGain);
				aspModel.setProbYesOfSelectedCorr(probYes);
				aspModel.setProbNoOfSelectedCorr(probNo);
				selectedModel = aspModel;
				break;
			}
		}

		assert selectedCorr != null;

		return selectedModel;
	}

	/**
	 * Sums calEntropy over the pair [p, 1 − p] for each entry; e.g. {0.25, 1.0} adds the entropy
	 * of [0.25, 0.75] and that of [1.0, 0.0]. An empty array gives 0.
	 */
	private double calAmbiguity(double[] mappingDivers) {
		double res = 0;

		for (double mappingDiver : mappingDivers) {
			List<Double> scores = new ArrayList<Double>();
			scores.add(mappingDiver);
			scores.add(1 - mappingDiver);
			res += GraphUtil.calEntropy(scores);
		}
		return res;
	}

	// This method will consider all corondence as feedback, then the reductions
	// in number of models will be calculated such that the highest reduction
	// will seclect
	private ASPModel getBestModel(List<ASPModel> aspModels) {
		// Golden-informed strategy. For each mapping it asks feedbackByGoldenMapping what the true
		// answer is. It predicts how many models survive that answer and ranks the mappings by the
		// number of models removed. It ranks every mapping, including ones asked before.
		ASPModel selectedModel = null;
		Map<MappingTarget, Double> modelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			AbstractFact feedbackFact = feedbackByGoldenMapping(mapping,
					goldenModel);
			int model = 0;
			if (feedbackFact instanceof IncludeFact) {
				model = predictModelReduction(mapping, aspModels, 1);
			} else if (feedbackFact instanceof ExcludeFact) {
				model = predictModelReduction(mapping, aspModels, 2);
			}
			// E.g. 6 models of which 2 survive give a reduction of 4.0; a fact of neither type
			// leaves model at 0, so the reduction equals the model count.
			double reducedModels = aspModels.size() - model;
			modelReductions.put(mapping, reducedModels);
		}
		Map<MappingTarget, Double> sorted = GraphUtil.sort(modelReductions,
				51, false);
		if (DEBUG) {
			if (aspModels.get(0).getClusterID() == 18) {
				for (MappingTarget tmp : sorted.keySet()) {
					System.out.println(GraphUtil.generateFullMappingID(tmp)
							+ "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
				}
			}
		}
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (mappings.containsValue(selectedCorr)) {
				aspModel.setSelectedCorr(selectedCorr);
				selectedModel = aspModel;
				break;
			}
		}
		return selectedModel;
	}

	// This methods will try to get the feedback return the highest expected
	// reduction in number of models by comparing the current situation and
	// future situation if feedback on that correspondence.
	private ASPModel getExpectedModel(List<ASPModel> aspModels) {
		// Ranks mappings by totalModels minus the number of models that contain them, the accept
		// case of predictModelReduction. The top pick is then replaced by the first ranked mapping
		// with nonzero entropy whose golden answer is include, if one exists.
		ASPModel selectedModel = null;
		Map<MappingTarget, Double> expectedModelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();

		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			double numOfModels = modelsPerMapping.get(mapping);
			double probYes = numOfModels / totalModels;
			double probNo = 1 - numOfModels / totalModels;

			String edgeID = mapping.getEdgeLabel();
			String sourceAtt = mapping.getSourceAtt();
			String targetAtt = mapping.getName();
			String sourceSchemaID = GraphUtil
					.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil
					.getTargetSchemaIDByEdgeID(edgeID);

			GeneralGraph orignialCluster = aspModels.get(0)
					.getOriginalCluster();

			List<AbstractFact> predictYesFacts = new ArrayList<AbstractFact>();
			predictYesFacts.add(new IncludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID));

			// E.g. a mapping in 2 of 5 models scores 5 − 2 = 3.0.
			int yesModels = predictModelReduction(mapping, aspModels, 1);
			double expectedValue = totalModels - yesModels;
			expectedModelReductions.put(mapping, expectedValue);
		}

		Map<MappingTarget, Double> sorted = GraphUtil.sort(
				expectedModelReductions, 51, false);

		// The full ranking is printed whether or not DEBUG is on.
		for (MappingTarget tmp : sorted.keySet()) {
			System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t"
					+ sorted.get(tmp) + "\t" + tmp.getWeight());
		}

		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		boolean isOrderByConfident = true;
		boolean isBiasInclude = true;
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();

		if (isBiasInclude) {
			for (MappingTarget mapping : sorted.keySet()) {
				if (mapping.getEntropy() != 0) {
					AbstractFact feedbackFact = feedbackByGoldenMapping(
							mapping, goldenModel);
					if (feedbackFact instanceof IncludeFact) {
						selectedCorr = mapping;
						break;
					}
				}
			}
		}
		assert selectedCorr != null;

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (mappings.containsValue(selectedCorr)) {
				aspModel.setSelectedCorr(selectedCorr);
				selectedModel = aspModel;
				break;
			}
		}
		return selectedModel;
	}

	// This method predicts the number of models remaining after processing
	// the feedback (1: accept, 2: reject)
	private int predictModelReduction(MappingTarget selectedCorr,
			List<ASPModel> aspModels, int factType) {
		// The two cases are worked out from the current models alone, without running DLV.
		int res = 0;
		switch (factType) {
		case 1:

			// Accept case: a model without the correspondence would be dropped, so the count is
			// the models that contain it.
			for (ASPModel aspModel : aspModels) {
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil
						.getAllMappingTargetID(model);

				if (mappings.containsValue(selectedCorr)) {
					res++;
				}
			}
			break;
		case 2:

			// Reject case: models without the correspondence survive unchanged. A model containing
			// it adds to the count only if no excluded model already holds all its other
			// correspondences. E.g. with models A{x,y}, B{y}, C{x,z} and x rejected, B counts. A's
			// rest {y} is covered by B, but C's rest {z} is not, so the result is 2.
			List<GeneralGraph> include = new ArrayList<GeneralGraph>();
			List<GeneralGraph> exclude = new ArrayList<GeneralGraph>();

			for (ASPModel aspModel : aspModels) {
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil
						.getAllMappingTargetID(model);

				if (mappings.containsValue(selectedCorr)) {
					include.add(model);
				} else {
					res++;
					exclude.add(model);
				}
			}

			for (GeneralGraph includeModel : include) {
				Map<String, MappingTarget> mappings = GraphUtil
						.getAllMappingTargetID(includeModel);
				String selectedMappingID = GraphUtil
						.generateFullMappingID(selectedCorr);
				String selectedReverseMappingID = GraphUtil
						.generateReverseFullMappingID(selectedCorr);
				// Both directions of the rejected correspondence are left out when forming the
				// rest of the model.
				List<String> tabu = new ArrayList<String>();
				tabu.add(selectedMappingID);
				tabu.add(selectedReverseMappingID);

				List<String> remaining = new ArrayList<String>();

				for (MappingTarget mapping : mappings.values()) {
					String fullMappingID = GraphUtil
							.generateFullMappingID(mapping);
					if (!tabu.contains(fullMappingID)) {
						remaining.add(GraphUtil.generateFullMappingID(mapping));
					}
				}
				boolean isExistContainer = false;
				for (GeneralGraph excludeModel : exclude) {
					Map<String, MappingTarget> allMappings = GraphUtil
							.getAllMappingTargetID(excludeModel);
					Set<String> intersect = new TreeSet<String>(remaining);

					Set<String> tmp = new TreeSet<String>();
					for (MappingTarget m : allMappings.values()) {
						tmp.add(GraphUtil.generateFullMappingID(m));
					}

					intersect.retainAll(tmp);

					// intersect keeps the rest's IDs that the excluded model also has, so equal
					// size means that model covers the whole rest; an empty rest is covered by any
					// excluded model.
					if (intersect.size() == remaining.size()) {
						isExistContainer = true;
						break;
					}
				}

				if (!isExistContainer) {
					res++;
				}
			}
			break;

		default:
			break;
		}

		return res;

	}

	/**
	 * Gives each model's copy of every mapping, matched by mapping target ID, the entropy of
	 * [share of models containing it, 1 − share]; e.g. 1 of 4 models gives [0.25, 0.75]. It then
	 * picks, for each model, the mapping that strategy -31 asks about.
	 */
	public void calEntroy(List<ASPModel> aspModels) {
		// for calculating the domination of each correspondences
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {

			List<Double> scores = new ArrayList<Double>();
			double numOfModels = modelsPerMapping.get(mapping);
			scores.add(numOfModels / totalModels);
			scores.add(1 - numOfModels / totalModels);

			double entropy = GraphUtil.calEntropy(scores);
			
			for (ASPModel aspModel : aspModels) {
				GeneralGraph model = aspModel.getModel();
				MappingTarget modelMapping = GraphUtil.getMappingTargetByID(
						mapping.getMappingTargetID(), model);
				if (modelMapping != null) {
					modelMapping.setEntropy(entropy);
				}
			}
		}

		for (ASPModel aspModel : aspModels) {

			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			// The first sorted entry is the default pick. It is replaced by the first sorted
			// mapping with nonzero entropy whose golden answer is include, when one exists.
			Map<String, MappingTarget> sorted = GraphUtil.sort(mappings,
					40, false);
			MappingTarget highestEntropyMapping = CollectionUtil
					.getFirst(sorted.values());
			boolean isOrderByConfident = true;
			boolean isBiasInclude = true;
			GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();

			if (isBiasInclude) {
				for (MappingTarget mapping : sorted.values()) {
					if (mapping.getEntropy() != 0) {
						AbstractFact feedbackFact = feedbackByGoldenMapping(
								mapping, goldenModel);
						if (feedbackFact instanceof IncludeFact) {
							highestEntropyMapping = mapping;
							break;
						}
					}
				}
			}
			assert highestEntropyMapping != null;

			aspModel.setHighestEntropyMapping(highestEntropyMapping);
		}
	}

	/**
	 * Cuts each cluster's counterpart out of goldenGraph and normalizes it before storing it under
	 * the cluster ID.
	 */
	public void findGoldenModel() {
		for (GeneralGraph cluster : clusters) {
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster,
					goldenGraph);
			UtilManager.graphNormalizer().normalize(goldenModel);
			goldenModels.put(cluster.getId(), goldenModel);
		}
	}

	/**
	 * feedback correspondence with different feedback mode and feedback type
	 */
	public AbstractFact feedbackCorrespondence(ASPModel aspModel,
			int feedbackType, int feedbackMode) {
		// The correspondence comes from the selected model. Strategies -35 to -32 use what they
		// stored with setSelectedCorr, and -31 uses the highest-entropy mapping. -30 scans the
		// model's mappings without breaking, so it takes the last unasked one in iteration order.
		AbstractFact res = null;
		MappingTarget selectedCorrespondence = null;
		GeneralGraph goldenModel = aspModel.getGoldenModel();
		GeneralGraph model = aspModel.getModel();
		switch (feedbackType) {
		case -35:
		case -34:
		case -33:
		case -32:
			selectedCorrespondence = aspModel.getSelectedCorr();
			break;
		case -31:
			selectedCorrespondence = aspModel.getHighestEntropyCorr();
			break;
		case -30:
			Map<String, MappingTarget> candidates = GraphUtil
					.getAllMappingTargetID(model);
			for (MappingTarget candidate : candidates.values()) {
				if (!feedbackedCorrespondences.contains(GraphUtil
						.generateFullMappingID(candidate))) {
					selectedCorrespondence = candidate;
				}
			}
			break;

		default:
			break;
		}

		assert selectedCorrespondence != null;
		assert goldenModel != null;
		// Both directions are marked as asked so neither is chosen again in this cluster; this
		// growth is what feedbackOneClusterFull checks for progress.
		feedbackedCorrespondences.add(GraphUtil
				.generateFullMappingID(selectedCorrespondence));
		feedbackedCorrespondences.add(GraphUtil
				.generateReverseFullMappingID(selectedCorrespondence));
		// -9000 infers the answer from the share of models and is allowed only for -34 and -35,
		// the strategies that store those shares; -8000 answers from the golden cluster; any other
		// mode returns null.
		switch (feedbackMode) {

		case -9000:
			if (feedbackType == -34 || feedbackType == -35) {
				res = feedbackByProb(selectedCorrespondence, aspModel);
			} else {
				assert false : "Does not support auto feedback with this strategy";
			}
			break;

		case -8000:
			res = feedbackByGoldenMapping(selectedCorrespondence, goldenModel);
			break;

		default:
			break;
		}
		return res;
	}

	/**
	 * Answers include when the correspondence is in at least half the models, so a tie of 0.5 and
	 * 0.5 gives an include fact; the fact is marked validated either way.
	 */
	private AbstractFact feedbackByProb(
			MappingTarget selectedCorrespondence, ASPModel aspModel) {
		AbstractFact feedbackFact = null;
		
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();
		String sourceSchemaID = GraphUtil
				.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil
				.getTargetSchemaIDByEdgeID(edgeID);
		double probYes = aspModel.getProbYesOfSelectedCorr();
		double probNo = aspModel.getProbNoOfSelectedCorr();
		if (probYes >= probNo) {
			feedbackFact = new IncludeFact(sourceAtt,
					targetAtt, sourceSchemaID, targetSchemaID);
		} else {
			feedbackFact = new ExcludeFact(sourceAtt,
					targetAtt, sourceSchemaID, targetSchemaID);
		}
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	/**
	 * Looks up the golden mapping by the correspondence's mapping target ID. No golden mapping
	 * gives exclude. A golden mapping with the same target name gives include, and a different
	 * target gives exclude. E.g. golden target "name" against a proposed "title" gives exclude.
	 */
	private AbstractFact feedbackByGoldenMapping(
			MappingTarget selectedCorrespondence, GeneralGraph goldenModel) {
		AbstractFact feedbackFact = null;
		
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
		
		String mappingID = selectedCorrespondence.getMappingTargetID();
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();
		// Schema IDs are derived from the edge label, and the fact is built from attribute names,
		// not from the mapping ID.
		String sourceSchemaID = GraphUtil
				.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil
				.getTargetSchemaIDByEdgeID(edgeID);
		
		MappingTarget goldenMapping = goldenMappings.get(mappingID);
		if (goldenMapping == null) {
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		} else {
			String goldenTarget = goldenMapping.getName();
			if (targetAtt.equals(goldenTarget)) {
				feedbackFact = new IncludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			} else {
				feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			}
		}
		
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	/* LOG AND EVALUATION RUNNING */

	public void evalInitCluster() {
		// Appends, under an "init" subfolder, one row per cluster with its number of candidate
		// mappings and its precision and recall against its golden cluster.
		try {
			String filterResultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), "init", filterName + ".csv");

			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("ClusterID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}
			for (GeneralGraph cluster : clusters) {
				GeneralGraph golden = goldenModels.get(cluster.getId());

				Map<String, MappingTarget> generatedMappings = GraphUtil
						.getAllMappingTargetID(cluster);
				Map<String, MappingTarget> goldenMappings = GraphUtil
						.getAllMappingTargetID(golden);
				double precision = new Precision().calculateAccuracy(golden,
						generatedMappings, goldenMappings);
				double recall = new Recall().calculateAccuracy(golden,
						generatedMappings, goldenMappings);
				csvOutput.write(String.valueOf(cluster.getId()));
				csvOutput.write(String.valueOf(generatedMappings.size()));
				csvOutput.write(String.valueOf(precision));
				csvOutput.write(String.valueOf(recall));

				csvOutput.endRecord();
			}

			csvOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one row for the whole partial graph, so a call after the run records the final
	 * precision and recall; any exception is ignored.
	 */
	public void evalResult() {
		try {
			String filterResultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), filterName + ".csv");

			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("ClusterID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}

			Map<String, MappingTarget> generatedMappings = GraphUtil
					.getAllMappingTargetID(partialGraph);
			Map<String, MappingTarget> goldenMappings = GraphUtil
					.getAllMappingTargetID(partialGodenGraph);
			double precision = new Precision().calculateAccuracy(
					partialGodenGraph, generatedMappings, goldenMappings);
			double recall = new Recall().calculateAccuracy(partialGodenGraph,
					generatedMappings, goldenMappings);
			csvOutput.write(String.valueOf(partialGraph.getId()));
			csvOutput.write(String.valueOf(generatedMappings.size()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));

			csvOutput.endRecord();

			csvOutput.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps, from the per-model log, one row per cluster by reading the file with two readers, the
	 * second one row ahead.
	 */
	public void filterResult() {
		try {
			String resultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), outputName + ".csv");
			String filterResultFileName = StringUtil.combinePaths(
					dataset.evalFolder(), filterName + ".csv");
			CsvReader products = new CsvReader(resultFileName);
			CsvReader nextProducts = new CsvReader(resultFileName);

			products.readHeaders();
			nextProducts.readHeaders();

			// Advances nextProducts one record, so inside the loop it holds the row after the one
			// products holds.
			nextProducts.readRecord();
			while (products.readRecord()) {
				String clusterID = products.get("ClusterID");

				String numOfFeedback = products.get("#Feedback");
				String numOfCorrs = products.get("#Corres");
				String precision = products.get("Precision");
				String recall = products.get("Recall");
				String nextClusterID = "";
				if (nextProducts.readRecord()) {
					nextClusterID = nextProducts.get("ClusterID");
				}
				// A row is written only at the last row of each run of equal cluster IDs; at the
				// end of the file nextClusterID stays empty. E.g. IDs 1, 1, 2 write the second row
				// of 1 and the row of 2.
				if (!clusterID.equals(nextClusterID)) {
					nextClusterID = clusterID;
					boolean alreadyExists = new File(filterResultFileName)
							.exists();
					try {
						// Opened and closed for each written row in append mode; the header goes
						// in only when the file is new.
						CsvWriter csvOutput = new CsvWriter(new FileWriter(
								filterResultFileName, true), ',');
						if (!alreadyExists) {
							csvOutput.write("ClusterID");
							csvOutput.write("#CorresOfModel");
							csvOutput.write("#Feedback");
							csvOutput.write("Precision");
							csvOutput.write("Recall");
							csvOutput.endRecord();
						}
						csvOutput.write(clusterID);
						csvOutput.write(numOfCorrs);
						csvOutput.write(numOfFeedback);
						csvOutput.write(precision);
						csvOutput.write(recall);
						csvOutput.endRecord();
						csvOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			products.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Averages per cluster over numOfTest filtered files named filterName + extension + i, for i
	 * from 0 to numOfTest − 1, in the "Random-50-0.3" subfolder. It appends one row per cluster to
	 * avgRandomResult. Cluster IDs are used as index ID − 1, so an ID outside 1 to numOfCluster
	 * throws.
	 */
	public void aggregateResult() {
		try {
			double[] avgFeedbacks = new double[numOfCluster];
			double[] avgPrecision = new double[numOfCluster];
			double[] avgRecall = new double[numOfCluster];
			double[] avgCorrs = new double[numOfCluster];
			for (int i = 0; i < numOfCluster; i++) {
				avgFeedbacks[i] = 0;
				avgPrecision[i] = 0;
				avgRecall[i] = 0;
				avgCorrs[i] = 0;
			}

			for (int i = 0; i < numOfTest; i++) {
				String filterResultFileName = StringUtil.combinePaths(
						dataset.evalFolder(),
						"Random-50-0.3", filterName + extension + i + ".csv");
				CsvReader products = new CsvReader(filterResultFileName);
				products.readHeaders();
				while (products.readRecord()) {

					int clusterID = Integer.valueOf(products.get("ClusterID"));
					double numOfCorrs = Double.valueOf(products
							.get("#CorresOfModel"));
					double numOfFeedback = Double.valueOf(products
							.get("#Feedback"));
					double precision = Double.valueOf(products.get("Precision"));
					double recall = Double.valueOf(products.get("Recall"));
					avgFeedbacks[clusterID - 1] += numOfFeedback;
					avgPrecision[clusterID - 1] += precision;
					avgRecall[clusterID - 1] += recall;
					
					avgCorrs[clusterID - 1] += numOfCorrs;

				}
				products.close();
			}

			for (int i = 0; i < numOfCluster; i++) {
				// Divides by numOfTest, not by rows found, so a cluster missing from a file adds 0
				// for it; e.g. feedback totals of 400 over 50 files give 8.0.
				avgFeedbacks[i] = avgFeedbacks[i] / numOfTest;
				avgPrecision[i] = avgPrecision[i] / numOfTest;
				avgRecall[i] = avgRecall[i] / numOfTest;
				avgCorrs[i] = avgCorrs[i] / numOfTest;

				String avgResultFileName = StringUtil.combinePaths(
						dataset.evalFolder(), "avgRandomResult" + extension
								+ ".csv");
				boolean alreadyExists = new File(avgResultFileName).exists();
				try {
					CsvWriter csvOutput = new CsvWriter(new FileWriter(
							avgResultFileName, true), ',');
					if (!alreadyExists) {
						csvOutput.write("ClusterID");
						csvOutput.write("#Corres");
						csvOutput.write("#Feedback");
						csvOutput.write("Precision");
						csvOutput.write("Recall");
						csvOutput.endRecord();
					}

					csvOutput.write(String.valueOf(i + 1));
					csvOutput.write(String.valueOf(avgCorrs[i]));
					csvOutput.write(String.valueOf(avgFeedbacks[i]));
					csvOutput.write(String.valueOf(avgPrecision[i]));
					csvOutput.write(String.valueOf(avgRecall[i]));

					csvOutput.endRecord();
					csvOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs AutoFeedback six times against partialGodenGraph. Each run gets its own clone of
	 * partialGraph, so no run starts from another's edits. Each run's network states are saved
	 * under its own name. Then one "Compare" row is written per step with each run's getNo.
	 */
	private void constraintFeedback() {
		try {
			List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

			System.out.println("Random run:");
			GeneralGraph feedbackGraph = (GeneralGraph) partialGraph.clone();
			AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph,
					partialGodenGraph);
			autoFeedback.runRandom();
			List<NetworkStateStatistic> randomResult = autoFeedback
					.getNetworkStates();
			save(randomResult, "Random");
			System.out.println(autoFeedback.getMappingSize());

			System.out.println("Most conflict run: ");
			feedbackGraph = (GeneralGraph) partialGraph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, partialGodenGraph);
			autoFeedback.run(1, false);
			List<NetworkStateStatistic> probDesResult = autoFeedback
					.getNetworkStates();
			save(probDesResult, "ProblemDes");

			System.out.println("Less correct run:");
			feedbackGraph = (GeneralGraph) partialGraph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, partialGodenGraph);
			autoFeedback.run(2, true);
			List<NetworkStateStatistic> correctAscResult = autoFeedback
					.getNetworkStates();
			save(correctAscResult, "CorrectAsc");

			System.out.println("Less confident run:");
			feedbackGraph = (GeneralGraph) partialGraph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, partialGodenGraph);
			autoFeedback.run(4, true);
			List<NetworkStateStatistic> confidentAscResult = autoFeedback
					.getNetworkStates();
			save(confidentAscResult, "ConfidentAsc");

			System.out.println("Entropy run:");
			feedbackGraph = (GeneralGraph) partialGraph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, partialGodenGraph);
			autoFeedback.run(3, false);
			List<NetworkStateStatistic> entropyDesResult = autoFeedback
					.getNetworkStates();
			save(entropyDesResult, "Entropy");

			System.out.println("Hybrid run:");
			feedbackGraph = (GeneralGraph) partialGraph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, partialGodenGraph);
			autoFeedback.run(5, false);
			List<NetworkStateStatistic> hybridDesResult = autoFeedback
					.getNetworkStates();
			save(hybridDesResult, "Hybrid");

			// Rows follow randomResult's length; each other list must be at least as long, or get
			// throws and the catch block ends the method before "Compare" is saved.
			for (int i = 0; i < randomResult.size(); i++) {
				int random = randomResult.get(i).getNo();
				int problemDes = probDesResult.get(i).getNo();
				int correctAsc = correctAscResult.get(i).getNo();
				int confidentAsc = confidentAscResult.get(i).getNo();
				int entropyDes = entropyDesResult.get(i).getNo();
				int hybridDes = hybridDesResult.get(i).getNo();
				// The perfect column is the step index itself.
				int perfect = i;
				List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
				FeedbackCompareFullEvaluator evalResult = new FeedbackCompareFullEvaluator(
						perfect, problemDes, correctAsc, random, confidentAsc,
						entropyDes, hybridDes);
				res4item.add(evalResult.evaluateResult(null));
				evalResults.add(res4item);
			}

			Persistence.save(dataset.evalFolder(), "", "Compare", evalResults,
					true);
		} catch (Exception e) {
		}
	}

	/**
	 * Numbers the states from 0 in list order and writes them under fileName in the eval folder.
	 */
	private void save(List<NetworkStateStatistic> netStates, String fileName)
			throws IOException {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		int i = 0;
		for (NetworkStateStatistic state : netStates) {
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			FeedbackEvaluator evalResult = new FeedbackEvaluator(i++, state);
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}
		Persistence.save(dataset.evalFolder(), "", fileName, evalResults, true);
	}

	/**
	 * Counts for each mapping target how many models contain it, as a double so callers can divide
	 * directly. Keys are compared with MappingTarget's equals and hashCode, so copies from
	 * different models merge only if those methods treat them as equal. E.g. a mapping in 2 of 3
	 * models maps to 2.0, and an empty list gives an empty map.
	 */
	public Map<MappingTarget, Double> statModelsPerMapping(
			List<ASPModel> aspModels) {
		Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			for (MappingTarget mapping : mappings.values()) {
				if (!modelsPerMapping.containsKey(mapping)) {
					modelsPerMapping.put(mapping, 1.0);
				} else {
					Double numOfModels = modelsPerMapping.get(mapping);
					modelsPerMapping.put(mapping, numOfModels + 1.0);
				}
			}
		}
		return modelsPerMapping;
	}
}
