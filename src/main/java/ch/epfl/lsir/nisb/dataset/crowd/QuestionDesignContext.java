/*
 * Prints each correspondence of the business-partner dataset that lies on both positive and
 * negative circles found by the mapping detector. extract runs the detector once over the general
 * graph, then walks every mapping target and keeps only the circles of each kind that contain it.
 * Output goes to standard out only; nothing is written back to the graph.
 */
package ch.epfl.lsir.nisb.dataset.crowd;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Arrays;
import java.util.Collection;

public class QuestionDesignContext {
	public static void main(String... args) {
		testcase1();
	}

	public static void testcase1() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		QuestionDesignContext context = new QuestionDesignContext();
		context.extract(dataModel);
	}

	public void extract(DataModel dataModel) {
		GeneralGraph genGraph = dataModel.getGenGraph();
		// Detection runs once for the whole graph, and its circle sets are reused for every
		// correspondence in the loop below.
		AttCorresps detected = UtilManager.detector().detectMappings(genGraph);
		MappingIterator mItr = genGraph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			Collection<MicroMappingCircle> correctCircles = GraphUtil.getContainedCircles(genGraph, detected.getCircles().getPosCircles(), corr.getMappingTargetFullID());
			Collection<MicroMappingCircle> incorrectCircles = GraphUtil.getContainedCircles(genGraph, detected.getCircles().getNegCircles(), corr.getMappingTargetFullID());
			// A correspondence is printed only when it sits on at least one positive and at least
			// one negative circle; one with circles of a single kind, or none, is skipped
			// silently.
			if (correctCircles.size() > 0 && incorrectCircles.size() > 0) {
				System.out.println("Corr:");
				System.out.println("\t" + corr.getMappingTargetFullID());
				System.out.println("Correct Circles");
				for (MicroMappingCircle correctCircle : correctCircles) {
					// Each circle is printed on its own tab-indented line as the sequence of full
					// attribute IDs that GraphUtil derives from it.
					System.out.println("\t" + Arrays.toString(GraphUtil.getAttSeqFullID(genGraph, correctCircle).toArray()));
				}
				System.out.println("Incorrect Circles");
				for (MicroMappingCircle incorrectCircle : incorrectCircles) {
					System.out.println("\t" + Arrays.toString(GraphUtil.getAttSeqFullID(genGraph, incorrectCircle).toArray()));
				}
			}
		}
	}
}
