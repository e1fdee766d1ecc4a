/*
 * Runs an evaluation experiment over every XML configuration file found under the dataset's batch
 * folders, including subfolders. For each file it evaluates the dataset and the configured matcher
 * once. It then feeds passNum repeated detection passes into a single DetectEvaluator3 before
 * reading its result. The three results are printed and saved together as one item.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMultiMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN2;
import ch.epfl.lsir.nisb.evaluation.result.DatasetEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.DetectEvaluator3;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.GeneralResult;
import ch.epfl.lsir.nisb.evaluation.result.MatcherEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiPassExperimentA {
	/**
	 * Number of detection passes accumulated per XML file before the detection result is read.
	 */
	private int passNum = 10;
	private DataSetCMN2 dataset;
	
	public MultiPassExperimentA(DataSetCMN2 dataset) {
		this.dataset = dataset;
	}
	
	public static void main(String... args) throws IOException {
        MultiPassExperimentA experiment = new MultiPassExperimentA(DataSetCMN2.PURCHASE_ORDER);
        
        // Only this second instance runs batchTests; the purchase-order instance above is replaced
        // before use.
        experiment = new MultiPassExperimentA(DataSetCMN2.BUSINESS_PARTNER);
		
		experiment.batchTests();
	}

	public void batchTests() throws IOException {
		for (String dir : dataset.batchXMLFolder) {
			batchTest(dir);
		}
	}
	
	public void batchTest(String dirName) throws IOException {
		File dir = new File(dirName);
		// A path that is not a directory is skipped without error.
		if (dir.isDirectory()) {
			File[] listFile = UtilManager.fileUtil().listFilesIncludeSubFolder(dirName, new FilenameFilter() {
				public boolean accept(File parent, String name) {
					// The extension check ignores case, so both .xml and .XML files are tested.
					if (StringUtil.extractFileExt(name).equalsIgnoreCase("xml")) {
						return true;
					}
					return false;
				}
			}).toArray(new File[0]);
			for (File xmlConfigFile : listFile) {
				testcase(xmlConfigFile);
			}
		}
		else {
			return;
		}
	}

	/**
	 * For test
	 * @throws IOException 
	 */
	public void singleTest() throws IOException {
		testcase(dataset.xmlFiles[2]);
	}

	public void testcase(File xmlFile) throws IOException {
		System.out.println("NisB system is starting up");

		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph[] graphs = dao.getMicroMappings().toArray(new GeneralGraph[0]);
		// The file must hold two graphs: the first is evaluated as the generated graph, and
		// onepass uses the second as the base graph. The assert is checked only when assertions
		// are enabled.
		assert(graphs.length == 2);
		GeneralGraph gen = graphs[0];
		
		//Evaluate the data
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, dao, gen);
		res4item.add(dataEval.evaluateResult(null));
		
		//Evaluate the matcher
		Config config = dao.getConfig(); 
		// Casting to ConfigMultiMatcher on the next line throws ClassCastException if the
		// configuration is of another kind, even when assertions are off.
		assert(config instanceof ConfigMultiMatcher) : "This config is not an instance of ConfigMatcher";
		ConfigMultiMatcher cM = (ConfigMultiMatcher) config; 
		MatcherEvaluator matcherEval = new MatcherEvaluator(cM.getMatcher());
		res4item.add(matcherEval.evaluateResult(null));
		
		//Evaluate the detect, select, reason result without feedback
		DetectEvaluator3 detectEval = new DetectEvaluator3();
		for (int i = 0; i < passNum; i++) {
			// Every pass adds a result to the same evaluator, so its evaluateResult below covers
			// all passNum passes.
			onepass(xmlFile, detectEval);
		}
		res4item.add(detectEval.evaluateResult(null));
		
		Persistence.print(res4item);

		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);
		Persistence.save("experiment/cmnpaper/output", "A", "evaluationsA", evalResults, true);

		System.out.println("Finish");
	}

	private void onepass(File xmlFile, DetectEvaluator3 detectEval) {
		// Each pass reloads both the XML file and the golden file, then builds one GeneralResult
		// whose base graph is the file's second graph.
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph[] graphs = dao.getMicroMappings().toArray(new GeneralGraph[0]);
		assert(graphs.length == 2);
		GeneralGraph gen = graphs[0];
		
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph golden = goldenDao.getMicroMapping();
		
		GeneralResult baseResult = new GeneralResult(gen, null, golden);
		baseResult.setBaseGraph(graphs[1]);
		detectEval.addEvaluateResult(baseResult);
	}
}
