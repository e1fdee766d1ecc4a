/*
 * Reads a graph from XML and splits it into clusters with a factor-graph model using the
 * satisfaction criterion, then opens one view for each cluster.
 */
package ch.epfl.lsir.nisb.test.gui;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestClusterGraphModel {

	public static void main(String... args) {
		TestClusterGraphModel test = new TestClusterGraphModel();
		test.run("test/prolog/properties_LeafOnly.xml");
	}
	
	public void run(String xml){
		GeneralGraph graph = new DataAccess(xml).getMicroMapping();
		// setCriteria returns the builder, so the criterion is set before build(graph) runs.
		ClusterGraphModel model = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.FACTORGRAPH)
		.setCriteria(ClusterGraphModelBuilder.CLUSTER_CRITERIA.SATISFACTION).build(graph);
		for(GeneralGraph cluster: model.getClusterGraphs())
			UtilManager.guiUtil().view(cluster);
	}

}
