/*
 * Small stand-in written for the NisB project for the Get-Another-Label library
 * (com.ipeirotis.gal); it is not the original code. It keeps only the command-line entry the
 * project calls and runs a plain Dawid-Skene EM over the crowd answers.
 */
package com.ipeirotis.gal.scripts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dawid-Skene EM: class priors and one confusion matrix per worker, started from the soft majority
 * vote and run for the given number of iterations. Objects listed in the correct file keep their
 * known label. The chosen label of an object is the one with the least expected cost under its
 * class probabilities (with the default 0/1 costs, the most probable one; ties go to the first
 * category).
 * <p>
 * Arguments: categories file (label per line, optional tab and prior; when every category has a
 * prior the priors stay fixed), input file (worker, object, label per line), correct file (object,
 * label per line), cost file (from label, to label, cost per line), number of iterations. A
 * missing or empty file counts as no data; without categories, the labels of the input are used in
 * order of appearance. Lines are tab-separated; lines with too few fields or an unknown label are
 * skipped.
 * <p>
 * Writes into "results/" (relative to the working directory): naive-majority-vote.txt and
 * dawid-skene-results.txt (object, label) and object-probabilities.txt (a header line, then object
 * and one probability per category, in category order).
 */
public class Main {
	private static final String RESULTS_FOLDER = "results/";

	public static void main(String[] args) {
		List<String> categories = new ArrayList<String>();
		List<Double> givenPriors = new ArrayList<Double>();
		for (String[] fields : readFields(args[0], 1)) {
			categories.add(fields[0]);
			if (fields.length > 1)
				givenPriors.add(Double.valueOf(fields[1]));
		}
		List<String[]> input = readFields(args[1], 3);
		if (categories.isEmpty())
			for (String[] fields : input)
				if (!categories.contains(fields[2]))
					categories.add(fields[2]);
		int k = categories.size();

		// objects and workers are numbered in order of appearance
		Map<String, Integer> objects = new LinkedHashMap<String, Integer>();
		Map<String, Integer> workers = new LinkedHashMap<String, Integer>();
		List<int[]> answers = new ArrayList<int[]>(); // worker, object, label
		for (String[] fields : input) {
			int label = categories.indexOf(fields[2]);
			if (label >= 0)
				answers.add(new int[] { index(workers, fields[0]), index(objects, fields[1]), label });
		}
		Map<Integer, Integer> gold = new LinkedHashMap<Integer, Integer>();
		for (String[] fields : readFields(args[2], 2)) {
			int label = categories.indexOf(fields[1]);
			if (label >= 0)
				gold.put(index(objects, fields[0]), label);
		}
		double[][] cost = new double[k][k];
		for (int from = 0; from < k; from++)
			for (int to = 0; to < k; to++)
				cost[from][to] = from == to ? 0 : 1;
		for (String[] fields : readFields(args[3], 3)) {
			int from = categories.indexOf(fields[0]);
			int to = categories.indexOf(fields[1]);
			if (from >= 0 && to >= 0)
				cost[from][to] = Double.valueOf(fields[2]);
		}
		int iterations = Integer.parseInt(args[4].trim());

		// soft majority vote; an object without answers gets equal probabilities
		int n = objects.size();
		double[][] post = new double[n][k];
		for (int[] answer : answers)
			post[answer[1]][answer[2]]++;
		for (double[] p : post)
			normalize(p);
		String[] names = objects.keySet().toArray(new String[0]);
		File folder = new File(RESULTS_FOLDER);
		folder.mkdirs();
		writeLabels(new File(folder, "naive-majority-vote.txt"), names, post, categories, cost);

		for (Map.Entry<Integer, Integer> entry : gold.entrySet()) {
			double[] p = post[entry.getKey()];
			for (int c = 0; c < k; c++)
				p[c] = c == entry.getValue() ? 1 : 0;
		}
		double[] priors = new double[k];
		boolean fixedPriors = givenPriors.size() == k && k > 0;
		for (int c = 0; c < k; c++)
			priors[c] = fixedPriors ? givenPriors.get(c) : 1.0 / k;

		for (int it = 0; it < iterations; it++) {
			// M-step: priors and confusion[worker][true class][given label] from the class probabilities
			if (!fixedPriors && n > 0) {
				priors = new double[k];
				for (double[] p : post)
					for (int c = 0; c < k; c++)
						priors[c] += p[c] / n;
			}
			double[][][] confusion = new double[workers.size()][k][k];
			for (int[] answer : answers)
				for (int c = 0; c < k; c++)
					confusion[answer[0]][c][answer[2]] += post[answer[1]][c];
			for (double[][] matrix : confusion)
				for (double[] row : matrix)
					normalize(row);

			// E-step, in logarithms so that many answers do not underflow
			double[][] logPost = new double[n][k];
			for (double[] lp : logPost)
				for (int c = 0; c < k; c++)
					lp[c] = Math.log(priors[c]);
			for (int[] answer : answers)
				for (int c = 0; c < k; c++)
					logPost[answer[1]][c] += Math.log(confusion[answer[0]][c][answer[2]]);
			for (int o = 0; o < n; o++) {
				if (gold.containsKey(o))
					continue;
				double max = Double.NEGATIVE_INFINITY;
				for (double v : logPost[o])
					max = Math.max(max, v);
				// no class is possible (zero probabilities everywhere): keep the previous estimate
				if (max == Double.NEGATIVE_INFINITY)
					continue;
				for (int c = 0; c < k; c++)
					post[o][c] = Math.exp(logPost[o][c] - max);
				normalize(post[o]);
			}
		}

		writeLabels(new File(folder, "dawid-skene-results.txt"), names, post, categories, cost);
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(folder, "object-probabilities.txt")));
			out.print("Object");
			for (String category : categories)
				out.print("\tPr[" + category + "]");
			out.println();
			for (int o = 0; o < n; o++) {
				out.print(names[o]);
				for (double p : post[o])
					out.print("\t" + p);
				out.println();
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes "object TAB label" lines, the label being the one with the least expected cost.
	 */
	private static void writeLabels(File file, String[] names, double[][] post, List<String> categories, double[][] cost) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			for (int o = 0; o < names.length; o++) {
				int best = 0;
				double bestCost = Double.POSITIVE_INFINITY;
				for (int to = 0; to < categories.size(); to++) {
					double expected = 0;
					for (int from = 0; from < categories.size(); from++)
						expected += post[o][from] * cost[from][to];
					if (expected < bestCost) {
						bestCost = expected;
						best = to;
					}
				}
				out.println(names[o] + "\t" + categories.get(best));
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales the values to sum 1; all zeros become equal shares.
	 */
	private static void normalize(double[] values) {
		double sum = 0;
		for (double v : values)
			sum += v;
		for (int i = 0; i < values.length; i++)
			values[i] = sum > 0 ? values[i] / sum : 1.0 / values.length;
	}

	private static int index(Map<String, Integer> indices, String key) {
		Integer index = indices.get(key);
		if (index == null) {
			index = indices.size();
			indices.put(key, index);
		}
		return index;
	}

	/**
	 * Reads the tab-separated lines having at least minFields fields (fields trimmed); a missing
	 * file gives no lines.
	 */
	private static List<String[]> readFields(String fileName, int minFields) {
		List<String[]> res = new ArrayList<String[]>();
		File file = new File(fileName);
		if (!file.isFile())
			return res;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split("\t");
				for (int i = 0; i < fields.length; i++)
					fields[i] = fields[i].trim();
				if (fields.length >= minFields && !fields[0].isEmpty())
					res.add(fields);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
