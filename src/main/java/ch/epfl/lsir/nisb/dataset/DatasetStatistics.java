/*
 * Prints evaluation figures for a generated schema mapping against its golden mapping. main runs
 * only testcase6; testcase1 to testcase5 instead wrap a collection from DatasetProvider in a
 * DataModel. Both statistics overloads follow the same path: split the generated graph into
 * cluster graphs with a FactorGraphModel, rebuild a partial graph from those clusters, then print
 * the precision of the full and partial graphs against the golden graph together with mapping
 * sizes.
 */
package ch.epfl.lsir.nisb.dataset;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;

public class DatasetStatistics {

	/**
	 * Change the call here to run another test case; each one is independent and only prints to
	 * standard output.
	 */
	public static void main(String[] args) {
		testcase6();
	}
	
	public static void testcase1(){
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM));
		datasetStatistics.statistics(dataModel);
	}
	
	public static void testcase2(){
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
		datasetStatistics.statistics(dataModel);
	}
	
	public static void testcase3(){
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));
		datasetStatistics.statistics(dataModel);
	}
	
	public static void testcase4(){
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA));
		datasetStatistics.statistics(dataModel);
	}
	
	public static void testcase5(){
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.CIRCLE_TEST));
		datasetStatistics.statistics(dataModel);
	}
	
	public static void testcase6(){
		// Loads the generated and golden mappings straight from the repair property files without
		// a DataModel, so it uses the graph-pair overload of statistics.
		GeneralGraph graph = new DataAccess("test/repair/properties_LeafOnly.xml").getMicroMapping();
		GeneralGraph goldenGraph = new DataAccess("test/repair/properties_golden.xml").getMicroMapping();
		DatasetStatistics datasetStatistics = new DatasetStatistics();
		datasetStatistics.statistics(graph, goldenGraph);
	}
	
	/**
	 * Reads the generated and golden graphs from the DataModel and prints the same figures as the
	 * graph-pair overload.
	 */
	private void statistics(DataModel dataModel){
		GeneralGraph genGraph = dataModel.getGenGraph();
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		
		//Get Cluster
		ClusterGraphModel model = new FactorGraphModel(dataModel.getGenGraph());
		List<GeneralGraph> clusters = model.getClusterGraphs();
		// The partial graph is assembled from the generated graph and the cluster list by mapping
		// target ID, so its precision and size can be set beside those of the whole generated
		// graph.
		GeneralGraph partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(genGraph, clusters);

		//Calculate
		System.out.println("Precision: "+GraphUtil.calPrecisionWithGroupBothWay(genGraph, goldenGraph));
		System.out.println("Partial Precision: "+GraphUtil.calPrecisionWithGroupBothWay(partialGraph, goldenGraph));
		System.out.println("Partial Gen Mapping Size: "+partialGraph.getMappingSizeUndirected());
		System.out.println("Gen Mapping Size: "+genGraph.getMappingSizeUndirected());
		// The generated graph is printed both undirected and directed so the two counts can be
		// compared; the golden graph is reported undirected only.
		System.out.println("Gen Mapping Size Directed: "+genGraph.getMappingSize());
		System.out.println("Golden Mapping Size: "+goldenGraph.getMappingSizeUndirected());
	}
	
	private void statistics(GeneralGraph genGraph, GeneralGraph goldenGraph){

		//Get Cluster
		ClusterGraphModel model = new FactorGraphModel(genGraph);
		List<GeneralGraph> clusters = model.getClusterGraphs();
		GeneralGraph partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(genGraph, clusters);

		//Calculate
		System.out.println("Precision: "+GraphUtil.calPrecisionWithGroupBothWay(genGraph, goldenGraph));
		System.out.println("Partial Precision: "+GraphUtil.calPrecisionWithGroupBothWay(partialGraph, goldenGraph));
		System.out.println("Partial Gen Mapping Size: "+partialGraph.getMappingSizeUndirected());
		System.out.println("Gen Mapping Size: "+genGraph.getMappingSizeUndirected());
		System.out.println("Gen Mapping Size Directed: "+genGraph.getMappingSize());
		System.out.println("Golden Mapping Size: "+goldenGraph.getMappingSizeUndirected());
	}
	
}
