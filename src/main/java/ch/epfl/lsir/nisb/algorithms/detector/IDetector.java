/*
 * Common contract for graph detectors covering circles, parallel paths, one-to-many groups and
 * their combined result. Detector computes each of these directly, and DetectorManager adds
 * caching and mode handling on top.
 */
package ch.epfl.lsir.nisb.algorithms.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespOneToMany;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

import java.util.List;

public interface IDetector {
	/**
	 * Takes a whole data model instead of a graph; Detector rejects this call, while
	 * DetectorManager answers it from an on-disk cache.
	 */
	AttCorresps detectMappings(DataModel dataModel);
	/**
	 * Mapping violation detection
	 */
	AttCorresps detectMappings(GeneralGraph graph);
	
	/**
	 * Circles detection
	 */
	AttCorrespCircles detectCircles(GeneralGraph graph);
	
	/**
	 * Narrows circle detection to the circles that involve one correspondence.
	 */
	AttCorrespCircles detectCircles(GeneralGraph graph, MappingTarget selectedMapping);
	
	List<MicroMappingCircle> detectCirclesMissingLastCorresp(GeneralGraph graph);

	List<MicroMappingParaPath> detectParaPathsMissingCorresp(GeneralGraph graph);
	
	/**
	 * ParaPaths detection
	 */
	AttCorrespParaPath detectParaPaths(GeneralGraph graph);
	
	/**
	 * OneToMany detection
	 */
	AttCorrespOneToMany detectOneToMany(GeneralGraph graph);
}
