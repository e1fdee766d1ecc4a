/*
 * Measures the precision of a generated mapping against a golden one. Both files are loaded as
 * graphs, each graph's mapping targets are collected into a map keyed by ID, and Precision
 * compares the two maps. testFile takes two paths and also opens a side-by-side view of both
 * graphs; testDataset takes the paths from a Dataset and only prints. main runs testDataset on one
 * fixed dataset.
 */
package ch.epfl.lsir.nisb.test.evaluation;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Map;

public class TestPrecision {
	
	public static void main(String... args)
	{
		TestPrecision test = new TestPrecision();
		test.testDataset(new DatasetBusinessPartnerOld());
	}
	
	public void testFile(String genXML, String goldenXML){

		GeneralGraph genGraph = new DataAccess(genXML).getMicroMapping();
		GeneralGraph goldenGraph = new DataAccess(goldenXML).getMicroMapping();
		Map<String, MappingTarget> genMapping = GraphUtil.getAllMappingTargetID(genGraph);
		Map<String, MappingTarget> goldenMapping = GraphUtil.getAllMappingTargetID(goldenGraph);
		// The golden graph is passed along with both maps; the generated graph itself is used only
		// to build genMapping.
		double precision =  (new Precision()).calculateAccuracy(goldenGraph, genMapping, goldenMapping);
		System.out.println("Precision: " + precision);
		UtilManager.guiUtil().view(genGraph, goldenGraph);
	}
	
	public void testDataset(Dataset dataset){

		GeneralGraph genGraph = new DataAccess(dataset.genXML()).getMicroMapping();
		GeneralGraph goldenGraph = new DataAccess(dataset.goldenXML()).getMicroMapping();
		Map<String, MappingTarget> genMapping = GraphUtil.getAllMappingTargetID(genGraph);
		Map<String, MappingTarget> goldenMapping = GraphUtil.getAllMappingTargetID(goldenGraph);
		double precision =  (new Precision()).calculateAccuracy(goldenGraph, genMapping, goldenMapping);
		System.out.println("Precision: " + precision);
	}
}
