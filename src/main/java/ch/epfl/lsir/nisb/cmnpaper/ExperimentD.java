/*
 * Simulates users who give feedback on schema mappings, records that feedback as XML, and
 * evaluates labels combined by EM against golden labels. runValidate loads instance graphs from
 * DLV solutions and has k randomly drawn users validate each one, while runValidateForWholeGraph
 * has every generated user validate the full graph. Both collect Feedback objects in the feedbacks
 * list, which saveInstances passes to the printer. combineFeedback parses golden feedback, runs
 * EM, and then evalResult compares the tab-separated result file with the golden file. goldenGraph
 * has to be loaded by initGraph before any validation, and the users list grows with each
 * generateUser call.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.FeedbackPropagation;
import ch.epfl.lsir.nisb.algorithms.feedback.User;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.PrologParser;
import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackXMLParser;
import ch.epfl.lsir.nisb.dataAccess.xml.feedback.FeedbackXMLPrinter;
import ch.epfl.lsir.nisb.dataset.DataSetCMN3;
import ch.epfl.lsir.nisb.evaluation.result.CombineFeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.test.prolog.TestWriteClusterForProlog;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExperimentD {
	

	/**
	 * Filled by loadInstances from parsed DLV solution files and added to across calls.
	 */
	private List<GeneralGraph> instances = null;
	private GeneralGraph graph = null;
	private GeneralGraph goldenGraph = null;
	/**
	 * Starts as a copy of graph with no mappings; checkContrainst swaps it for an extended clone
	 * when the feedback yields positive circles.
	 */
	private GeneralGraph feedbackGraph = null;
	private DataSetCMN3 dataset = null;
	private FeedbackXMLPrinter feedbackPrinter = null;
	private FeedbackXMLParser feedbackParser = null;
	/**
	 * Feedback grouped by full mapping ID, filled by checkContrainst when a mapping produces no
	 * positive circle.
	 */
	private Map<String, List<Feedback>> feedbackStats;
	/**
	 * Filled by validateInstance and written as a whole by saveInstances.
	 */
	private List<Feedback> feedbacks;
	
	private List<User> users;
	/**
	 * Number of validations per instance in runValidate and runValidateIncremental.
	 */
	private int k = 5;
	private int numOfUsers = 10;
	private String outputName = "evalNaiveCombineFeedback";
	/**
	 * Tab-separated "mappingID<TAB>label" file read by evalResult as the combined labels.
	 */
	private String resultFileName = "results/naive-majority-vote.txt";
	int iterations = 10;
	
	/**
	 * The printer and the parser both work on dataset.feedbackFile.
	 */
	public ExperimentD(DataSetCMN3 dataset) {
		super();
		instances = new ArrayList<GeneralGraph>();
		this.dataset = dataset;
		feedbackPrinter = new FeedbackXMLPrinter(dataset.feedbackFile);
		feedbackParser = new FeedbackXMLParser(dataset.feedbackFile, dataset.inputFile, dataset.goldenFile);
		feedbackStats = new HashMap<String, List<Feedback>>();
		feedbacks = new ArrayList<Feedback>();
		users = new ArrayList<User>();
	}
	

	public static void main(String[] args) {	
		ExperimentD experiment = new ExperimentD(DataSetCMN3.BUSINESS_PARTNER);
		experiment.combineFeedback();
	}
	
	/**
	 * Users are drawn with replacement, so one user may validate the same instance more than once.
	 */
	public void runValidate() {
		loadInstances();
		generateUser();
		for (GeneralGraph instance: instances) {
			for (int i = 0; i < k ; i++) {
				User user = getRandomUser();
				validateInstance(user, instance);
			}
		}
		saveInstances();
	}
	
	public void runValidateForWholeGraph(int numUser) {
		initGraph();
		generateUser(numUser);
		for (User user : users) {
			validateInstance(user, graph);
		}
		saveInstances();
	}

	/**
	 * nextInt throws IllegalArgumentException when users is empty, so generateUser has to run
	 * first.
	 */
	private User getRandomUser() {
		int size = users.size();
		Random r = new Random();
		int rand = r.nextInt(size);
		return users.get(rand);
	}
	
	private void generateUser() {
		generateUser(numOfUsers);
	}
	
	/**
	 * Adds to the existing list, so repeated calls build up users.
	 */
	private void generateUser(int numOfUsers) {
		for (int i = 0; i < numOfUsers; i++) {
			User user = User.getNewUser(0.6);
			users.add(user);
		}
	}
	
	/**
	 * Creates a new user with reliability 0.7 for each validation and sends feedback straight to
	 * the printer, not into feedbacks.
	 */
	public void runValidateIncremental() {
		loadInstances();
		for (GeneralGraph instance: instances) {
			for (int i = 0; i < k; i++) {
				User user = User.getNewUser(0.7);
				validateInstance2(user, instance);
			}
		}		
	}
	
	public void evalResult() {
		evalResult("experiment/cmnpaper/output/D");
	}
	
	/**
	 * Writes one row per combined label; every mapping ID must also appear in the golden file,
	 * which the assert checks only when assertions are enabled.
	 */
	public void evalResult(String outputFolder) {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		
		Map<String, String> combineResult = readResultFile(resultFileName);
		Map<String, String> goldenResult = readResultFile(dataset.goldenFile);
		for (String mappingID : combineResult.keySet()) {
			String combineLabel = combineResult.get(mappingID);
			
			String goldenLabel = goldenResult.get(mappingID);
			assert(goldenLabel != null) : mappingID;
			
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			CombineFeedbackEvaluator evalResult = new CombineFeedbackEvaluator(mappingID, combineLabel, goldenLabel);
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}
		
		try {
			Persistence.save(outputFolder, dataset.outputCSV, outputName, evalResults, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A duplicate mapping ID keeps the label from its last line; on an IOException the entries
	 * read so far are returned, which may be none.
	 */
	public Map<String, String> readResultFile(String fileName) {
		Map<String, String> res = new HashMap<String, String>();
		try {
			FileReader fr = new FileReader(fileName);
			
			BufferedReader br = new BufferedReader(fr);
			String strLine;
			while ((strLine = br.readLine()) != null) {
				String[] entries = strLine.split("\t");
				// When assertions are off, a line without a tab makes entries[1] throw
				// ArrayIndexOutOfBoundsException.
				assert(entries.length == 2) : "length " + entries.length;
			
				String mappingID = entries[0];
				String combinelabel = entries[1];
				res.put(mappingID, combinelabel);
			}
			br.close();
			return res;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * The order matters: golden feedback is parsed first, EM then produces the combined labels,
	 * and evalResult reads them last.
	 */
	public void combineFeedback() {
		feedbackParser.runGolden();
		UtilManager.emUtil().runEM(dataset.categoryFile, dataset.inputFile, dataset.correctedFile, dataset.costFile, iterations);
		evalResult();
	}
	
	public void combineFeedback(String evalFolder) {
		feedbackParser.runGolden();
		UtilManager.emUtil().runEM(dataset.categoryFile, dataset.inputFile, dataset.correctedFile, dataset.costFile, iterations);
		evalResult(evalFolder);
	}
	
	private void validateInstance(User user, GeneralGraph instance){
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(instance);
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenGraph);
		Random r = new Random();
		int rand = 0;
		for (MappingTarget mapping : mappings.values()) {
			
			MappingTarget goldenMapping = goldenMappings.get(mapping.getMappingTargetID());
			// The reliability is truncated to a whole percentage; at 0.6, maxProb is 60, so rand
			// values 0 to 59 (60 of 100) produce correct feedback.
			int maxProb = (int) (user.getReliabilityScore() * 100);
			rand = r.nextInt(100);
			
			boolean isCorrectFeedback = (rand < maxProb);
			
			Feedback feedback = generateFeedback(user, mapping, goldenMapping, isCorrectFeedback);
			feedbacks.add(feedback);
		}
	}
	
	private void validateInstance2(User user, GeneralGraph instance) {
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(instance);
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenGraph);
		Random r = new Random();
		int rand = 0;
		for (MappingTarget mapping : mappings.values()) {

			MappingTarget goldenMapping = goldenMappings.get(mapping.getMappingTargetID());
			int maxProb = (int) (user.getReliabilityScore() * 100);
			rand = r.nextInt(100);

			boolean isCorrectFeedback = (rand < maxProb);

			Feedback feedback = generateFeedback(user, mapping, goldenMapping, isCorrectFeedback);
			
			String fullMappingID = GraphUtil.getFullMappingID(feedback);
			if (feedbackStats.containsKey(fullMappingID)) {
				// Only reads the current group size; it has no effect on what is printed.
				@SuppressWarnings("unused")
				int size = feedbackStats.get(fullMappingID).size();
				// TODO check the size 
			}
			feedbackPrinter.addData(feedback);
		}
	}

	/**
	 * Applies feedback to a clone of feedbackGraph, so a rejected case leaves feedbackGraph
	 * untouched. If the mapping ends up in no positive circle, the feedback is filed in
	 * feedbackStats; otherwise the clone becomes the new feedbackGraph. Feedback with no target
	 * attribute is skipped.
	 */
	private void checkContrainst(MappingTarget mapping, Feedback feedback) {
		if (feedback.getTargetAtt() != null) {
			GeneralGraph tmpGraph = (GeneralGraph) feedbackGraph.clone();
			GraphUtil.addOrFindMapping(mapping, tmpGraph);
			FeedbackPropagation feedbackPropagation = new FeedbackPropagation(tmpGraph);
			feedbackPropagation.updateModel(feedback);
			AttCorrespCircles circles = UtilManager.detector().detectCircles(tmpGraph);
			List<MicroMappingCircle> posCircles = GraphUtil.getAllPosCirclesOfAttCorres(
					mapping.getMappingTargetID(), circles, tmpGraph);
			if (posCircles.isEmpty()) {
				// Check stats
				String fullMappingID = GraphUtil.getFullMappingID(feedback);
				if (feedbackStats.containsKey(fullMappingID)) {
					feedbackStats.get(fullMappingID).add(feedback);
				} else {
					List<Feedback> feedbacks = new ArrayList<Feedback>();
					feedbacks.add(feedback);
					feedbackStats.put(fullMappingID, feedbacks);
				}
			} else {
				feedbackGraph = tmpGraph;
			}
		}
	}
	
	/**
	 * With no golden mapping, correct feedback rejects the mapping (null target, weight 0) and
	 * wrong feedback confirms the old target with weight 1. With a golden mapping, correct
	 * feedback gives the golden target with weight 1 and wrong feedback gives null with weight 0.
	 * goldenTarget stays null in the first case.
	 */
	private Feedback generateFeedback(User user, MappingTarget mapping, MappingTarget goldenMapping, boolean isCorrectFeedback){
		String mappingID = mapping.getMappingTargetID();
		
		String sourceAtt = mapping.getSourceAtt();
		String oldTargetAtt = mapping.getName();
		String targetAtt = null;
		
		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(mapping.getEdgeLabel());
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(mapping.getEdgeLabel());

		double oldWeight = mapping.getWeight();
		double weight = -1;
		
		String userName = user.getUserName();
		double userReliabilityScore = user.getReliabilityScore();
		
		String goldenTarget = null;

		if (goldenMapping == null) {
			if (isCorrectFeedback) {
				targetAtt = null;
				weight = 0.0;
			} else {
				targetAtt = oldTargetAtt;
				weight = 1.0;

			}
		} else {
			goldenTarget = goldenMapping.getName(); 
			if (isCorrectFeedback) {
				targetAtt = goldenTarget;
				weight = 1.0;
			} else {
				targetAtt = null;
				weight = 0.0;

			}
		}
		
		Feedback feedback = new Feedback(mappingID, sourceAtt, oldTargetAtt, targetAtt, sourceSchemaID, targetSchemaID, oldWeight, weight, userName, userReliabilityScore, goldenTarget);

		return feedback;
	}
	
	private void initGraph() {
		DataAccess dao = new DataAccess(dataset.graphXML);
		graph = (GeneralGraph) dao.getMicroMapping();
		
		dao = new DataAccess(dataset.goldenXML);
		goldenGraph = (GeneralGraph) dao.getMicroMapping();
	}
	
	/**
	 * Order: load graphs, make the empty-mapping feedbackGraph, write clusters, run DLV over them,
	 * then parse each solution file into instances.
	 */
	private void loadInstances() {
		initGraph();
		feedbackGraph = graph.cloneWithEmptyMapping();
		TestWriteClusterForProlog.testcaseFirstRankOnly(dataset.graphXML, dataset.clusterFolder);
		UtilManager.aspUtil().runDLVBatch(dataset.dlvPath, dataset.clusterFolder,
				dataset.ruleFile, dataset.solutionFolder);
		PrologParser pParser = new PrologParser(graph);
		File solutionFiles = new File(dataset.solutionFolder);
		File[] files = solutionFiles.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Takes any name that contains ".txt" anywhere, not only as its extension, and
				// leaves out names containing ".svn".
				if (!name.contains(".svn") && name.contains(".txt"))
					return true;
				return false;
			}
			
		});
		for (File solutionFile : files) {
			pParser.parseProlog(solutionFile.getPath());
			pParser.parseInstance(solutionFile.getPath());
			instances.addAll(pParser.getInstances());
		}
	}
	
	/**
	 * Hands the whole accumulated list to the printer; the list is not cleared here.
	 */
	private void saveInstances() {
		feedbackPrinter.addData(feedbacks);
	}

}
