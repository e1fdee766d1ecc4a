package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns each path of exactly two correspondences joined by one concept into two LinesComponent2
 * entries, one from the source schema to the concept and one from the concept to the target
 * schema.
 */
public class LineComponentConverter {
	// Fields
		/**
		 * The selected source attribute
		 */
		private String selectedSrcAtt;
		/**
		 * The original source schema
		 */
		private ExtJTree[] schemas;
		/**
		 * The original paths 
		 */
		private List<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>> paths;
		/**
		 * The input Graph
		 */
		private GeneralGraph graph;
		/**
		 * The conceptRepository
		 */
		private GeneralGraph conceptRepository;
		/**
		 * The Lines
		 */
		private List<LinesComponent2> lines;
		/**
		 * The actual source attribute of a correspondence, needed, since the source and target could be interchanged.
		 */
		private Attribute actualSourceAtt;
		/**
		 * The actual target attribute of a correspondence, needed, since the source and target could be interchanged.
		 */
		private Attribute actualTargetAtt;
		/**
		 * The original concepts on the path
		 */
		private List<ExtJTree> concepts;
		
	//Constructors	
		/**
		 * Create a new Lines Component Converter
		 */
		public LineComponentConverter(String selectedSrcAtt, ExtJTree[] schemas,List<ExtJTree> concepts, List<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>> paths, GeneralGraph graph, GeneralGraph conceptRepository) {
			this.selectedSrcAtt = selectedSrcAtt;
			this.schemas = schemas;
			this.concepts = concepts;
			this.paths = paths;
			this.graph = graph;
			this.conceptRepository = conceptRepository;
			lines = new ArrayList<LinesComponent2>();
			// Conversion runs in the constructor, so every field it reads must be assigned above
			// this call.
			convertCorrespondences();
		}
	//Methods
		/**
		 * Converts the given Correspondences into LinesComponents
		 */
		private void convertCorrespondences() {
			for (AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>> path : paths) {
				convertCorrespondences(path.getKey(), path.getValue());
			}
		}
		/**
		 * Converts the given one path into LinesComponents
		 * @param corrs One Path
		 * @param concepts the connecting Concepts on the path
		 */
		private void convertCorrespondences(List<Correspondence> corrs, List<Concept> concepts) {
			// Only paths with one connecting concept and two correspondences are handled; with
			// assertions disabled, longer paths still use only the first and last entries.
			assert concepts.size() == 1 : "Connecting Concepts Size: " + concepts.size();
			assert corrs.size() == 2 : "Path Length Size: " + corrs.size();
			//First Correspondence
			Concept firstConnectingConcept = concepts.get(0);
			Correspondence firstCorr = corrs.get(0);
			convertFirstCorr(firstCorr,firstConnectingConcept);
			//Last Correspondence
			Concept lastConnectingConcept = concepts.get(concepts.size()-1);
			Correspondence lastCorr = corrs.get(corrs.size()-1);
			// The concept count is passed as the path length, so it must match the number of
			// concepts on the path.
			convertLastCorr(lastCorr,lastConnectingConcept,concepts.size());			
		}
		/**
		 * Convert the last correspondence
		 * @param lastCorr
		 * @param lastConnectingConcept
		 * @param pathLength
		 * TODO Do It on General Graph!!
		 */
		private void convertLastCorr(Correspondence lastCorr, Concept lastConnectingConcept, int pathLength) {
			Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
			// Find actual Source Att and Targets
			findActualSourceTargetAtt(lastCorr,conceptRepository);
			Node srcNode = conceptRepository.findNodeByAttUri(actualSourceAtt.getUri());
			Node trgNode = graph.findNodeByAttUri(actualTargetAtt.getUri());
			assert srcNode != null;
			assert trgNode != null;
			// Prepare Dummy IDs
			int sourceNodeID = graph.getNodes().size() + pathLength - 1;
			// The target node ID is also used to index schemas, so node IDs must line up with the
			// order of the schemas array.
			int targetNodeId = trgNode.getId();
			// Find corresponding Att in sourceNode and targetNode, mabe using a stack etc.
			List<String> srcAtts = null;
			List<String> trgAtts = null;
			srcAtts = srcNode.findHierLabelAttByUri(actualSourceAtt.getUri());
			trgAtts = trgNode.findHierLabelAttByUri(actualTargetAtt.getUri());
			assert srcAtts != null;
			assert trgAtts != null;
			//Prepare Regions
			for (String srcAtt : srcAtts) {
				// A label already in the map only gains more targets; otherwise the first target
				// creates the MappingTarget and later targets are added to it.
				if (mapping.containsKey(srcAtt)) {
					for (String trgAtt : trgAtts) {
						mapping.get(srcAtt).addTarget(trgAtt,lastCorr.getQuality());
					}
				} else {
					for (String trgAtt : trgAtts) {
						if (mapping.containsKey(srcAtt)) {
							mapping.get(srcAtt).addTarget(trgAtt,lastCorr.getQuality());		
						} else {
							String edgeID = GraphUtil.getEdgeID(sourceNodeID, targetNodeId);
							mapping.put(srcAtt, new MappingTarget(edgeID, srcAtt, trgAtt, lastCorr.getQuality()));
						}	
					}
				}
			}
			// TODO Check Direction
			lines.add(new LinesComponent2(concepts.get(pathLength-1), schemas[targetNodeId], mapping));
		}

		/**
		 * Convert the first correspondence
		 * @param firstCorr
		 * @param firstConnectingConcept
		 * TODO Do It on General Graph!!
		 */
		private void convertFirstCorr(Correspondence firstCorr, Concept firstConnectingConcept) {
			Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
			// Find actual Source Att and Targets
			findActualSourceTargetAtt(firstCorr,graph);
			Node srcNode = graph.findNodeByAttUri(actualSourceAtt.getUri());
			Node trgNode = conceptRepository.findNodeByAttUri(actualTargetAtt.getUri());
			assert srcNode != null;
			assert trgNode != null;
			//Prepare dummy IDs
			int sourceNodeID = srcNode.getId();
			// Equals graph.getNodes().size(), the same ID convertLastCorr gives a one-concept
			// path, so both lines refer to one concept node.
			int targetNodeID = graph.getNodes().size();
			// Find corresponding Att in sourceNode and targetNode, maybe using a stack etc.
			List<String> trgAtts = null;
			trgAtts = trgNode.findHierLabelAttByUri(actualTargetAtt.getUri());
			assert trgAtts != null;
			//Prepare Regions
			for (String trgAtt : trgAtts) {
				// Every target is keyed under selectedSrcAtt instead of the source attribute's own
				// labels, so this whole correspondence becomes a single entry.
				if (mapping.containsKey(selectedSrcAtt)) {
					mapping.get(selectedSrcAtt).addTarget(trgAtt,firstCorr.getQuality());
				} else {
					String edgeID = GraphUtil.getEdgeID(sourceNodeID, targetNodeID);
					mapping.put(selectedSrcAtt, new MappingTarget(edgeID, selectedSrcAtt, trgAtt, firstCorr.getQuality()));
				}
			}
			// TODO Check Direction
			lines.add(new LinesComponent2(schemas[sourceNodeID], concepts.get(0), mapping));
		}

		/**
		 * Find out what the actual source and target attribute in the correspondence is
		 * @param corr the Correspondence to Analyse
		 * @param sourceGraph the graph that should contain the source attribute
		 */
		private void findActualSourceTargetAtt(Correspondence corr, GeneralGraph sourceGraph) {
			Attribute left = UtilManager.nisbUtil().getLeftAttribute(corr);
			Attribute right = UtilManager.nisbUtil().getRightAttribute(corr);
			actualSourceAtt = left;
			actualTargetAtt = right;
			// If the left attribute is not found in sourceGraph, left and right are swapped; no
			// check is made that the right one is found there instead.
			Node srcNode = sourceGraph.findNodeByAttUri(actualSourceAtt.getUri());
			if (srcNode == null) {
				actualSourceAtt = right;
				actualTargetAtt = left;
			}
		}

	// Getters and Setting
		/**
		 * Get the Lines ComponentS
		 * @return the lines
		 */
		public List<LinesComponent2> getLines() {
			// Returns the live list, so callers share it with this converter.
			return lines;
		}
		/**
		 * Set the Lines
		 * @param lines the lines to set
		 */
		public void setLines(List<LinesComponent2> lines) {
			this.lines = lines;
		}

}
