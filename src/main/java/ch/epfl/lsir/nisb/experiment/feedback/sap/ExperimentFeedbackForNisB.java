/*
 * Experiment driver on the SAP_PO dataset, where main runs only testcase2. testcase1 detects
 * conflicting circles in the generated graph and prints them from highest to lowest score.
 * testcase2 sets the static FeedbackConfiguration and then runs an ASP feedback runner. Both test
 * cases build a fresh DataModel each time.
 */
package ch.epfl.lsir.nisb.experiment.feedback.sap;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.Detector;
import ch.epfl.lsir.nisb.algorithms.detector.IDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetSAP_PO;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackASPRunner;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.testng.annotations.Test;

public class ExperimentFeedbackForNisB {
	public static void main(String... args) {
		ExperimentFeedbackForNisB experiment = new ExperimentFeedbackForNisB();
		experiment.testcase2();
	}

	@Test
	public void testcase1() {
		DataModel dataModel 
			= new DataModel(new DatasetSAP_PO());
		showConflicts(dataModel);
	}
	
	
	@Test
	public void testcase2() {
		DataModel dataModel 
			= new DataModel(new DatasetSAP_PO());
		run(dataModel);
	}

	public void run(DataModel dataModel) {
		// FEEDBACK_MODE is assigned after create(...), so -8000 is the value in place when the
		// runner starts, whatever create left there.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		FeedbackConfiguration.FEEDBACK_MODE = -8000;
		FeedbackRunner runner = new FeedbackASPRunner(dataModel);
		runner.run();
	}

	public void showConflicts(DataModel dataModel) {
		GeneralGraph graph = dataModel.getGenGraph();
		// updateScore is a static flag set before detection, and it stays on for any later code in
		// the same JVM.
		MicroMappingCircle.updateScore = true;
		IDetector detector = new Detector(CircleDetector.CIRCLE_MODE.FULL, ParaPathDetector.PATHMODE.NONE);
		AttCorresps detected = detector.detectMappings(graph);
		
		// Copying into a new ArrayList lets the sort reorder the copy instead of the detector's
		// own collection.
		List<MicroMappingCircle> conflicts = new ArrayList<MicroMappingCircle>(detected.getCircles().getNegCircles());
		// highest score first
		Collections.sort(conflicts, new Comparator<MicroMappingCircle>() {
			@Override
			public int compare(MicroMappingCircle o1, MicroMappingCircle o2) {
				if (o1.getScore() < o2.getScore()) {
					return 1;
				} else if (o1.getScore() > o2.getScore()) {
					return -1;
				}
				return 0;
			}
		});
		
		for (MicroMappingCircle conflict : conflicts) {
			System.out.println(conflict.print(graph));
		}
	}
}
