/*
 * Runs one dataset's CMN-paper evaluation over XML configuration files. For each file, testcase
 * loads the configuration through DataAccess, evaluates the dataset and its matcher, and scores
 * detection against the dataset's golden graph, then prints and saves the three results together.
 * batchTests hands every batch folder to batchTest, which sends each .xml file in that folder
 * through testcase. The DataSetCMN given to the constructor is the only state and supplies the
 * folders, golden file and dataset name.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.evaluation.result.DatasetEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.DetectEvaluator2;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.GeneralResult;
import ch.epfl.lsir.nisb.evaluation.result.MatcherEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * For CMN paper experiments: evaluates dataset, matcher and ambiguity detection.
 */
public class ExperimentA {
	// utils
	private DataSetCMN dataset;
	
	public ExperimentA(DataSetCMN dataset) {
		this.dataset = dataset;
	}

	public static void main(String... args) throws IOException {
		ExperimentA experiment = new ExperimentA(DataSetCMN.PURCHASE_ORDER);
		// Reassigning drops the PURCHASE_ORDER instance, so only BUSINESS_PARTNER's batch folders
		// are run.
		experiment = new ExperimentA(DataSetCMN.BUSINESS_PARTNER);
		experiment.batchTests();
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
		// A missing path or a plain file is skipped silently instead of failing the whole batch.
		if(!dir.isDirectory()) return; 
		// Matching ignores letter case, so both a.xml and b.XML are kept; only the direct entries
		// of the folder are listed.
		File[] list = dir.listFiles(new FilenameFilter() {
			public boolean accept(File parent, String name) {
				return StringUtil.extractFileExt(name).equalsIgnoreCase("xml");
			}
		});
		
		// Files are tested one after another, and an IOException from one file stops the rest of
		// the batch.
		for(File xmlConfigFile : list) {
			this.testcase(xmlConfigFile);
		}
	}
	
	public void singleTest() throws IOException {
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
		// The dataset and matcher evaluators are passed null as their result argument; their
		// inputs come through their constructors.
		res4item.add(dataEval.evaluateResult(null));
		
		Config config = dao.getConfig();
		// The assert only runs with assertions enabled; without them, a config of another type
		// fails at the cast with a ClassCastException.
		assert(config instanceof ConfigMatcher) : "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher)config;
		MatcherEvaluator matcherEval = new MatcherEvaluator(cM.getMatcher());
		res4item.add(matcherEval.evaluateResult(null));

		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph golden = goldenDao.getMicroMapping();
		// The middle slot, which ExperimentB fills with a repaired graph, is null here because
		// detection is scored on the generated graph as loaded.
		GeneralResult baseResults = new GeneralResult(gen, null, golden);
		
		DetectEvaluator2 detectEval = new DetectEvaluator2();
		res4item.add(detectEval.evaluateResult(baseResults));
		
		/** Print */
		Persistence.print(res4item);
		
		/** save to CMN experiment */
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		// Each call saves one row list holding only this file's results, under the A output name
		// evaluationsA.
		evalResults.add(res4item);
		Persistence.save("experiment/cmnpaper/output", "A", "evaluationsA", evalResults, true);
		
		System.out.println("Finish");
	}
	
}
