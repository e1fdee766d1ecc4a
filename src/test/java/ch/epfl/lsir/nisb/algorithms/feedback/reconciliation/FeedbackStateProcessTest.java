/*
 * Drives a FeedbackStateProcess over the tiny network loaded from its COMA properties XML. start
 * must find 3 violated constraints and 4 candidate instances. Excluding the wrong correspondence
 * must leave one instance. After end, the feedbacked graph must be consistent and fully precise
 * against the golden network.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.nio.file.Files;

import org.testng.annotations.Test;

public class FeedbackStateProcessTest {

	@Test
	public void rejectingTheWrongCorrespondenceReconcilesTheNetwork() throws Exception {
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml").getMicroMapping();
		FeedbackStateProcess process = new FeedbackStateProcess(graph, "console", Files.createTempDirectory("fsp").toString());

		process.start();
		assertEquals(process.getConflicts().negSize(), 3);
		assertEquals(process.getCurrentASPModels().size(), 4);
		// The fact names the wrong correspondence by its full ID, and excluding it must cut the
		// candidates from 4 to 1.
		process.receiveFeedback(new ExcludeFact("2-TO-0-attrib-C.client.city-CORR-A.person.zip"));
		assertEquals(process.getCurrentASPModels().size(), 1);
		// The reconciled graph is read only after end.
		process.end();

		// The last cluster's instance replaces the cluster in the reconciled network.
		GeneralGraph reconciled = process.getFeedbackedGraph();
		assertEquals(UtilManager.detector().detectMappings(reconciled).negSize(), 0);
		// Precision 1.0 against the golden graph loaded above means every kept correspondence is
		// correct.
		assertEquals(GraphUtil.calPrecisionWithGroupBothWay(reconciled, golden), 1.0, 1e-9);
	}
}
