/*
 * Runs the same combination experiment as ExperimentSample, on the BETTING dataset and with
 * ComparisionEvalutor2 for the gold-standard comparison. runCombine calls runOneMatcher once per
 * XML file, in array order. Each call loads and evaluates one graph, prints its rows, saves them
 * and returns the graph. The graphs are then merged, filtered, evaluated against the gold
 * standard, printed and saved. Every save, per file and combined, goes to the directory
 * "experiment/rivfpaper/output" under the name "Sample2", in the order the calls run.
 */
package ch.epfl.lsir.nisb.rivfpaper;

import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.algorithms.stablemarriage.extend.SMSelectionWrapperForGraph;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetRIVF;
import ch.epfl.lsir.nisb.evaluation.result.ComparisionEvalutor2;
import ch.epfl.lsir.nisb.evaluation.result.ComparisonResult;
import ch.epfl.lsir.nisb.evaluation.result.DatasetEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.Evaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.GeneralResult;
import ch.epfl.lsir.nisb.evaluation.result.MatcherEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExperimentSample2 {

	/**
	 * Holds the dataset name, input XML files and gold-standard XML; set once by the constructor
	 * and read by both run methods.
	 */
	private DataSetRIVF dataset;
	
	public ExperimentSample2(DataSetRIVF dataset) {
		this.dataset = dataset;
	}
	
	/**
	 * Arguments are ignored; the dataset is fixed to BETTING.
	 */
	public static void main(String... args) throws IOException {
		ExperimentSample2 es = new ExperimentSample2(DataSetRIVF.BETTING);
		es.singleTest();
	}
	
	public void singleTest() throws IOException {
		runCombine(dataset.xmlFiles);
	}
	
	public void runCombine(File... xmlFiles) throws IOException {

		// Guarantee that there are multiple xmlFiles to be combined
		assert xmlFiles.length >= 2;

		System.out.println("Combination is starting up");
		
		// Collects this run's rows in order: dataset info, matcher settings, comparison.
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();

		List<GeneralGraph> graphs = new ArrayList<GeneralGraph>(xmlFiles.length);
		

		for (File xmlFile: xmlFiles) {
   		 // Each call prints and saves one file's results before its graph joins the list, so the
   		 // combined save comes after all per-file saves.
   		 graphs.add(runOneMatcher(xmlFile));
		}
		
		GeneralGraph cGraph = InstanceCombinator.combineGraph(
				graphs.toArray(new GeneralGraph[0]));
		
		// The call's return value, if any, is not kept; the evaluations below use cGraph after the
		// filter has run.
		SMSelectionWrapperForGraph.selectionFilter(cGraph);

		// evaluate dataset info
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, null, cGraph);
		// A null DataAccess is passed because the combined graph was not read from a single file.
		res4item.add(dataEval.evaluateResult(null));
		
		// evaluate matching result settings
		Evaluator matcherEval = new Evaluator() {

			// Returns a fixed row, since no single matcher config describes the merged graph; "See
			// above" refers to the per-file rows printed earlier, and the argument is never read.
			public EvaluatorResult evaluateResult(GeneralResult results) {
				String title = "Matcher,Threshold,TopK,Delta";
				Object[] values = { "HITS+SM", "See above", "See above",
						"See above" };
				String titleValues = "Matcher: HITS+SM\tThreshold:See above\tTopK:See above\tDelta: See above";
				EvaluatorResult res = new EvaluatorResult(title, values,
						titleValues);
				return res;
			}

			// Returns null; only evaluateResult is called on this evaluator.
			public EvaluatorResult compareResult(ComparisonResult results) {
				return null;
			}
		};
		res4item.add(matcherEval.evaluateResult(null));

		// compare result to golden standard
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph goldenGraph = goldenDao.getMicroMapping();
		ComparisonResult results = new ComparisonResult(cGraph, goldenGraph);
		// ComparisionEvalutor2 is used in both methods, so per-file and combined comparisons are
		// computed the same way.
		ComparisionEvalutor2 cEval = new ComparisionEvalutor2();
		res4item.add(cEval.compareResult(results));

		// print to console
		Persistence.print(res4item);

		// Persistence.save takes a list of row lists; here it holds exactly one, this run's rows.
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);

		// output evaluation results into a file
		Persistence.save("experiment/rivfpaper/output","Sample2",evalResults, true);

		System.out.println("Finish Combination");
	}

	public GeneralGraph runOneMatcher(File xmlFile) throws IOException {

		System.out.println("One matcher is starting up");
		
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		DataAccess dao = new DataAccess(xmlFile);
		// The graph read here is what the method returns and what runCombine merges.
		GeneralGraph genGraph = dao.getMicroMapping();

		//evaluate dataset info
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, dao, genGraph);
		res4item.add(dataEval.evaluateResult(null));
		
		//evaluate matching result settings
		Config config = dao.getConfig();

		// A config that is not a ConfigMatcher still throws ClassCastException at the cast below
		// when assertions are disabled.
		assert config instanceof ConfigMatcher : "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher) config;
		MatcherEvaluator matcherEval = new MatcherEvaluator(cM.getMatcher());
		res4item.add(matcherEval.evaluateResult(null));
		
		//compare result to golden standard
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph goldenGraph = goldenDao.getMicroMapping();
		// The gold standard is reloaded from dataset.goldenXML on every call, once per input file.
		ComparisonResult results = new ComparisonResult(genGraph, goldenGraph);
		ComparisionEvalutor2 cEval = new ComparisionEvalutor2();
		res4item.add(cEval.compareResult(results));
		
		// print to console
		Persistence.print(res4item);
		
		// The save below uses the same directory, name and flag as runCombine's save; how repeated
		// saves under "Sample2" combine is up to Persistence.save.
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);
		
		// output evaluation results into a file
		Persistence.save("experiment/rivfpaper/output","Sample2",evalResults, true);
		
		System.out.println("Finish One Matcher");
		
		// Returned unchanged by the evaluation steps.
		return genGraph;

	}
	
}
