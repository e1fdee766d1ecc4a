/*
 * Checks a dataset's golden mapping against three constraints and reports each violation. The
 * undirected check prints to standard output every non-empty correspondence whose reverse is
 * missing. The one-to-one check does not write rows itself: it notifies observers with a
 * two-element array of source and target, and this class observes itself, so update appends that
 * pair to oneToMany.csv. The circle check runs a detector and writes each negative circle as one
 * row of violations.csv. check has to set both output paths and register the observer before it
 * runs the three checks.
 */
package ch.epfl.lsir.nisb.dataset.validate;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.Detector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ValidateConstraintsOnGoldenMapping extends Observable implements
		Observer {

	/**
	 * Path of oneToMany.csv in the evaluation folder. It is set by check and written by update.
	 */
	private String outputFile;
	/**
	 * Path of violations.csv in the evaluation folder. It is set by check and written by
	 * checkCircleConstraint.
	 */
	private String outputFile2;


	public static void main(String... args) {
		testcase1();
	}

	public static void testcase1() {
		ValidateConstraintsOnGoldenMapping validator = new ValidateConstraintsOnGoldenMapping();
		validator.check(new DataModel(
				DatasetProvider
						.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM)));
	}

	/**
	 * The output paths must be set here before any constraint runs, since update and
	 * checkCircleConstraint write to them.
	 */
	public void check(DataModel dataModel) {
		outputFile = StringUtil.combinePaths(dataModel.evalFolder(),
				"oneToMany.csv");
		outputFile2 = StringUtil.combinePaths(dataModel.evalFolder(),
				"violations.csv");
		// java.util.Observable ignores an observer that is already registered, so calling check
		// again does not make update write each row twice.
		addObserver(this);
		GeneralGraph goldenMapping = dataModel.getGoldenGraph();
		checkUndirectedConstraint(goldenMapping);
		check11Constraint(goldenMapping);
		checkCircleConstraint(goldenMapping);
	}

	/**
	 * Prints every correspondence whose reverse correspondence is missing; sources left without
	 * a target (deleted correspondences) are skipped.
	 */
	private void checkUndirectedConstraint(GeneralGraph graph) {
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			// A source with no target left, for example after its correspondence was deleted, has
			// no reverse to look up.
			if (corr.isEmpty())
				continue;
			String reverseFullID = GraphUtil
					.generateReverseFullMappingID(corr
							.getMappingTargetFullID());
			if (!GraphUtil.containsCorrespondence(graph, reverseFullID)) {
				System.out.println(corr.getMappingTargetFullID());
			}
		}
	}

	/**
	 * A correspondence with more than one candidate target breaks one-to-one; each of its targets
	 * is reported as a separate row.
	 */
	private void check11Constraint(GeneralGraph graph) {
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			// For example, a source A with candidate targets B and C gives two rows, (A, B) and
			// (A, C).
			if (corr.getSize()>1) {
				for (String target : corr.getCandidateTargets().keySet()) {
					// setChanged must come before every notifyObservers call, because
					// notifyObservers does nothing unless the flag is set and clears it after
					// notifying.
					setChanged();
					Object[] arg = {corr.getSourceAtt(), target };
					notifyObservers(arg);
				}
			}
		}
	}

	private void checkCircleConstraint(GeneralGraph graph) {
		Detector detector = new Detector(CircleDetector.CIRCLE_MODE.FULL, ParaPathDetector.PATHMODE.SHUANG);
		AttCorresps ps = detector.detectMappings(graph);
		// The attribute sequence of each negative circle is turned into the list of correspondence
		// names along it, and that list is saved as one row with an empty title array.
		for (MicroMappingCircle incorrectCircle : ps.getCircles()
				.getNegCircles()) {
			List<String> corrID = new ArrayList<String>();
			for (String mappingTargetID : incorrectCircle.getAttSeq()) {
				MappingTarget corr = GraphUtil.getMappingTargetByID(
						mappingTargetID, graph);
				corrID.add(corr.getCorrespondenceName());
			}
			UtilManager.statisticsUtil().saveGeneral(
					outputFile2, new String[] {},
					corrID.toArray());
		}
	}

	/**
	 * arg must be the Object[] {source, target} built in check11Constraint. Any other argument
	 * makes the casts fail.
	 */
	@Override
	public void update(Observable o, Object arg) {
		String[] titles = { "Source", "Target" } ;
		Object[] argArr = (Object[]) arg;
		String source = (String) argArr[0];
		String target = (String) argArr[1];
		UtilManager.statisticsUtil()
				.saveGeneral(outputFile,
						titles,
						source, target);
	}

}
