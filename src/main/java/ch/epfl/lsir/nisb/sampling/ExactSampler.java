/*
 * Produces every maximal consistent instance of a dataset's generated graph instead of drawing
 * random ones. The constructor detects the violation cycles, maps each correspondence to an
 * integer index, and gives the index sets to an exhaustive generator. samplings then runs that
 * generator, times it, and maps the indices back to correspondences through the same bidirectional
 * map, so indexing must finish before samplings runs.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintViolationDetector;
import ch.epfl.lsir.nisb.algorithms.instance.gen.ConsistentInstanceGenerator;
import ch.epfl.lsir.nisb.algorithms.instance.gen.MaxInstWithIndexGen;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Maximal instance
 * 
 * Generate all the maximal instance with index
 */
public class ExactSampler extends InstanceSampler {

	private ConsistentInstanceGenerator gen;
	/**
	 * Bidirectional map from correspondence to index, read forward while indexing and in reverse
	 * to rebuild instances.
	 */
	private BidiMap corrsIndex = new DualHashBidiMap();
	private long runTime = 0;
	
	public ExactSampler(DataModel dataModel) {
		super(dataModel);

		// Initial violation members
		GeneralGraph graph = dataModel.getGenGraph();
		Collection<MicroMappingCircle> vios = new HashSet<MicroMappingCircle>();

		vios = new ConstraintViolationDetector().detect(graph);

		// Indexing the micro mapping cycles
		List<Collection<Integer>> hashedVios = indexing(graph, vios);

		gen = new MaxInstWithIndexGen(hashedVios);
	}
	
	@Override
	public ConsistentInstance sampling() {
		// Single draws are not supported; only samplings, which enumerates everything, is.
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public Collection<ConsistentInstance> samplings() {
		Collection<ConsistentInstance> samples = new HashSet<ConsistentInstance>();
		
		UtilManager.timer().startTimer();
		gen.genInstances();
		UtilManager.timer().stopTimer(getClass().getName(), "Generate all maximal instances");
		// The elapsed time is read from the shared timer right after it stops, and getSamplingTime
		// reports it.
		runTime = UtilManager.timer().getElapsedTime();
		
		gen.printVios();
		gen.printInstances();
		
		for (List<Integer> instance : gen.getInstances()) {
			Collection<MappingTarget> corrs = new ArrayList<MappingTarget>();
			for (Integer index : instance)
				corrs.add((MappingTarget)corrsIndex.getKey(index));
			
			ConsistentInstance sample = new ConsistentInstance(corrs);
			// Empty instances are dropped, the same rule the base class uses for samples.
			if (!sample.isEmpty())
				samples.add(sample);
		}
		
		return samples;
	}

	@Override
	public long getSamplingTime() {
		return runTime;
	}

	/**
	 * TODO: assuming no mapping is duplicated in the vio set 
	 * @param graph
	 * @param vios
	 * @return index of the mapping in current vio each is indexed
	 */
	private List<Collection<Integer>> indexing(GeneralGraph graph, Collection<MicroMappingCircle> vios) {
		// Clearing first makes the indices start again from 0 for this graph.
		corrsIndex.clear();
		
		// Indices follow first appearance: cycles (a, b) and (b, c) get a = 0, b = 1 and c = 2,
		// giving index sets {0, 1} and {1, 2}.
		int i = 0;
		List<Collection<Integer>> hashedVios = new ArrayList<Collection<Integer>>();
		
		for (MicroMappingCircle vio : vios) 
		{
			// A set, so a correspondence that occurs twice in one cycle is listed once.
			Set<Integer> hashedVio = new HashSet<Integer>();
			List<MappingTarget> corrs = GraphUtil.getAttSeq(graph, vio);

			for (int j = 0; j < corrs.size(); j++)
			{
				MappingTarget corr = corrs.get(j);
				
				if (!this.corrsIndex.containsKey(corr)) {
					this.corrsIndex.put(corr, i);
					i++;
				}
				
				Integer corrIndex = (Integer)corrsIndex.get(corr);
				hashedVio.add(corrIndex);
			}
			
			// Cycles that yield no correspondences are skipped, so the generator never receives an
			// empty group.
			if (!hashedVio.isEmpty())
				hashedVios.add(hashedVio);
		}
		
		return hashedVios;
	}

}
