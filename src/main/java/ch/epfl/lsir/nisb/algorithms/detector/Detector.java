/*
 * Finds problematic mapping structures by running a schema-level circle detector and a
 * parallel-path detector, then handing each schema circle, or each group of parallel paths, to
 * AttributeCircleDetector or AttributeParaPathDetector to find the attribute-level correspondences
 * involved. Both schema detectors are chosen once in the constructor and shared by every call.
 * Parallel-path methods return empty results when no path detector was created. One-to-many
 * detection reads each edge's mappings directly and uses neither detector.
 */
package ch.epfl.lsir.nisb.algorithms.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespOneToMany;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingOneToMany;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath;
import ch.epfl.lsir.nisb.algorithms.detector.circle.AttributeCircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.AttributeParaPathDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class Detector implements IDetector{
	/**
	 * Schema-level circle finder; detectMappings skips circles when it is null, while the other
	 * circle methods call it directly.
	 */
	private CircleDetector cDetector;
	/**
	 * Schema-level parallel-path finder; it may be null, and every parallel-path method then
	 * returns an empty result.
	 */
	private ParaPathDetector pDetector;
	
	public Detector() {
		this(FeedbackConfiguration.CIRCLE_DETECTION, FeedbackConfiguration.PATH_DETECTION);
	}
	
	public Detector(CircleDetector.CIRCLE_MODE cMode, ParaPathDetector.PATHMODE pMode){
		this.cDetector = CircleDetector.create(cMode);
		this.pDetector = ParaPathDetector.create(pMode);
		// A missing path detector is logged once here, and callers then get empty parallel-path
		// results instead of an error.
		if(pDetector == null) LoggerFactory.getLogger(Detector.class).info("Disabled parallel path detection");
	}

	@Override
	public AttCorresps detectMappings(GeneralGraph graph) {
		AttCorresps problematicMappings = new AttCorresps();
		// Each part is filled only when its detector exists, so the returned AttCorresps may hold
		// circles, paths, both or neither.
		if(cDetector != null) problematicMappings.setCircles(detectCircles(graph));
		if(pDetector != null) problematicMappings.setParaPaths(detectParaPaths(graph));
		return problematicMappings;
	}
	
	@Override
	public AttCorrespCircles detectCircles(GeneralGraph graph){
		AttCorrespCircles problematicCircles = new AttCorrespCircles();
		// Each schema circle is expanded into the attribute-level circles that run along it, and
		// every batch goes into one container.
		Iterator<SchemaCircle> circleIterat = cDetector.runDetector(graph).iterator();
		while(circleIterat.hasNext()){
			SchemaCircle circle = circleIterat.next();
			problematicCircles.addCircle(AttributeCircleDetector.detectMappingCircles(circle, graph));
		}
		return problematicCircles;
	}
	
	@Override
	public AttCorrespCircles detectCircles(GeneralGraph graph, MappingTarget selectedMapping) {
		AttCorrespCircles circles = new AttCorrespCircles();
		Iterator<SchemaCircle> circleIterat = cDetector.runDetector(graph).iterator();
		while(circleIterat.hasNext()){
			SchemaCircle circle = circleIterat.next();
			String edgeID = selectedMapping.getEdgeLabel();
			// A circle is kept only if it passes through the edge that carries the selected
			// mapping, and from it only the mapping circles of that correspondence are collected.
			if(circle.containsEdge(edgeID))
				circles.addCircle(AttributeCircleDetector.detectMappingCirclesOfCorresp(circle, graph, selectedMapping));
		}
		return circles;
	}

	@Override
	public List<MicroMappingCircle> detectCirclesMissingLastCorresp(GeneralGraph graph) {
		List<MicroMappingCircle> incompleteCircles = new ArrayList<MicroMappingCircle>();
		Collection<SchemaCircle> sCircles = cDetector.runDetector(graph);
		for (SchemaCircle sCircle: sCircles){
			for(MicroMappingCircle item : AttributeCircleDetector.DetectMappingCirclesMissingLastCorresp(sCircle, graph)){
				incompleteCircles.add(item);
			}
		}
		return incompleteCircles;
	}
	
	@Override
	public List<MicroMappingParaPath> detectParaPathsMissingCorresp(GeneralGraph graph) {
		ArrayList<MicroMappingParaPath> incompleteParaPaths = new ArrayList<MicroMappingParaPath>();
		// With no path detector, an empty list is returned rather than null.
		if(pDetector == null) return incompleteParaPaths;
		// Paths come grouped by source key, then by target key; each innermost list holds the
		// schema paths that share one source and one target, and that list is the unit handed to
		// AttributeParaPathDetector.
		Map<Integer, Map<Integer, List<SchemaParaPath>>> schemaParaPath = pDetector.runDetector(graph);
		Iterator<Integer> source = schemaParaPath.keySet().iterator();
		while(source.hasNext()){
			Map<Integer, List<SchemaParaPath>> schemaParaPathTarget = schemaParaPath.get(source.next());
			Iterator<Integer> target = schemaParaPathTarget.keySet().iterator();
			while(target.hasNext()){
				List<SchemaParaPath> paraPaths = schemaParaPathTarget.get(target.next());
				incompleteParaPaths.addAll(AttributeParaPathDetector.detectMappingParaPathMissingCorresp(paraPaths,graph));
			}
		}
		return incompleteParaPaths;
	}
	
	@Override
	public AttCorrespParaPath detectParaPaths(GeneralGraph graph){
		AttCorrespParaPath problematicParaPaths = new AttCorrespParaPath();
		if(pDetector == null) return problematicParaPaths;
		// Uses the same source-then-target walk as detectParaPathsMissingCorresp, but passes each
		// group to detectMappingParaPath.
		Map<Integer,Map<Integer,List<SchemaParaPath>>> paraPaths = pDetector.runDetector(graph);
		Iterator<Integer> srcIterat = paraPaths.keySet().iterator();
		while(srcIterat.hasNext()){
			Integer source = srcIterat.next();
			Map<Integer,List<SchemaParaPath>> targets = paraPaths.get(source);
			Iterator<Integer> tgtIterat = targets.keySet().iterator();
			while(tgtIterat.hasNext()){
				Integer target = tgtIterat.next();
				List<SchemaParaPath> paths = targets.get(target);
				problematicParaPaths.addParaPath(AttributeParaPathDetector.detectMappingParaPath(paths, graph));
			}
		}
		return problematicParaPaths;
	}

	@Override
	public AttCorresps detectMappings(DataModel dataModel) {
		// Detection from a data model is served by DetectorManager, so calling it here always
		// fails.
		throw new UnsupportedOperationException("Use DetectorManager instead");
	}

	@Override
	public AttCorrespOneToMany detectOneToMany(GeneralGraph graph) {
		AttCorrespOneToMany res = new AttCorrespOneToMany();
		
		// Every mapping on every edge seeds three groups with its own full ID. A group is recorded
		// only if at least one other mapping matched, which makes its size 2 or more.
		for(Edge edge : graph.getEdges().values()){
			for(MappingTarget corr : edge.getAllMappings()){
				// Type 2
				List<String> type2 = new ArrayList<String>(Arrays.asList(corr.getMappingTargetFullID()));
				// Type 2 gathers mappings on the same edge with the same target but a different
				// source; e.g. a->x and b->x give [a->x, b->x]. Since each member seeds its own
				// pass, the pair is built again from b->x, and whether repeats merge is up to
				// addOneToMany.
				for(MappingTarget corr2 : edge.getAllMappings())
					if(corr.sameTarget(corr2) && !corr.sameSource(corr2) ){
						type2.add(corr2.getMappingTargetFullID());
					}
				if(type2.size() >= 2){
					res.addOneToMany(new MicroMappingOneToMany(type2));
				}
				
				// Type 3
				List<String> type3 = new ArrayList<String>(Arrays.asList(corr.getMappingTargetFullID()));
				// Type 3 gathers entries of the edge's reverse mapping for which
				// corr.targetIsSource holds and corr.sourceIsTarget does not; the reverse mapping
				// is fetched again for every mapping.
				for(MappingTarget corr3 : GraphUtil.getReverseMapping(graph, edge).values())
					if(corr.targetIsSource(corr3) && !corr.sourceIsTarget(corr3)){
						type3.add(corr3.getMappingTargetFullID());
					}
				if(type3.size() >= 2){
					res.addOneToMany(new MicroMappingOneToMany(type3));
				}
				
				// Type 4
				List<String> type4 = new ArrayList<String>(Arrays.asList(corr.getMappingTargetFullID()));
				// Type 4 is the converse test: sourceIsTarget must hold and targetIsSource must
				// not.
				for(MappingTarget corr4 : GraphUtil.getReverseMapping(graph, edge).values())
					if(corr.sourceIsTarget(corr4) && !corr.targetIsSource(corr4)){
						type4.add(corr4.getMappingTargetFullID());
					}
				if(type4.size() >= 2){
					res.addOneToMany(new MicroMappingOneToMany(type4));
				}
			}
		}
		return res;
	}
}
