/*
 * Builds the business-partner dataset's graph, runs the non-violated-correspondence visitor on it
 * and prints the strings it returns. It then opens a schema network window on that same graph
 * object on the Swing event thread.
 */
package ch.epfl.lsir.nisb.test.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.visitor.DeleteNonViolatedCorrespondencesVisitor;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer;

import java.awt.EventQueue;
import java.util.Set;

public class TestDeleteNonViolatedCorrespondences {
	/**
	 * Kept in a field because the Runnable reads it on the event thread after test() has returned.
	 */
	private GeneralGraph graph;

	public static void main(String... args) {
		TestDeleteNonViolatedCorrespondences test = new TestDeleteNonViolatedCorrespondences();
		test.test();
	}

	public void test() {
		Dataset dataset = new DatasetBusinessPartner();
		graph = new DataAccess(dataset.genXML()).getMicroMapping();

		Object result = graph.accept(new DeleteNonViolatedCorrespondencesVisitor(), null);
		if (result instanceof Set<?>) {
			// The cast is unchecked, so an element that is not a String would fail in the loop
			// below.
			Set<String> nonViolatedCorrs = (Set<String>) result;
			for (String nonViolatedCorr : nonViolatedCorrs) {
				System.out.println(nonViolatedCorr);
			}
			// The window is built on the event thread; setUpUI runs before the frame is created.
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						UtilManager.UIManager().setUpUI();
						SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer(
								"After deleting non-violated correspondences");
						gframe.getController().loadGraph(graph);
						gframe.setVisible(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Any result other than a Set stops the test here, before a window is opened.
			throw new AssertionError("Incompatible result: " + result);
		}
	}
}
