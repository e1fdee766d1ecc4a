/*
 * Runs ExperimentDetectViolation on a fresh tiny dataset while an observer on the shared aspUtil
 * records each solution string it publishes. The observer is removed in a finally block, so a
 * failing run does not leave it attached to the UtilManager instance used by later tests. The
 * single solution is then parsed by CircleParser against the .pl file named from the output folder
 * and the graph ID. It must give three distinct attribute sequences.
 */
package ch.epfl.lsir.nisb.experiment.detect;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.dataAccess.tools.CircleParser;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import org.testng.annotations.Test;

public class ExperimentDetectViolationTest {

	@Test
	public void theSolverFindsTheThreeViolatedCirclesOfTheWrongCorrespondence() throws IOException {
		Dataset dataset = new TinyDataset();
		DataModel model = new DataModel(dataset);
		List<String> solutions = new ArrayList<String>();
		// Solutions arrive as the observer's argument and are cast to String, the type the parsing
		// below expects.
		Observer observer = (o, solution) -> solutions.add((String) solution);
		UtilManager.aspUtil().addObserver(observer);
		try {
			new ExperimentDetectViolation().run(model);
		} finally {
			UtilManager.aspUtil().deleteObserver(observer);
		}

		// All answer sets come in a single solution string.
		assertEquals(solutions.size(), 1);
		// Built the same way as the file the experiment writes, so the parser reads the predicates
		// of this run.
		String plFile = StringUtil.generatePLFileName(StringUtil.combinePaths(model.outputFolder(), "pl"), model.getGenGraph().getId());
		Set<List<String>> circles = new HashSet<List<String>>();
		for (MicroMappingCircle circle : new CircleParser(model.getGenGraph(), plFile).parse(solutions.get(0)))
			circles.add(circle.getAttSeq());
		// One answer set per violated circle, each from one attribute to another of its schema.
		assertEquals(circles.size(), 3, circles.toString());
		// The circle may be read in either direction, so either attribute order is accepted.
		assertTrue(circles.contains(Arrays.asList("A.person.zip", "C.client.city", "B.customer.town", "A.person.city"))
				|| circles.contains(Arrays.asList("A.person.city", "B.customer.town", "C.client.city", "A.person.zip")), circles.toString());
	}
}
