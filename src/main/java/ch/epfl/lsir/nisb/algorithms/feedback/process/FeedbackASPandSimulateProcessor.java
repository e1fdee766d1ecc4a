/*
 * Runs interactive feedback on one cluster of schema correspondences and returns the single solver
 * model that is left at the end. First, while more correspondences remain unanswered than a
 * threshold, a simulator picks one correspondence at a time, and the golden model answers it as an
 * include or exclude fact. Then the cluster and all facts are printed as a Prolog program, the DLV
 * solver is run, and its answer sets are parsed into ASPModel objects, each scored for per-mapping
 * entropy. Each later pass picks a model and a correspondence with the configured strategy, adds
 * the answer as a fact and solves again. The passes stop once at most one model remains or no new
 * fact is produced. The fact list, the feedback board, the golden model and the current model list
 * are shared by all steps, and init must set the golden model before any feedback runs.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.modelgenerator.FastModelSimulation;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Feedback the top-1 uncertain node and then propagate
 * 
 */
public class FeedbackASPandSimulateProcessor extends FeedbackProcessor{
	/**
	 * Strategy code for picking the next question: -30 random, -31 highest entropy, and -32 to -35
	 * the model-based strategies dispatched in getASPMoldel and feedbackCorrespondence.
	 */
	private int feedbackType;
	/**
	 * Answer source: -8000 answers from the golden model; -9000 answers from model probabilities,
	 * which feedbackCorrespondence accepts only for strategies -34 and -35.
	 */
	private int feedbackMode;

	
	/**
	 * Ordered facts passed to the simulator and the Prolog printer; it is replaced with a new list
	 * at the start of each feedbackOneCluster call, and feedbackLoop appends only facts it does
	 * not already hold.
	 */
	private List<AbstractFact> feedbackFacts; // Fact history
	/**
	 * Full mapping IDs that already have an answer; saveHistory records each answer under both the
	 * forward and the reverse ID, and the strategies skip any ID found here.
	 */
	private FeedbackBoard feedbackedCorrespondences = new FeedbackBoard(); //Feedback History
	
	/**
	 * Models from the latest DLV run; each re-solve replaces the whole list, and phase two loops
	 * on its size.
	 */
	private List<ASPModel> aspModels;
	private DataModel dataset;
	
	/**
	 * Turns on progress printing, the violation CSV and the per-cluster score dumps.
	 */
	private boolean DEBUG = true;	
	
	/**
	 * Golden mappings restricted to the current cluster, set by init and used to answer questions
	 * in golden mode.
	 */
	private GeneralGraph goldenModel;
	/**
	 * When true, an answer is also written onto the reverse correspondence of the same cluster.
	 */
	private boolean updateTwoWay = true;
	
	/**
	 * Upper bound on the number of answer sets requested from DLV on each run, passed to runDLV.
	 */
	private int modelUpperbound = 10;
	
	/**
	 * Phase one keeps asking simulated questions while the mapping count minus the fact count is
	 * greater than this value.
	 */
	private int thresholdToStartSimulate = 10;
	
	private static Random random = new Random();
	
	/**
	 * Uses a simulation threshold of 10.
	 */
	public FeedbackASPandSimulateProcessor(int feedbackType, int feedbackMode, DataModel dataset) {
		this(feedbackType, feedbackMode, dataset, 10);
	}
	
	public FeedbackASPandSimulateProcessor(int feedbackType, int feedbackMode, DataModel dataset, int thresholdToStartSimulate) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = dataset;
		this.thresholdToStartSimulate = thresholdToStartSimulate;
	}
	
	@Override
	public ASPModel runFeedback(GeneralGraph cluster) {
		// init must come first because feedbackOneCluster reads goldenModel both to answer
		// questions and to build models.
		init(cluster);
		ASPModel res = feedbackOneCluster(cluster, new FeedbackBoard());
		return res;
	}

	@Override
	public ASPModel runFeedback(GeneralGraph cluster,
			FeedbackBoard feedbackedCorrespondencesBoard) {
		// The given board becomes shared state, so answers given during this run are added to the
		// caller's board.
		this.feedbackedCorrespondences = feedbackedCorrespondencesBoard;	
		// Copies earlier answers into the mappings' feedback info before solving, so the type
		// checks in the strategies see them.
		updateFeedbackInfo(cluster, feedbackedCorrespondencesBoard);
		init(cluster);
		ASPModel res = feedbackOneCluster(cluster, feedbackedCorrespondencesBoard);
		return res;
	}
	
	private void updateFeedbackInfo(GeneralGraph cluster,
			FeedbackBoard feedbackedCorrespondencesBoard) {
		// Only mappings whose full ID is on the board change; every other mapping keeps its
		// current feedback type.
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		
		for (MappingTarget mapping : mappings.values()) {
			String fullMappingID = GraphUtil.generateFullMappingID(mapping);
			Integer feedbackType = feedbackedCorrespondencesBoard.getFeedbackType(fullMappingID);
			if (feedbackType != null){
				mapping.getFeedbackInfo().setType(feedbackType);
			}
		}
	}

	private void init(GeneralGraph cluster){
		goldenModel = GraphUtil.getGoldenCluster(cluster, dataset.getGoldenGraph());
	}

	/**
	 * Writes the cluster with all current facts as a Prolog file, runs DLV into the solution file,
	 * then parses and wraps the models. calEntroy runs last because it reads the new aspModels and
	 * writes entropies into them.
	 */
	private void genModelsByASP(GeneralGraph cluster, int numOfFeedback){
		String plFileName = StringUtil.generatePLFileName(dataset.clusterFolder(), cluster.getId());
		String solutionFileName = StringUtil.generateSolutionFileName(dataset.solutionFolder(), cluster.getId());

		new GraphPrinterPrologInteger(true).print(cluster,plFileName, feedbackFacts);
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName, dataset.ruleFile(), solutionFileName, modelUpperbound);
		
		// Despite its name, loadOneModel returns every instance parsed from the solution file.
		List<GeneralGraph> models = loadOneModel(cluster);
		aspModels = createASPModels(models, cluster, goldenModel, numOfFeedback);
	
		calEntroy(aspModels);
	}
	
	/**
	 * Phase one adds simulated answers until the unanswered count reaches the threshold, then one
	 * solve builds models. Phase two adds answers until at most one model remains. The method
	 * returns the first remaining model, or null when the solver finds none.
	 */
	private  ASPModel feedbackOneCluster(GeneralGraph cluster, FeedbackBoard feedbackedCorrespondencesBoard) {	
		this.feedbackedCorrespondences = feedbackedCorrespondencesBoard;
		this.feedbackFacts = new ArrayList<AbstractFact>();
		
		// Number of questions asked in this run; it is stored on every ASPModel created
		// afterwards.
		int numOfFeedback = 0;
		boolean isFirstRankOnly= true;

		int mappingSize = cluster.getMappingSize();
		int feedbackSize = 0;
		
		// The detected attribute correspondences are passed to every simulator call, so they are
		// computed only once here.
		AttCorresps attCorresps = UtilManager.detector().detectMappings(cluster);
		FastModelSimulation simulator = new FastModelSimulation(dataset.simulationFolder());
		
		if(DEBUG) {
			List<Set<String>> vioInfo = simulator.getVioInfo(cluster, attCorresps);
			
			UtilManager.statisticsUtil().saveVio(StringUtil.combinePaths(dataset.simulationFolder(), "vio_" + cluster.getId() + ".csv"), vioInfo);
		}
		
		// Must follow the list reset above; it seeds the facts with the board's earlier answers so
		// the solver respects them.
		initFeedbackFacts(cluster, feedbackedCorrespondencesBoard);
		
		boolean breakByNoModel = false;

		// feedbackSize is 0 before the first new answer, even when facts were seeded. With 25
		// mappings and a threshold of 10, the loop runs until the fact list holds at least 15
		// facts.
		while(mappingSize - feedbackSize > thresholdToStartSimulate) {
			MappingTarget selectedCorr = simulator.getSelectedCor(cluster, attCorresps, this.feedbackFacts);
			// A null selection means the simulator has nothing left to offer; the flag is only
			// used for the warning after the first solve.
			if (selectedCorr == null) {
				breakByNoModel = true;
				break;
			}
			
			
			// A correspondence that is already on the board changes nothing, so the loop asks the
			// simulator again.
			if ((selectedCorr != null) && (!feedbackedCorrespondencesBoard.contains(selectedCorr.getMappingTargetFullID()))) {
				numOfFeedback += 1;
				// Get feedback and update the graph (-8000: golden mapping mode, -9000: probability mode)
				if (this.feedbackMode == -8000){
					AbstractFact fact = feedbackByGoldenMapping(selectedCorr, goldenModel);										
					assert(!feedbackFacts.contains(fact));
	
					feedbackFacts.add(fact);
					// Records the answer on the board under both directions and marks the graph's
					// feedback info before the next simulator call reads them.
					saveHistory(selectedCorr, fact, cluster);
					// The count includes seeded facts, which is what the loop condition compares
					// against.
					feedbackSize = feedbackFacts.size();
					
					//record the facts			
					UtilManager.statisticsUtil().saveFact("log/feedback/facts"
							+ StringUtil.extractFileNameOnly(dataset.getGenGraph().getMetaGraphData().getGml()) + ".csv", fact, true);		
				} else if (this.feedbackMode == -9000) {
					// The probability mode is not handled in this phase; with assertions disabled,
					// the break ends phase one.
					assert(false) : "NOT SUPPORT";	
					break;
				}
			}
		}

	
		
		//Run first model generation
		genModelsByASP(cluster, numOfFeedback);
		System.err.println(this.getClass()  + "feedbackOneCluster: End genModelsByASP");
		// Logs a warning when the simulator stopped for lack of a candidate while the solver still
		// returned between 2 and 10 models.
		if ((aspModels.size() >= 2) && (aspModels.size() <=10) && (breakByNoModel)) {
			System.err.println("Problem?!");
		}
		
		// Phase two: each pass adds one fact and re-solves, until at most one model is left. If
		// feedbackLoop returns false (no fact, or a duplicate fact), the loop stops and more than
		// one model may remain, except with -30, which draws another random model on each pass.
		while (aspModels.size() > 1) { // While there is more than one solution/model to choose
			// The count is raised before feedbackLoop because any models created during the
			// re-solve store it; it is lowered again when no fact was added.
			numOfFeedback++;
			if (!feedbackLoop(isFirstRankOnly, numOfFeedback)) { // feedback
				numOfFeedback--;
				if (feedbackType != -30)
					break;
			}
		}	
		// after this point, the aspModels usually hold at most one solution from ASP solver
		System.err.println(this.getClass()  + "feedbackOneCluster: End feedbackLoop");
				
		// Callers must handle a null result when DLV produced no answer set.
		if (aspModels.isEmpty()){
			System.err.println("Cluster " + cluster.getId() + " has no solution");
			return null;
		}
		
		// Every fact, seeded, simulated or asked, is appended to the same per-cluster CSV file.
		for (AbstractFact fact : feedbackFacts) {
			String outputFile = StringUtil.combinePaths(dataset.simulationFolder(), "fact"+cluster.getId() + "_simulate.csv");
			UtilManager.statisticsUtil().saveFact(outputFile, fact);

		}
		
		// get best model (select best model in the list)	
		ASPModel solutionModel = aspModels.get(0);
		
		// The count comes from when the model was created; 0 means no question was asked at all in
		// this run.
		int trackNumFeedback = solutionModel.getNumOfFeedback();
		if (trackNumFeedback == 0 ) {
			System.err.println("No feedback!?");
		}
		return solutionModel;
	}
	
	//update feedback facts from history
	private void initFeedbackFacts(GeneralGraph cluster, FeedbackBoard feedbackedCorrespondencesBoard) {
		
		// Only first-rank mapping IDs are checked, so board entries for other mappings do not
		// become facts.
		List<String> fullIDs = GraphUtil.getAllFullMappingIDFirstRank(cluster);
		
		for (String fullID: fullIDs){
			if (feedbackedCorrespondencesBoard.contains(fullID)){
				//update feedback facts
				Integer factType = feedbackedCorrespondencesBoard.getFeedbackType(fullID);
				
				// Board types 1 and 2 become include and exclude facts; any other type, such as 3
				// for together facts, hits the assertion.
				switch (factType)
				{
				case 1: // include
				{
					this.feedbackFacts.add(new IncludeFact(fullID));
					break;
				}
				case 2: // exclude
				{
					this.feedbackFacts.add(new ExcludeFact(fullID));
					break;
				}
				default:
					assert(false):"NOT SUPPORT";			
				}	
			}
		}		
	}

	/**
	 * An include fact leaves the clone unchanged; an exclude fact removes the mapping whose ID is
	 * taken from the fact's full ID.
	 */
	private void updateGraph(GeneralGraph clone, AbstractFact fact) {
		
		
			int factType = fact.getFeedbackType();
			
			switch(factType){
			case 1: // include
			{
				break;
			}
			case 2: // exclude
			{
				String fullID = fact.getFullMappingTargetID();
				String mappingID = GraphUtil.getMappingID(fullID);
				
				GraphUtil.removeMapping(mappingID, clone);
				break;
			}			
			default:
				assert(false):"NOT SUPPORT";		
			}	
	}

	/**
	 * Returns true only when a new fact was added and the cluster was solved again. With a null or
	 * duplicate fact it returns false and leaves aspModels unchanged. The board is still updated
	 * in both cases, because feedbackCorrespondence saves history before the duplicate check.
	 */
	private boolean feedbackLoop(boolean isFirstRankOnly, int numOfFeedback) {
		ASPModel selectedAspModel = getASPMoldel(aspModels, feedbackType);
	
		// Get feedback for the single node selected
		AbstractFact feedbackFact = feedbackOnce(selectedAspModel);
		if (feedbackFact != null){
			if (!feedbackFacts.contains(feedbackFact)){
				feedbackFacts.add(feedbackFact);
				
				// Prints the selected model's original cluster with every fact so far, not the
				// model itself, so DLV solves again from the full cluster.
				String plFileName = propagateFeedback(feedbackFacts, selectedAspModel, isFirstRankOnly);	
				// Replaces aspModels with the new answer sets and recomputes their entropies.
				reloadModelOfCluster(plFileName, selectedAspModel.getOriginalCluster(), numOfFeedback);

				//record the facts			
				UtilManager.statisticsUtil().saveFact("log/feedback/facts"
						+ StringUtil.extractFileNameOnly(dataset.getGenGraph().getMetaGraphData().getGml()) + ".csv", feedbackFact, true);						
				
				return true;
			} else {
				//again
				return false;						
			}
		}	
		return false;
	}

	private String propagateFeedback(List<AbstractFact> feedbackFacts, ASPModel aspModel, boolean isFirstRankOnly) {
		if (this.DEBUG){
			System.out.println(this.getClass()  + "\tStart propagate feedback:");
		}
		
		// Uses the same per-cluster file name as genModelsByASP, so each propagation overwrites
		// the previous Prolog file.
		String plFileName = StringUtil.generatePLFileName(dataset.clusterFolder(), aspModel.getClusterID());
		new GraphPrinterPrologInteger(isFirstRankOnly).print(aspModel.getOriginalCluster(), plFileName, feedbackFacts);
		
		if (this.DEBUG){
			System.out.println(this.getClass()  + "\tEnd propagate feedback:");		
		}	
		return plFileName;
	}

	/**
	 * Uses the instance's type and mode rather than parameters, so setFeedbackType and
	 * setFeedbackMode take effect on the next pass.
	 */
	private AbstractFact feedbackOnce(ASPModel aspModel) {
		AbstractFact fact = feedbackCorrespondence(aspModel, feedbackType, feedbackMode);
		return fact;
	}


	/**
	 * Select correspondence to ask the feedback and get feedback according to the selected mode
	 */
	public AbstractFact feedbackCorrespondence(ASPModel aspModel, int feedbackType, int feedbackMode) {	
		// Returns null when the strategy yields no correspondence or the type is not listed.
		// History is saved only when a correspondence was selected.
		AbstractFact res = null;
		MappingTarget selectedCorrespondence = null;

		GeneralGraph goldenModel = aspModel.getGoldenModel();			
		GeneralGraph model = aspModel.getModel();	
		
		switch(feedbackType){
		// The loop has no break, so it keeps the last unanswered candidate in the map's iteration
		// order.
		case -30: // random
		{
			Map<String, MappingTarget> candidates = GraphUtil.getAllMappingTargetID(model);
			
			for (MappingTarget candidate: candidates.values()){
				
				// 72: not yet feedbacked
				boolean notFeedbacked = candidate.getFeedbackInfo().getType() 
						== 72; 				
				
				if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))
						&& notFeedbacked){
					selectedCorrespondence = candidate;
				}
			}				
			break;
		}
		case -31: // maximum entropy
		{
			// Reads the mapping that calEntroy stored on this model.
			selectedCorrespondence = aspModel.getHighestEntropyCorr();
			break;
		}	
		
		case -32:
		case -33:
		case -34:
		case -35:
			// Reads the correspondence set on the model by the getASPMoldel strategy that selected
			// it.
			selectedCorrespondence = aspModel.getSelectedCorr();
			break;
		}

		assert (goldenModel != null);
		
		if (selectedCorrespondence != null){
			switch (feedbackMode){
				case -8000: // golden mapping
					res = feedbackByGoldenMapping(selectedCorrespondence, goldenModel);				
					break;
				case -9000: // probability
					// Matching Decision. Not bias towards include or exclude 
					if (feedbackType == -34
							|| feedbackType == -35) {
						// Answers without the golden model by comparing the model-share
						// probabilities stored with the selection.
						res = feedbackByProb(selectedCorrespondence, aspModel);
					} else {
						assert (false) : "Does not support auto feedback with this strategy";
					}				
					break;
			}
			
			// The board and the graph are updated even if feedbackLoop later rejects the fact as a
			// duplicate.
			saveHistory(selectedCorrespondence, res, aspModel.getOriginalCluster());
		}
		return res;
	}


	private void saveHistory(MappingTarget selectedCorrespondence,
			AbstractFact res, GeneralGraph cluster) {
		// Recording the reverse full ID with the same type makes an answer for A to B also count
		// as answered for B to A.
		feedbackedCorrespondences.fact(res);
		feedbackedCorrespondences.fact(
				FactFactory.createFact(
						GraphUtil.generateReverseFullMappingID(res.getFullMappingTargetID()), res.getFeedbackType()));
		
		saveFeedbackInfo(selectedCorrespondence, res, false);

		if (updateTwoWay){
			String reverseMappingID = GraphUtil.getReverseMappingID(selectedCorrespondence);
			// The reverse correspondence is looked up in the given cluster; when it does not
			// exist, only the forward side is marked.
			MappingTarget reverseCorr= GraphUtil.getMappingTargetByID(reverseMappingID, cluster);		
			if (reverseCorr != null){
				saveFeedbackInfo(reverseCorr, res, true);
			}
		}
	}
	

	/**
	 * Include sets type 1 and gives the answered attribute weight 1.0; for the reverse side, the
	 * fact's source attribute is the target seen from that side. Exclude sets type 2 on the
	 * forward side only, and together sets type 3.
	 */
	private void saveFeedbackInfo(MappingTarget selectedCorrespondence, AbstractFact res, boolean reverse) {
		
		if (res instanceof IncludeFact) {
			//update feedbackinfo in graph
			selectedCorrespondence.getFeedbackInfo().setType(1);
			//only target			
			if (reverse) {
				selectedCorrespondence.updateFeedbackTarget(res.getSourceAtt(), 1.0);						
			} else {				
				selectedCorrespondence.updateFeedbackTarget(res.getTargetAtt(), 1.0);
			}

			// Diagnostic print for one specific attribute pair; it does not change the data.
			if(selectedCorrespondence.getSourceAtt().equals("MDM.Record.Language") 
					&& selectedCorrespondence.getName().equals("CRM.PartnerInformation.GeneralInformation.GeneralData.PersonData.CorrespondenceLanguage")) {
				System.err.println("Violate golden mappings");
			}
		} else if (res instanceof ExcludeFact) {
			if(!reverse) {
				// Diagnostic print for one specific attribute pair; it does not change the data.
				if (selectedCorrespondence.getSourceAtt().equals("CRM.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.DistrictName")
						&& selectedCorrespondence.getName().equals("MDM.Record.Addresses.District")) {
					System.out.println("Found");
				}
				
				selectedCorrespondence.getFeedbackInfo().setType(2);
			}
			
		} else if (res instanceof TogetherFact) {
			selectedCorrespondence.getFeedbackInfo().setType(3);			
		} else {
			assert(false);
		}
	}

	/**
	 * Decides by majority of models. A tie goes to include: with probYes 0.5 and probNo 0.5, the
	 * answer is an IncludeFact.
	 */
	private AbstractFact feedbackByProb(MappingTarget selectedCorrespondence, ASPModel aspModel){
		AbstractFact feedbackFact = null;
		
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();		
		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
	
		double probYes = aspModel.getProbYesOfSelectedCorr();
		double probNo = aspModel.getProbNoOfSelectedCorr();
		
		if (probYes >= probNo){
			feedbackFact = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
		} else {
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
		}		
		
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	/**
	 * Calculate entropy of each mapping and set the most uncertain mapping of each model
	 * @param aspModels
	 */
	public void calEntroy(List<ASPModel> aspModels){		
		// Maps each mapping to the number of models that contain it, used below as a share of all
		// models.
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();
		
		//add entropy of mappings to each model
		for (MappingTarget mapping: modelsPerMapping.keySet()){
			List<Double> scores = new ArrayList<Double>();
			
			double numOfModels = modelsPerMapping.get(mapping);					
			// With 10 models and a mapping in 3 of them, the scores are 0.3 and 0.7. A mapping
			// present in all 10 gets 1 and 0.
			scores.add(numOfModels/totalModels);					
			scores.add( 1 - numOfModels/totalModels);
				
			double entropy = GraphUtil.calEntropy(scores);
			
			for (ASPModel aspModel: aspModels){
				// Entropy is written onto each model's own copy of the mapping, matched by mapping
				// ID, because the models hold separate graph objects.
				MappingTarget modelMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(), aspModel.getModel());
				if (modelMapping != null){
					modelMapping.setEntropy(entropy);
				}
			}
		}
		
		//set most uncertain mapping
		for (ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> allMappings = GraphUtil.getAllMappingTargetID(model);
			// 40: sort by entropy
			Map<String, MappingTarget> sorted = GraphUtil.sort(allMappings, 40, false);
			
			// Default pick is the first entry of the entropy-sorted map; the bias loop below may
			// override it.
			MappingTarget highestEntropyMapping = CollectionUtil.getFirst(sorted.values());	
			
			boolean isOrderByConfident = true;
			
			boolean isBiasInclude = true;
			
			// Bias Include. Match linear mapping first
			if (isBiasInclude){
				// All models in a list share the same golden model, so the first one stands for
				// all.
				GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
				
				for (MappingTarget mapping: sorted.values()){	
					if (mapping.getEntropy() != 0){
						AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
						if (feedbackFact instanceof IncludeFact){
							highestEntropyMapping = mapping;
							break;
						}
					}
				}
			} 
				
			assert (highestEntropyMapping != null);

			aspModel.setHighestEntropyMapping(highestEntropyMapping);			
		}	
	}
	
	
	/**
	 * Get feedback using golden mapping
	 */
	private AbstractFact feedbackByGoldenMapping(
			MappingTarget selectedCorrespondence, GeneralGraph goldenModel) {
		
		AbstractFact feedbackFact = null;
		
		// A correspondence counts as correct when the golden cluster has a mapping with the same
		// ID and an equivalent target. Otherwise it becomes an exclude fact.
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
		
		String mappingID = selectedCorrespondence.getMappingTargetID();
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();		
		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

		MappingTarget goldenMapping = goldenMappings.get(mappingID);
														
		if (goldenMapping == null){
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
		} else {
			String goldenTarget = goldenMapping.getName();
			// The target schema ID is parsed from the edge label; Integer.parseInt throws if that
			// part is not numeric.
			int schemaID = Integer.parseInt(Edge.getTargetStringID(selectedCorrespondence.getEdgeLabel()));
			
			//Golden Cluster 
			if (targetAtt.equalsIgnoreCase(goldenTarget) 
					|| goldenModel.isSameGroup(schemaID, targetAtt, goldenTarget)){
				feedbackFact = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			} else {
				feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			}
		}
		
		// Golden and probability answers are both marked as validated before they are returned.
		feedbackFact.setValidate(true);
		// Diagnostic print when this pair is answered as include; it does not change the result.
		if(selectedCorrespondence.getSourceAtt().equals("MDM.Record.Language") 
				&& selectedCorrespondence.getName().equals("CRM.PartnerInformation.GeneralInformation.GeneralData.PersonData.CorrespondenceLanguage")
				&& (feedbackFact instanceof IncludeFact)) {
			
			System.err.println("Violate golden mappings");
		}
		
		return feedbackFact;	
	}

	

	
	/**
	 * Same steps as genModelsByASP but with a Prolog file written by propagateFeedback. aspModels
	 * is replaced, so models picked earlier are no longer in the list.
	 */
	private void reloadModelOfCluster(String plFileName, GeneralGraph cluster, int numOfFeedback) {	
		if (this.DEBUG){
			System.out.println(this.getClass()  + "\tStart loading new model:");
		}
		String solutionFileName = StringUtil.generateSolutionFileName(this.dataset.solutionFolder(), cluster.getId());
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName, dataset.ruleFile(), solutionFileName, modelUpperbound);
	
		List<GeneralGraph> models = loadOneModel(cluster);
		this.aspModels = createASPModels(models,cluster,goldenModel,numOfFeedback);
		calEntroy(aspModels);
		
		if (this.DEBUG){
			System.out.println(this.getClass()  + "\tEnd loading new model:");
		}
	}
	
	private List<GeneralGraph> loadOneModel(GeneralGraph cluster) {
		int clusterID = cluster.getId();
		// The solution file name comes only from the folder and cluster ID, so it always reads the
		// output of the latest DLV run for this cluster.
		String solutionFileName = StringUtil.generateSolutionFileName(dataset.solutionFolder(), clusterID);
		File solutionFile = new File(solutionFileName);
		
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();
		return instances;					
	}

	/**
	 * Wraps each parsed graph with the shared cluster, golden model and question count; an empty
	 * input gives an empty list.
	 */
	private List<ASPModel> createASPModels(List<GeneralGraph> models, GeneralGraph cluster, 
		GeneralGraph goldenModel,  int numOfFeedback) {
		//Create ASP Models
		System.err.println(this.getClass() + "createASPModels()");
		List<ASPModel> aspModels =  new ArrayList<ASPModel>();
		for (GeneralGraph model: models){
			ASPModel aspModel = new ASPModel(cluster, goldenModel, model, numOfFeedback);
			aspModels.add(aspModel);
		}
		return aspModels;
	}

	
	/**
	 * Find golden cluster 
	 * @return
	 */
	public GeneralGraph findGoldenModel(GeneralGraph cluster){
		
		//find golden cluster contain the original cluster 	
		GeneralGraph goldenGraph = this.dataset.getGoldenGraph();
		
		// Collects each golden mapping that matches a cluster mapping by its own ID or by its
		// reverse ID. The set keeps each golden mapping once before the graph is built.
		Set<MappingTarget> goldenMappings = new HashSet<MappingTarget>();
		
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		
		for (String mappingID : mappings.keySet()){
			//check direct golden model
			MappingTarget goldenMapping = GraphUtil.getMappingTargetByID(mappingID, goldenGraph);
			if (goldenMapping != null && !goldenMappings.contains(goldenMapping)){
				goldenMappings.add(goldenMapping);
			}
			
			//check reverse golden model
			MappingTarget mapping = mappings.get(mappingID);
			String reverseMappingID = GraphUtil.getReverseMappingID(mapping);	
			goldenMapping = GraphUtil.getMappingTargetByID(reverseMappingID, goldenGraph);
			
			if (goldenMapping != null && !goldenMappings.contains(goldenMapping)){
				goldenMappings.add(goldenMapping);
			}
		}
		
		GeneralGraph goldenModel = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(goldenMappings, cluster);
		
		return goldenModel;
	}
	
	/**
	 * Only the listed strategy codes select a model; for any other code the result stays null and
	 * the assertion fails.
	 */
	private ASPModel getASPMoldel(List<ASPModel> aspModels, int feedbackType) {
		ASPModel selectedAspModel = null;
		switch (feedbackType){
		case -35: // information gain
			selectedAspModel = getExpectedInfoModel(aspModels);
			break;
		case -34: // divergence gain
			selectedAspModel = getExpectedDiverModel(aspModels);
			break;
		case -33: // best model reduction
			selectedAspModel = getBestModel(aspModels);
			break;
		case -32: // expected model reduction
			if (this.DEBUG){
				System.out.println(this.getClass()  + "\tStart find expected model:");
			}
			selectedAspModel = getExpectedModel(aspModels);		
			if (this.DEBUG){
				System.out.println(this.getClass()  + "\tEnd find expected model!");
			}
			break;
		case -30: // random
		{
			int size = aspModels.size();
			int rand = 0;
			// Picks a uniform index in the range 0 to size-1; phase two calls this only when more
			// than one model exists.
			rand = random.nextInt(size);
			selectedAspModel = aspModels.get(rand);
			break;
		}
		}
		assert(selectedAspModel != null);
		return  selectedAspModel;
	}

	/**
	 * Scores each mapping by the KL divergence between the predicted mapping distributions after a
	 * yes answer and after a no answer, plus the mapping's weight. The best-scoring mapping that
	 * has no answer yet is stored, with its probabilities, on the first model that contains it.
	 */
	private ASPModel getExpectedDiverModel(List<ASPModel> aspModels) {
		ASPModel selectedModel = null;
		
		Map<MappingTarget, Double> mappingDifDiver = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());
		
		for (MappingTarget mapping: modelsPerMapping.keySet()){		
			
			//assume independent with other mappings
			Map<MappingTarget, Double> yesModelsDiver 
			= GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
		
			Map<MappingTarget, Double> noModelsDiver
				= GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);					
			
			int size = modelsPerMapping.size();
			
			// The arrays follow allMappings order so that yes and no entries line up by index; a
			// mapping with no prediction counts as 0.
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			
			for (int i = 0; i < size; i++){
				MappingTarget curMapping = allMappings.get(i);
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null? yesModelsDiver.get(curMapping): 0;
				noMappingDiver[i] = noModelsDiver.get(curMapping) != null? noModelsDiver.get(curMapping): 0;				
			}
			
			double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);
			double diverConfidentValue = diverValue + mapping.getWeight();
					
			mappingDifDiver.put(mapping, diverConfidentValue);
		}
		
		//sort mappings
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingDifDiver, 51, false);
		
		if (this.DEBUG && aspModels.get(0).getClusterID() == 18){
			for (MappingTarget tmp: sorted.keySet()){
				System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
			}
		}

		MappingTarget selectedCorr = null;
		// The first candidate in score order that is neither on the board nor answered in the
		// graph wins.
		for (MappingTarget candidate: sorted.keySet()){		
			boolean notFeedbacked = candidate.getFeedbackInfo().getType() 
					== 72;
			
			if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))
					&& notFeedbacked){
				selectedCorr = candidate;
				break;
			}
		}
		
		// calculate prob yes or no
		double totalModels = aspModels.size();
		
		// The answer probabilities are the share of models that contain the chosen mapping.
		double numOfModels = modelsPerMapping.get(selectedCorr);					
		double probYes = numOfModels/totalModels;					
		double probNo = 1 - numOfModels/totalModels;
		
		
		for (ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			
			// Only the first model holding the mapping gets the selection, and that model is
			// returned.
			if (mappings.containsValue(selectedCorr)){
				aspModel.setSelectedCorr(selectedCorr);
				aspModel.setProbYesOfSelectedCorr(probYes);
				aspModel.setProbNoOfSelectedCorr(probNo);							
				selectedModel = aspModel;
				break;
			}
		}
		
		assert(selectedCorr != null);
			
		return selectedModel;
	}

	/**
	 * Select the model containing the not yet feedbacked mapping with the highest expected information gain
	 * @param aspModels
	 */
	private ASPModel getExpectedInfoModel(List<ASPModel> aspModels) {		
		ASPModel selectedModel = null;
		
		Map<MappingTarget, Double> mappingInfoGain = new HashMap<MappingTarget, Double>();
		
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
		List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());
		
		// Get supported
		double totalModels = aspModels.size();
		
		double[] mappingDivers = new double[allMappings.size()];
		
		for (int i = 0; i < allMappings.size(); i++){
			MappingTarget curMapping = allMappings.get(i);
			
			mappingDivers[i] = (modelsPerMapping.get(curMapping) != null)? 
					(double)(modelsPerMapping.get(curMapping))/totalModels : 0;								
		}			
		
		// Baseline ambiguity over all mappings before any question; it is the same for every
		// candidate.
		double initAmbiguity = calAmbiguity(mappingDivers);
				
		for (MappingTarget mapping: modelsPerMapping.keySet()){
			double numOfModels = modelsPerMapping.get(mapping);
			
			double probYes = numOfModels/totalModels;					
			double probNo = 1 - numOfModels/totalModels;
			
			//assume independent with other mappings
			Map<MappingTarget, Double> yesModelsDiver 
				= GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver
				= GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);					
		
			int size = modelsPerMapping.size();
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			
			for (int i = 0; i < size; i++){
				MappingTarget curMapping = allMappings.get(i);
				yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null? yesModelsDiver.get(curMapping): 0;
				noMappingDiver[i] = noModelsDiver.get(curMapping) != null? noModelsDiver.get(curMapping): 0;				
			}
			
			double yesAmbiguity = calAmbiguity(yesMappingDiver);
			double noAmbiguity = calAmbiguity(noMappingDiver);			
			
			double infoGain = initAmbiguity - (probYes * yesAmbiguity + probNo * noAmbiguity); 
			double infoConfidentValue = infoGain + mapping.getWeight();
		
			mappingInfoGain.put(mapping, infoConfidentValue);
		}
		
		//sort mappings
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain, 52, false);
		
		if (this.DEBUG && aspModels.get(0).getClusterID() == 19){
			for (MappingTarget tmp: sorted.keySet()){
				System.err.println(tmp.getMappingTargetFullID() + "\t" 
						+ sorted.get(tmp) + "\t" + tmp.getWeight());
			}
		}
		 
		MappingTarget selectedCorr = null;
		for (MappingTarget candidate: sorted.keySet()){
			boolean notFeedbacked = candidate.getFeedbackInfo().getType() 
					== 72;
				
			if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))
					&& notFeedbacked){
				selectedCorr = candidate;
				break;
			}
		}
		
		assert(selectedCorr != null);
		// The stored score includes the mapping weight, not only the pure information gain.
		double infoGain = sorted.get(selectedCorr);
					
		// calculate prob yes or no
		double numOfModels = modelsPerMapping.get(selectedCorr);					
		double probYes = numOfModels/totalModels;					
		double probNo = 1 - numOfModels/totalModels;
				
		for (ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			
			if (mappings.containsValue(selectedCorr)){
				aspModel.setSelectedCorr(selectedCorr);
				aspModel.setInfoGain(infoGain);
				aspModel.setProbYesOfSelectedCorr(probYes);
				aspModel.setProbNoOfSelectedCorr(probNo);
							
				selectedModel = aspModel;
				break;
			}
		}

		assert(selectedCorr != null);
				
		return selectedModel;    
	}
	
	/**
	 * Replaces the caller's list with a single model built from a clone of the original cluster;
	 * mappings marked as excluded (type 2) are passed to removeMapping. The question count is read
	 * before the list is cleared because it comes from the first model.
	 */
	private ASPModel genModelByFeedbackedCorrs(List<ASPModel> aspModels) {		
	
		GeneralGraph cluster = aspModels.get(0).getOriginalCluster();
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		
		GeneralGraph solution = (GeneralGraph) cluster.clone();
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(solution);
		
		for (MappingTarget mapping: mappings.values()){
			int feedbackType = mapping.getFeedbackInfo().getType();
			
			switch (feedbackType) {
				case 2: // exclude
					GraphUtil.removeMapping(mapping, cluster);
					break;
		
				default:
					break;
			}
		}
	
		int numOfFeedback = aspModels.get(0).getNumOfFeedback();
		
		aspModels.clear();
		
		ASPModel model = new ASPModel(cluster, goldenModel, solution, numOfFeedback);
		aspModels.add(model);
		return model;
	}

	/**
	 * Sums the entropy of (p, 1 - p) over all entries; for [0.5, 1.0] it adds entropy(0.5, 0.5)
	 * and entropy(1, 0). An empty array gives 0.
	 */
	private double calAmbiguity(double[] mappingDivers) {
		double res = 0;		
		for (double mappingDiver : mappingDivers){
			List<Double> scores = new ArrayList<Double>();
			scores.add(mappingDiver);
			scores.add(1 - mappingDiver);					
			
			res += (GraphUtil.calEntropy(scores));
		}
		return res;		
	}

	//Select model with the lowest number of models
	private ASPModel getBestModel(List<ASPModel> aspModels) {
		ASPModel selectedModel = null;
	
		Map<MappingTarget, Double> modelReductions = new HashMap<MappingTarget, Double>();
		
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
		
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();

		for (MappingTarget mapping: modelsPerMapping.keySet()){
			AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
			
			int model = 0;
			
			if (feedbackFact instanceof IncludeFact){
				model = predictModelReduction(mapping, aspModels, 1);		
			} else if (feedbackFact instanceof ExcludeFact) {
				model = predictModelReduction(mapping, aspModels, 2);	
			}
			
			// With 8 models and a prediction of 3, the score is 5.
			double reducedModels = aspModels.size() - model;
			
			modelReductions.put(mapping, reducedModels);
		}
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(modelReductions, 51, false);
		
		if (this.DEBUG && aspModels.get(0).getClusterID() == 18){
			for (MappingTarget tmp: sorted.keySet()){
				System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
			}
		}
		 
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		
		for (ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			
			if (mappings.containsValue(selectedCorr)){
				aspModel.setSelectedCorr(selectedCorr);
				selectedModel = aspModel;
				break;
			}
		}
		return selectedModel;
	}

	
	/**
	 * Scores each mapping as the total model count minus the number of models that contain it,
	 * then applies the same include bias as calEntroy. The chosen mapping is stored on the first
	 * model that contains it.
	 */
	private ASPModel getExpectedModel(List<ASPModel> aspModels) {
		ASPModel selectedModel = null;
		
		Map<MappingTarget, Double> expectedModelReductions = new HashMap<MappingTarget, Double>();
		
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);

		

		double totalModels = aspModels.size();
		
		for (MappingTarget mapping: modelsPerMapping.keySet()){
			double numOfModels = modelsPerMapping.get(mapping);
			
			double probYes = numOfModels/totalModels;					
			double probNo = 1 - numOfModels/totalModels;
			
			String edgeID = mapping.getEdgeLabel();
			String sourceAtt = mapping.getSourceAtt();
			String targetAtt = mapping.getName();		
			String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			
			GeneralGraph cluster = aspModels.get(0).getOriginalCluster();

			List<AbstractFact> predictYesFacts = new ArrayList<AbstractFact>();
			predictYesFacts.add(new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID));
			
			int yesModels = predictModelReduction(mapping, aspModels, 1);		
		
			double expectedValue = totalModels - yesModels;
					
			expectedModelReductions.put(mapping, expectedValue);
		}	
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(expectedModelReductions, 51, false);
		
		// Prints every score to stdout whether or not DEBUG is set.
		for (MappingTarget tmp: sorted.keySet()){
			System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
		}
		
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		
		boolean isOrderByConfident = true;
		
		boolean isBiasInclude = true;
		
		// Bias Include. Match linear mapping first
		if (isBiasInclude){
			GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
			
			// Overrides the top-scoring mapping with the first one in score order that has
			// non-zero entropy and a golden include answer.
			for (MappingTarget mapping: sorted.keySet()){	
				if (mapping.getEntropy() != 0){
					AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
					if (feedbackFact instanceof IncludeFact){
						selectedCorr = mapping;
						break;
					}
				}
			}
		} 
		
		assert(selectedCorr != null);				
		
		for (ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			
			if (mappings.containsValue(selectedCorr)){
				aspModel.setSelectedCorr(selectedCorr);
				selectedModel = aspModel;
				break;
			}
		}
		
		return selectedModel;
	}
	
	/**
	 * Predict the number of models removed if the selected correspondence gets the given fact type (1: include, 2: exclude)
	 * @param selectedCorr
	 * @param aspModels
	 * @param factType
	 * @return
	 */
	private int predictModelReduction(MappingTarget selectedCorr, List<ASPModel> aspModels, int factType) {		
		int res = 0;
		switch (factType){
		case 1:
		{
			// Number of models contain the selected mapping
			for (ASPModel aspModel: aspModels){
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
				
				if (mappings.containsValue(selectedCorr)){		
					res ++;
				} 		
			}
			break;
		}
		case 2:
		{
			// Get mapping set of select mapping (Include edge)
			List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
			List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();

			
			for (ASPModel aspModel: aspModels){
				GeneralGraph model = aspModel.getModel();
				Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
				
				// Membership is checked on the mapping object itself through containsValue, not on
				// its ID.
				if (mappings.containsValue(selectedCorr)){		
					includeModels.add(model);
				} else {
					//remove models not contain selected correspondence
					res ++;
					excludeModels.add(model);
				}		
			}
			
			//Cal container of included models
			for (GeneralGraph includeModel : includeModels){
				Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(includeModel);
			
				String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
				// The mapping and its reverse are left out, so the container test compares only
				// the other mappings of the model.
				String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
				
				List<String> tabu = new ArrayList<String>();
				tabu.add(selectedMappingID);
				tabu.add(selectedReverseMappingID);
				
				List<String> remaining = new ArrayList<String>();
				
				for (MappingTarget mapping: mappings.values()){
					String fullMappingID = GraphUtil.generateFullMappingID(mapping); 
					if (!tabu.contains(fullMappingID)){
						remaining.add(GraphUtil.generateFullMappingID(mapping));
					}
				}
				
				//Check if there is any excludeModels contain remaining
				boolean isExistContainer = false;
							
				for (GeneralGraph excludeModel: excludeModels){
					Map<String, MappingTarget> allMappings = GraphUtil.getAllMappingTargetID(excludeModel);
					
					// The intersection keeps the size of remaining only when the excluded model
					// holds every remaining ID. For example, with 3 models where A and B contain
					// the mapping and C does not, res starts at 1 for C. A adds nothing if C holds
					// all of A's other IDs, and B adds 1 if C lacks one of B's, giving 2.
					Set<String> intersect = new TreeSet<String>(remaining);
					
					Set<String> tmp = new TreeSet<String>();
					
					for (MappingTarget m: allMappings.values()){
						tmp.add(GraphUtil.generateFullMappingID(m));
					}
					
					intersect.retainAll(tmp);
					
					if (intersect.size() == remaining.size()){
						isExistContainer = true;
						break;
					}					
				}
				
				if (!isExistContainer){
					res ++;
				}	
			}		
			break;
		}
		}	
		return res;
	}

	
	
	
	/**** Getters and Setters *****/
	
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
	
	/**
	 * Returns the live list used by the current run; the next feedbackOneCluster call replaces it.
	 */
	public @Override List<AbstractFact> getFeedbackFacts() {
		return feedbackFacts;
	}

	/**
	 * The next feedbackOneCluster call overwrites this list with a new one.
	 */
	public void setFeedbackFacts(List<AbstractFact> feedbackFacts) {
		this.feedbackFacts = feedbackFacts;
	}

	/**
	 * Returns the board shared with the caller, including both directions of each answer recorded
	 * in this run.
	 */
	public @Override FeedbackBoard getFeedbackedCorrespondences() {
		return feedbackedCorrespondences;
	}

}
