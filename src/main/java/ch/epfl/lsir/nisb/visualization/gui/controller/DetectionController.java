/*
 * Runs the detector from UtilManager on a graph once, at construction, and keeps the resulting
 * correspondence set. Every other accessor reads through problematicMappings, so replacing it with
 * the setter changes what all later calls return. Results come in two views, circles and parallel
 * paths, and each view is split into a positive and a negative collection. DETECT_TYPE picks one
 * of these: CORRECT gives the positive collection and INCORRECT gives the negative one.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;

public class DetectionController {

	private AttCorresps problematicMappings;

	public DetectionController(GeneralGraph graph) {
		// Detection runs only here, so later changes to the graph are not seen unless a new result
		// is passed to the setter.
		problematicMappings = UtilManager.detector().detectMappings(graph);
	}

	public AttCorresps getProblematicMappings() {
		return problematicMappings;
	}

	public void setProblematicMappings(AttCorresps problematicMappings) {
		this.problematicMappings = problematicMappings;
	}

	public AttCorrespCircles getCircles() {
		return this.problematicMappings.getCircles();
	}

	public Collection<MicroMappingCircle> getPosCircles() {
		return this.getCircles().getPosCircles();
	}

	public Collection<MicroMappingCircle> getNegCircles() {
		return this.getCircles().getNegCircles();
	}

	/**
	 * The no-argument form always returns the positive circles, the same collection as
	 * getPosCircles.
	 */
	public Collection<MicroMappingCircle> getShownCircles() {
		return this.getCircles().getPosCircles();
	}

	/**
	 * Like the circle version, the no-argument form returns only the positive parallel paths.
	 */
	public Collection<MicroMappingParaPath> getShownParaPaths() {
		return this.getParaPaths().getPosParaPaths();
	}


	public Collection<MicroMappingCircle> getShownCircles(DETECT_TYPE type) {
		switch (type) {
		case CORRECT:
			return this.getCircles().getPosCircles();
		case INCORRECT:
			return this.getCircles().getNegCircles();
		}
		// Both enum constants return above, so this line is reached only if DETECT_TYPE gains a
		// constant with no case here. A null type throws NullPointerException at the switch
		// instead.
		throw new AssertionError();

	}

	public Collection<MicroMappingParaPath> getShownParaPaths(DETECT_TYPE type) {
		switch (type) {
		case CORRECT:
			return this.getParaPaths().getPosParaPaths();
		case INCORRECT:
			return this.getParaPaths().getNegParaPaths();
		}
		throw new AssertionError();
	}

	public AttCorrespParaPath getParaPaths() {
		return this.problematicMappings.getParaPaths();
	}

	public Collection<MicroMappingParaPath> getPosParaPaths() {
		return this.getParaPaths().getPosParaPaths();
	}

	public Collection<MicroMappingParaPath> getNegParaPaths() {
		return this.getParaPaths().getNegParaPaths();
	}

	public static enum DETECT_TYPE {
		CORRECT, INCORRECT
	} ;
}
