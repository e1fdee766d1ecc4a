/*
 * Runs a mapping-repair experiment: each cluster is repaired, then gets a limited number of
 * simulated user-feedback steps, and is repaired again after each step. Each step corrects one
 * mapping against the golden model. The configured ordering strategy picks that mapping, and the
 * loop stops early when no candidate remains. Precision and recall after each step go to
 * evalFeedback.csv. Partial graphs built from all clusters' mappings are scored once from init and
 * once after the superclass run, into evalInitGraph.csv and evalRepairGraph.csv. Every CSV is
 * appended to, and gets a header only when the file is new.
 */
package ch.epfl.lsir.nisb.repair;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExperimentRepairFeedback extends ExperimentH{
	

	/**
	 * Number of feedback steps allowed for the cluster being repaired; recomputed at the start of
	 * every cluster and written in each per-step CSV row.
	 */
	protected int effortBudget = 0;//number of feedback steps for the current cluster
	/**
	 * Percentage of a cluster's mappings that may receive feedback; the second constructor
	 * overrides it and evalRepairGraph reports it.
	 */
	protected int effortBudgetLimit = 5;//5% of an initial mapping number	

	
	public String evalFeedback = "evalFeedback";
	public String evalInitGraph = "evalInitGraph";
	
	
	public String evalRepairGraph = "evalRepairGraph";
	
	/**
	 * Last mapping corrected by feedback; it is never reset between steps or clusters, so a row
	 * written after a step without a candidate repeats the previous mapping.
	 */
	protected MappingTarget feedbackedMapping = null;
	/**
	 * Holds every mapping target of all clusters and is rebuilt by genPartialGraph; the golden
	 * counterpart holds the golden mappings of the same clusters.
	 */
	private GeneralGraph partialGraph;
	private GeneralGraph partialGodenGraph;

	private Constant.ORDERING_STRATEGY selectMappingStragtegy = Constant.ORDERING_STRATEGY.RANDOM;
	
	public ExperimentRepairFeedback(DataModel dataset) {
		super(dataset);	
		this.evalPath = "experiment/cmnpaper/output/RepairFeedback/";
	}
	
	public ExperimentRepairFeedback(DataModel dataset, int effortBudgetLimit, Constant.ORDERING_STRATEGY selectMappingStragtegy) {
		super(dataset);
		this.evalPath = "experiment/cmnpaper/output/RepairFeedback/";
		this.effortBudgetLimit = effortBudgetLimit;
		this.selectMappingStragtegy = selectMappingStragtegy;		
	}
	
	
	/**
	 * Runs the default configuration, a 5 percent budget with random ordering, on one dataset.
	 */
	public static void main(String[] args){
		ExperimentRepairFeedback experiment = new ExperimentRepairFeedback(DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));		
		experiment.run();
	}
	
	
	
	@Override
	protected void init(){
		super.init();
		genPartialGraph();
		evalInitGraph();
	}
	
	@Override
	protected void run(){
		super.run();
		genPartialGraph();
		evalRepairGraph();		
	}

	
	@Override
	protected void repairOneCluster(GeneralGraph cluster){
		// feedback budget as a percentage of the cluster's mappings
		effortBudget = cluster.getMappingSize()/(100/effortBudgetLimit);		
		// The divisor is integer-divided first: a limit of 5 gives 100/5 = 20, so 47 mappings get
		// 47/20 = 2 steps; a limit of 15 gives 100/15 = 6, so 47 mappings get 7. Clusters smaller
		// than the divisor would get 0, so one step is forced.
		if(effortBudget == 0){
			effortBudget = 1;
		}
		
		// Repairing before any feedback means the first candidate is chosen from an already
		// repaired cluster.
		ProblematicCorrector.repair(cluster, UtilManager.detector().detectMappings(cluster), 100);
		for(int i=0;i<effortBudget;i++){
			System.out.println("feedbackInfo: num of feeedback= "+i+" on cluster "+cluster.getId());
			
			// Debug-only print of one fixed mapping's full ID when the cluster contains it.
			if(DEBUG){
				String id = "2-TO-1-attrib-SRM.PartnerInformation.IndustrySectorInformation.IndustrySector.IndustrySectorDataKey.IndustrySystem";
				MappingTarget mapping = GraphUtil.getMappingTargetByID(id, cluster);
				if(mapping != null)
					System.out.println(mapping.getMappingTargetFullID());
			}
			
			// Feedback, evaluation and re-repair run in that order, so each CSV row measures the
			// cluster right after the correction and before the following repair; when no
			// candidate was found a row is still written before the loop exits.
			boolean stop = feedbackCluster(cluster);					
			// eval current feedbacked cluster
			evalFeedbackedCluster(i+1, cluster);
			ProblematicCorrector.repair(cluster, UtilManager.detector().detectMappings(cluster), 100);
			if(stop){
				break;
			}
			
		}
		
		
		
	}
	

	// evaluate the cluster after a feedback step
	public void evalFeedbackedCluster(int numOfFeedback, GeneralGraph cluster){
		
		
		// Appends one row to evalPath/dataset name with spaces as underscores/evalFeedback.csv;
		// the header is written only if the file did not exist before this call. Any exception is
		// swallowed without output, so a failed write leaves no row.
		try {
			//filter result
			String filterResultFileName = evalPath +dataset.getName().replace(" ", "_")+ "/"+evalFeedback+ ".csv";	
			boolean alreadyExists = new File(filterResultFileName).exists();
			if(!alreadyExists){
				UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
			}
			
			CsvWriter csvOutput = new CsvWriter(new FileWriter(filterResultFileName, true), ',');	
			
			if (!alreadyExists) {
				csvOutput.write("No. Feedback");
				csvOutput.write("Effort Budget");
				csvOutput.write("ClusterID");
				csvOutput.write("Repair Precision");
				csvOutput.write("Repair Recall");
				csvOutput.write("Feedbacked Mapping");
				csvOutput.endRecord();
			}

			GeneralGraph golden = goldenModels.get(cluster.getId());
			
			// The precision and recall getters read the shared comparator's last result, so
			// compare must run first and nothing may compare in between.
			UtilManager.graphComparator().compare(cluster, golden);
			double precision = UtilManager.graphComparator().getPrecision();
			double recall = UtilManager.graphComparator().getRecall();
			
			

			csvOutput.write(String.valueOf(numOfFeedback));
			csvOutput.write(String.valueOf(effortBudget));
			csvOutput.write(String.valueOf(cluster.getId()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			// Before the first feedback the field is null and the row has five fields instead of
			// six.
			if(feedbackedMapping != null){
				csvOutput.write(feedbackedMapping.getMappingTargetFullID());
			}
			
			
			csvOutput.endRecord();			
			csvOutput.close();
			
			
		} catch (Exception e) {
		}
		
	}

	/**
	 * Returns true to stop the loop when the strategy yields no candidate; otherwise corrects that
	 * candidate against the golden cluster, remembers it and returns false.
	 */
	private boolean feedbackCluster(GeneralGraph cluster) {

		GeneralGraph goldenCluster = this.goldenModels.get(cluster.getId());
		assert goldenCluster != null;		
		
		
		MappingTarget candidate = selectCandidate(cluster, this.selectMappingStragtegy);
		
		if(candidate != null){
			System.out.println("feedbackInfo: source= "+candidate.getSourceAtt());
			System.out.println("            old_target = "+candidate.getName());
			feedbackByGoldenMapping(candidate, goldenCluster);
			System.out.println("            new_target= "+candidate.getName());
			this.feedbackedMapping = candidate;
			return false;
		}else{
			// did not find valid candidate, stop feedback
			return true;
		}
		
	}
	
	private MappingTarget selectCandidate(GeneralGraph cluster, Constant.ORDERING_STRATEGY strategy){
		MappingTarget result = null;
		
		// Strategies without a case here leave the result null, which feedbackCluster treats as a
		// stop.
		switch (strategy) {
		case RANDOM:{			
			result = this.selectCandidateByRandom(cluster);
			break;
		}case INFO_GAIN:{
			result = this.selectCandidateByInfoGain(cluster);
			break;
		}case DIFFERENCE:{
			result = this.selectCandidateByDifference(cluster);
			break;
		}case LESS_CORRECT:{
			result = this.selectCandidateByLessCorrect(cluster);
			break;
		}				
		default:
			break;
		}
		return result;
	}
	
	
	
	private MappingTarget selectCandidateByInfoGain(GeneralGraph cluster){		
		
		GeneralGraph goldenCluster = this.goldenModels.get(cluster.getId());		
		// Mappings are scored by information gain computed from ASP models over the cluster and
		// its golden cluster, sorted with flag true, and the first one not yet feedbacked is
		// taken.
		List<ASPModel> aspModels = UtilManager.fbUtil().createASPModels(cluster, goldenCluster, dataset);		
		Map<MappingTarget, Double> mappingInfoGain = UtilManager.infoUtil().calInfoGain(aspModels);		
	
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain, 52, true);		
		MappingTarget res = this.selectCandidate(sorted);		
		return res;		
	}
	
	
	/**
	 * Picks uniformly among all mapping targets of the cluster; unlike the sorted strategies it
	 * does not skip mappings already feedbacked, so one mapping can be chosen again.
	 */
	private MappingTarget selectCandidateByRandom(GeneralGraph cluster){
		// generate candidates ID
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		ArrayList<MappingTarget> mappingList = new ArrayList<MappingTarget>(mappings.values());
		MappingTarget selectedMapping = null;
		
		int selectedIndex = UtilManager.rand().nextInt(mappings.size());
		selectedMapping = mappingList.get(selectedIndex);
		return selectedMapping;
		
		
	}
	
	private MappingTarget selectCandidateByLessCorrect(GeneralGraph cluster){
		
		// generate candidates ID
		AttCorresps attCorresp = UtilManager.detector().detectMappings(cluster);		
		// Counts of correct overlap edges per mapping ID, from a fresh detection on the current
		// cluster.
		Map<String, Double> correctEdges = attCorresp.getCorrectOverlapEdgesStatistics();		
		Map<String, MappingTarget> maps = GraphUtil.getAllMappingTargetID(cluster);
		
		Map<MappingTarget, Double> input = new HashMap<MappingTarget, Double>();
		
		double maxCorrectValues = 1;
		
		// Mappings without a statistic get a default count of 1 plus the first value of
		// correctEdges after sorting with flag false; with no statistics at all the default stays
		// 1.
		if(correctEdges!=null && !correctEdges.isEmpty()){
			Map<String, Double> tmp = UtilManager.sortUtil().sort(correctEdges, false);
			maxCorrectValues = maxCorrectValues + tmp.values().iterator().next();
		}
		
		
		for(String key : maps.keySet()){
			double n = correctEdges != null && correctEdges.get(key) != null ? correctEdges.get(key) : maxCorrectValues;
			// Score is count plus mapping weight: 2 correct overlaps and weight 0.4 give 2.4,
			// while a mapping absent from the statistics with default 3 and weight 0.7 gives 3.7.
			double value = n + maps.get(key).getWeight();
			input.put(maps.get(key), value);
		}
		
		Map<MappingTarget, Double> sorted = UtilManager.sortUtil().sort(input, true);
		MappingTarget res = this.selectCandidate(sorted);
		return res;		
	}
	
	private MappingTarget selectCandidateByDifference(GeneralGraph cluster){
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		Map<MappingTarget, Double> input = new HashMap<MappingTarget, Double>();
		for(MappingTarget m : mappings.values()){
			input.put(m, m.getDistance());
		}
		
		Map<MappingTarget, Double> sorted = UtilManager.sortUtil().sort(input, false);//false for order by distance ASC	
		MappingTarget res = this.selectCandidate(sorted);
		return res;		
	}
	
	/**
	 * Takes the first mapping not yet feedbacked in the map's iteration order, so the sort helpers
	 * must return an order-preserving map; null when the map is empty or all were feedbacked,
	 * which ends the feedback loop.
	 */
	private MappingTarget selectCandidate(Map<MappingTarget, Double> sorted){
		//choose the first one not yet feedbacked
		MappingTarget res = null;
		for(MappingTarget m : sorted.keySet()){
			if(!m.isFeedbacked()){
				res = m;
				break;
			}
		}
		return res;
	}

	
	/**
	 * Simulates a user answer by looking up the mapping's ID among the golden cluster's mappings.
	 */
	private void feedbackByGoldenMapping(MappingTarget mapping, GeneralGraph goldenCluster) {
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenCluster);
		
		String mappingID = mapping.getMappingTargetID();
		String targetAtt = mapping.getName();
		
		if(mappingID.equalsIgnoreCase("2-TO-1-attrib-SRM.PartnerInformation.IndustrySectorInformation.IndustrySector.IndustrySectorDataKey.IndustrySystem")){
			System.out.println();
		}
		
		MappingTarget goldenMapping = goldenMappings.get(mappingID);
		
		// A mapping absent from the golden cluster has its correspondence deleted; feedback type
		// 71 is set in both branches.
		if(goldenMapping==null){ 
			mapping.deleteAttCorresp(); // golden standard doesnot have this mapping			
			mapping.getFeedbackInfo().setType(71);
		}else{
			String goldenTarget = goldenMapping.getName(); 
			// The target part of the edge label must be an integer string, or parseInt throws
			// NumberFormatException out through the feedback loop.
			int schemaID = Integer.parseInt(Edge.getTargetStringID(mapping.getEdgeLabel()));
			// The current target is kept with confidence 1.0 when it equals the golden target
			// ignoring case or the golden cluster groups both for that schema; otherwise the
			// mapping is retargeted to the golden target.
			if(targetAtt.equalsIgnoreCase(goldenTarget) || goldenCluster.isSameGroup(schemaID, targetAtt, goldenTarget)){
				mapping.updateFeedbackTarget(targetAtt, 1.0); // current target is confirmed
			}else{		
				mapping.updateFeedbackTarget(goldenTarget, 1.0);
			}
			mapping.getFeedbackInfo().setType(71);
		}
	}
	
	
	/**
	 * Gathers the mapping targets of every cluster and of each cluster's golden model into sets,
	 * so a target shared by clusters counts once, then builds graphs from them over the full and
	 * golden graphs. It runs again after the superclass run so the partial graph reflects the
	 * repaired mappings.
	 */
	private void genPartialGraph() {		
		
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();
		
		for(GeneralGraph cluster : this.clusters){
			Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
			
			GeneralGraph goldenModel = this.goldenModels.get(cluster.getId());		
			Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
			mappingGoldenTargets.addAll(goldenMappings.values());
		}		
		
		partialGraph =  UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets,this.graph);
		partialGodenGraph=  UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingGoldenTargets,this.goldenGraph);
		
	}
	
	
	/**
	 * Appends the partial graph's ID, mapping count, precision and recall against the golden
	 * partial graph to evalInitGraph.csv; errors are printed, not rethrown.
	 */
	private void evalInitGraph() {
		
		try {
			
			String filterResultFileName = evalPath +dataset.getName().replace(" ", "_")+ "/"+evalInitGraph+ ".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			if(!alreadyExists){
				UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
			}
			
			CsvWriter csvOutput = new CsvWriter(new FileWriter(filterResultFileName, true), ',');	
			
			if (!alreadyExists) {
				csvOutput.write("GraphID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}
			
			
			//evaluate precision and recall
			Map<String, MappingTarget> generatedMappings = GraphUtil.getAllMappingTargetID(partialGraph);
			
			UtilManager.graphComparator().compare(partialGraph, partialGodenGraph);
			double precision = UtilManager.graphComparator().getPrecision();
			double recall = UtilManager.graphComparator().getRecall();
			
			

			csvOutput.write(String.valueOf(partialGraph.getId()));			
			csvOutput.write(String.valueOf(generatedMappings.size()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			
			csvOutput.endRecord();			
			csvOutput.close();
			

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Like evalInitGraph, but normalizes the partial graph in place before counting and comparing,
	 * and adds the run settings: budget limit, threshold to one decimal, circle-detection setting,
	 * ordering strategy and dataset name.
	 */
	public void evalRepairGraph() {
		
		
		try {
			
			
			//filter result
			String filterResultFileName = evalPath +dataset.getName().replace(" ", "_")+ "/"+evalRepairGraph+ ".csv";
			
			boolean alreadyExists = new File(filterResultFileName).exists();
			if(!alreadyExists){
				UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
			}
			
			CsvWriter csvOutput = new CsvWriter(new FileWriter(filterResultFileName, true), ',');	
			
			if (!alreadyExists) {
				csvOutput.write("GraphID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.write("EffortBudget");
				csvOutput.write("Threshold");
				csvOutput.write("Circle Mode");
				csvOutput.write("Ordering Strategy");
				csvOutput.write("Dataset");
				
				csvOutput.endRecord();
			}
			
			
			
			//normalize graph				
			UtilManager.graphNormalizer().normalize(this.partialGraph);
			
			//evaluate precision and recall
			Map<String, MappingTarget> generatedMappings = GraphUtil.getAllMappingTargetID(this.partialGraph);
			
			UtilManager.graphComparator().compare(partialGraph, partialGodenGraph);
			double precision = UtilManager.graphComparator().getPrecision();
			double recall = UtilManager.graphComparator().getRecall();
			
			

			csvOutput.write(String.valueOf(partialGraph.getId()));			
			csvOutput.write(String.valueOf(generatedMappings.size()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			csvOutput.write(String.valueOf(effortBudgetLimit));
			csvOutput.write(String.format("%.1f", dataset.getThreshold()));
			csvOutput.write(FeedbackConfiguration.CIRCLE_DETECTION.toString());
			csvOutput.write(selectMappingStragtegy.toString());
			csvOutput.write(dataset.getName().replace(" ", "_"));
			
			csvOutput.endRecord();			
			csvOutput.close();
			

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	

}
