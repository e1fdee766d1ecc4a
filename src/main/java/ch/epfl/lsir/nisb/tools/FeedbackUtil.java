/*
 * Drives the answer-set loop for one cluster: the cluster graph is written as a .pl file, the DLV
 * solver runs on it with a rule file, and the solution file is parsed back into model graphs, each
 * wrapped in an ASPModel. propagateFeedback writes feedback facts into a new .pl file and returns
 * its path, which reloadModelOfCluster solves again to rebuild the models. calEntroy then gives
 * each mapping a binary entropy from the share of models holding it and marks one mapping per
 * model. Folder, solver and rule paths come from the fields or, in one overload, from a DataModel.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByGoldenMapping;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class FeedbackUtil {

	/**
	 * These are default paths, replaced by the four-argument constructor. The createASPModels
	 * overload without a DataModel, reloadModelOfCluster and propagateFeedback read them.
	 */
	private String clusterFolder = "log/tmp/cluster/";
	private String solutionFolder = "log/tmp/solution/";
	private String dlv = "console/dlv.mingw.exe";
	private String ruleFile = "console/dlv-rules-v7c.txt";

	public FeedbackUtil(){	}
	public FeedbackUtil(String clusterFolder, String solutionFolder, String dlv, String ruleFile) {
		this.clusterFolder = clusterFolder;
		this.solutionFolder = solutionFolder;
		this.dlv = dlv;
		this.ruleFile = ruleFile;
	}

	/**
	 * Counts, for each mapping, how many models contain it, keyed by MappingTarget equality. For
	 * example, three models with a mapping in two of them give it 2.0. A mapping found in no model
	 * gets no entry.
	 */
	public Map<MappingTarget, Double> statModelsPerMapping(List<ASPModel> aspModels) {
		Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			for (MappingTarget mapping : mappings.values()) {
				if (!modelsPerMapping.containsKey(mapping)) {
					modelsPerMapping.put(mapping, 1.0);
				} else {
					Double numfOfModels = modelsPerMapping.get(mapping);
					modelsPerMapping.put(mapping, numfOfModels + 1);
				}
			}
		}
		return modelsPerMapping;

	}

	/**
	 * Parses the solution file and returns every instance graph the parser yields, not just one.
	 */
	public List<GeneralGraph> loadOneModel(GeneralGraph cluster, String solutionFileName){
		File solutionFile = new File(solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();
		return instances;
	}
	/**
	 * Wraps each solved graph in its own ASPModel with the same cluster, golden graph and feedback
	 * count, keeping the input order.
	 */
	public List<ASPModel> createASPModels(List<GeneralGraph> models, GeneralGraph cluster, GeneralGraph goldenModel, int numOfFeedback) {
		List<ASPModel> aspModels = new ArrayList<ASPModel> ();
		for (GeneralGraph model: models) {
			ASPModel aspModel = new ASPModel (cluster, goldenModel, model, numOfFeedback);
			aspModels.add(aspModel);
		}
		return aspModels;
	}

	/**
	 * Paths come from the dataset here, and the feedback count passed on is always 0.
	 */
	public List<ASPModel> createASPModels(GeneralGraph cluster, GeneralGraph goldenModel, DataModel dataset){
		String plFileName = StringUtil.generatePLFileName(dataset.clusterFolder(), cluster.getId());
		String solutionFileName = StringUtil.generateSolutionFileName(dataset.solutionFolder(), cluster.getId());
		// The .pl file must be written before runDLV reads it.
		new GraphPrinterPrologInteger(true).print(cluster, plFileName); //only first rank
		// The timer brackets only the solver run, tagged with the .pl name and the cluster's
		// mapping size.
		UtilManager.timer().startTimer();
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName, dataset.ruleFile(), solutionFileName);
		UtilManager.timer().stopTimer("dlvmingw", plFileName+"_size="+cluster.getMappingSize());
		List<GeneralGraph> models = this.loadOneModel(cluster, solutionFileName);
		List<ASPModel> aspModels = this.createASPModels(models, cluster, goldenModel, 0);
		return aspModels;
	}

	/**
	 * Runs the same pipeline as the DataModel overload, but uses the instance paths and a
	 * caller-given feedback count.
	 */
	public List<ASPModel> createASPModels(GeneralGraph cluster, GeneralGraph goldenModel, int numOfFeedback) {
		String plFileName = StringUtil.generatePLFileName(clusterFolder, cluster.getId());
		String solutionFileName = StringUtil.generateSolutionFileName(solutionFolder, cluster.getId());
		new GraphPrinterPrologInteger(true).print(cluster, plFileName); //only first rank
		UtilManager.timer().startTimer();
		UtilManager.aspUtil().runDLV(dlv, plFileName, ruleFile, solutionFileName);
		UtilManager.timer().stopTimer("dlvmingw", plFileName+"_size="+cluster.getMappingSize());
		List<GeneralGraph> models = this.loadOneModel(cluster, solutionFileName);
		List<ASPModel> aspModels = this.createASPModels(models, cluster, goldenModel, numOfFeedback);
		return aspModels;
	}

	/**
	 * Reload model from solution folder. Based on the feedbacks in the "plFileName"
	 * @param plFileName the path of the file which contains the propagated answers, not the original one. 
	 * @param cluster
	 * @param golden
	 * @param numOfFeedback
	 * @return	List of models
	 */
	public List<ASPModel> reloadModelOfCluster(String plFileName, GeneralGraph cluster, GeneralGraph golden, int numOfFeedback) {
		// This DLV run writes the solution file from the propagated .pl file, and the models
		// returned are parsed from that solution file.
		String solutionFileName = StringUtil.generateSolutionFileName(solutionFolder, cluster.getId());
		UtilManager.aspUtil().runDLV(dlv, plFileName, ruleFile, solutionFileName);
		List<GeneralGraph> models = this.loadOneModel(cluster, solutionFileName);
		List<ASPModel> aspModels = this.createASPModels(models, cluster, golden, numOfFeedback);
		// Entropies and each model's chosen mapping are set here; the createASPModels overloads do
		// not call calEntroy.
		calEntroy(aspModels);
		LoggerFactory.getLogger(getClass()).info("	Loaded new models: {}", aspModels.size());
		return aspModels;
	}

	/**
	 * Writes the cluster plus the feedback facts to a .pl path built the same way createASPModels
	 * builds it. The returned path is what reloadModelOfCluster takes as plFileName.
	 */
	public String propagateFeedback(GeneralGraph cluster, List<AbstractFact> feedbackFacts, boolean isFirstRankOnly){
		String plFileName = StringUtil.generatePLFileName(clusterFolder, cluster.getId());
		new GraphPrinterPrologInteger(isFirstRankOnly).print(cluster, plFileName, feedbackFacts);
		LoggerFactory.getLogger(getClass()).info("	Propagated feedbacks, Output {}, #FB {}", plFileName, feedbackFacts.size());
		return plFileName;
	}

	/**
	 * Records the answer type on the asked mapping: 1 for IncludeFact, 2 for ExcludeFact, 3 for
	 * TogetherFact. When reverse is true, an include answer credits the fact's source attribute
	 * instead of its target, and an exclude answer leaves the type untouched.
	 */
	public void saveFeedbackInfo(MappingTarget selectedCorrespondence, AbstractFact res, boolean reverse) {
		if (res instanceof IncludeFact) { //there is an feedback that mapping is correct, uncertainty = 0
			selectedCorrespondence.getFeedbackInfo().setType(1);
			if (reverse) {
				selectedCorrespondence.updateFeedbackTarget(res.getSourceAtt(), 1.0);
			} else {
				selectedCorrespondence.updateFeedbackTarget(res.getTargetAtt(), 1.0);
			}
		} else if (res instanceof ExcludeFact) { // the wrong mappings, just test the others
			if (!reverse) {
				selectedCorrespondence.getFeedbackInfo().setType(2);
			}
		} else if (res instanceof TogetherFact) {
			selectedCorrespondence.getFeedbackInfo().setType(3);
		} else {
			// Any other fact type fails only when assertions are enabled; otherwise the call
			// changes nothing.
			assert(false);
		}
	}

	/**
	 * Works in two passes: first every mapping gets an entropy, then every model picks its first
	 * mapping from a sorted list.
	 */
	public void calEntroy(List<ASPModel> aspModels) {
		// cal models per mapping first
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels); 
		double totalModels = aspModels.size();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			List<Double> scores = new ArrayList<Double>();
			double numOfModels = modelsPerMapping.get(mapping);
			// p is the share of models holding the mapping, and the two scores are p and 1 - p.
			// For example, four models with the mapping in one give 0.25 and 0.75, and a mapping
			// in all four gives 1.0 and 0.0.
			scores.add(numOfModels/totalModels);
			scores.add(1 - (numOfModels/totalModels));
			double entropy = GraphUtil.calEntropy(scores);
			for (ASPModel aspModel : aspModels) {
				GeneralGraph model = aspModel.getModel();
				// Each model holds its own MappingTarget objects, so the entropy is set by looking
				// up the same ID in every model; models without that ID are skipped.
				MappingTarget modelMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(), model);
				if (modelMapping != null) {
					modelMapping.setEntropy(entropy);
				}
			}
		}
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			Map<String, MappingTarget> sorted = GraphUtil.sort(mappings, 40, false);
			// the list is sorted, so the first one is the top of the list
			MappingTarget highestEntropyMapping = CollectionUtil.getFirst(sorted.values());
			boolean isOrderByConfident = true;
			boolean isBiasInclude = false;
			// The golden graph is taken from the first model. This loop runs only for a non-empty
			// list, so get(0) cannot fail here.
			GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
			// With isBiasInclude false, the first sorted mapping stands. When it is true, the
			// first mapping with nonzero entropy that the golden graph answers as an IncludeFact
			// replaces it.
			if (isBiasInclude) {
				for (MappingTarget mapping : sorted.values()) {
					if (mapping.getEntropy() != 0) {
						AbstractFact feedbackFact = new FeedbackAnswerByGoldenMapping(goldenModel).feedback(mapping);
						if (feedbackFact instanceof IncludeFact) {
							highestEntropyMapping = mapping;
							break;
						}
					}
				}
			}
			// This is checked only with assertions enabled; otherwise a null pick is stored as is.
			assert(highestEntropyMapping != null);
			aspModel.setHighestEntropyMapping(highestEntropyMapping);
		}
	}

}
