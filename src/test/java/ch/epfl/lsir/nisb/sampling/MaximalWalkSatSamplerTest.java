/*
 * Checks two samplers of consistent instances on the tiny network. The distinct samples of the
 * walk-based sampler must all be among the four maximal instances that the exact sampler lists.
 * Each sample of the slow sampler must have no violated cycle, yet gain one when any left-out
 * correspondence is added back. Both tests build their model through tinyModel, and negCircles
 * counts violated cycles on a graph rebuilt from a chosen set of correspondences.
 */
package ch.epfl.lsir.nisb.sampling;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.testng.annotations.Test;

public class MaximalWalkSatSamplerTest {

	/**
	 * Builds a model from the tiny matcher and golden property files. An anonymous empty Dataset
	 * subclass is used, with a fresh temporary directory as its dataset folder, so each call
	 * writes into a place of its own.
	 */
	static DataModel tinyModel() throws Exception {
		Dataset dataset = new Dataset() {
		};
		dataset.setDatasetFolder(Files.createTempDirectory("sampling").toString());
		dataset.setGenXML("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");
		dataset.setGoldenXML("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml");
		return new DataModel(dataset);
	}

	@Test
	public void samplesAreMaximalConsistentInstancesOfTheViolatedCorrespondences() throws Exception {
		// sat.SamplingProcess keeps its CNF and raw solutions in log/sat/ of the working directory.
		new File("log/sat").mkdirs();
		DataModel model = tinyModel();
		InstanceSampler sampler = new MaximalWalkSatSampler.Builder(model).sampleNum(40).build();
		// The HashSet drops repeated samples through ConsistentInstance equality, so the checks
		// below compare distinct instances only.
		Collection<ConsistentInstance> samples = new HashSet<ConsistentInstance>(sampler.samplings());

		// The exact sampler enumerates every maximal instance over the same violations.
		Collection<ConsistentInstance> exact = new ExactSampler(model).samplings();
		assertEquals(exact.size(), 4);
		assertFalse(samples.isEmpty());
		// containsAll requires every distinct sample to be one of the exact maximal instances, not
		// just some of them.
		assertTrue(exact.containsAll(samples));
	}

	@Test
	public void slowSamplerRepairsEachSampleIntoAMaximalConsistentInstance() throws Exception {
		DataModel model = tinyModel();
		GeneralGraph graph = model.getGenGraph();
		InstanceSampler sampler = new SlowMaximalWalkSatSampler(model);
		for (int i = 0; i < 3; i++) {
			ConsistentInstance sample = sampler.sampling();
			// A count of zero means the sample itself keeps no violated cycle.
			assertEquals(negCircles(sample.getCorrs(), graph), 0);
			// Adding back any correspondence left out closes a violated cycle.
			for (MappingTarget corr : graph.getGraphOperator().getAllCorrs()) {
				if (!sample.contains(corr)) {
					// Works on a copy, so the sample's own list is untouched while one extra
					// correspondence is tried.
					List<MappingTarget> more = new ArrayList<MappingTarget>(sample.getCorrs());
					more.add(corr);
					assertTrue(negCircles(more, graph) > 0, corr.getMappingTargetFullID());
				}
			}
		}
	}

	private static int negCircles(Collection<MappingTarget> corrs, GeneralGraph graph) {
		// Rebuilds a graph that holds only the given correspondences, taken from the full graph,
		// so the detector sees just this subset; its negative count is what the method returns.
		GeneralGraph instance = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(corrs, graph);
		return UtilManager.detector().detectMappings(instance).negSize();
	}
}
