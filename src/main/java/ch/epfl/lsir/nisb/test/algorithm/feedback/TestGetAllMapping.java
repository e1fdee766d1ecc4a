/*
 * Command-line tool that parses the RDF file named by the first argument into a NisbGraph,
 * converts it to a GeneralGraph, and builds a QuestionAsker over it. It prints every
 * mapping-target ID, then each candidate match on its own line. It needs at least one argument,
 * since args[0] is read directly.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.feedback.QuestionAsker;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.GraphFullConverter;
import ch.epfl.lsir.nisb.manager.UtilManager;

import eu.nisb.project.graph.NisbGraph;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TestGetAllMapping {

	public static void main(String[] args) throws FileNotFoundException,
			IOException {

		System.out.println("Run Corrector Command-line Interface.");

		System.out.println("---------Load RDF file into NisbGraph--------");
		NisbGraph ngraph = UtilManager.nisbUtil().parseRDFFile(args[0]);
		System.out.println("-------Finish loading-------");

		System.out.println("--------Convert NisbGraph to General Graph--------");
		GraphFullConverter graphConverter = new GraphFullConverter(ngraph);
		GeneralGraph ggraph = graphConverter.convertNisbGraphToGeneralGraph();

		QuestionAsker qa = new QuestionAsker(ggraph);

		Map<String, MappingTarget> mp = qa.getMappingTargets();
		print(mp);

		// Get All candidate Matches and print out
		List<CandidateMatchInstance> cm = new ArrayList<CandidateMatchInstance>(
				qa.getCandidateMatches().values());
		print2(cm);

	}

	/**
	 * Prints only the keys, one per line, in the map's iteration order.
	 */
	private static void print(Map<String, MappingTarget> mp) {
		for (Iterator<String> it = mp.keySet().iterator(); it.hasNext();) {
			String matchID = it.next();
			System.out.println(matchID);
		}
	}

	/**
	 * Prints each candidate's toStringArray fields followed by tabs, so every line ends with a
	 * trailing tab before the newline.
	 */
	private static void print2(List<CandidateMatchInstance> cm) {
		for (CandidateMatchInstance m : cm) {
			String[] res = m.toStringArray();
			for (int i = 0; i < res.length; i++) {
				System.out.print(res[i] + "\t");
			}
			System.out
					.println();
		}
	}
}
