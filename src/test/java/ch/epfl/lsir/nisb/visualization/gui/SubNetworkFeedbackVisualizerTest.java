/*
 * Drives the sub-network feedback tab and the Instances menu on the tiny dataset, and separately
 * checks a layer manager. The first test solves every cluster and loads each solution file into
 * the controller. It checks that no instance keeps a violated cycle and that the two clusters give
 * one and four instances. It then reloads the violated cluster and combines its instances into the
 * main view. The second test checks that clearing the path layer leaves the line layer responding
 * to clicks.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.view.LayerGraphView;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.LayerManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.testng.annotations.Test;

/**
 * The sub-network feedback tab and the Instances menu on the tiny network; needs a display (Xvfb
 * in CI) and the solver at console/dlv.mingw.exe.
 */
public class SubNetworkFeedbackVisualizerTest {

	@Test
	public void clusterSolvesTheSubNetworksAndTheirInstancesCombineInTheMainView() throws Exception {
		Dataset dataset = new TinyDataset();
		// A one-element array lets the lambda set the frame, since a lambda can only capture
		// effectively final locals.
		final SchemaNetworkVisualizer[] frame = new SchemaNetworkVisualizer[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new SchemaNetworkVisualizer();
			frame[0].setDataset(dataset);
			frame[0].getController().loadConfiguration(new File(dataset.genXML()));
			frame[0].setVisible(true);
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				Controller controller = frame[0].getController();
				// the "Cluster" button: one solution file per cluster of the correspondence graph
				controller.getSubNetworkController().feedbackCluster();
				// The count of two holds only if the solution folder contains nothing but this
				// run's files.
				File[] solutions = new File(dataset.solutionFolder()).listFiles();
				assertEquals(solutions.length, 2);

				List<Integer> counts = new ArrayList<Integer>();
				File violated = null;
				for (File solution : solutions) {
					// The instances are read right after each load, so they belong to the file
					// just loaded.
					controller.loadSolution(solution);
					List<GeneralGraph> models = controller.getInstanceController().getInstances();
					for (GeneralGraph model : models)
						assertEquals(UtilManager.detector().detectMappings(model).negSize(), 0);
					counts.add(models.size());
					// With counts of 1 and 4, exactly one file has more than one instance and is
					// kept as the violated one.
					if (models.size() > 1)
						violated = solution;
				}
				// the names form a satisfied cycle (one instance), the violated cycle has four
				Collections.sort(counts);
				assertEquals(counts, Arrays.asList(1, 4));
				// The loop ends on whichever file listFiles returned last, and that order is
				// unspecified, so the violated solution is loaded again before combining.
				controller.loadSolution(violated);

				// Instances > Combine Instances redraws the main view with the combined graph
				controller.combineInstances();
				int panes = 0;
				// Counts the direct children of the first LayerGraphView found that implement
				// Resizable.
				for (Component component : find(frame[0], LayerGraphView.class).getComponents())
					if (component instanceof Resizable)
						panes++;
				assertEquals(panes, 3);
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	private static <T> T find(Container container, Class<T> type) {
		// Unlike find in the main-window test, this version tests only the children, never the
		// container itself. It searches depth-first and returns the first match, or null.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void aLayerStaysSelectableAfterTheSelectedPathLayerIsCleared() {
		LayerManager layers = new LayerManager(new JPanel());
		layers.getNewLayer(100, null, "line", new ArrayList<LinesComponent2>());
		layers.getNewLayer(70, null, "path", new ArrayList<LinesComponent2>());
		// The casts rely on the manager's first two components being the check boxes of the two
		// layers, in creation order.
		JCheckBox line = (JCheckBox) layers.getComponent(0), path = (JCheckBox) layers.getComponent(1);
		// A button-1 release on the path box selects the path layer before it is cleared.
		path.dispatchEvent(new MouseEvent(path, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));

		layers.clearPathLayer();
		line.dispatchEvent(new MouseEvent(line, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));

		// A light grey background marks the line box as selected after the click.
		assertEquals(line.getBackground(), Color.lightGray);
	}
}
