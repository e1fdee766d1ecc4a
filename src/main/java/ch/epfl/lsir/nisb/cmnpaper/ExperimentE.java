/*
 * Runs a feedback experiment on a matching network: it loads the generated and golden graphs,
 * splits the generated graph into clusters, and has an external solver produce the candidate
 * models of each cluster. Then, one cluster at a time, it picks a correspondence to ask about,
 * answers it from the golden mapping or from model shares, prints the cluster with every answer so
 * far to a .pl file, and reruns the solver until at most one model is left. All stages share the
 * per-cluster maps, the feedback lists and the partial graphs held in fields, so init must run
 * before any feedback loop. Results are appended to CSV files under
 * experiment/cmnpaper/output/E/<dataset.outputCSV>, and filterResult and aggregateResult
 * post-process those files.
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
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;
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

public class ExperimentE
{
	/**
	 * Supplies every path the run uses: the generated and golden XML, the cluster and solution
	 * folders, the rule file, the solver path and the output CSV folder name.
	 */
	private DataSetCMN4 dataset;

	/**
	 * Filled by clusterFactorGraph or clusterCorrespondenceGraph; the cluster ids here are the
	 * keys of every per-cluster map below.
	 */
	private List<GeneralGraph> clusters;
	/**
	 * Raw graph instances parsed from each cluster's solution file. loadOneModel replaces the
	 * entry each time the solver is rerun for that cluster.
	 */
	private Map<Integer, List<GeneralGraph>> modelsPerCluster;
	/**
	 * Golden sub-graph of each cluster, normalized once in findGoldenModel and reused for every
	 * feedback answer and precision figure.
	 */
	private Map<Integer, GeneralGraph> goldenModels;
	private GeneralGraph graph;
	private GeneralGraph goldenGraph;
	/**
	 * Built in genPartialGraph from the union of all cluster mappings, then narrowed cluster by
	 * cluster as each one is solved; partialGodenGraph is its golden counterpart used for
	 * precision.
	 */
	private GeneralGraph partialGraph;
	private GeneralGraph partialGodenGraph;
	/**
	 * Current candidate models per cluster. Their count decides when the feedback loops stop, and
	 * reloadModelOfCluster swaps in a new list after each answered question.
	 */
	private Map<Integer, List<ASPModel>> aspModelsPerCluster;
	/**
	 * Static, so the debug printing is switched for all instances at once.
	 */
	private static boolean DEBUG = true;

	/**
	 * Base name of the per-round model rows written by saveModels and later read back by
	 * filterResult.
	 */
	public String outputName = "Top2_0.3_evalASP_Info_Feedback";
	/**
	 * Base name of the cumulative feedback and precision log written by updateParitalGraph2;
	 * saveAgreementModel appends to the same file.
	 */
	public String logName = "Top2_0.3_evalASP_Info_Network";
	/**
	 * Base name shared by filterResult, evalResult, evalInitCluster (with an "init" prefix) and
	 * the files read by aggregateResult.
	 */
	public String filterName = "Top2_Info_filterCluster";
	/**
	 * Unseeded and shared by all instances, so the random model choice (-30) differs from run to
	 * run.
	 */
	private static Random r = new Random();
	/**
	 * Answers gathered for the cluster in progress. Reset at the start of each cluster, and
	 * printed in full into the .pl file each round, so earlier answers keep constraining later
	 * solver runs.
	 */
	private List<AbstractFact> feedbackFacts;
	/**
	 * Full mapping IDs of correspondences already asked, stored in both directions. Candidate
	 * selection skips any ID found here.
	 */
	private List<String> feedbackedCorrespondences;
	
	/**
	 * Number of repeated result files that aggregateResult reads and divides by.
	 */
	private static int numOfTest = 50;
	/**
	 * Size of aggregateResult's per-cluster arrays. Cluster ids read there must lie in
	 * 1..numOfCluster, or indexing at clusterID-1 throws ArrayIndexOutOfBoundsException.
	 */
	int numOfCluster = 21;
	/**
	 * Suffix placed into the file names read and written by aggregateResult.
	 */
	private String extension = "";
	/**
	 * Running total of feedback counts over all solved clusters, written by updateParitalGraph2.
	 * The loop methods declare a local of the same name, which shadows this field inside them.
	 */
	private double numOfFeedback  = 0;
	/**
	 * Only allocates empty collections; the graphs, clusters and models are loaded later by init.
	 */
	public ExperimentE(DataSetCMN4 dataset)
	{
		this.dataset = dataset;

		clusters = new ArrayList<GeneralGraph>();
		goldenModels = new HashMap<Integer, GeneralGraph>();
		modelsPerCluster = new HashMap<Integer, List<GeneralGraph>>();
		aspModelsPerCluster = new HashMap<Integer, List<ASPModel>>();
	}

	/**
	 * filterResult reads the outputName CSV that run appends to, so it has to come after run.
	 */
	public static void main(String[] args)
	{
		ExperimentE experiment = new ExperimentE(
				DataSetCMN4.BUSINESS_PARTNER);
		experiment.run(experiment.dataset.graphXML);
		experiment.filterResult();
	}
	
	/**
	 * Repeats the main sequence on the same dataset: full feedback run, then filtering of the
	 * per-round rows.
	 */
	public static void testcase1(){
			ExperimentE experiment = new ExperimentE(
					DataSetCMN4.BUSINESS_PARTNER);
			experiment.run(experiment.dataset.graphXML);
			experiment.filterResult();
	}

	/**
	 * Clusters are solved one after another in list order, so the shared feedback total and
	 * partialGraph build up across clusters.
	 */
	private void run(String graphXML)
	{
		init(graphXML);

		for (GeneralGraph cluster : clusters)
		{
			// -35: information gain strategy, -8000: feedback from the golden mapping
			feedbackOneClusterFull(cluster.getId(), -35, -8000);
		}
	}

	/**
	 * Runs rounds until at most one candidate model is left. The local counter is the round
	 * number, passed on so reloaded models record how many rounds produced them. Requires an
	 * aspModelsPerCluster entry for clusterID.
	 */
	private void feedbackOneCluster(Integer clusterID, int feedbackType, int feedbackMode) throws IOException
	{
		feedbackFacts = new ArrayList<AbstractFact>();
		feedbackedCorrespondences = new ArrayList<String>();
		int numOfFeedback = 0;
		boolean isFirstRankOnly = true;
		// do-while runs at least one round, even if the cluster already has a single model.
		do{
			numOfFeedback++;
			feedbackLoop(clusterID, feedbackType, feedbackMode, isFirstRankOnly, numOfFeedback);
		}while(aspModelsPerCluster.get(clusterID).size() > 1);
		
		// An empty list means the answers given so far rule out every model.
		if (aspModelsPerCluster.get(clusterID).isEmpty())
		{
			System.out.println("Cluster " + clusterID + " has no solution");
		} else
		{
			List<ASPModel> solutionModels = aspModelsPerCluster.get(clusterID);
			// With the loop ending at one model or fewer, the first entry is the only one left.
			ASPModel solutionModel = solutionModels.get(0);
			// A null fact leaves the feedback column empty in the saved rows.
			saveModels(solutionModels, solutionModel, null);
			updateParitalGraph2(solutionModel);
		}
	}

	/**
	 * Like feedbackOneCluster, but with one more round at the end. Once a single model is left,
	 * isFirstRankOnly turns false and a further round runs with the full ranking. The loop ends
	 * when that round leaves at most one model, when no model is left, or when no correspondence
	 * is left to ask.
	 */
	private void feedbackOneClusterFull(Integer clusterID, int feedbackType, int feedbackMode){
		feedbackFacts = new ArrayList<AbstractFact>();
		feedbackedCorrespondences = new ArrayList<String>();
		int numOfFeedback = 0;
		boolean isFirstRankOnly = true;
		do{
			// Once one model is left, later rounds print the cluster with the full ranking. The
			// flag never returns to true within this cluster.
			if (aspModelsPerCluster.get(clusterID).size()==1)
				isFirstRankOnly = false;
			numOfFeedback++;
			// feedbackCorrespondence adds two IDs per question, so an unchanged size means this
			// round selected no correspondence and nothing more can be asked.
			int askedBefore = feedbackedCorrespondences.size();
			feedbackLoop(clusterID, feedbackType, feedbackMode, isFirstRankOnly, numOfFeedback);
			if (feedbackedCorrespondences.size() == askedBefore)
				break;
		}while(aspModelsPerCluster.get(clusterID).size() > 1
				|| (isFirstRankOnly && !aspModelsPerCluster.get(clusterID).isEmpty()));
		// Same closing step as feedbackOneCluster: report an unsolvable cluster, or save the
		// remaining model and fold it into partialGraph.
		if (aspModelsPerCluster.get(clusterID).isEmpty())
		{
			System.out.println("Cluster " + clusterID + " has no solution");
		} else
		{
			List<ASPModel> solutionModels = aspModelsPerCluster.get(clusterID);
			ASPModel solutionModel = solutionModels.get(0);
			saveModels(solutionModels, solutionModel, null);
			updateParitalGraph2(solutionModel);
		}
	}


	/**
	 * One question and answer for a cluster: select a model tagged with a correspondence, answer
	 * that correspondence, then (only for an answer not seen before) print the cluster with all
	 * answers, save the rows and reload the models. Returns at once if no model is selected.
	 */
	private void feedbackLoop(Integer clusterID, int feedbackType, int feedbackMode, boolean isFirstRankOnly, int numOfFeedback){
		List<ASPModel> aspModels = aspModelsPerCluster.get(clusterID);

		// Step 1: Get the best ASPModel based on the metric
		ASPModel selectedAspModel = getASPMoldel(aspModels,
				feedbackType);
		if (selectedAspModel == null)
			return;

		// Step 2: Feedback for this ASPModel
		AbstractFact feedbackFact = feedbackOnce(selectedAspModel, feedbackType, feedbackMode);

		// contains relies on AbstractFact equality. A repeated answer neither reprints the cluster
		// nor reruns the solver, though its IDs were already added to feedbackedCorrespondences.
		if (!feedbackFacts.contains(feedbackFact))
		{
			feedbackFacts.add(feedbackFact);

			// Step 3: Propagate Feedback
			String plFileName = propagateFeedback(feedbackFacts, selectedAspModel, isFirstRankOnly);

			// Checked only when assertions are enabled with -ea.
			assert (clusterID.equals(selectedAspModel.getClusterID())) : clusterID
					+ "\t " + selectedAspModel.getClusterID();

			// Step 4: Save result of feedback
			saveModels(aspModels, selectedAspModel, feedbackFact);

			// Step 5: Reload models of the cluster
			reloadModelOfCluster(plFileName, selectedAspModel
					.getOriginalCluster(), numOfFeedback);
		}
	}

	/**
	 * Narrows partialGraph to the solved cluster: each mapping of the original cluster that is
	 * missing from the solution model is removed, then every mapping of the solution model is
	 * added or updated.
	 */
	private void updateParitalGraph(ASPModel solutionModel){
		GeneralGraph model = solutionModel.getModel();
		GeneralGraph originalCluster = solutionModel.getOriginalCluster();
		Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(model);
		Map<String, MappingTarget> initMappings = GraphUtil
				.getAllMappingTargetID(originalCluster);
		for (MappingTarget initMapping : initMappings.values())
		{
			if (!mappings.containsKey(initMapping.getMappingTargetID())){
				GraphUtil.removeMapping(initMapping, partialGraph);
			}
		}
		for (MappingTarget mapping : mappings.values())
		{
			GraphUtil.addorUpdateMapping(partialGraph,
					mapping);
		}
	}

	/**
	 * Applies the same narrowing of partialGraph as updateParitalGraph, then appends one row with
	 * the cumulative feedback count and the precision of the whole partial graph against
	 * partialGodenGraph. Exceptions are printed and not rethrown.
	 */
	private void updateParitalGraph2(ASPModel solutionModel){
		String filterResultFileName = "";
		try
		{
			filterResultFileName = "experiment/cmnpaper/output/E/"
				+ dataset.outputCSV + "/" + logName + ".csv";
			// Existence is checked before FileWriter opens in append mode, because opening creates
			// the file; the header is written only for a new file.
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists)
			{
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
			for (MappingTarget initMapping : initMappings.values())
			{
				if (!mappings.containsKey(initMapping.getMappingTargetID()))
				{
					GraphUtil.removeMapping(initMapping, partialGraph);
				}
			}
			for (MappingTarget mapping : mappings.values())
			{
				GraphUtil.addorUpdateMapping(partialGraph, mapping);
			}
			Map<String, MappingTarget> genMapping = GraphUtil
					.getAllMappingTargetID(partialGraph);
			Map<String, MappingTarget> goldenMapping = GraphUtil
					.getAllMappingTargetID(partialGodenGraph);
			// Precision covers every cluster folded in so far, not only this one, because
			// genMapping comes from the whole partialGraph.
			double precision = new Precision().calculateAccuracy(partialGodenGraph, genMapping, goldenMapping);
			
			// Example: a first cluster solved with a model whose feedback count is 3, then a
			// second with 2, gives rows with 3.0 and 5.0 in the #Feedback column.
			numOfFeedback += solutionModel.getNumOfFeedback() ;
			csvOutput.write(String.valueOf(numOfFeedback));
			csvOutput.write(String.valueOf(precision));
			csvOutput.endRecord();
			csvOutput.close();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the golden mapping with the same ID in partialGodenGraph, compares it with
	 * GraphUtil.compareMapping against partialGraph, and turns the pair of comparison result and
	 * type into a score.
	 */
	private int statistic(MappingTarget initMapping, int type){
		int res=0;
		MappingTarget goldenMatch = GraphUtil.getMappingTargetByID(initMapping
				.getMappingTargetID(), partialGodenGraph);
		int compareResult = GraphUtil.compareMapping(initMapping, goldenMatch, partialGraph);
		// Table: results 0 and 1 give 1 for type -302; result 2 gives -1 for -302 and 1 for -300.
		// Every other pair, including type -301 and unlisted results or types, leaves 0.
		switch(compareResult){
		case 0:
			switch(type){
			case -302:
				res = 1;
				break;
			case -301:
				res = 0;
				break;
			case -300:	
				res =0;
				break;
			default:
				break;
			}
			break;
		case 1:
			switch(type){
			case -302:
				res =  1;
				break;
			case -301:
				res = 0;
				break;
			case -300:	
				res =0;
				break;
			default:
				break;
			}
			break;
		case 2:
			switch(type){
			case -302:
				res =  -1;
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
	 * Appends one row per mapping of the model, giving its target ID and target name, to the
	 * logName file. The header is written only if that file did not exist yet, and any exception
	 * is swallowed without output.
	 */
	private void saveAgreementModel(ASPModel agreementModel)
	{
		String filterResultFileName = "";
		try
		{
			filterResultFileName = "experiment/cmnpaper/output/E/"
				+ dataset.outputCSV + "/" + logName + ".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			
			if (!alreadyExists)
			{
				csvOutput.write("MappingID");
				csvOutput.write("Target");
				csvOutput.endRecord();
			}
			Map<String, MappingTarget> generatedMappings = GraphUtil
					.getAllMappingTargetID(agreementModel.getModel());

			for (MappingTarget mapping : generatedMappings.values())
			{
				csvOutput.write(String.valueOf(mapping.getMappingTargetID()));
				csvOutput.write(String.valueOf(mapping.getName()));
				csvOutput.endRecord();
			}
			csvOutput.close();
		} catch (Exception e)
		{
		}
	}

	/**
	 * Dispatches on the selection strategy. Each branch returns a model tagged with the
	 * correspondence to ask about, or a model to read one from. An unknown type leaves null.
	 */
	private ASPModel getASPMoldel(List<ASPModel> aspModels,
			int feedbackType)
	{
		ASPModel selectedAspModel = null;
		switch (feedbackType)
		{
		case -35: // expected information gain
			selectedAspModel = getExpectedInfoModel(aspModels);
			break;
		case -34: // expected divergence
			selectedAspModel = getExpectedDiverModel(aspModels);
			break;
			
		case -33: // largest model reduction
			selectedAspModel = getBestModel(aspModels);
			break;
		case -32: // expected model reduction
			if (DEBUG)
				System.out.println(this.getClass()
						+ "\tStart find expected model:");
			selectedAspModel = getExpectedModel(aspModels);
			if (DEBUG)
				System.out.println(this.getClass() + "\tEnd find expected model!");
			break;

		case -31: // first ranked model
			// rankingModels returns a sorted map, and getFirst takes the first entry in its
			// iteration order.
			Map<Integer, ASPModel> sortedModels = rankingModels(aspModels);
			selectedAspModel = CollectionUtil.getFirst(sortedModels.values());
			break;

		case -30: // random model
			int size = aspModels.size();
			int rand = 0;

			// nextInt needs a positive bound, so this branch requires a non-empty model list.
			rand = r.nextInt(size);
			selectedAspModel = aspModels.get(rand);

			break;
		}
		// Only the information-gain strategy may return null, which it does once every
		// correspondence has been asked.
		assert selectedAspModel != null || feedbackType == -35;
		return selectedAspModel;
	}
	/**
	 * Order matters: clustering sets clusters and both full graphs and writes the cluster files;
	 * golden models need clusters and goldenGraph; the batch solver reads the cluster folder and
	 * writes the solution folder; loading models needs those solutions and the golden models; the
	 * partial graphs need the golden models.
	 */
	private void init(String graphXML)
	{
		clusterFactorGraph(graphXML);
		findGoldenModel();
		UtilManager.aspUtil().runDLVBatch(dataset.dlvPath,
				dataset.clusterFolder, dataset.ruleFile,
				dataset.solutionFolder);
		loadAllASPModels();
		genPartialGraph();
	}

	/**
	 * Collects the mappings of all clusters and of their golden models into sets, so duplicates
	 * collapse by MappingTarget equality. It then builds partialGraph from the full generated
	 * graph and partialGodenGraph from the full golden graph, each restricted to those mapping
	 * IDs.
	 */
	private void genPartialGraph(){
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();
		for(GeneralGraph cluster: clusters){
			Map<String, MappingTarget> mappings = GraphUtil
			.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
			GeneralGraph goldenModel = goldenModels.get(cluster.getId());
			Map<String, MappingTarget> goldenMappings = GraphUtil
			.getAllMappingTargetID(goldenModel);
			mappingGoldenTargets.addAll(goldenMappings.values());			
		}
		
		partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets, graph);
		
		partialGodenGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingGoldenTargets, goldenGraph);
	}
	/**
	 * Builds one evaluator row per model in the list. Every row carries the selected model's
	 * cluster ID and feedback count, but only the selected model's row carries the text of the
	 * fact. An IOException from saving is printed, not rethrown.
	 */
	private void saveModels(List<ASPModel> aspModels, ASPModel selectedAspModel, AbstractFact feedbackFact)
	{
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		int clusterID = selectedAspModel.getClusterID();
		int numOfFeedback = selectedAspModel.getNumOfFeedback();
		String feedback = "";
		if (feedbackFact != null)
			feedback = feedbackFact.toString();
		
		for (ASPModel aspModel : aspModels)
		{
			int modelID = aspModel.getModelID();
			double precision = aspModel.getPrecision();
			double recall = aspModel.getRecall();
			double entropy = aspModel.getEntropy();
			double numOfCorres = aspModel.getSize();
			double infoGain = aspModel.getInfoGain();
			String correspondenceID = aspModel.getCorrespondenceID();
			ASPModelFeedbackEvaluator evalResult = null;
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			
			
			// Relies on ASPModel equality to find the selected model in the list.
			if (aspModel.equals(selectedAspModel))
			{
				evalResult = new ASPModelFeedbackEvaluator(clusterID,
						numOfFeedback, modelID,  
						numOfCorres, precision, recall, entropy, correspondenceID, feedback, infoGain);			
			}else{
				evalResult = new ASPModelFeedbackEvaluator(clusterID,
						numOfFeedback, modelID,  
						numOfCorres, precision, recall, entropy, correspondenceID, "", infoGain);
			}
			assert (evalResult != null);
			
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}
		try
		{
			Persistence.save("experiment/cmnpaper/output/E", dataset.outputCSV,
					outputName, evalResults, true);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reruns the solver on the .pl file with the answers, writing to the per-cluster solution file
	 * that loadOneModel reads. The models are then rebuilt and tagged with the round number.
	 * loadOneModel must come before createASPModels, which reads modelsPerCluster.
	 */
	private void reloadModelOfCluster(String plFileName, GeneralGraph cluster,
			int numOfFeedback)
	{
		if (DEBUG)
			System.out.println(this.getClass() + "\tStart loading new model:");
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder, cluster.getId());
		UtilManager.aspUtil().runDLV(dataset.dlvPath, plFileName,
				dataset.ruleFile, solutionFileName);
		loadOneModel(cluster.getId());
		createASPModels(cluster, numOfFeedback);
		// recompute the entropies of the reloaded models
		calEntroy(aspModelsPerCluster.get(cluster.getId()));
		
		if (DEBUG)
			System.out.println(this.getClass() + "\tEnd loading new model:");

	}

	/**
	 * Writes the original cluster plus all answers to the cluster's .pl file and returns its name
	 * for the reload step. isFirstRankOnly is passed to the printer unchanged.
	 */
	private String propagateFeedback(List<AbstractFact> feedbackFacts,
			ASPModel aspModel, boolean isFirstRankOnly)
	{
		if (DEBUG)
			System.out.println(this.getClass() + "\tStart propagate feedback:");

		// Print the cluster with the feedback facts to a pl file
		String plFileName = StringUtil.generatePLFileName(
				dataset.clusterFolder, aspModel.getClusterID());
		
		new GraphPrinterPrologInteger(isFirstRankOnly).print(aspModel.getOriginalCluster(), plFileName,
				feedbackFacts);
		if (DEBUG)
			System.out.println(this.getClass() + "\tEnd propagate feedback:");

		return plFileName;
	}

	/**
	 * A dry run in the "predict/" subfolders, so the real cluster and solution files stay
	 * untouched. It returns how many instances the solver produces, e.g. 4 when the solution file
	 * parses into four instances.
	 */
	private int predictModelReduction(GeneralGraph orignialCluster, List<AbstractFact> feedbackFacts, boolean isFirstRankOnly)
	{
		String plFileName = StringUtil.generatePLFileName(dataset.clusterFolder
				+ "predict/", orignialCluster.getId());
		new GraphPrinterPrologInteger(isFirstRankOnly).print(orignialCluster, plFileName,
				feedbackFacts);
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder + "predict/", orignialCluster.getId());
		UtilManager.aspUtil().runDLV(dataset.dlvPath, plFileName,
				dataset.ruleFile, solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFileName);
		List<GeneralGraph> instances = gcp.getInstances();
		return instances.size();

	}

	/**
	 * Thin wrapper around feedbackCorrespondence, which both picks the correspondence and produces
	 * the answer fact.
	 */
	private AbstractFact feedbackOnce(ASPModel aspModel, int feedbackType, int feedbackMode)
	{
		AbstractFact fact = feedbackCorrespondence(aspModel,
				feedbackType, feedbackMode);
		return fact;
	}

	/**
	 * Keys the models by model ID, so a later model with a repeated ID replaces an earlier one,
	 * then sorts the map with GraphUtil.sort using mode 50.
	 */
	private Map<Integer, ASPModel> rankingModels(List<ASPModel> aspModels)
	{
		if (DEBUG)
			System.out.println(this.getClass() + "\tStart ranking models:");
		Map<Integer, ASPModel> tmp = new HashMap<Integer, ASPModel>();
		for (ASPModel aspModel : aspModels)
		{
			tmp.put(aspModel.getModelID(), aspModel);
		}
		if (DEBUG)
			System.out.println(this.getClass() + "\tEnd ranking models:");

		return GraphUtil.sort(tmp, 50, false);
	}

	/**
	 * Loads the generated and golden graphs, splits the generated graph into clusters with
	 * FactorGraphModel, and writes each cluster to the cluster folder where the batch solver reads
	 * them.
	 */
	public void clusterFactorGraph(String graphXML)
	{
		DataAccess dao = new DataAccess(
				graphXML);
		graph = dao.getMicroMapping();

		dao = new DataAccess(dataset.goldenXML);
		goldenGraph = dao.getMicroMapping();

		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder);
	}

	/**
	 * Same outputs as clusterFactorGraph, but the clusters come from CorrespondenceGraphModel.
	 */
	public void clusterCorrespondenceGraph(String graphXML)
	{
		DataAccess dao = new DataAccess(
				graphXML);
		graph = dao.getMicroMapping();

		dao = new DataAccess(dataset.goldenXML);
		goldenGraph = dao.getMicroMapping();

		CorrespondenceGraphModel model = new CorrespondenceGraphModel(graph);
		clusters = model.getClusterGraphs();
		
		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder);
	}

	/**
	 * Three passes: parse every solution file, build the model wrappers with feedback count 0,
	 * then compute entropies per cluster. The second pass needs the first, and the third needs the
	 * second.
	 */
	public void loadAllASPModels()
	{
		if (DEBUG)
			System.out.println(this.getClass() + "\tStart load all ASPmodels:");
		for (GeneralGraph cluster : clusters)
		{
			loadOneModel(cluster.getId());
		}
		for (GeneralGraph cluster : clusters)
		{
			createASPModels(cluster, 0);
		}
		for(List<ASPModel> aspModels: aspModelsPerCluster.values()){
			calEntroy(aspModels);
		}
		if (DEBUG)
			System.out.println(this.getClass() + "\tEnd load all ASPmodels:");
	}

	/**
	 * Wraps each parsed instance with its cluster, golden model and round number, and replaces any
	 * earlier list for the cluster. The assertion requires loadOneModel to have run for this
	 * cluster first.
	 */
	private void createASPModels(GeneralGraph cluster, int numOfFeedback)
	{
		GeneralGraph goldenModel = goldenModels.get(cluster.getId());
		List<GeneralGraph> models = modelsPerCluster.get(cluster.getId());
		assert (models != null) : cluster.getId();

		List<ASPModel> aspModels = new ArrayList<ASPModel>();
		for (GeneralGraph model : models)
		{

			ASPModel aspModel = new ASPModel(cluster, goldenModel, model,
					numOfFeedback);
			aspModels.add(aspModel);
		}
		aspModelsPerCluster.put(cluster.getId(), aspModels);		
	}

	/**
	 * Parses the cluster's solution file; each parsed instance becomes one candidate model.
	 */
	private void loadOneModel(int clusterID)
	{
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder, clusterID);
		File solutionFile = new File(solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();
		assert (instances != null) : clusterID;
		modelsPerCluster.put(clusterID, instances);
	}

	/**
	 * Scores each correspondence by the KL divergence between the predicted mapping distributions
	 * after a yes answer (mode 1) and a no answer (mode 2), plus the correspondence's weight. The
	 * highest-scoring correspondence not yet asked is tagged onto the first model that contains
	 * it.
	 */
	private ASPModel getExpectedDiverModel(List<ASPModel> aspModels){
		ASPModel selectedModel = null;
		//Calculate probability of each mapping target
		Map<MappingTarget, Double> mappingDifDiver = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);

		// Fixes one index order, so the yes and no arrays line up entry by entry for the
		// divergence.
		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());
		for (MappingTarget mapping : modelsPerMapping.keySet())
		{
			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);
			
			int size = modelsPerMapping.size();
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			for(int i=0; i<size; i++){
				MappingTarget curMapping = allMappings.get(i);
				// A mapping missing from a prediction counts as 0.
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null ? yesModelsDiver.get(curMapping) : 0;
				noMappingDiver[i] = noModelsDiver.get(curMapping) != null ? noModelsDiver.get(curMapping) : 0;
			}
			
			double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);
			
			double diverConfidentValue = diverValue + mapping.getWeight();
			
			mappingDifDiver.put(mapping, diverConfidentValue);
		}
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingDifDiver,
				51, false);
		// Ranking printout limited to cluster 18 in debug mode.
		if (DEBUG && aspModels.get(0).getClusterID()==18)
		{
			for (MappingTarget tmp : sorted.keySet())
			{
				System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t"
						+ sorted.get(tmp) + "\t" + tmp.getWeight());
			}
		}
		MappingTarget selectedCorr = null;
		for(MappingTarget candidate: sorted.keySet()){
			if (!feedbackedCorrespondences.contains(GraphUtil
					.generateFullMappingID(candidate)))
			{
				selectedCorr = candidate;
				break;
			}
		}
		double totalModels = aspModels.size();
		double numOfModels = modelsPerMapping.get(selectedCorr);
		// Example: a correspondence found in 3 of 4 models gives probYes 0.75 and probNo 0.25.
		double probYes = numOfModels/totalModels;
		double probNo = 1-(numOfModels/totalModels);

		for (ASPModel aspModel : aspModels)
		{
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			// containsValue relies on MappingTarget equality, so the tagged model is the first one
			// holding that exact correspondence.
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);			
			aspModel.setProbYesOfSelectedCorr(probYes);
			aspModel.setProbNoOfSelectedCorr(probNo);
			selectedModel = aspModel;
			break;
		}
		assert (selectedCorr != null);
		return selectedModel;	
	}

	
	/**
	 * Expected information gain. The starting ambiguity sums the binary entropy of each
	 * correspondence's share of models. Each candidate then scores initAmbiguity minus the
	 * share-weighted ambiguity predicted after a yes and after a no, plus its weight. The best
	 * correspondence not yet asked is tagged onto the first model that contains it.
	 */
	private ASPModel getExpectedInfoModel(List<ASPModel> aspModels){
		ASPModel selectedModel = null;
		//Calculate probability of each mapping target
		Map<MappingTarget, Double> mappingInfoGain = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);

		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());
		double totalModels = aspModels.size();
		double[] mappingDivers = new double[allMappings.size()];
		for (int i=0; i<allMappings.size(); i++)
		{
			MappingTarget curMapping = allMappings.get(i);
			
			// Share of models holding the mapping, e.g. 1 of 4 models gives 0.25.
			mappingDivers[i] = modelsPerMapping.get(curMapping) != null ? modelsPerMapping.get(curMapping)/totalModels: 0;
		}
		
		double initAmbiguity = calAmbiguity(mappingDivers);
		for (MappingTarget mapping : modelsPerMapping.keySet())
		{
			
			
			double numOfModels = modelsPerMapping.get(mapping);
			double probYes = numOfModels/totalModels;
			double probNo = 1-(numOfModels/totalModels);
			
			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);
			
			int size = modelsPerMapping.size();
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			for(int i=0; i<size; i++){
				MappingTarget curMapping = allMappings.get(i);
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null ? yesModelsDiver.get(curMapping) : 0;
				noMappingDiver[i] = noModelsDiver.get(curMapping) != null ? noModelsDiver.get(curMapping) : 0;
			}
			
			double yesAmbiguity = calAmbiguity(yesMappingDiver);
			double noAmbiguity = calAmbiguity(noMappingDiver);
			
			// probYes and probNo sum to 1, so the subtracted term is the expected ambiguity left
			// after the answer.
			double infoGain = initAmbiguity - (probYes * yesAmbiguity + probNo * noAmbiguity);			
			
			double infoConfidentValue = infoGain + mapping.getWeight();
			
			mappingInfoGain.put(mapping, infoConfidentValue);

		}
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain,
				52, false);
		if (DEBUG && aspModels.get(0).getClusterID()==18)
		{
			for (MappingTarget tmp : sorted.keySet())
			{
				System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t"
						+ sorted.get(tmp) + "\t" + tmp.getWeight());
			}
		}
		MappingTarget selectedCorr = null;
		for(MappingTarget candidate: sorted.keySet()){
			if (!feedbackedCorrespondences.contains(GraphUtil
					.generateFullMappingID(candidate)))
			{
				selectedCorr = candidate;
				break;
			}
		}
		// Every correspondence has been asked already: this round asks no question.
		if (selectedCorr == null)
			return null;
		// The stored value is the sorted score, which already includes the weight.
		double infoGain = sorted.get(selectedCorr);
		double numOfModels = modelsPerMapping.get(selectedCorr);
		double probYes = numOfModels/totalModels;
		double probNo = 1-(numOfModels/totalModels);

		// feedbackCorrespondence later reads getSelectedCorr from this model, and feedbackByProb
		// reads the two stored probabilities.
		for (ASPModel aspModel : aspModels)
		{
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);	
			aspModel.setInfoGain(infoGain);
			aspModel.setProbYesOfSelectedCorr(probYes);
			aspModel.setProbNoOfSelectedCorr(probNo);
			selectedModel = aspModel;
			break;
		}
		assert (selectedCorr != null);
		return selectedModel;	
	}
	
	/**
	 * Sums, over all entries, the entropy of the pair {p, 1-p} given by GraphUtil.calEntropy. An
	 * empty array gives 0.0.
	 */
	private double calAmbiguity(double[] mappingDivers){
		double res = 0.0;
		for(double mappingDiver: mappingDivers){
			List<Double> scores = new ArrayList<Double>();			  
			scores.add(mappingDiver);
			scores.add(1 - mappingDiver);
						
			res += GraphUtil.calEntropy(scores);			
		}
		return res;
	}

	/**
	 * Largest model reduction: for each correspondence, the golden mapping decides whether an
	 * include or exclude answer is simulated, predictModelReduction counts the models that remain,
	 * and the score is total minus remaining. The first key of the sorted map is tagged onto the
	 * first model holding it.
	 */
	private ASPModel getBestModel(List<ASPModel> aspModels)
	{
		ASPModel selectedModel = null;

		//Step 1: Calculate probability of each mapping target
		Map<MappingTarget, Double> modelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		for(MappingTarget mapping: modelsPerMapping.keySet())
		{			
			AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
			
			int model = 0;
			if(feedbackFact instanceof IncludeFact)
				model = predictModelReduction(mapping, aspModels, 1);
			else if (feedbackFact instanceof ExcludeFact)
				model = predictModelReduction(mapping, aspModels, 2);

			// Example: 5 models, a correspondence in 2 of them, golden answer include: 2 remain,
			// so the reduction is 3.
			double reducedModels = aspModels.size() - model;			
			modelReductions.put(mapping, reducedModels);
		}
		Map<MappingTarget, Double> sorted = GraphUtil.sort(modelReductions,
				51, false);
		if(DEBUG && aspModels.get(0).getClusterID()==18){
		for (MappingTarget tmp : sorted.keySet())
		{
			System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t"
					+ sorted.get(tmp) + "\t" + tmp.getWeight());
		}
		}
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());		

		for (ASPModel aspModel : aspModels)
		{
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);
			selectedModel = aspModel;
			break;
		}
		return selectedModel;
	}
	
	/**
	 * Expected model reduction, scored as total models minus the models left after a yes answer.
	 * The top correspondence can then be replaced by the first sorted correspondence with non-zero
	 * entropy (set by calEntroy) whose golden answer is include.
	 */
	private ASPModel getExpectedModel(List<ASPModel> aspModels)
	{
		//Step 1: Calculate probability of each mapping target
		Map<MappingTarget, Double> expectedModelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();
		for (MappingTarget mapping : modelsPerMapping.keySet())
		{
			double numOfModels = modelsPerMapping.get(mapping);
			double probYes = numOfModels/totalModels;
			double probNo = 1-(numOfModels/totalModels);
			
			String edgeID = mapping.getEdgeLabel();
			String sourceAtt = mapping.getSourceAtt();
			String targetAtt = mapping.getName();
		
			String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			


			GeneralGraph originalCluster = aspModels.get(0).getOriginalCluster();

			List<AbstractFact> predictYesFacts = new ArrayList<AbstractFact>();
			predictYesFacts.add(new IncludeFact(sourceAtt, targetAtt, 
					sourceSchemaID, targetSchemaID));

			int yesModels = predictModelReduction(mapping, aspModels, 1);
			double expectedValue = totalModels - yesModels;
			expectedModelReductions.put(mapping, expectedValue);
		}
		Map<MappingTarget, Double> sorted = GraphUtil.sort(
				expectedModelReductions, 51,
				false);
		// Printed on every call, not only in debug mode.
		for (MappingTarget tmp : sorted.keySet())
		{
			System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t"
					+ sorted.get(tmp) + "\t" + tmp.getWeight());
		}

		ASPModel selectedModel = null;
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		
		boolean isOrderByConfident = true;
		boolean isBiasInclude = true;
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		if(isBiasInclude){
			for(MappingTarget mapping: sorted.keySet()){
				if(mapping.getEntropy()!=0){
					AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
					if(feedbackFact instanceof IncludeFact){
						selectedCorr = mapping;
						break;
					}
				}
			}
		}
				
		assert(selectedCorr!=null);
		
		for (ASPModel aspModel : aspModels)
		{
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);
			selectedModel = aspModel;
			break;
		}
		return selectedModel;

	}

	/**
	 * Counts the models left by an answer. Include (1) keeps the models holding the
	 * correspondence. Exclude (2) keeps every model without it, plus each model holding it whose
	 * other mappings are not all found in some model without it. Any other factType gives 0.
	 */
	private int predictModelReduction(MappingTarget selectedCorr,
			List<ASPModel> aspModels, int factType)
	{
		
		int res = 0;
		switch(factType){
		case 1: // include
			for (ASPModel aspModel : aspModels)
			{
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil
						.getAllMappingTargetID(model);
				if (mappings.containsValue(selectedCorr))
					res++;
			}
			break;
		case 2: // exclude
			// Example: models A={m,x}, B={x}, C={m,y}, excluding m: B counts; A's rest {x} lies
			// inside B so A is dropped; C's rest {y} does not, so C counts, giving 2.
			List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
			List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();
			for (ASPModel aspModel : aspModels)
			{
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil
						.getAllMappingTargetID(model);
				if (mappings.containsValue(selectedCorr))
					includeModels.add(model);
				else{
					res++;
					excludeModels.add(model);
				}
			}
			
			//1st case: if includeModels strictly contain by any excludeModels then RULE OUT
			//this is detected by itemset
			
			//Other cases: the included model will be removed (for simplicity)
			for(GeneralGraph includeModel: includeModels){
				Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(includeModel);
				
				String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
				String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
				
				// Both directions of the correspondence are left out, so only the model's other
				// mappings are compared.
				List<String> tabu = new ArrayList<String>();
				tabu.add(selectedMappingID);
				tabu.add(selectedReverseMappingID);
				
				List<String> remaining = new ArrayList<String>();				
				for(MappingTarget mapping: mappings.values()){
					String fullMappingID = GraphUtil.generateFullMappingID(mapping);
					if (!tabu.contains(fullMappingID)){
						remaining.add(GraphUtil.generateFullMappingID(mapping));
					}
				}
				//Check whether is there any excludeModels that contain (superset way) all the remaining mappings?
				boolean isExistContainer = false;
				for(GeneralGraph excludeModel: excludeModels){
					Map<String, MappingTarget> allMappings = GraphUtil.getAllMappingTargetID(excludeModel); 
					Set<String> intersect = new TreeSet<String>(remaining);
					Set<String> tmp = new TreeSet<String>();
					
					for(MappingTarget m: allMappings.values()){
						tmp.add(GraphUtil.generateFullMappingID(m));
					}
					intersect.retainAll(tmp);
					
					// Equal sizes after retainAll mean every remaining ID is in this model. An
					// empty remaining set matches any model without the correspondence; with no
					// such model, the containing model is always counted.
					if (intersect.size() == remaining.size()){
						isExistContainer = true;
						break;
					}
				}
				if (!isExistContainer)
					res++;			
				}

			break;
		}
		return res;
	}
	/**
	 * Sets, on every model holding a correspondence, an entropy of {share, 1-share} for it. It
	 * then picks each model's highest-entropy mapping: the first after sorting with mode 40,
	 * replaced by the first with non-zero entropy whose golden answer is include. An empty list
	 * does nothing.
	 */
	public void calEntroy(List<ASPModel> aspModels){
		
		Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();
		for(MappingTarget mapping: modelsPerMapping.keySet()){
			List<Double> scores = new ArrayList<Double>();			
			double numOfModels = modelsPerMapping.get(mapping);
			scores.add(numOfModels/totalModels);
			scores.add(1-(numOfModels/totalModels));
			double entropy = GraphUtil.calEntropy(scores);
			for(ASPModel aspModel: aspModels){
				// Looked up by ID in each model, so every model's copy of the correspondence gets
				// the same entropy.
				MappingTarget modelMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(), aspModel.getModel());
				if (modelMapping!=null)
					modelMapping.setEntropy(entropy);
			}
		}
		for(ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			
			Map<String, MappingTarget> sorted = GraphUtil.sort(mappings, 40, false);
			MappingTarget highestEntropyMapping = CollectionUtil.getFirst(sorted.values());
			
			boolean isOrderByConfident = true;
			boolean isBiasInclude = true;
			GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
			if(isBiasInclude){
				for(MappingTarget mapping: sorted.values()){
					if(mapping.getEntropy()!=0){
						AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
						if(feedbackFact instanceof IncludeFact){
							highestEntropyMapping = mapping;
							break;
						}
					}
				}
			}
					
			assert(highestEntropyMapping!=null);

			aspModel.setHighestEntropyMapping(highestEntropyMapping);				
		}
	}
	/**
	 * Cuts the golden graph down to each cluster with GraphUtil.getGoldenCluster and normalizes
	 * the result before storing it under the cluster's id.
	 */
	public void findGoldenModel()
	{
		for (GeneralGraph cluster : clusters)
		{
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster,
					goldenGraph);
			UtilManager.graphNormalizer().normalize(
					goldenModel);
			goldenModels.put(cluster.getId(), goldenModel);
		}
	}

	/**
	 * Chooses the correspondence to ask: strategies -35 to -32 read the one tagged by the matching
	 * selection method (so getASPMoldel must run first on this model object), -31 reads the
	 * model's highest-entropy one, and -30 scans the model's mappings. Both directions are
	 * recorded as asked, then the answer comes from the chosen mode; an unknown mode returns null.
	 */
	public AbstractFact feedbackCorrespondence(ASPModel aspModel,
			int feedbackType, int feedbackMode)
	{
		AbstractFact res = null;
		MappingTarget selectedCorrespondence = null;
		GeneralGraph goldenModel = aspModel.getGoldenModel();
		GeneralGraph model = aspModel.getModel();
		
		switch (feedbackType)
		{
		case -35:
		case -34:
		case -33:
		case -32:
			selectedCorrespondence = aspModel.getSelectedCorr();
			break;
		case -31:
			selectedCorrespondence = aspModel
					.getHighestEntropyCorr();
			break;

		case -30:
			Map<String, MappingTarget> candidates = GraphUtil
					.getAllMappingTargetID(model);
			// No break, so the last not-yet-asked mapping in iteration order is chosen.
			for (MappingTarget candidate : candidates.values())
			{
				if (!feedbackedCorrespondences.contains(GraphUtil
						.generateFullMappingID(candidate)))
				{
					selectedCorrespondence = candidate;
				}
			}
			break;
		}
		assert(selectedCorrespondence != null);
		assert(goldenModel!=null);
		
		// remember the correspondence in both directions
		feedbackedCorrespondences.add(GraphUtil
				.generateFullMappingID(selectedCorrespondence));
		feedbackedCorrespondences.add(GraphUtil
				.generateReverseFullMappingID(selectedCorrespondence));

		// feedback for this mapping
		switch (feedbackMode)
		{
		case -9000: // feedback from the model probabilities
			// Only these two strategies store the yes and no probabilities that feedbackByProb
			// reads.
			if(feedbackType == -34 || feedbackType == -35)
				res = feedbackByProb(selectedCorrespondence, aspModel);
			else
				assert(false) : "Does not support auto feedback with this strategy";
			break;

		case -8000: // feedback from the golden mapping
			res = feedbackByGoldenMapping(selectedCorrespondence,
					goldenModel);
			break;
		}
		return res;
	}

	/**
	 * Answers by majority of models: include when probYes is at least probNo, so a 0.5 tie gives
	 * include; otherwise exclude. The fact is marked validated like a golden answer.
	 */
	private AbstractFact feedbackByProb(MappingTarget selectedCorrespondence,
			ASPModel aspModel){
		AbstractFact feedbackFact = null;
	
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
		
		double probYes = aspModel.getProbYesOfSelectedCorr();
		double probNo = aspModel.getProbNoOfSelectedCorr();
		
		if (probYes >= probNo)
		{
			feedbackFact = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID,
					targetSchemaID);

		}else{
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID,
					targetSchemaID);
		}
		feedbackFact.setValidate(true);
		return feedbackFact;
	}
	
	/**
	 * Looks up the golden mapping by target ID. A missing ID gives exclude; a golden mapping whose
	 * target name equals the candidate's gives include; a different target gives exclude. Example:
	 * candidate target b, golden target c under the same ID gives exclude.
	 */
	private AbstractFact feedbackByGoldenMapping(MappingTarget selectedCorrespondence,
			GeneralGraph goldenModel)
	{
		AbstractFact feedbackFact = null;
		Map<String, MappingTarget> goldenMappings = GraphUtil
				.getAllMappingTargetID(goldenModel);

		String mappingID = selectedCorrespondence.getMappingTargetID();
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

		MappingTarget goldenMapping = goldenMappings.get(mappingID);

		if (goldenMapping == null)
		{
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID,
					targetSchemaID);
		} else
		{
			String goldenTarget = goldenMapping.getName();
			if (targetAtt.equals(goldenTarget))
			{
				feedbackFact = new IncludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			} else
			{
				feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			}
		}
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	/**
	 * Writes one row per cluster, before any feedback, with correspondence count, precision and
	 * recall against its golden model, to "init"+filterName. Exceptions are swallowed.
	 */
	public void evalInitCluster()
	{
		try
		{
			String filterResultFileName = "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/" + "init" + filterName + ".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists)
			{
				csvOutput.write("ClusterID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}
			for (GeneralGraph cluster : clusters)
			{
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
		} catch (Exception e)
		{
		}
	}

	/**
	 * Writes one row for the whole partial graph (count, precision and recall against
	 * partialGodenGraph) to the filterName file. The header is written only if that file is new,
	 * and exceptions are swallowed.
	 */
	public void evalResult()
	{
		try
		{
			String filterResultFileName = "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/" + filterName + ".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists)
			{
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
			double precision = new Precision().calculateAccuracy(partialGodenGraph,
					generatedMappings, goldenMappings);
			double recall = new Recall().calculateAccuracy(partialGodenGraph,
					generatedMappings, goldenMappings);

			csvOutput.write(String.valueOf(partialGraph.getId()));
			csvOutput.write(String.valueOf(generatedMappings.size()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			csvOutput.endRecord();
			csvOutput.close();

		} catch (Exception e)
		{
		}
	}

	/**
	 * Keeps the last row of each run of equal ClusterID values in the outputName file: the second
	 * reader stays one record ahead, and a row is copied out when the next ClusterID differs or no
	 * next record exists. Example: ClusterIDs 1,1,2 copy rows two and three.
	 */
	public void filterResult()
	{
		try
		{
			String resultFileName = "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/" + outputName + ".csv";
			String filterResultFileName = "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/" + filterName + ".csv";
			// A missing result file raises FileNotFoundException here, caught and printed below.
			CsvReader products = new CsvReader(resultFileName);
			CsvReader nextProducts = new CsvReader(resultFileName);
			products.readHeaders();
			nextProducts.readHeaders();
			nextProducts.readRecord();

			while (products.readRecord())
			{

				String clusterID = products.get("ClusterID");
				String numOfFeedback = products.get("#Feedback");
				String numOfCorrs = products.get("#Corres");
				String precision = products.get("Precision");
				String recall = products.get("Recall");

				String nextClusterID = "";
				if (nextProducts.readRecord())
					nextClusterID = nextProducts.get("ClusterID");

				if (!clusterID.equals(nextClusterID))
				{
					nextClusterID = clusterID;
					boolean alreadyExists = new File(filterResultFileName)
							.exists();
					try
					{
						CsvWriter csvOutput = new CsvWriter(new FileWriter(
								filterResultFileName, true), ',');
						if (!alreadyExists)
						{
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
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			products.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Averages numOfTest filtered result files from the "Random-50-0.3" subfolder per cluster.
	 * Sums go into index clusterID-1 and are divided by numOfTest, not by how many files held the
	 * cluster. Example: a cluster in 40 of 50 files with 10 feedback each averages 400/50 = 8.0.
	 * One row is appended for every id 1..numOfCluster, including ids never read.
	 */
	public void aggregateResult(){

		try
		{
			double[] avgFeedbacks = new double[numOfCluster];
			double[] avgPrecision = new double[numOfCluster];
			double[] avgRecall = new double[numOfCluster];
			double[] avgCorrs = new double[numOfCluster];
			
			for(int i=0; i < numOfCluster; i++){
				avgFeedbacks[i] = 0;
				avgPrecision[i] = 0;
				avgRecall[i] = 0;
				avgCorrs[i] = 0;
			}
			
			for(int i=0; i< numOfTest; i++){
				String filterResultFileName =  "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/" + "Random-50-0.3" + "/" + filterName + extension + i + ".csv";
				CsvReader products = new CsvReader(filterResultFileName);
				products.readHeaders();
				while (products.readRecord())
				{
					int clusterID = Integer.valueOf(products.get("ClusterID"));
					double numOfCorrs = Double.valueOf(products.get("#CorresOfModel"));
					double numOfFeedback = Double.valueOf(products.get("#Feedback"));
					double precision = Double.valueOf(products.get("Precision"));
					double recall = Double.valueOf(products.get("Recall"));
					avgFeedbacks[clusterID-1] += numOfFeedback;
					avgPrecision[clusterID-1] += precision;
					avgRecall[clusterID-1] += recall;
					avgCorrs[clusterID-1] += numOfCorrs;
				}
				
				products.close();
			}
			for(int i=0; i < numOfCluster; i++){
				avgFeedbacks[i] /= numOfTest;
				avgPrecision[i] /= numOfTest;
				avgRecall[i] /= numOfTest;
				avgCorrs[i] /= numOfTest;
				String avgResultFileName = "experiment/cmnpaper/output/E/"
					+ dataset.outputCSV + "/avgRandomResult" + extension + ".csv";
				// Checked in every iteration, but the file exists after the first write, so the
				// header appears once.
				boolean alreadyExists = new File(avgResultFileName).exists();			
				
				try{
					CsvWriter csvOutput = new CsvWriter(new FileWriter(
							avgResultFileName, true), ',');
					if (!alreadyExists)
					{
						csvOutput.write("ClusterID");
						csvOutput.write("#Corres");
						csvOutput.write("#Feedback");
						csvOutput.write("Precision");
						csvOutput.write("Recall");
						csvOutput.endRecord();
					}
					
					csvOutput.write(String.valueOf(i+1));
					csvOutput.write(String.valueOf(avgCorrs[i]));
					csvOutput.write(String.valueOf(avgFeedbacks[i]));
					csvOutput.write(String.valueOf(avgPrecision[i]));
					csvOutput.write(String.valueOf(avgRecall[i]));
					csvOutput.endRecord();
		
					csvOutput.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Runs AutoFeedback five times with different strategy codes, each on a fresh clone, saves
	 * each run's network states, then writes one comparison row per step with perfect set to the
	 * step index. The loop is bounded by the random run's size, so every other result list needs
	 * at least that many entries. Exceptions are swallowed.
	 */
	private void constraintFeedback(GeneralGraph graph, GeneralGraph goldenGraph)
	{

		try
		{
			List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

			// Random
			System.out.println("Random run:");
			// Cloning gives every run the same unchanged starting graph, since each run alters its
			// own graph.
			GeneralGraph feedbackGraph = (GeneralGraph) graph.clone();
			AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
			autoFeedback.runRandom();
			List<NetworkStateStatistic> randomResult = autoFeedback.getNetworkStates();
			save(randomResult, "Random");
			System.out.println(autoFeedback.getMappingSize());

			
			// Most conflict - First
			
			System.out.println("Most conflict run: ");
			feedbackGraph = (GeneralGraph) graph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
			autoFeedback.run(1, false);
			List<NetworkStateStatistic> probDesResult = autoFeedback.getNetworkStates();
			save(probDesResult, "ProblemDes");

			
			// Less Correct - First
			System.out.println("Less correct run:");
			feedbackGraph = (GeneralGraph) graph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
			autoFeedback.run(2, true);
			List<NetworkStateStatistic> correctAscResult = autoFeedback.getNetworkStates();
			save(correctAscResult, "CorrectAsc");
			
			
			// Less Confident - First
			System.out.println("Less confident run:");
			feedbackGraph = (GeneralGraph) graph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
			autoFeedback.run(4, true);
			List<NetworkStateStatistic> confidentAscResult = autoFeedback.getNetworkStates();
			save(confidentAscResult, "ConfidentAsc");
			
			
			// Hybrid - First
			System.out.println("Hybrid run:");
			feedbackGraph = (GeneralGraph) graph.clone();
			autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
			autoFeedback.run(5, false);
			List<NetworkStateStatistic> hybridDesResult = autoFeedback.getNetworkStates();
			save(hybridDesResult, "Hybrid");

			for (int i = 0; i < randomResult.size(); i++)
			{
				int random = randomResult.get(i).getNo();
				int problemDes = probDesResult.get(i).getNo();
				int correctAsc = correctAscResult.get(i).getNo();
				int confidentAsc = confidentAscResult.get(i).getNo();
				int entropyDes = 0;
				int hybridDes = hybridDesResult.get(i).getNo();
				int perfect = i;

				List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();

				FeedbackCompareFullEvaluator evalResult = new FeedbackCompareFullEvaluator(
						perfect, problemDes, correctAsc, random, confidentAsc, entropyDes, hybridDes);
				res4item.add(evalResult.evaluateResult(null));
				evalResults.add(res4item);
			}

			Persistence.save("experiment/cmnpaper/output/E",
					dataset.outputCSV, "Compare", evalResults, true);

		} catch (Exception e)
		{
		}
	}
	
	/**
	 * One evaluator row per network state, numbered from 0 in list order.
	 */
	private void save(List<NetworkStateStatistic> netStates, String fileName)
			throws IOException
	{
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		int i = 0;

		for (NetworkStateStatistic state : netStates)
		{
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			FeedbackEvaluator evalResult = new FeedbackEvaluator(i++, state);
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}
		// write it out
		Persistence.save("experiment/cmnpaper/output/E", dataset.outputCSV,
				fileName, evalResults, true);
	}
	
	/**
	 * Counts how many models contain each correspondence, keyed by MappingTarget equality and
	 * hash. Each model's mappings come from an ID-keyed map, so a model adds at most one per ID.
	 * Example: a correspondence in 2 of 3 models counts 2.0. Counts are Doubles so callers can
	 * divide them directly.
	 */
	public Map<MappingTarget, Double> statModelsPerMapping(List<ASPModel> aspModels){
		Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();
		for (ASPModel aspModel : aspModels)
		{
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			for (MappingTarget mapping : mappings.values())
			{
				if (!modelsPerMapping.containsKey(mapping))
				{
					modelsPerMapping.put(mapping, 1.0);
				} else
				{
					Double numfOfModels = modelsPerMapping.get(mapping);
					modelsPerMapping.put(mapping, numfOfModels + 1);
				}
			}
		}
		return modelsPerMapping;
	}

}
