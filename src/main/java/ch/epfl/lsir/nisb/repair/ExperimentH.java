/*
 * Measures how a cluster-level repair changes the correspondences of a generated graph, scoring
 * each cluster against its golden counterpart before and after repair. init clusters a copy of the
 * data model's generated graph and derives one normalized golden model per cluster, keyed by
 * cluster id. The evaluation methods then append one precision and recall row per cluster to
 * evalInit.csv and evalRepair.csv. The repaired state is read back from the same cluster objects,
 * so init must come first and the initial scores must be written before any repair.
 */
package ch.epfl.lsir.nisb.repair;

import ch.epfl.lsir.nisb.algorithms.corrector.GraphNormalizer;
import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperimentH {

    protected DataModel dataset;

	protected List<GeneralGraph> clusters;
	protected Map<Integer, GeneralGraph> goldenModels;
	
	protected GeneralGraph graph;
    protected GeneralGraph goldenGraph;

    protected static boolean DEBUG = true;

    public String evalRepair = "evalRepair";
	public String evalInit = "evalInit";

	private static int numOfTest = 50;
	
	protected String evalPath = "experiment/cmnpaper/output/H/";

    public ExperimentH(DataModel dataset) {
		this.dataset =dataset;
		
		clusters = new ArrayList<GeneralGraph>();
		goldenModels = new HashMap<Integer, GeneralGraph>();
	}

    public static void main(String[] args) {
		ExperimentH experiment = new ExperimentH(DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));
		
		experiment.run();
	}
    
    protected void run() {
		init();
		
		evalInitCluster();
	
		for (GeneralGraph cluster : clusters) {
			repairOneCluster(cluster);
		}
		
		evalResultCluster();
	}
    
    /**
     * Runs the same steps for the one cluster whose id equals clusterID, found by a linear search.
     * If no cluster matches, init still clusters the graph and writes the clusters, but nothing is
     * scored or repaired.
     */
    protected void run(int clusterID) {
		init();
		
		GeneralGraph selectedCluster = null;
		for(GeneralGraph cluster: clusters){
		    if(cluster.getId() == clusterID){
			selectedCluster = cluster;
			break;
		    }
		}
		
		if (selectedCluster != null ){
			evalInitCluster(selectedCluster);

			System.out.println("Original cluster size: "
					+ selectedCluster.getMappingSize());

			repairOneCluster(selectedCluster);

			System.out.println("Repaired cluster size: "
					+ selectedCluster.getMappingSize());

			evalResultCluster(selectedCluster);
		}
	}
	
	private void evalInitCluster(GeneralGraph cluster) {
		// Any exception in the body is caught and dropped without a message, so a failing cluster
		// does not stop the loop over the other clusters.
		try {
			// Spaces in the data set name become underscores, so a name like "My Set" writes to
			// experiment/cmnpaper/output/H/My_Set/evalInit.csv.
			String filterResultFileName = evalPath+dataset.getName().replace(" ", "_")+"/"+evalInit+".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			if (!alreadyExists){
				UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
			}
			// Opened in append mode, so rows from earlier runs stay, and the header is written
			// only when the file did not exist before this call.
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("ClusterID");
				csvOutput.write("Precision");
				csvOutput.write("Recall");
				csvOutput.endRecord();
			}
			// Normalizes a clone, so the cluster later handed to the repair keeps its unnormalized
			// state. The golden model was normalized in findGoldenModel, so both sides are
			// compared in the same form.
			cluster = (GeneralGraph) cluster.clone();
			new GraphNormalizer().normalize(cluster);

			// to get the generated mapping are wrong or not.
			GeneralGraph golden = goldenModels.get(cluster.getId());
			
			UtilManager.graphComparator().compare(cluster, golden);

			// The shared comparator keeps the result of the last compare, so precision and recall
			// must be read right after it and before any other comparison.
			double precision = UtilManager.graphComparator()
					.getPrecision();
			double recall = UtilManager.graphComparator()
					.getRecall();

			csvOutput.write(String.valueOf(cluster.getId()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			csvOutput.endRecord();
			csvOutput.close();
		} catch (Exception e) {}
	}

	public void evalResultCluster(GeneralGraph cluster) {
		try {
			// Creates no directory, so the folder must already exist; evalInitCluster creates it
			// when it runs first for the data set.
			String filterResultFileName = evalPath+dataset.getName().replace(" ", "_")+"/"+evalRepair+".csv";
			boolean alreadyExists = new File(filterResultFileName).exists();
			CsvWriter csvOutput = new CsvWriter(new FileWriter(
					filterResultFileName, true), ',');
			if (!alreadyExists) {
				csvOutput.write("ClusterID");
				csvOutput.write("Repair Precision");
				csvOutput.write("Repair Recall");
				csvOutput.endRecord();
			}

			// to get the generated mapping are wrong or not.
			GeneralGraph golden = goldenModels.get(cluster.getId());
			// Scores the cluster as the repair left it, with no clone or normalization, against
			// the same golden model used for the initial score.
			UtilManager.graphComparator().compare(cluster, golden);

			double precision = UtilManager.graphComparator()
					.getPrecision();
			double recall = UtilManager.graphComparator()
					.getRecall();

			csvOutput.write(String.valueOf(cluster.getId()));
			csvOutput.write(String.valueOf(precision));
			csvOutput.write(String.valueOf(recall));
			csvOutput.endRecord();
			csvOutput.close();
		} catch (Exception e) {}
    }
	
	public void evalResultCluster() {
	    
	    for (GeneralGraph cluster : clusters) {
			evalResultCluster(cluster);
		} 
    }

	protected void repairOneCluster(GeneralGraph cluster) {
		// The detector's mappings for this cluster are passed to the repair together with the
		// fixed value 100. The later evaluation and the printed sizes read the repaired state from
		// this same object.
		ProblematicCorrector.repair(cluster,
                UtilManager.detector().detectMappings(cluster), 100);
	}
	
	
	protected void init() {
		clusterGraph();
		findGoldenModel();
	}
	
	
	public void clusterGraph() {
	    
	    // A copy: the clusters share its correspondences, and repairing them must not change the
	    // data model's cached graph that later runs on the same data model start from.
	    graph = (GeneralGraph) dataset.getGenGraph().clone();
	    goldenGraph = dataset.getGoldenGraph();

	    FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
		 
		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder());
		
	}

	
	/**
	 * needs clusters.
	 */
	public void findGoldenModel() {
		for (GeneralGraph cluster : clusters) {
			// Each golden model is cut from the full golden graph for one cluster and normalized
			// once here, so every later comparison reuses it.
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster, goldenGraph);
			UtilManager.graphNormalizer().normalize(goldenModel);

			goldenModels.put(cluster.getId(), goldenModel);
		}
	}
	
	public void evalInitCluster() {
		for (GeneralGraph cluster : clusters) {
			evalInitCluster(cluster);
		} 
    }

}
