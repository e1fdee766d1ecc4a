/*
 * Measures the precision of a dataset's generated micro mapping graph against its golden graph.
 * The constructor loads both graphs from the dataset's XML paths, and calPrecision passes them to
 * GraphUtil; main prints the result for one dataset.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class TestGraphPrecision {
	
	private Dataset dataset;
	
	private GeneralGraph goldenGraph;
	private GeneralGraph graph;
	
	public TestGraphPrecision(Dataset dataset) {
		this.dataset = dataset;
		
		// Both graphs are loaded once here, so calPrecision can be called repeatedly without
		// reading the XML again.
		this.init();
	}
	
	private void init() {
		DataAccess dao = new DataAccess(dataset.genXML());
		this.graph = dao.getMicroMapping();	
		dao = new DataAccess(dataset.goldenXML());
		this.goldenGraph = dao.getMicroMapping();
	}
	
	public double calPrecision() {
		// The generated graph goes first and the golden graph second.
		return GraphUtil.calPrecision(graph, goldenGraph);
	}
	
	public static void main(String[] args) {
		TestGraphPrecision test = new TestGraphPrecision(new DatasetBusinessPartnerOld());
		System.out.println(test.calPrecision());
	}

}
