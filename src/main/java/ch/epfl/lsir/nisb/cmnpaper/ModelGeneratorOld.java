/*
 * Measures, for each cluster of a mapping graph, how far the mapping frequencies in randomly
 * generated models are from those in models produced by an ASP solver. It reports one
 * root-mean-square difference per cluster. init clusters the input graph, builds normalized golden
 * models, runs the DLV batch over the cluster files and loads the solutions. run then generates
 * random models and turns both model sets into per-mapping frequencies. The maps keyed by cluster
 * ID are shared state filled in that order, and compare reads both frequency maps. main repeats
 * this for growing model counts, appending every result to one CSV file.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.dataset.DataSetCMN4;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelGeneratorOld {
	private DataSetCMN4 dataset;
	private List<GeneralGraph> clusters;
	/**
	 * Models parsed from the DLV solution file of each cluster, keyed by cluster ID.
	 */
	private Map<Integer, List<GeneralGraph>> modelsPerClusterByASP;
	/**
	 * Models built by genModelRandom, keyed by cluster ID; a later run replaces an earlier run's
	 * list for the same ID.
	 */
	private Map<Integer, List<GeneralGraph>> modelsPerClusterByAuto;
	private GeneralGraph graph;
	private GeneralGraph goldenGraph;
	private Map<Integer, GeneralGraph> goldenModels;

	private Map<Integer, List<ASPModel>> aspModelsPerCluster;
	/**
	 * For each cluster ID, the fraction of that cluster's ASP models that contain each mapping.
	 */
	private Map<Integer, Map<MappingTarget, Double>> mappingDiverPerClusterByASP;
	/**
	 * Same fractions as above, computed from the randomly generated models.
	 */
	private Map<Integer, Map<MappingTarget, Double>> mappingDiverPerClusterByAuto;

	/**
	 * Gates the start and end progress lines printed by loadAllASPModels.
	 */
	private static boolean DEBUG = true;
	private static int initNumOfModels = 100;

	public ModelGeneratorOld(DataSetCMN4 dataset) {
		this.dataset = dataset;
		this.clusters = new ArrayList<GeneralGraph>();
		
		goldenModels = new HashMap<Integer, GeneralGraph>();
		modelsPerClusterByASP = new HashMap<Integer, List<GeneralGraph>>();
		modelsPerClusterByAuto = new HashMap<Integer, List<GeneralGraph>>();
		aspModelsPerCluster = new HashMap<Integer, List<ASPModel>>();

		mappingDiverPerClusterByASP = new HashMap<Integer, Map<MappingTarget, Double>>();
		mappingDiverPerClusterByAuto = new HashMap<Integer, Map<MappingTarget, Double>>();
	}
	
	/**
	 * Does not set dataset, clusters or goldenModels, so init, findGoldenModel and saveResult need
	 * the constructor that takes a dataset.
	 */
	public ModelGeneratorOld() {
		modelsPerClusterByASP = new HashMap<Integer, List<GeneralGraph>>();
		modelsPerClusterByAuto = new HashMap<Integer, List<GeneralGraph>>();
		aspModelsPerCluster = new HashMap<Integer, List<ASPModel>>();
		mappingDiverPerClusterByASP = new HashMap<Integer, Map<MappingTarget, Double>>();
		mappingDiverPerClusterByAuto = new HashMap<Integer, Map<MappingTarget, Double>>();
	}
	
	public static void main(String[] args) {
		ModelGeneratorOld generator = new ModelGeneratorOld(DataSetCMN4.BUSINESS_PARTNER_NO_TRANS);
		
		// i takes the values 100, 400, 700 and 1000, giving four runs; each run calls init again,
		// so clustering and the DLV batch are repeated every time.
		for (int i = initNumOfModels; i <= 1000; i+=300) {
			System.out.println("Start generate " + i + "models");
			
			// -30: random model generation
			List<Double> res = generator.run(
		    		generator.dataset.graphXML, 
		    		-30, 
		    		i);
			// Appends one row per cluster to the same CSV file, so the four runs follow one
			// another in it.
			generator.saveResult(res);
			
			System.out.println("End generate " + i + "models");
		}
	}

	private List<Double> run(String graphXML, int genStrategyType, int numOfModels) {
		init(graphXML);
		for (GeneralGraph cluster : clusters) {
			genModel(cluster, genStrategyType, numOfModels);
		}
		// Keys come from modelsPerClusterByAuto, which genModelRandom fills for every cluster in
		// the loop above.
		for (Integer clusterID : modelsPerClusterByAuto.keySet()) {
			List<GeneralGraph> genModels = modelsPerClusterByAuto.get(clusterID);
			calProbDistribution(clusterID, genModels, genStrategyType);
		}
		List<Double> res = compare();
		return res;
	}

	private List<Double> compare() {
		List<Double> res = new ArrayList<Double>();
		for (GeneralGraph cluster : clusters) {
			int clusterID = cluster.getId();
			Map<MappingTarget, Double> mappingDiverByASP = mappingDiverPerClusterByASP.get(clusterID);
			Map<MappingTarget, Double> mappingDiverByAuto = mappingDiverPerClusterByAuto.get(clusterID);
			assert mappingDiverByASP != null: clusterID;
			assert mappingDiverByAuto != null: clusterID;
			
			int size = mappingDiverByAuto.size();
			double[] mappingDiverASP = new double[size];
			double[] mappingDiverAuto = new double[size];

			int i = 0;
			// Vector positions follow the key order of the random-model map, and keys are matched
			// through MappingTarget's equals and hashCode; mappings seen only in ASP models never
			// enter the vectors.
			for (MappingTarget mapping : mappingDiverByAuto.keySet()) {
				mappingDiverAuto[i] = mappingDiverByAuto.get(mapping);
				// A mapping absent from every ASP model is printed with its cluster ID and counted
				// with frequency 0.
				if (!mappingDiverByASP.containsKey(mapping)) {
					System.out.println(clusterID+"\t"+mapping.getMappingTargetID());
					mappingDiverASP[i] = 0;
				}
				else {
					mappingDiverASP[i] = mappingDiverByASP.get(mapping);
				}
				i++;
			}
			
			// Example: ASP {0.5, 1.0} and random {0.25, 1.0} give squared differences 0.0625 and
			// 0, so the result is sqrt(0.0625/2), about 0.177.
			double euclideanValue = calRSME(mappingDiverASP,mappingDiverAuto);
			
			res.add(euclideanValue);
		}
		return res;
	}

	/**
	 * Calculate the RSM Euclidean between ASP distribution and Auto distribution
	 * @param mappingDiverASP
	 * @param mappingDiverAuto
	 */
	private double calRSME(double[] mappingDiverASP, double[] mappingDiverAuto) {
		double res = 0;
		// Both arrays must have the same length; for empty arrays the division is 0/0 and the
		// result is NaN.
		for (int i = 0; i < mappingDiverAuto.length; i++) {
			double d1 = mappingDiverASP[i];
			double d2 = mappingDiverAuto[i];
			res += (d1-d2)*(d1-d2);
		}
		res = Math.sqrt(res/(double)mappingDiverAuto.length);
		return res;
	}
	
	public List<GeneralGraph> genModel(GeneralGraph cluster,
			int genStrategyType,
			int numOfModels) {
		List<GeneralGraph> genModels = null;
		// Only strategy -30 (random) produces models; any other value returns null and fails the
		// assert only when assertions are enabled.
		switch (genStrategyType) {
		case -30:
			genModels = genModelRandom(cluster, numOfModels);			
			break;
		default:
			assert(false);
			break;
		}
		return genModels;
	}

	private List<GeneralGraph> genModelRandom(GeneralGraph cluster, int numOfModels) {
		Map<String,MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		List<GeneralGraph> genModels = new ArrayList<GeneralGraph>();
		// Each attempt reshuffles the mappings and may build a model already in the list;
		// GraphUtil.isContain drops such repeats, so fewer than numOfModels models can result.
		for (int i = 0; i < numOfModels; i++) {
			GeneralGraph clone = cluster.cloneWithEmptyMapping();
			Map<String,MappingTarget> sorted = UtilManager.sortUtil().sortRandom(mappings);
			genGraph(cluster, clone, sorted);
			if(GraphUtil.isContain(genModels, clone) == false) {
				genModels.add(clone);
			}
		}
		modelsPerClusterByAuto.put(cluster.getId(), genModels);
		
		return genModels;
	}
	
	/**
	 * @param origin
	 * @param clone, clone without mapping from origin graph
	 */
	private void genGraph(GeneralGraph origin, GeneralGraph clone, Map<String,MappingTarget> sorted) {
		// Greedy pass in the shuffled order: each mapping is kept only if adding it leaves the
		// detector with no negative correspondences, so different orders can yield different
		// models.
		for (MappingTarget mapping : sorted.values()) {
			String edgeLabel = mapping.getEdgeLabel();
			String reverseEdgeLabel = GraphUtil.getReverseEdgeID(edgeLabel);
			String sourceAtt = mapping.getSourceAtt();
			String targetAtt = mapping.getName();
			double weight = mapping.getWeight();
			
			MappingTarget forwardMapping = new MappingTarget(edgeLabel,sourceAtt,targetAtt,weight);
			// The reverse mapping uses the reversed edge label, swaps source and target attributes
			// and keeps the same weight, so both directions are added and removed together.
			MappingTarget backwardMapping = new MappingTarget(reverseEdgeLabel,targetAtt,sourceAtt,weight);
			GraphUtil.addorUpdateMapping(clone, forwardMapping);
			GraphUtil.addorUpdateMapping(clone, backwardMapping);
			
			AttCorresps res = UtilManager.detector().detectMappings(clone);
			// Undoes just this pair, leaving the mappings accepted earlier in place for the next
			// candidate.
			if (res.negSize() > 0) {
				GraphUtil.removeMapping(forwardMapping, clone);
				GraphUtil.removeMapping(backwardMapping, clone);
			}
		}
		
		
	}

	/**
	 * Order matters: findGoldenModel needs the clusters and golden graph loaded here, and DLV
	 * reads the cluster files written by clusterFactorGraph. Its solution files are what
	 * loadAllASPModels parses.
	 */
	private void init(String graphXML) {
		clusterFactorGraph(graphXML);
		findGoldenModel();

		UtilManager.aspUtil().runDLVBatch(dataset.dlvPath, dataset.clusterFolder, dataset.ruleFile, dataset.solutionFolder);

		loadAllASPModels();
	}

	public void clusterFactorGraph(String graphXML) {
		DataAccess dao = new DataAccess(graphXML);
		graph = dao.getMicroMapping();

		dao = new DataAccess(dataset.goldenXML);
		goldenGraph = dao.getMicroMapping();

		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
		// Cluster files go to dataset.clusterFolder, which the DLV batch in init uses as input.
		UtilManager.clusterUtil().writeCluster(clusters, dataset.clusterFolder);
	}

	/**
	 * This method is used to load all the models generated by ASP for every cluster in the dataset.
	 */
	public void loadAllASPModels() {
		if (DEBUG) {
			System.out.println(getClass()+"\tStart load all ASPmodels:");
		}

		// Every cluster's solutions are loaded before any createASPModels call, which asserts that
		// the cluster's model list exists.
		for (GeneralGraph cluster : clusters) {
			loadOneModel(cluster.getId());
		}
		
		for (GeneralGraph cluster : clusters) {
			// Wraps each parsed model with the cluster's golden model and a feedback count of 0.
			createASPModels(cluster, 0);
		}
		
		// -29: models generated by ASP
		for (Integer clusterID : modelsPerClusterByASP.keySet()) {
			List<GeneralGraph> models = modelsPerClusterByASP.get(clusterID);
			// Type -29 sends the result into the ASP frequency map; any other type lands in the
			// random-model map.
			calProbDistribution(clusterID, models, -29);
		}

		if (DEBUG) {
			System.out.println(getClass()+"\tEnd load all ASPmodels:");
		}
	}

	/**
	 * Calculate the probability of each mapping in a set of models
	 */
	private void calProbDistribution(int clusterID, List<GeneralGraph> models, int genType) {
		//calculate the number of models for each mapping
		Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();
		for (GeneralGraph model : models) {
			// Mappings are taken from a map keyed by mapping-target ID, so one model adds at most
			// 1 per ID.
			Map<String,MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
			for (MappingTarget mapping : mappings.values()) {
				if (!modelsPerMapping.containsKey(mapping)) {
					modelsPerMapping.put(mapping, 1.0);
				}
				else {
					Double numfOfModels = modelsPerMapping.get(mapping);
					modelsPerMapping.put(mapping, numfOfModels+1);
				}
			}
		}
		
		//calculate the distribution of each mapping
		double totalModels = models.size();
		Map<MappingTarget, Double> mappingDiver = new HashMap<MappingTarget, Double>();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			double numOfModels = modelsPerMapping.get(mapping);
			// Example: a mapping found in 3 of 4 models gets 3/4 = 0.75; with an empty model list
			// no mapping is counted, so no division happens.
			double probDiver = numOfModels/totalModels;
			mappingDiver.put(mapping, probDiver);
		}
		if (genType == -29) {
			mappingDiverPerClusterByASP.put(clusterID, mappingDiver);			
		}
		else {
			mappingDiverPerClusterByAuto.put(clusterID, mappingDiver);						
		}
	}

	private void loadOneModel(int clusterID) {
		// Each cluster ID maps to its own solution file inside dataset.solutionFolder.
		String solutionFileName = StringUtil.generateSolutionFileName(dataset.solutionFolder, clusterID);
		File solutionFile = new File(solutionFileName);
		GraphClusterParser gcp = new GraphClusterParser();
		gcp.parseSolution(solutionFile.getPath());
		List<GeneralGraph> instances = gcp.getInstances();
		assert(instances != null) : clusterID;
		
		modelsPerClusterByASP.put(clusterID, instances);
	}

	private void createASPModels(GeneralGraph cluster, int numOfFeedback) {
		GeneralGraph goldenModel = goldenModels.get(cluster.getId());
		List<GeneralGraph> models = modelsPerClusterByASP.get(cluster.getId());
		assert(models != null): cluster.getId();
		List<ASPModel> aspModels = new ArrayList<ASPModel>();
		for (GeneralGraph model : models) {
			ASPModel aspModel = new ASPModel(cluster, goldenModel, model, numOfFeedback);
			aspModels.add(aspModel);
		}
		aspModelsPerCluster.put(cluster.getId(), aspModels);

	}

	public void findGoldenModel() {
		for (GeneralGraph cluster : clusters) {
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster, goldenGraph);
			//normalize model at beginning
			UtilManager.graphNormalizer().normalize(goldenModel);
			goldenModels.put(cluster.getId(), goldenModel);
		}
	}

	public void saveResult(List<Double> rsmeValue) {
        String fileName = "experiment/cmnpaper/output/modelgenerator/" +
                dataset.outputCSV + "/" +
                "res" + ".csv";

        UtilManager.fileUtil().createDirIfNotExist("experiment/cmnpaper/output/modelgenerator/"+dataset.outputCSV+"/");
        boolean alreadyExists = new File(fileName).exists();

        try {
    		CsvWriter csvOutput = new CsvWriter(new FileWriter(fileName, true),',');
    		
    		// The header is written only when the file did not exist before this call; later calls
    		// append data rows only.
    		if (!alreadyExists) {
    			csvOutput.write("ClusterID");
    			csvOutput.write("#Generated_Mapping");
    			csvOutput.endRecord();
    		}
    		
    		// The first column is the 1-based position in the list, which follows the clusters
    		// order rather than each cluster's getId().
    		for(int j=1; j<=rsmeValue.size();j++){
                csvOutput.write(String.valueOf(j));
                csvOutput.write(String.valueOf(rsmeValue.get(j-1)));
                csvOutput.endRecord();
    		}
    		csvOutput.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
	}
}
