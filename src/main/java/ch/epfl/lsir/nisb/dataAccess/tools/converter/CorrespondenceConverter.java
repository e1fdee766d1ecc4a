package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Correspondence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A converter offer methods to translate a collection of nisb correspondence to
 * {@link MappingTarget}
 * Note, this converter raise assertion exceptions and all input correspondences
 * should have the same pair of attributes
 * 
 */
public class CorrespondenceConverter {

	// attributes
	private Map<String, MappingTarget> mapping;
	/**
	 * Both node fields hold the nodes of the last correspondence handled, so they only describe
	 * the whole set when every correspondence joins the same pair of attributes.
	 */
	private Node srcNode;
	private Node trgNode;

	/**
	 * Convert a collection of nisbCorr to {@link MappingTarget}. The order of
	 * correspondence does not really matter.
	 * 
	 * @param graph
	 * @param nisbCorr
	 */
	public void convertCorrespondences(GeneralGraph graph,
			Set<Correspondence> nisbCorr) {
		// A fresh map on every call, so mappings from an earlier call never carry over; an empty
		// set leaves it empty and both node fields unchanged.
		mapping = new HashMap<>();

		for (Correspondence corr : nisbCorr) {

			Attribute left = UtilManager.nisbUtil().getLeftAttribute(corr);
			Attribute right = UtilManager.nisbUtil().getRightAttribute(corr);
			// Lookups use the attribute uri; with assertions disabled a missing node surfaces
			// later as a NullPointerException, not an AssertionError.
			srcNode = graph.findNodeByAttUri(left.getUri());
			trgNode = graph.findNodeByAttUri(right.getUri());
			assert (srcNode != null);
			assert (trgNode != null);

			List<String> srcAtts = null;
			List<String> trgAtts = null;

			srcAtts = srcNode.findHierLabelAttByUri(left.getUri());
			trgAtts = trgNode.findHierLabelAttByUri(right.getUri());

			assert srcAtts != null;
			assert trgAtts != null;

			for (String srcAtt : srcAtts) {
				if (mapping.containsKey(srcAtt)) {
					for (String trgAtt : trgAtts) {
						mapping.get(srcAtt).addTarget(trgAtt, corr.getQuality());
					}
				} else {
					for (String trgAtt : trgAtts) {
						// The first target creates the entry and any further targets of the same
						// key are appended, so a list of n targets gives one MappingTarget with n
						// candidates.
						if (mapping.containsKey(srcAtt)) {
							mapping.get(srcAtt).addTarget(trgAtt,
									corr.getQuality());
						} else {
							// The edge id comes from the current source and target nodes, so
							// targets added later under the same key keep the first
							// correspondence's edge id.
							String edgeID = GraphUtil.getEdgeID(
									srcNode.getId(), trgNode.getId());
							mapping.put(
									srcAtt,
									new MappingTarget(edgeID, srcAtt, trgAtt,
											corr.getQuality()));
						}
					}
				}
			}
		}
	}

	public Map<String, MappingTarget> getMapping() {
		return mapping;
	}

	public Node getSrcNode() {
		return srcNode;
	}

	public Node getTrgNode() {
		return trgNode;
	}
}
