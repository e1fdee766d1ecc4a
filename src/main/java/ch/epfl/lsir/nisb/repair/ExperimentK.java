/*
 * Scores correspondence repair over a whole graph, not per cluster. The generated and golden
 * graphs are read from the data set's XML files, the generated graph is split into clusters, and
 * each cluster gets a normalized golden model keyed by its id. genPartialGraph joins the clusters'
 * mapping targets into partialGraph and the golden models' targets into partialGodenGraph. The
 * evaluations append one row for that pair before repair and one after. genPartialGraph runs again
 * after repair so that partialGraph is rebuilt from the repaired clusters.
 */
package ch.epfl.lsir.nisb.repair;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetForRepair;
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

public class ExperimentK {

	private DataSetForRepair dataset;

	private List<GeneralGraph> clusters;
	private Map<Integer, GeneralGraph> goldenModels;

	private GeneralGraph graph;
	private GeneralGraph goldenGraph;

	/**
	 * Union of the generated clusters and union of their golden models, rebuilt by
	 * genPartialGraph; both graph-level evaluations compare these two.
	 */
	private GeneralGraph partialGraph;
	private GeneralGraph partialGodenGraph;

	private static boolean DEBUG = true;

	public String evalRepair = "evalRepair";
	public String evalInit = "evalInit";
	public String evalInitGraph = "evalInitGraph";
	public String evalRepairGraph = "evalRepairGraph";

	private static int numOfTest = 50;

	public ExperimentK(DataSetForRepair dataset) {
		this.dataset = dataset;

		clusters = new ArrayList<GeneralGraph>();
		goldenModels = new HashMap<Integer, GeneralGraph>();
	}

	public static void main(String[] args) {
		ExperimentK experiment = new ExperimentK(
				DataSetForRepair.BUSINESS_PARTNER);

		experiment.run();
	}

	private void run() {
		init();

		evalInitGraph();

		for (GeneralGraph cluster : clusters) {
			repairOneCluster(cluster);
		}

		genPartialGraph();

		evalRepairGraph();
	}

	private void repairOneCluster(GeneralGraph cluster) {
		// Uses the single-argument form of the corrector; genPartialGraph reads the repaired
		// clusters afterwards.
		ProblematicCorrector.repair(cluster);
	}

	private void init() {
		clusterGraph();
		findGoldenModel();
		genPartialGraph();
	}

	public void clusterGraph() {
		
		DataAccess dao = new DataAccess(dataset.graphXML);
		graph = dao.getMicroMapping();
		
		dao = new DataAccess(dataset.goldenXML);
		goldenGraph = dao.getMicroMapping();

		 // Clusters come only from the generated graph; the golden graph is used per cluster in
		 // findGoldenModel.
		 FactorGraphModel model = new FactorGraphModel(graph);
		 clusters = model.getClusterGraphs();
		 
		 UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder);
	}
	
	/**
	 * needs clusters.
	 */
	public void findGoldenModel() {
		for (GeneralGraph cluster : clusters) {
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster, goldenGraph);
			UtilManager.graphNormalizer().normalize(goldenModel);

			goldenModels.put(cluster.getId(), goldenModel);
		}
	}
	
	public void evalInitGraph() {

		// Exceptions are printed and swallowed, so the run goes on to repair even if this
		// evaluation fails.
		try {
			// Output goes to a folder named by the data set's outputCSV under
			// experiment/cmnpaper/output/K/. The file is appended to and gets its header only when
			// first created.
			String filterResultFileName = "experiment/cmnpaper/output/K/" + dataset.outputCSV
					+ "/" + evalInitGraph + ".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			if (!alreadyExists) {
				UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
			}
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("GraphID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}

			// to get the generated mapping are wrong or not.
			Map<String, MappingTarget> generatedMappings = GraphUtil
					.getAllMappingTargetID(partialGraph);
			
			// Console output printed during the comparison goes to test/repair/eval/init.csv until
			// standard output is reset, after precision and recall are read from the shared
			// comparator.
			UtilManager.logUtil().redirectSystemOut("test/repair/eval/init.csv");
			UtilManager.graphComparator().compare(partialGraph, partialGodenGraph);

			double precision = UtilManager.graphComparator()
					.getPrecision();
			double recall = UtilManager.graphComparator()
					.getRecall();
			 UtilManager.logUtil().resetSystemStdOut();
				
		
			csvOutput.write(String.valueOf(partialGraph.getId()));
			// #Corrs is the size of the map of mapping targets keyed by id, so each target id
			// counts once.
			csvOutput.write(String.valueOf(generatedMappings.size()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			csvOutput.endRecord();
			csvOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void evalRepairGraph() {

		try {
			String filterResultFileName = "experiment/cmnpaper/output/K/" + dataset.outputCSV
					+ "/" + evalRepairGraph + ".csv";
			// Creates no directory; it relies on evalInitGraph having created it earlier in the
			// same run.
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("GraphID");
				csvOutput.write("#Corrs");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}
			
		
			// The repaired partial graph is normalized in place before its targets are counted and
			// compared.
			UtilManager.graphNormalizer().normalize(partialGraph);
			
			// to get the generated mapping are wrong or not.
			Map<String, MappingTarget> generatedMappings = GraphUtil
			.getAllMappingTargetID(partialGraph);
			
			UtilManager.logUtil().redirectSystemOut("test/repair/eval/repair.csv");
			UtilManager.graphComparator().compare(partialGraph , partialGodenGraph);

			double precision = UtilManager.graphComparator()
					.getPrecision();
			double recall = UtilManager.graphComparator()
					.getRecall();
			 UtilManager.logUtil().resetSystemStdOut();
			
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


	private void genPartialGraph() {
		// Targets from all clusters are joined in sets, so a target equal to one already added
		// from another cluster is kept once.
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();

		for (GeneralGraph cluster : clusters) {
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());

			// Golden models are looked up by cluster id, so findGoldenModel must already have run
			// for the current clusters.
			GeneralGraph goldenModel = goldenModels.get(cluster.getId());
			Map<String, MappingTarget> goldenMappings = GraphUtil
					.getAllMappingTargetID(goldenModel);
			mappingGoldenTargets.addAll(goldenMappings.values());
		}

		// Each partial graph is built from the chosen targets plus the full graph they come from.
		partialGraph = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingTargets, graph);
		partialGodenGraph = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingGoldenTargets, goldenGraph);

	}

}
