package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.BestModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.ExpectedDiverModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.ExpectedInfoModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.ExpectedModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.NormalModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.model.selector.RandomModelSelector;
import ch.epfl.lsir.nisb.algorithms.feedback.observer.EntropyObserver;
import ch.epfl.lsir.nisb.algorithms.feedback.process.state.FeedbackInitState;
import ch.epfl.lsir.nisb.algorithms.feedback.process.state.FeedbackState;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByGoldenMapping;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByInfoGain;
import ch.epfl.lsir.nisb.algorithms.feedback.question.order.CorrConflictOrder;
import ch.epfl.lsir.nisb.algorithms.feedback.question.order.CorrEntropyBasedOrder;
import ch.epfl.lsir.nisb.algorithms.feedback.question.order.CorrInfoOrder;
import ch.epfl.lsir.nisb.algorithms.feedback.question.order.CorrRandomOrder;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class FeedbackASPProcessor extends FeedbackProcessor {

	private FeedbackState state;

	// The default feedback's type
	private int feedbackType;

	// The default feedback's mode
	private int feedbackMode;

	// The feedback's facts
	private List<AbstractFact> feedbackFacts;

	// The feedbacked correspondences
	private FeedbackBoard feedbackBoard = new FeedbackBoard();

	// The models. Each model contains a list of positive correspondences
	private List<ASPModel> aspModels;

	// The dataset point
	private DataModel dataset;

	// The debug option
	private boolean DEBUG = false;

	// The golden cluster
	private GeneralGraph goldenCluster;

	// The argument specify that we update the two way correspondences or not
	private boolean updateTwoWay = true;

	// The cluster which requires feedback
	private GeneralGraph cluster;

	// The solution model
	private ASPModel solutionModel;

	// The number of feedback
	private int numOfFeedback = 0;

	// The flag that specifies we load only the first ranked models or not
	private boolean isFirstRankOnly = true;

	private FeedbackASPProcessor(int feedbackType, int feedbackMode, DataModel dataset) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = dataset;
	}

	/**
	 * The state needs the processor, so the processor is built first and the state is attached to
	 * it before any runFeedback call.
	 */
	public static FeedbackASPProcessor getInstance(int feedbackType, int feedbackMode, DataModel dataset) {
		FeedbackASPProcessor $this = new FeedbackASPProcessor(feedbackType, feedbackMode, dataset);
		$this.state = new FeedbackInitState($this);
		$this.addObserver(EntropyObserver.getInstance());
		return $this;
	}

	@Override
	public ASPModel runFeedback(GeneralGraph cluster) {
		// Starts with an empty board, so earlier feedback is not carried into this run.
		return runFeedback(cluster, new FeedbackBoard());
	}

	@Override
	public ASPModel runFeedback(GeneralGraph cluster, FeedbackBoard feedbackBoard) {
		this.cluster = cluster;

		this.feedbackBoard = feedbackBoard;

		// after running states, a final solution model will exist in memory
		state.runFeedback();

		return getSolutionModel();
	}

	public void runFeedback() {
		state.runFeedback();
	}

	/**
	 * Run one feedback
	 * 
	 * @param isFirstRankOnly
	 * @param numOfFeedback
	 * @return whether a new feedback was applied and the models reloaded
	 */
	public boolean feedbackLoop(boolean isFirstRankOnly, int numOfFeedback) {
		// Returns null when no correspondence is left to ask about, or when feedbackType is none
		// of -30 or -31..-36; both end the loop with false.
		SelectedCorrespondence selectedCorr = selectCorrespondence(aspModels, feedbackType);

		if (selectedCorr == null) {
			return false;
		}

		// get aspModel corresponding to the selected mapping
		ASPModel selectedAspModel = getASPMoldel(aspModels, feedbackType, selectedCorr);

		// get feedback to model level for a selected corr with an asp model
		// and also save the feedback to file
		AbstractFact feedbackFact = feedbackOnce(selectedAspModel);

		if (feedbackFact != null) {
			// A fact already in the list ends the loop with false. Nothing is regenerated, so a
			// selector that keeps choosing the same correspondence stops the loop here.
			if (!feedbackFacts.contains(feedbackFact)) {
				feedbackFacts.add(feedbackFact);
			} else {
				return false;
			}
		} else {
			return false;
		}

		// generate pl file again
		String plFileName = propagateFeedback(feedbackFacts, selectedAspModel, isFirstRankOnly);

		// run DLV to generate .sol file again and load it
		reloadModelOfCluster(plFileName, selectedAspModel.getOriginalCluster(), numOfFeedback);

		// notify observers
		setChanged();
		notifyObservers();

		return true;
	}

	private String propagateFeedback(List<AbstractFact> feedbackFacts, ASPModel aspModel, boolean isFirstRankOnly) {
		if (DEBUG) {
			System.out.println(this.getClass() + "\t" + "Start propagate feedback:");
		}

		String plFileName = StringUtil.generatePLFileName(this.dataset.clusterFolder(), aspModel.getClusterID());

		GraphPrinterPrologInteger printer = new GraphPrinterPrologInteger(isFirstRankOnly);
		printer.print(aspModel.getOriginalCluster(), plFileName, feedbackFacts);

		if (DEBUG) {
			System.out.println(this.getClass() + "\t" + "End propagate feedback:");
		}

		return plFileName;
	}

	/**
	 * Feedback to one correspondence
	 */
	private AbstractFact feedbackOnce(ASPModel aspModel) {
		AbstractFact fact = feedbackCorrespondence(aspModel, feedbackType, feedbackMode);

		return fact;
	}

	/**
	 * Provide feedback to only one correspondence
	 * 
	 * @param aspModel
	 * @param feedbackType
	 * @param feedbackMode
	 * @return
	 */
	private AbstractFact feedbackCorrespondence(ASPModel aspModel, int feedbackType, int feedbackMode) {
		MappingTarget selectedCorrespondence = selectCorrespondence(aspModel, feedbackType);

		if (selectedCorrespondence == null) {
			return null;
		}

		AbstractFact res = feedbackByMode(selectedCorrespondence, aspModel, feedbackMode);

		assert res != null : "Feedback is null ?!";

		// false positive
		if (UtilManager.randomUtil().sampleBinomial(0.0)) {
			LoggerFactory.getLogger(FeedbackASPProcessor.class).info("Before false-positive: {}", res.toString());

			// Only facts of feedback type 2 are flipped to their opposite fact; facts of other
			// types pass through unchanged even when the draw succeeds.
			if (res.getFeedbackType() == 2) {
				// opposite fact
				res = FactFactory.createOppositeFact(res);
				res.setTrue(false);

				assert !res.isTrue() : res.toString();
			}
		}

		// false negative
		if (UtilManager.randomUtil().sampleBinomial(0.0)) {
			LoggerFactory.getLogger(FeedbackASPProcessor.class).info("Before false-negative: {}", res.toString());

			if (res.getFeedbackType() == 1) {
				// Swaps in the first candidate target that differs from the answered one; if every
				// candidate equals it, res stays true and the pool fallback below runs.
				for (String anyTarget : selectedCorrespondence.getCandidateTargets().keySet()) {
					if (!anyTarget.equals(res.getTargetAtt())) {
						res = FactFactory.createFactRule(1, res.getSourceAtt(), anyTarget, res.getSourceSchemaID(),
								res.getTargetSchemaID());
						res.setTrue(false);
						break;
					}
				}

				// label is true yet
				if (res.isTrue()) {
					String edgeLabel = GraphUtil.getEdgeID(res.getSourceSchemaID(), res.getTargetSchemaID());

					// Get the edge (mappings)
					Edge edge = dataset.getGenGraph().getEdge(edgeLabel);

					assert edge != null : edgeLabel;

					// The pool holds every candidate target on the schema-pair edge outside the
					// golden group of the answered target, so the replacement is wrong by
					// construction. Duplicates across mappings stay in and weight the draw.
					List<String> pool = new ArrayList<String>();

					// Concat all mappings/domains to one for
					// random
					for (MappingTarget otherCorr : edge.getMappings().values()) {
						for (String anyTarget : otherCorr.getCandidateTargets().keySet()) {
							if (!dataset.getGoldenGraph().isSameGroup(Integer.valueOf(res.getTargetSchemaID()), anyTarget, res.getTargetAtt())) {
								pool.add(anyTarget);
							}
						}
					}

					// Get randomly an attribute
					String anyTarget = CollectionUtil.random(pool);
					res = FactFactory.createFactRule(1, res.getSourceAtt(), anyTarget, res.getSourceSchemaID(),
							res.getTargetSchemaID());
					res.setTrue(false);

					// The random wrong target may not exist in the cluster yet, so it is added
					// with score 0.0 before the fact refers to it.
					aspModel.getOriginalCluster().addOrUpdateMapping(res.getFullMappingTargetID(), 0.0);
				}

				assert !res.isTrue() : res.toString();
			}
		}

		if (!res.isTrue()) {
			LoggerFactory.getLogger(FeedbackASPProcessor.class).info("Noisy feedback: {}", res.toString());
		}

		UtilManager.statisticsUtil().saveFeedback(StringUtil.combinePaths(dataset.evalFolder(), "feedbacksProc.csv"), res, true);

		this.feedbackBoard.fact(res);

		// Re-reads the fact from the board so that res is the instance the board holds, not
		// necessarily the one just created; the reverse fact and the return value use that stored
		// copy.
		res = feedbackBoard.getFact(res.getFullMappingTargetID());
		assert res != null;

		// The reverse-direction fact keeps the type and truth value of the forward fact, so both
		// directions of the correspondence stay consistent on the board and in the CSV.
		AbstractFact revFact = FactFactory.createFact(GraphUtil.generateReverseFullMappingID(res.getFullMappingTargetID()), res.getFeedbackType());
		revFact.setTrue(res.isTrue());

		UtilManager.statisticsUtil().saveFeedback(StringUtil.combinePaths(dataset.evalFolder(), "feedbacksProc.csv"), revFact, true);
		this.feedbackBoard.fact(revFact);
		revFact = feedbackBoard.getFact(revFact.getFullMappingTargetID());
		assert revFact != null;

		UtilManager.fbUtil().saveFeedbackInfo(selectedCorrespondence, res, false);

		// The reverse correspondence is looked up in the original cluster; when it is absent
		// there, only the forward feedback info is saved.
		if (updateTwoWay) {
			String reverseMappingID = GraphUtil.getReverseMappingID(selectedCorrespondence);
			MappingTarget reverseCorr = GraphUtil.getMappingTargetByID(reverseMappingID, aspModel.getOriginalCluster());

			if (reverseCorr != null) {
				UtilManager.fbUtil().saveFeedbackInfo(reverseCorr, res, true);
			}
		}

		return res;
	}

	/**
	 * Select a corr (and find its mapping set) to feedback based on feedbackType
	 * 
	 * @param aspModels
	 * @param feedbackType
	 * @return
	 */
	private SelectedCorrespondence selectCorrespondence(List<ASPModel> aspModels, int feedbackType) {
		SelectedCorrespondence selectedCorrespondence = null;

		// No default branch: an unknown feedbackType yields null here, while getASPMoldel throws
		// AssertionError for it. Case -31 has no model selector there, so it would throw too.
		switch (feedbackType) {
		case -36:
			// correspondence order is based on past feedback's conflicts
			selectedCorrespondence = new CorrConflictOrder(this.cluster, this.feedbackBoard).selectCorr(aspModels);
			break;
		case -35:
		case -34:
		case -33:
		case -32:
			// correspondence order is based on information
			selectedCorrespondence = new CorrInfoOrder(this.feedbackBoard).selectCorr(aspModels);
			break;
		case -31:
			// find correspondence that needs feedback most based on
			// entropy
			selectedCorrespondence = new CorrEntropyBasedOrder().selectCorr(aspModels);
			break;
		case -30:
			// based on correspondences that have not been feedbacked
			selectedCorrespondence = new CorrRandomOrder(this.feedbackBoard).selectCorr(aspModels);
			break;
		}
		return selectedCorrespondence;
	}

	/**
	 * @param aspModel
	 * @param feedbackType
	 * @return
	 */
	private MappingTarget selectCorrespondence(ASPModel aspModel, int feedbackType) {
		MappingTarget selectedCorrespondence = null;

		switch (feedbackType) {
		case -36:
			// correspondence order is based on past feedback's conflicts
			selectedCorrespondence = new CorrConflictOrder(this.cluster, this.feedbackBoard).selectCorrespondence(aspModel);
			break;
		case -35:
		case -34:
		case -33:
		case -32:
			// correspondence order is based on information
			selectedCorrespondence = new CorrInfoOrder(this.feedbackBoard).selectCorrespondence(aspModel);
			break;
		case -31:
			// find correspondence that needs feedback most based on
			// entropy
			selectedCorrespondence = new CorrEntropyBasedOrder().selectCorrespondence(aspModel);
			break;
		case -30:
			// based on correspondences that have not been feedbacked
			selectedCorrespondence = new CorrRandomOrder(this.feedbackBoard).selectCorrespondence(aspModel);
			break;
		}

		return selectedCorrespondence;
	}

	/**
	 * Call another question method depending on the Mode
	 * 
	 * @param selectedCorrespondence
	 * @param aspModel
	 * @param feedbackMode
	 * @return
	 */
	private AbstractFact feedbackByMode(MappingTarget selectedCorrespondence, ASPModel aspModel, int feedbackMode) {
		AbstractFact res = null;
		GeneralGraph goldenModel = this.dataset.getGoldenGraph();
		assert goldenModel != null;

		switch (feedbackMode) {
		case -8000:
			// answer by the golden model
			res = new FeedbackAnswerByGoldenMapping(goldenModel).feedback(selectedCorrespondence);
			break;
		case -9000:
			// answer by information gain
			if (feedbackType == -34 || feedbackType == -35) {
				res = new FeedbackAnswerByInfoGain(aspModel).feedback(selectedCorrespondence);
			} else {
				assert false : "Does not support auto feedback with this strategy";
			}
			break;
		}

		return res;
	}

	/**
	 * Reload models of clusters
	 * 
	 * @param plFileName
	 * @param cluster
	 * @param numOfFeedback
	 */
	private void reloadModelOfCluster(String plFileName, GeneralGraph cluster, int numOfFeedback) {
		if (DEBUG) {
			System.out.println(this.getClass() + "\t" + "Start loading new model:");
		}

		String solutionFileName = StringUtil.generateSolutionFileName(dataset.solutionFolder(), cluster.getId());
		// DLV writes the solution file at the path built here; loadOneModel rebuilds the same name
		// from the cluster id, so the two name calls must stay in step.
		UtilManager.aspUtil().runDLV(this.dataset.dlvPath(), plFileName, this.dataset.ruleFile(), solutionFileName);

		List<GeneralGraph> models = this.loadOneModel(cluster);

		// Every model gets this.goldenCluster as golden model, which is null unless setGoldenModel
		// was called first.
		this.aspModels = createASPModels(models, cluster, this.goldenCluster, numOfFeedback);

		calEntroy(this.aspModels);

		if (DEBUG) {
			System.out.println(this.getClass() + "\t" + "End loading new model:");
		}
	}

	/**
	 * Read a model from .sol file from disk. One model is in one answer.
	 * 
	 * @param cluster
	 * @return
	 */
	private List<GeneralGraph> loadOneModel(GeneralGraph cluster) {
		int clusterID = cluster.getId();
		String solutionFileName = StringUtil.generateSolutionFileName(this.dataset.solutionFolder(), clusterID);

		File solutionFile = new File(solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();

		return instances;
	}

	/**
	 * Create an ASPModel object that contains a cluster and a model for calculation
	 * 
	 * @param models
	 * @param cluster
	 * @param goldenModel
	 * @return
	 */
	private List<ASPModel> createASPModels(List<GeneralGraph> models, GeneralGraph cluster, GeneralGraph goldenModel, int numOfFeedback) {
		List<ASPModel> aspModels = new ArrayList<ASPModel>();

		for (GeneralGraph model : models) {
			ASPModel aspModel = new ASPModel(cluster, goldenModel, model, numOfFeedback);
			aspModels.add(aspModel);
		}
		return aspModels;
	}

	/**
	 * Find a model based on the feedbackType
	 * 
	 * @param aspModels
	 * @param feedbackType
	 * @param corr
	 * @return
	 */
	private ASPModel getASPMoldel(List<ASPModel> aspModels, int feedbackType, SelectedCorrespondence corr) {
		ASPModel selectedAspModel = null;

		switch (feedbackType) {
		case -36:
			// normal model
			selectedAspModel = new NormalModelSelector().selectModel(corr, aspModels);
			break;
		case -35:
			// expected info model
			selectedAspModel = new ExpectedInfoModelSelector().selectModel(corr, aspModels);
			break;
		case -34:
			// expected diver model
			selectedAspModel = new ExpectedDiverModelSelector().selectModel(corr, aspModels);
			break;
		case -33:
			// expected best model
			selectedAspModel = new BestModelSelector().selectModel(corr, aspModels);
			break;
		case -32:
			if (DEBUG) {
				System.out.println(this.getClass() + "\t" + "Start find expected model:");
			}

			// Feedback for a mapping to minimize the expected entropy of models
			selectedAspModel = new ExpectedModelSelector().selectModel(corr, aspModels);

			if (DEBUG) {
				System.out.println(this.getClass() + "\t" + "End find expected model!");
			}
			break;
		case -30:
			selectedAspModel = new RandomModelSelector().selectModel(corr, aspModels);
			break;
		default:
			throw new AssertionError("Exceptional case " + feedbackType);
		}

		assert selectedAspModel != null;
		return selectedAspModel;
	}

	/**
	 * Calculate entropy of all mappings
	 * 
	 * @param aspModels
	 */
	public void calEntroy(List<ASPModel> aspModels) {
		// modelsPerMapping maps each mapping to the number of models containing it. With p = count
		// / total models, the entropy uses {p, 1-p}; for example 3 of 4 models gives {0.75, 0.25}.
		// An empty model list divides by zero.
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);

		double totalModels = aspModels.size();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			List<Double> scores = new ArrayList<Double>();

			double numOfModels = modelsPerMapping.get(mapping);
			scores.add(numOfModels / totalModels);
			scores.add(1 - numOfModels / totalModels);

			double entropy = GraphUtil.calEntropy(scores);

			for (ASPModel aspModel : aspModels) {
				MappingTarget modelMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(), aspModel.getModel());

				if (modelMapping != null) {
					modelMapping.setEntropy(entropy);
				}
			}
		}

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();

			// Just get the mapping with top-highest entropy
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			// Mappings are sorted by key 40, taken here as entropy since the code picks the head
			// as the highest entropy mapping. That head is the fallback when no uncertain mapping
			// is an include.
			Map<String, MappingTarget> sorted = GraphUtil.sort(mappings, 40, false);

			MappingTarget highestEntropyMapping = CollectionUtil.getFirst(sorted.values());

			// By default, all bias is include
			// so we just find an include feedback
			boolean isOrderByConfident = true;
			boolean isBiasInclude = true;

			// The golden model is taken from the first model, so the list must be non-empty; every
			// model was built with the same golden graph.
			GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();

			if (isBiasInclude) {
				for (MappingTarget mapping : sorted.values()) {
					// Zero entropy means every model agrees, so asking about that mapping adds no
					// information; only uncertain mappings are tried.
					if (mapping.getEntropy() != 0) {
						AbstractFact feedbackFact = new FeedbackAnswerByGoldenMapping(goldenModel).feedback(mapping);

						// Prefers the highest-entropy mapping that the golden answer marks as
						// include, which biases the choice toward positive feedback.
						if (feedbackFact instanceof IncludeFact) {
							highestEntropyMapping = mapping;
							break;
						}
					}
				}
			}

			// Fails for a model with no mappings, since the sorted map is then empty.
			assert highestEntropyMapping != null;

			aspModel.setHighestEntropyMapping(highestEntropyMapping);
		}
	}

	// ================== Getter methods ======================//
	public int getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(int feedbackType) {
		this.feedbackType = feedbackType;
	}

	public int getFeedbackMode() {
		return feedbackMode;
	}

	public void setFeedbackMode(int feedbackMode) {
		this.feedbackMode = feedbackMode;
	}

	@Override
	public List<AbstractFact> getFeedbackFacts() {
		return feedbackFacts;
	}

	public void setFeedbackFacts(List<AbstractFact> feedbackFacts) {
		this.feedbackFacts = feedbackFacts;
	}

	@Override
	public FeedbackBoard getFeedbackedCorrespondences() {
		return this.feedbackBoard;
	}

	public List<ASPModel> getAspModels() {
		return aspModels;
	}

	public GeneralGraph getCluster() {
		return cluster;
	}

	public GeneralGraph getGoldenModel() {
		return goldenCluster;
	}

	public void setGoldenModel(GeneralGraph goldenModel) {
		this.goldenCluster = goldenModel;
	}

	public DataModel getDataset() {
		return dataset;
	}

	public void setAspModels(List<ASPModel> aspModels) {
		this.aspModels = aspModels;
	}

	public ASPModel getSolutionModel() {
		return solutionModel;
	}

	public void setSolutionModel(ASPModel solutionModel) {
		this.solutionModel = solutionModel;
	}

	public int getNumOfFeedback() {
		return numOfFeedback;
	}

	public void setNumOfFeedback(int numOfFeedback) {
		this.numOfFeedback = numOfFeedback;
	}

	public boolean isFirstRankOnly() {
		return isFirstRankOnly;
	}

	public void setFirstRankOnly(boolean isFirstRankOnly) {
		this.isFirstRankOnly = isFirstRankOnly;
	}

	public FeedbackState getState() {
		return state;
	}

	public void setState(FeedbackState state) {
		this.state = state;
	}

	public void startFeedback() {
		setChanged();
		notifyObservers();
	}

	public void endFeedback() {
		// after run feedback loop at last time.
		setChanged();
		// The true argument lets observers tell the last notification apart from the per-loop
		// ones, which carry no argument.
		notifyObservers(true);
	}
}
