/*
 * Runs a combination experiment on one dataset. Each of the dataset's XML files is loaded as a
 * mapping graph and evaluated against the gold standard on its own. The graphs are then merged,
 * passed through a selection filter and evaluated as a whole. runCombine drives the flow and calls
 * runOneMatcher once per file, in array order. Each runOneMatcher call builds and prints its own
 * rows (dataset info, matcher settings, gold-standard comparison), then returns the loaded graph
 * for the merge.
 */
package ch.epfl.lsir.nisb.rivfpaper;

import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.algorithms.stablemarriage.extend.SMSelectionWrapperForGraph;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetRIVF;
import ch.epfl.lsir.nisb.evaluation.result.ComparisionEvalutor;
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

public class ExperimentSample {

	/**
	 * Supplies the dataset name, the input XML files and the gold-standard XML for every run; set
	 * once in the constructor.
	 */
	private DataSetRIVF dataset;
	
	public ExperimentSample(DataSetRIVF dataset) {
		this.dataset = dataset;
	}
	
	/**
	 * Command-line arguments are ignored; the dataset is fixed to BUSINESS_PARTNER.
	 */
	public static void main(String... args) throws IOException {
		ExperimentSample es = new ExperimentSample(DataSetRIVF.BUSINESS_PARTNER);
		es.singleTest();
	}
	
	public void singleTest() throws IOException {
		runCombine(dataset.xmlFiles);
	}
	
	public void runCombine(File... xmlFiles) throws IOException {

		// Guarantee that there are multiple xmlFiles to be combined
		assert xmlFiles.length >= 2;

		System.out.println("Combination is starting up");
		
		// Rows are added in a fixed order (dataset info, matcher settings, comparison), and
		// Persistence.print outputs them in that order.
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();

		// Sized to the file count; the graph at index i comes from xmlFiles[i].
		List<GeneralGraph> graphs = new ArrayList<GeneralGraph>(xmlFiles.length);
		

		for (File xmlFile: xmlFiles) {
   		 // Each call prints that file's own evaluation before its graph is added here.
   		 graphs.add(runOneMatcher(xmlFile));
		}
		
		GeneralGraph cGraph = InstanceCombinator.combineGraph(
				graphs.toArray(new GeneralGraph[0]));
		
		// Any return value of the filter is dropped, so the evaluations below read cGraph itself
		// after the call.
		SMSelectionWrapperForGraph.selectionFilter(cGraph);

		// evaluate dataset info
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, null, cGraph);
		// Unlike runOneMatcher, no DataAccess is passed, because cGraph is built from several
		// files rather than read from one.
		res4item.add(dataEval.evaluateResult(null));
		
		// evaluate matching result settings
		Evaluator matcherEval = new Evaluator() {

			// The combined graph has no single ConfigMatcher, so this returns a fixed settings row
			// that points back to the per-file settings printed earlier; the argument is not read,
			// and null is passed.
			public EvaluatorResult evaluateResult(GeneralResult results) {
				String title = "Matcher,Threshold,TopK,Delta";
				Object[] values = { "HITS+SM", "See above", "See above",
						"See above" };
				String titleValues = "Matcher: HITS+SM\tThreshold:See above\tTopK:See above\tDelta: See above";
				EvaluatorResult res = new EvaluatorResult(title, values,
						titleValues);
				return res;
			}

			// Returns null; this method calls only evaluateResult on this evaluator.
			public EvaluatorResult compareResult(ComparisonResult results) {
				return null;
			}
		};
		res4item.add(matcherEval.evaluateResult(null));

		
		// compare result to golden standard
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		// The gold-standard mapping is reread from dataset.goldenXML here, as it is in each
		// runOneMatcher call.
		GeneralGraph goldenGraph = goldenDao.getMicroMapping();		
		ComparisonResult results = new ComparisonResult(cGraph, goldenGraph);
		ComparisionEvalutor cEval = new ComparisionEvalutor();
		res4item.add(cEval.compareResult(results));

		// print to console
		Persistence.print(res4item);

		// Wraps the single row list in the list-of-lists shape that ExperimentSample2 passes to
		// Persistence.save.
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);

		// TODO: output evaluation results into a file

		System.out.println("Finish Combination");
	}

	/**
	 * Loads one file's mapping graph, prints its evaluation rows and returns the graph as loaded,
	 * for runCombine to merge.
	 */
	public GeneralGraph runOneMatcher(File xmlFile) throws IOException {

		System.out.println("One matcher is starting up");
		
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph genGraph = dao.getMicroMapping();

		//evaluate dataset info
		DatasetEvaluator dataEval = new DatasetEvaluator(dataset.name, dao, genGraph);
		res4item.add(dataEval.evaluateResult(null));
		
		//evaluate matching result settings
		Config config = dao.getConfig();
		// When assertions are off, a config that is not a ConfigMatcher still fails at the cast
		// below with a ClassCastException.
		assert config instanceof ConfigMatcher : "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher) config;
		// The settings row comes from the matcher stored in this file's config, not from the
		// dataset.
		MatcherEvaluator matcherEval = new MatcherEvaluator(cM.getMatcher());
		res4item.add(matcherEval.evaluateResult(null));
		
		//compare result to golden standard
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph goldenGraph = goldenDao.getMicroMapping();
		ComparisonResult results = new ComparisonResult(genGraph, goldenGraph);
		ComparisionEvalutor cEval = new ComparisionEvalutor();
		res4item.add(cEval.compareResult(results));

		// print to console
		Persistence.print(res4item);
		
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		evalResults.add(res4item);
		
		// TODO: output evaluation results into a file
		
		System.out.println("Finish One Matcher");
		
		// Evaluation does not replace genGraph, so the caller gets the same graph object read from
		// xmlFile.
		return genGraph;

	}
	
}
