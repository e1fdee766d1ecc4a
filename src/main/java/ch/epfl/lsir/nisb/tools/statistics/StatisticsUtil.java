package ch.epfl.lsir.nisb.tools.statistics;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.result.ASPModelFeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Saves experiment statistics into CSV files. Unless told otherwise, rows are appended, and the
 * title row is written only when the file is (re)created. Parent folders are created as needed;
 * IO errors are printed, not thrown.
 */
public class StatisticsUtil {

	/**
	 * Appends one row of values (String.valueOf each) under the given titles.
	 * 
	 * @param titles the column titles; an empty array writes no title row
	 */
	public void saveGeneral(String csvFile, String[] titles, Object... values) {
		// A null value becomes the text "null".
		String[] row = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			row[i] = String.valueOf(values[i]);
		}
		// Titles are written only when the file is created, so a later call with other titles
		// keeps the first header.
		write(csvFile, titles, single(row), true);
	}

	/**
	 * Appends one row per correspondence of the graph: full mapping id and weight.
	 */
	public void saveGraph(String csvFile, GeneralGraph graph) {
		saveGraph(csvFile, graph, true);
	}

	public void saveGraph(String csvFile, GeneralGraph graph, boolean append) {
		List<String[]> rows = new ArrayList<String[]>();
		MappingIterator itr = graph.mappingIterator();
		while (itr.hasNext()) {
			MappingTarget corr = itr.next();
			rows.add(new String[] { corr.getMappingTargetFullID(), String.valueOf(corr.getWeight()) });
		}
		// In append mode the rows of several graphs pile up under one title row.
		write(csvFile, new String[] { "Correspondence", "Weight" }, rows, append);
	}

	/**
	 * Writes the graph in GML (GeneralGraph.toString), replacing the file.
	 */
	public void saveLayout(String gmlFile, GeneralGraph graph) {
		// FileWriter does not create missing parent folders, so they are created first.
		UtilManager.fileUtil().createDirAndFileIfNotExist(gmlFile);
		try {
			FileWriter writer = new FileWriter(gmlFile, false);
			writer.write(graph.toString());
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the fact as a row: type name, full mapping id. No title row.
	 */
	public void saveFact(String csvFile, AbstractFact fact) {
		saveFact(csvFile, fact, true);
	}

	public void saveFact(String csvFile, AbstractFact fact, boolean append) {
		// Null titles mean no title row, even for a new file.
		write(csvFile, null, single(new String[] { fact.getTypeName(), fact.getFullMappingTargetID() }), append);
	}

	/**
	 * Writes the fact (e.g. a full mapping id) as a one-cell row. No title row, so
	 * FastModelSimulation.readFactFromFile reads back exactly the facts.
	 */
	public void saveFact(String csvFile, String fact, boolean append) {
		write(csvFile, null, single(new String[] { fact }), append);
	}

	/**
	 * Writes the feedback as a row: type name, full mapping id, whether it is true.
	 */
	public void saveFeedback(String csvFile, AbstractFact fact, boolean append) {
		List<AbstractFact> facts = new ArrayList<AbstractFact>();
		facts.add(fact);
		saveFeedbacks(csvFile, facts, append);
	}

	public void saveFeedbacks(String csvFile, List<AbstractFact> facts) {
		saveFeedbacks(csvFile, facts, true);
	}

	public void saveFeedbacks(String csvFile, List<AbstractFact> facts, boolean append) {
		List<String[]> rows = new ArrayList<String[]>();
		for (AbstractFact fact : facts) {
			rows.add(new String[] { fact.getTypeName(), fact.getFullMappingTargetID(), String.valueOf(fact.isTrue()) });
		}
		write(csvFile, new String[] { "Type", "Correspondence", "IsTrue" }, rows, append);
	}

	/**
	 * Appends one row per model to folder/name.csv, as ASPModelFeedbackEvaluator gives them; the
	 * fact text goes on every row.
	 */
	public void saveModels(List<ASPModel> aspModels, AbstractFact feedbackFact, String folder, String name) {
		saveModels(aspModels, null, feedbackFact, folder, name);
	}

	/**
	 * Appends one row per model to folder/name.csv. With a selected model, every row takes its
	 * cluster id and number of feedbacks, and only its own row gets the fact text; without one
	 * (null), each row has the values of its model and the fact text.
	 */
	public void saveModels(List<ASPModel> aspModels, ASPModel selectedAspModel, AbstractFact feedbackFact,
			String folder, String name) {
		// An empty list writes nothing and creates no file.
		if (aspModels.isEmpty()) {
			return;
		}
		// A null fact gives an empty text rather than "null".
		String feedback = (feedbackFact == null) ? "" : feedbackFact.toString();
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		for (ASPModel aspModel : aspModels) {
			// With a selected model, its cluster id and feedback count go on every row. The other
			// columns always come from the row's own model.
			ASPModel source = (selectedAspModel == null) ? aspModel : selectedAspModel;
			// Matching uses equals, so every model equal to the selected one gets the fact text.
			String text = (selectedAspModel == null || aspModel.equals(selectedAspModel)) ? feedback : "";
			ASPModelFeedbackEvaluator evaluator = new ASPModelFeedbackEvaluator(source.getClusterID(),
					source.getNumOfFeedback(), aspModel.getModelID(), aspModel.getSize(), aspModel.getPrecision(),
					aspModel.getRecall(), aspModel.getEntropy(), aspModel.getCorrespondenceID(), text,
					aspModel.getInfoGain());
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			res4item.add(evaluator.evaluateResult(null));
			evalResults.add(res4item);
		}
		try {
			Persistence.save(folder, "", name, evalResults, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the network states (one row each) to folder/name.csv.
	 */
	public void saveTechnique(List<NetworkStateStatistic> states, String folder, String name) {
		saveTechnique(states, folder, name, true);
	}

	public void saveTechnique(List<NetworkStateStatistic> states, String folder, String name, boolean append) {
		// An empty list writes nothing, and there is no first state to take the titles from.
		if (states.isEmpty()) {
			return;
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (NetworkStateStatistic state : states) {
			rows.add(state.toStringArray());
		}
		// The titles come from the first state, so every toStringArray must give its columns in
		// the same order.
		write(StringUtil.combinePaths(folder, name + ".csv"), states.get(0).getAllAttribute(), rows, append);
	}

	/**
	 * Writes the violations, one row of full mapping ids per violation, replacing the file and
	 * without title row (read back by FastModelSimulation.readVioFromFile).
	 */
	public void saveVio(String csvFile, List<Set<String>> violations) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Set<String> violation : violations) {
			// The set's iteration order gives the column order. A violation of n ids makes a row
			// of n cells, so rows may differ in length.
			rows.add(violation.toArray(new String[violation.size()]));
		}
		// Replaces the file even for an empty list, which leaves an empty file.
		write(csvFile, null, rows, false);
	}

	/**
	 * Writes, replacing the file, one row per recorded entropy: cluster index, number of
	 * feedbacks, entropy. The two lists are indexed alike (cluster, then record).
	 */
	public void saveEntropies(String csvFile, List<? extends Collection<Double>> entropies,
			List<? extends Collection<Integer>> numFeedbacks) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < entropies.size(); i++) {
			Iterator<Double> entropy = entropies.get(i).iterator();
			// Clusters beyond numFeedbacks, and records past the end of their count list, get an
			// empty #Feedback cell. E.g. entropies [[0.5, 0.3]] with numFeedbacks [[4]] give the
			// rows 0,4,0.5 and 0,,0.3.
			Iterator<Integer> numFeedback = (i < numFeedbacks.size()) ? numFeedbacks.get(i).iterator() : null;
			while (entropy.hasNext()) {
				String num = (numFeedback != null && numFeedback.hasNext()) ? String.valueOf(numFeedback.next()) : "";
				// The cluster column is the list position, not a cluster id.
				rows.add(new String[] { String.valueOf(i), num, String.valueOf(entropy.next()) });
			}
		}
		write(csvFile, new String[] { "Cluster", "#Feedback", "Entropy" }, rows, false);
	}

	/**
	 * Prints the number of clusters and the size of each.
	 */
	public void showClusters(List<GeneralGraph> clusters) {
		System.out.println("#Clusters: " + clusters.size());
		for (GeneralGraph cluster : clusters) {
			System.out.println("Cluster " + cluster.getId() + ": " + cluster.getNodeCount() + " schemas, "
					+ cluster.getMappingSize() + " correspondences");
		}
	}

	private List<String[]> single(String[] row) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(row);
		return rows;
	}

	/**
	 * Writes the rows; the titles (if any) come first when the file is new or replaced.
	 */
	private void write(String csvFile, String[] titles, List<String[]> rows, boolean append) {
		// This is checked before createDirAndFileIfNotExist, which would make the file exist and
		// stop the titles of a new file.
		boolean newFile = !append || !new File(csvFile).exists();
		UtilManager.fileUtil().createDirAndFileIfNotExist(csvFile);
		try {
			CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFile, append), ',');
			// Null and empty titles both skip the title row. Appending to an existing file never
			// rewrites its header.
			if (newFile && titles != null && titles.length > 0) {
				csvOutput.writeRecord(titles);
			}
			for (String[] row : rows) {
				csvOutput.writeRecord(row);
			}
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
