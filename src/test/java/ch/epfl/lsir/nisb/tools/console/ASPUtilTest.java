/*
 * Runs the ASP utility on the single cluster of the tiny matcher network. The cluster is written
 * out as a logic program, the configured solver is run on it with the configured rule file, and
 * the solution file is parsed back into graphs. The tests check that each answer set keeps no
 * violated cycle, that a model cap limits the answer sets, and that the witness run explains a
 * candidate include that contradicts a confirmed exclude. Program and solution file names come
 * from StringUtil keyed by the cluster id, so the writer and the parser meet on the same path.
 */
package ch.epfl.lsir.nisb.tools.console;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.dataAccess.tools.WitnessParser;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

/**
 * Runs the solver at console/dlv.mingw.exe (the clingo stand-in, from target/classes) with the rule
 * files of console/.
 */
public class ASPUtilTest {

	private static final String COMA = "src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml";

	@Test
	public void everyAnswerSetOfTheViolatedClusterIsAConsistentInstance() throws IOException {
		File folder = Files.createTempDirectory("asp").toFile();
		String clusterFolder = new File(folder, "clusters").getPath();
		String solutionFolder = new File(folder, "solution").getPath();
		// FactorGraphModel splits the micro mapping into clusters. The tiny network yields exactly
		// one, which the later get(0) calls rely on.
		List<GeneralGraph> clusters = new FactorGraphModel(new DataAccess(COMA).getMicroMapping()).getClusterGraphs();
		assertEquals(clusters.size(), 1);

		UtilManager.clusterUtil().writeCluster(clusters, clusterFolder);
		// The batch run covers the whole cluster folder. The solution file name is then rebuilt
		// from the cluster id to find that cluster's answer sets.
		UtilManager.aspUtil().runDLVBatch(Constant.DLV_SOLVER, clusterFolder, Constant.RULE_FILE, solutionFolder);

		GraphClusterParser parser = new GraphClusterParser();
		parser.parseSolution(StringUtil.generateSolutionFileName(solutionFolder, clusters.get(0).getId()));
		// The cluster is the path A.city-B.town-C.city-A.zip-B.postcode-C.zipCode; four maximal
		// subsets of its five correspondences keep the attributes of each schema apart.
		assertEquals(parser.getInstances().size(), 4);
		// Each parsed instance must have a negative count of zero, meaning no violated cycle.
		for (GeneralGraph instance : parser.getInstances())
			assertEquals(UtilManager.detector().detectMappings(instance).negSize(), 0);
	}

	@Test
	public void maxModelsBoundsTheAnswerSets() throws IOException {
		File folder = Files.createTempDirectory("asp").toFile();
		GeneralGraph cluster = new FactorGraphModel(new DataAccess(COMA).getMicroMapping()).getClusterGraphs().get(0);
		String plFile = StringUtil.generatePLFileName(folder.getPath(), cluster.getId());
		String solutionFile = StringUtil.generateSolutionFileName(folder.getPath(), cluster.getId());
		// The program is written straight to plFile here, without a cluster folder, so the
		// single-file runDLV can read it.
		new GraphPrinterPrologInteger(true).print(cluster, plFile);

		// The last argument caps the answer sets at two. The first test shows this cluster has
		// four, so only two reach the file.
		UtilManager.aspUtil().runDLV(Constant.DLV_SOLVER, plFile, Constant.RULE_FILE, solutionFile, 2);

		GraphClusterParser parser = new GraphClusterParser();
		parser.parseSolution(solutionFile);
		assertEquals(parser.getInstances().size(), 2);
	}

	@Test
	public void witnessesExplainAnIncludeCandidateAgainstAConfirmedExclude() throws IOException {
		File folder = Files.createTempDirectory("asp").toFile();
		GeneralGraph cluster = new FactorGraphModel(new DataAccess(COMA).getMicroMapping()).getClusterGraphs().get(0);
		String plFile = StringUtil.generatePLFileName(folder.getPath(), cluster.getId());
		String solutionFile = StringUtil.generateSolutionFileName(folder.getPath(), cluster.getId());
		// As the sub-network feedback tab writes it: the confirmed exclude of C.city-A.zip, then
		// the same correspondence included again, which is only a candidate.
		AbstractFact exclude = new ExcludeFact("C.client.city", "A.person.zip", "2", "0");
		exclude.setValidate(true);
		AbstractFact include = new IncludeFact("C.client.city", "A.person.zip", "2", "0");
		include.setNew(false);
		Map<Integer, List<AbstractFact>> facts = new HashMap<Integer, List<AbstractFact>>();
		facts.put(1, Arrays.asList(include));
		facts.put(2, Arrays.asList(exclude));
		// An empty feedback list means only the two facts are added to the cluster program.
		new GraphPrinterPrologInteger(true).print(cluster, plFile, facts, new ArrayList<Feedback>());

		UtilManager.aspUtil().runDLVFilterWitness(Constant.DLV_SOLVER, plFile, Constant.RULE_FILE, solutionFile);

		WitnessParser parser = new WitnessParser();
		parser.parseSolution(solutionFile);
		List<String> witnesses = GraphUtil.getAllFullMappingID(parser.getGraph());
		// The witness may be reported in either direction, so both full ids are accepted. On
		// failure, the message lists every witness found.
		assertTrue(witnesses.contains("2-TO-0-attrib-C.client.city-CORR-A.person.zip")
				|| witnesses.contains("0-TO-2-attrib-A.person.zip-CORR-C.client.city"), witnesses.toString());
	}
}
