/*
 * Repeats ExperimentB's repair pipeline but scores the repaired graph in more detail. For each XML
 * configuration, testcase evaluates the dataset and matcher, repairs a clone of the generated
 * graph using detections found on that clone, and runs detailed, overall and Hung quality
 * evaluators on the generated, repaired and golden graphs. The dataset and matcher results and the
 * detailed and overall quality results are printed and saved to the file named by the dataset's
 * outputCSV. main runs singleTest on PURCHASE_ORDER, covering its first three configured files.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.evaluation.result.DatasetEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.DetailedQualityEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.GeneralResult;
import ch.epfl.lsir.nisb.evaluation.result.HungQualityEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.MatcherEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.QualityEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * For CMN paper: Repair correspondences
 */
public class ExperimentB_1 {
	// utils
	private DataSetCMN dataset;
	
	public ExperimentB_1(DataSetCMN dataset) {
		this.dataset = dataset;
	}

	public static void main(String... args) throws IOException {
		ExperimentB_1 experiment = new ExperimentB_1(DataSetCMN.BUSINESS_PARTNER);
		// Reassigning replaces the BUSINESS_PARTNER instance, so only PURCHASE_ORDER is run.
		experiment = new ExperimentB_1(DataSetCMN.PURCHASE_ORDER);
		
		experiment.singleTest();
	}
	
	public void batchTests() throws IOException {
		// Run all XML files of every batch folder
		for(String dir : dataset.batchXMLFolder) {
			this.batchTest(dir);
		}
	}
	
	public void batchTest(String dirName) throws IOException {
		// Get all XML files
		File dir = new File(dirName);
		// A missing path or a plain file is skipped silently rather than ending the batch.
		if(!dir.isDirectory()) return; 
		// The filter keeps .xml names in any letter case and lists only the folder's direct
		// entries.
		File[] list = dir.listFiles(new FilenameFilter() {
			public boolean accept(File parent, String name) {
				return StringUtil.extractFileExt(name).equalsIgnoreCase("xml");
			}
		});
		
		// An IOException from one file stops the rest of the folder.
		for(File xmlConfigFile : list) {
			this.testcase(xmlConfigFile);
		}
	}
	
	// ==================== Generate experiment results ====================
	public void singleTest() throws IOException {
		// xmlFiles needs at least three entries; with fewer, earlier files are already saved
		// before the ArrayIndexOutOfBoundsException.
		this.testcase(dataset.xmlFiles[0]);
		this.testcase(dataset.xmlFiles[1]);
		this.testcase(dataset.xmlFiles[2]);
	}
	
	public void testcase(File xmlFile) throws IOException {
		System.out.println("NisB system is starting up");
		
		// Start
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		
		// Analyze a Data model
		DataAccess dao = new DataAccess(xmlFile);
		
		GeneralGraph gen = dao.getMicroMapping();
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, dao, gen);
		res4item.add(dataEval.evaluateResult(null));

		Config config = dao.getConfig();
		// Assertions are off by default, so a config of the wrong type usually fails at the cast
		// instead of here.
		assert(config instanceof ConfigMatcher) : "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher)config;
		MatcherEvaluator matcherEval = new MatcherEvaluator(cM.getMatcher());
		res4item.add(matcherEval.evaluateResult(null));

		// Load Golden
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph golden = goldenDao.getMicroMapping();
		// Repair modifies the clone rather than gen, so all three evaluators get the generated
		// graph as the before side.
		GeneralGraph repairedGraph = (GeneralGraph)gen.clone();
		// Repair a copy of the generated graph
		ProblematicCorrector.repair(repairedGraph, UtilManager.detector().detectMappings(repairedGraph), 100);
		// The constructor order is generated, repaired, golden, and this one object is shared by
		// all three quality evaluators.
		GeneralResult baseResults = new GeneralResult(gen, repairedGraph, golden);
		
		DetailedQualityEvaluator detailQualityEval = new DetailedQualityEvaluator();
		// Results are added in order dataset, matcher, detailed quality, overall quality, which
		// sets the order they are printed and saved in.
		res4item.add(detailQualityEval.evaluateResult(baseResults));
		QualityEvaluator qualityEval = new QualityEvaluator();
		res4item.add(qualityEval.evaluateResult(baseResults));
		HungQualityEvaluator hungqualityEval = new HungQualityEvaluator();
		hungqualityEval.evaluateResult(baseResults);
		
		// Print
		Persistence.print(res4item);
		
		// save to CMN experiment
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);
		// The output name is taken from the dataset's outputCSV, so each dataset writes its rows
		// to its own file instead of a fixed name.
		Persistence.save("experiment/cmnpaper/output", "B_1", dataset.outputCSV, evalResults, true);
		
		System.out.println("Finish");
	}
	
}
