/*
 * Wraps a Detector and adds a disk cache for data-model detection and a two-phase mode for graph
 * detection. In ORIGINAL_GRAPH mode, a full graph and its results are stored. In CLUSTER_GRAPH
 * mode, the stored negative circles are reused, keeping only those whose every correspondence is
 * still the first-rank mapping on its edge in the new graph. NORMAL mode and the other methods
 * delegate straight to the Detector.
 */
package ch.epfl.lsir.nisb.algorithms.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespOneToMany;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;

public class DetectorManager implements IDetector{
	/**
	 * ORIGINAL_GRAPH must run before CLUSTER_GRAPH, because CLUSTER_GRAPH reads the result and
	 * graph that ORIGINAL_GRAPH stored.
	 */
	public static enum STATE_MODE {
		ORIGINAL_GRAPH,
		CLUSTER_GRAPH,
		NORMAL
	}
	
	private Detector detector = new Detector();
	
	/**
	 * The result of the last ORIGINAL_GRAPH run, whose negative circles CLUSTER_GRAPH filters.
	 */
	private AttCorresps violationRepos;
	/**
	 * The graph of that run, used to turn a stored circle back into full mapping-target IDs.
	 */
	private GeneralGraph originalGraph;
	
	private STATE_MODE mode = STATE_MODE.NORMAL;
	
	/**
	 * When true, the DataModel overload recomputes and rewrites the cache even if the file exists.
	 */
	private boolean forceNew = false;
	
	@Override
	public AttCorresps detectMappings(GeneralGraph graph) {
		if(mode==STATE_MODE.NORMAL)
			return detector.detectMappings(graph);
		else if(mode==STATE_MODE.ORIGINAL_GRAPH){
			originalGraph = graph;
			violationRepos = detector.detectMappings(originalGraph);
			return this.violationRepos;
		}
		else{
			// Only negative circles that survive intact in the given graph are carried over;
			// positive circles and parallel paths are left out.
			AttCorresps res = new AttCorresps();
			for(MicroMappingCircle mIncorrectCircle : violationRepos.getCircles().getNegCircles()){
				if(containsCircle(graph, mIncorrectCircle))
					res.addNegCircle(mIncorrectCircle);
			}
			return res;
		}
	}
	
	/**
	 * Returns true when every ID resolved from the circle against originalGraph is first-rank in
	 * the given graph; a circle that resolves to no IDs counts as contained.
	 */
	private boolean containsCircle(GeneralGraph graph, MicroMappingCircle mCircle){
		boolean res = true;
		Iterator iterator = GraphUtil.getAttSeqFullID(originalGraph, mCircle).iterator();
		while(iterator.hasNext()){
			String mappingTargetFullID = (String) iterator.next();
			if(isFirstRank(graph, mappingTargetFullID))
				continue;
			else
				return false;
		}
		return res;
	}
	
	/**
	 * Splits the ID into edge, source attribute and target attribute, then checks that g has the
	 * edge, that the edge's mappings hold that source, and that the stored mapping is named as the
	 * target; e.g. s->t on edge e fails if e maps s to u.
	 */
	private boolean isFirstRank(GeneralGraph g, String mappingTargetFullID){
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
		if(!g.containsEdge(edgeID))
			return false;
		String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		Edge edge = g.getEdge(edgeID);
		if(!edge.containsMapping(sourceAtt))
			return false;
		String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID); 
		return targetAtt.equals(((MappingTarget) edge.getMappings().get(sourceAtt)).getName());
	}
	
	@Override
	public AttCorrespCircles detectCircles(GeneralGraph graph) {
		return detector.detectCircles(graph);
	}

	@Override
	public AttCorrespCircles detectCircles(GeneralGraph graph, MappingTarget selectedMapping) {
		return detector.detectCircles(graph, selectedMapping);
	}

	@Override
	public List<MicroMappingCircle> detectCirclesMissingLastCorresp(GeneralGraph graph) {
		return detector.detectCirclesMissingLastCorresp(graph);
	}

	@Override
	public List<MicroMappingParaPath> detectParaPathsMissingCorresp(GeneralGraph graph) {
		return detector.detectParaPathsMissingCorresp(graph);
	}

	@Override
	public AttCorrespParaPath detectParaPaths(GeneralGraph graph) {
		return detector.detectParaPaths(graph);
	}

	public STATE_MODE getMode() {
		return mode;
	}

	public void setMode(STATE_MODE mode) {
		this.mode = mode;
	}

	@Override
	public AttCorresps detectMappings(DataModel dataModel) {
		AttCorresps res = null;
		
		// The cache path is outputFolder/detect/AttCorresps.dat, and it is reused whatever the
		// current mode is.
		String outputFile = StringUtil.combinePaths(dataModel.outputFolder(), "detect", "AttCorresps.dat");
		if(forceNew || !UtilManager.fileUtil().isExist(outputFile)){
			res = detector.detectMappings(dataModel.getGenGraph());
			
			UtilManager.fileUtil().createDirIfNotExist(StringUtil.combinePaths(dataModel.outputFolder(), "detect"));
			// A failed write is only printed, and the freshly computed result is still returned.
			try{
				ObjectOutput output = new ObjectOutputStream(new FileOutputStream(outputFile));
				output.writeObject(res);
				output.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		else{
			try{
				ObjectInput input = new ObjectInputStream(new FileInputStream(outputFile));
				res = (AttCorresps) input.readObject();
			}catch(IOException e){
				e.printStackTrace();
			}catch (ClassNotFoundException e){
				e.printStackTrace();
			}
			
			// A read or deserialization failure leaves res null, so detection is redone, but the
			// file is not rewritten.
			if(res==null)
				res = detector.detectMappings(dataModel.getGenGraph());
		}
		return res;
	}

	@Override
	public AttCorrespOneToMany detectOneToMany(GeneralGraph graph) {
		return detector.detectOneToMany(graph);
	}
}
