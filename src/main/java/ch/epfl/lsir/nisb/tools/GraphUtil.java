/*
 * Static helpers over GeneralGraph schema-mapping graphs. In these graphs, nodes are schemas, and
 * each Edge labelled "src-TO-trg" holds a map from source attribute to MappingTarget.
 * Correspondences are named by string IDs that this class both builds and parses:
 * "edge-attrib-srcAtt" for a mapping target, and that plus "-CORR-trgAtt" for a full ID. Most
 * lookups parse an ID back into edge label and attribute and then read the edge's map, so builders
 * and parsers must stay in step. Other methods copy, union, prune or change graphs, count
 * correspondence frequencies across candidate models after feedback, and score generated graphs
 * against a golden graph in both directions. One method writes a cluster to a Prolog file and
 * counts the solver's answers.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.feedback.ComparatorFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;

/**
 * Holds only static methods and no fields, so its methods share no state beyond the graphs and
 * maps passed in.
 */
public class GraphUtil {


	/**
	 * Splits an ID such as "1-TO-2-attrib-name" into edge "1-TO-2" and source attribute "name",
	 * then reads that attribute's entry from the edge's mapping map. Returns null when no edge has
	 * that label or the edge has no entry for the attribute. A full ID must not be passed:
	 * "…-attrib-a-CORR-b" would give the attribute "a-CORR-b", which never matches, so callers
	 * holding a full ID go through getMappingTargetByFullID.
	 */
	public static MappingTarget getMappingTargetByID(String mappingTargetID, GeneralGraph g) {
		Map<String, Edge> edges = g.getEdges();
		String edgeID = mappingTargetID.split("-attrib-")[0];
		// Without an "-attrib-" part, the index 1 below throws ArrayIndexOutOfBoundsException;
		// when assertions are on, this assertion reports the offending ID first.
		assert mappingTargetID.split("-attrib-").length > 1 : mappingTargetID;
		String sourceAtt = mappingTargetID.split("-attrib-")[1];
		Edge edge = edges.get(edgeID);
		MappingTarget mappingTarget = null;
		if (edge != null) {
			mappingTarget = edge.getMappings().get(sourceAtt);
		}
		return mappingTarget;
	}


	/**
	 * Drops the "-CORR-target" suffix and looks up by the rest, so the target attribute in the
	 * full ID plays no part: "1-TO-2-attrib-a-CORR-x" and "1-TO-2-attrib-a-CORR-y" return the same
	 * entry, whatever its current target.
	 */
	public static MappingTarget getMappingTargetByFullID(String mappingTargetFullID, GeneralGraph g) {
		String mappingID = getMappingID(mappingTargetFullID);
		MappingTarget mappingTarget = getMappingTargetByID(mappingID, g);
		return mappingTarget;
	}



	/**
	 * Looks up the entry under the reverse full ID that the correspondence reports. Since the
	 * lookup ignores the target part, the result is whatever the reverse edge holds for corr's
	 * target attribute, and that entry need not point back to corr's source.
	 */
	public static MappingTarget getReverseMappingTarget(MappingTarget corr, GeneralGraph g) {
		MappingTarget res = getMappingTargetByFullID(corr.getReverseMappingTargetFullID(), g);
		return res;
	}

	/**
	 * Keeps everything before the first "-CORR-"; an ID without it comes back whole. Like all
	 * parsers here, it assumes that no schema ID or attribute contains a separator string.
	 */
	public static String getMappingID(String mappingTargetFullID) {
		return mappingTargetFullID.split("-CORR-")[0];
	}

	public static String getTargetAttByFullID(String mappingTargetFullID) {
		// The trailing space keeps String.split from dropping an empty target. "e-attrib-a-CORR-"
		// alone would leave no piece after "-CORR-", while "e-attrib-a-CORR- " gives a second
		// piece " ", which trim turns into "". For "1-TO-2-attrib-a-CORR-b" the result is "b".
		mappingTargetFullID += " ";
		assert mappingTargetFullID.split("-attrib-").length >= 2
				&& mappingTargetFullID.split("-attrib-")[1].split("-CORR-").length >= 2 : mappingTargetFullID;
		return mappingTargetFullID.split("-attrib-")[1].split("-CORR-")[1].trim();
	}

	/**
	 * For "1-TO-2-attrib-a-CORR-b" returns "a"; an ID without "-attrib-" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getSourceAttByFullID(String mappingTargetFullID) {
		return mappingTargetFullID.split("-attrib-")[1].split("-CORR-")[0];
	}

	/**
	 * 
	 * @param fact
	 * @param g
	 * @return the mapping target related to the fact
	 */
	public static MappingTarget getMappingTargetByFact(AbstractFact fact, GeneralGraph g) {
		// Schema IDs go through Integer.valueOf, so the edge label uses their plain integer form:
		// a fact with source "07" and target "3" is looked up under "7-TO-3". A non-numeric schema
		// ID throws NumberFormatException.
		String sourceAtt = fact.getSourceAtt();
		String sourceSchemaID = fact.getSourceSchemaID();
		String targetSchemaID = fact.getTargetSchemaID();
		String mappingTargetID = generateMappingTargetID(Integer.valueOf(sourceSchemaID), Integer.valueOf(targetSchemaID),
		        sourceAtt);
		MappingTarget mapping = getMappingTargetByID(mappingTargetID, g);
		return mapping;
	}

	/**
	 * Same split as the edge part of getMappingTargetByID; a string without "-attrib-" is returned
	 * whole.
	 */
	public static String getEdgeID(String mappingTargetID) {
		return mappingTargetID.split("-attrib-")[0];
	}

	/**
	 * Returns all the text after the first "-attrib-", so a full ID yields "a-CORR-b" rather than
	 * "a".
	 */
	public static String getSourceAttByID(String mappingTargetID) {
		return mappingTargetID.split("-attrib-")[1];
	}

	/**
	 * 
	 * @param sourceSchemaID
	 * @param targetSchemaID
	 * @return a id of an Edge
	 */
	public static String getEdgeID(int sourceSchemaID, int targetSchemaID) {
		return sourceSchemaID + "-TO-" + targetSchemaID;
	}

	/**
	 * The String overload does no normalization, so "07" and 7 give different labels ("07-TO-…"
	 * versus "7-TO-…"); callers comparing labels must use one form.
	 */
	public static String getEdgeID(String sourceSchemaID, String targetSchemaID) {
		return sourceSchemaID + "-TO-" + targetSchemaID;
	}


	/**
	 * Composes the two ID levels: schemas 1 and 2 with attribute "a" give "1-TO-2-attrib-a", the
	 * key form used by getAllMappingTargetID.
	 */
	public static String generateMappingTargetID(int sourceSchemaID, int targetSchemaID, String sourceAtt) {
		String edgeID = getEdgeID(sourceSchemaID, targetSchemaID);
		return generateMappingTargetID(edgeID, sourceAtt);
	}

	public static String generateMappingTargetID(String sourceSchemaID, String targetSchemaID, String sourceAtt) {
		String edgeID = getEdgeID(sourceSchemaID, targetSchemaID);
		return generateMappingTargetID(edgeID, sourceAtt);
	}


	public static String generateMappingTargetID(String edgeID, String sourceAtt) {
		return edgeID + "-attrib-" + sourceAtt;
	}

	/**
	 * Text before the first "-TO-", for example "1" for "1-TO-2".
	 */
	public static String getSourceSchemaIDByEdgeID(String edgeID) {
		return edgeID.split("-TO-")[0];
	}


	/**
	 * Resolves the target ID to its entry and asks that entry for its full ID, so the target part
	 * reflects the graph's current state. The assertions state the precondition that the entry
	 * exists; with assertions off, a missing edge gives NullPointerException.
	 */
	public static String getMappingTargetFullID(GeneralGraph graph, String mappingTargetID) {
		String edgeID = getEdgeID(mappingTargetID);
		String srcAtt = getSourceAttByID(mappingTargetID);
		Edge edge = graph.getEdge(edgeID);
		assert edge != null;
		assert edge.getMappings().get(srcAtt) != null;
		return edge.getMappings().get(srcAtt).getMappingTargetFullID();
	}

	/**
	 * Keeps the circle's order. An ID absent from the graph becomes a null element rather than
	 * being skipped, so the list length always equals the sequence length.
	 */
	public static List<MappingTarget> getAttSeq(GeneralGraph graph, MicroMappingCircle mCircle) {
		List<MappingTarget> res = new ArrayList<MappingTarget>();
		for (String mappingTargetID : mCircle.getAttSeq()) {
			res.add(getMappingTargetByID(mappingTargetID, graph));
		}
		return res;
	}

	/**
	 * Unlike getAttSeq, each element must exist in the graph, since getMappingTargetFullID asserts
	 * on it; the full IDs reflect the targets currently chosen in this graph.
	 */
	public static List<String> getAttSeqFullID(GeneralGraph graph, MicroMappingCircle mCircle) {
		List<String> res = new ArrayList<String>();
		for (String mappingTargetID : mCircle.getAttSeq()) {
			res.add(getMappingTargetFullID(graph, mappingTargetID));
		}
		return res;
	}

	/**
	 * Applies the circle overload's lookup to each parallel path in turn. The outer list keeps one
	 * inner list per path, in the path's order, with nulls for IDs the graph lacks.
	 */
	public static List<List<MappingTarget>> getAttSeq(GeneralGraph graph, MicroMappingParaPath mPath) {
		List<List<MappingTarget>> res = new ArrayList<List<MappingTarget>>();
		for (List<String> path : mPath.getAttSeq()) {
			List<MappingTarget> ids = new ArrayList<MappingTarget>();
			for (String mappingTargetID : path) {
				ids.add(getMappingTargetByID(mappingTargetID, graph));
			}
			res.add(ids);
		}
		return res;
	}

	/**
	 * Per-path form of the circle overload, with the same requirement that every ID be present in
	 * the graph.
	 */
	public static List<List<String>> getAttSeqFullID(GeneralGraph graph, MicroMappingParaPath mPath) {
		List<List<String>> res = new ArrayList<List<String>>();
		for (List<String> path : mPath.getAttSeq()) {
			List<String> ids = new ArrayList<String>();
			for (String mappingTargetID : path) {
				ids.add(getMappingTargetFullID(graph, mappingTargetID));
			}
			res.add(ids);
		}
		return res;
	}

	/**
	 * Text after the first "-TO-", up to any further "-TO-"; "1-TO-2" gives "2".
	 */
	public static String getTargetSchemaIDByEdgeID(String edgeID) {
		return edgeID.split("-TO-")[1];
	}

	/**
	 * 0 = no mapping, 1 = incorrect mapping, 2 = correct mapping
	 * 
	 * @param candidateMatchTargetAtt
	 * @param goldenMatch
	 * @param graph
	 * @return
	 */
	private static int compareMapping(String candidateMatchTargetAtt, MappingTarget goldenMatch, GeneralGraph graph) {
		// Every candidate target of the golden entry counts, not only its first-ranked one. A
		// match is an equal name, or a pair that graph.isSameGroup places in one group of the
		// target schema named by the golden edge label. For example, candidate "addr" against
		// golden candidates {"street", "address"} scores 2 if it equals or is grouped with either
		// of them.
		int res = -1;
		if (goldenMatch != null) {
			boolean isGold = false;
			Map<String, MappingTarget.MappingInfo> goldMatches = goldenMatch.getCandidateTargets();
			for (String targetName : goldMatches.keySet()) {
				// Edge.getTargetStringID extracts the target schema from the golden label; the
				// result must parse as an int, or parseInt throws.
				int schemaID = Integer.parseInt(Edge.getTargetStringID(goldenMatch.getEdgeLabel()));
				if (candidateMatchTargetAtt.equals(targetName) || graph.isSameGroup(schemaID, candidateMatchTargetAtt,targetName)) {
					isGold = true;
					break;
				}
			}
			if (isGold) {
				res = 2;
				return res;

			} else {
				res = 1;
				return res;
			}
		} else {
			res = 0;
			return res;
		}
	}

	/**
	 * Scores the candidate's currently selected target attribute.
	 */
	public static int compareMapping(CandidateMatchInstance candidateMatch, MappingTarget goldenMatch, GeneralGraph graph) {
		return compareMapping(candidateMatch.getCurrentTargetAtt(), goldenMatch, graph);
	}

	/**
	 * Scores the mapping target's name, which the other helpers here treat as its current target
	 * attribute.
	 */
	public static int compareMapping(MappingTarget candidateMatch, MappingTarget goldenMatch, GeneralGraph graph) {
		return compareMapping(candidateMatch.getName(), goldenMatch, graph);
	}

	/**
	 * 
	 * @param graph
	 * @return the mapping includes all mapping target
	 */
	public static Map<String, MappingTarget> getAllMappingTargetID(GeneralGraph graph) {
	    // Keys are mapping target IDs, which embed the edge label, so entries from different edges
	    // never collide; within one edge, the source-attribute keys are already unique.
	    Map<String,MappingTarget> res = new HashMap<String,MappingTarget>();
	    Map<String, Edge> edges = graph.getEdges();
	    for (Edge edge : edges.values()) {
		    List<MappingTarget> mappingList = new ArrayList<MappingTarget>(edge.getMappings().values());
		    for (MappingTarget mappingTarget : mappingList) {
		    	res.put(mappingTarget.getMappingTargetID(), mappingTarget);
		    }
	    }
	    return res;
    }

	/**
	 * Duplicates are removed by MappingTarget's equals and hashCode, and the set has no defined
	 * order.
	 */
	public static Collection<MappingTarget> getAllMappingTargets(GeneralGraph graph) {
		Collection<MappingTarget> res = new HashSet<MappingTarget>();
		for (Edge edge : graph.getEdges().values()) {
		    res.addAll(edge.getMappings().values());
	    }
		return res;
	}


	/**
	 * E.g.: mappingTargetID1-TO-trgAtt1-quality-weight1-line-mappingTargetID2-TO-trgAtt2-quality-weight2-line-...
	 * 
	 * @param mCircle
	 * @return a String which is the representation of the mapping circle
	 */
	public static String getFullAttribPath(MicroMappingCircle mCircle, GeneralGraph graph) {
		// Every ID must exist in the graph; a missing one leaves mapTarget null, and the call to
		// getName throws NullPointerException.
		ArrayList<String> fullAttSeq = new ArrayList<String>();
		for (String mappingTargetID : mCircle.getAttSeq()) {
			   MappingTarget mapTarget = getMappingTargetByID(mappingTargetID, graph);
			   // Element format: for "1-TO-2-attrib-a" currently mapped to "b" with weight 0.8,
			   // this adds "1-TO-2-attrib-a-TO-b-quality-0.8".
			   fullAttSeq.add(mappingTargetID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
		   }
		return fullAttSeq == null ? null : StringUtil.arrayToString(fullAttSeq, "-line-");
	}

	/**
	 * Each element has the form mappingTargetID-TO-trgAtt-quality-weight
	 * 
	 * @param mPath
	 * @return
	 */
	public static ArrayList<String> getFullAttribPath(MicroMappingParaPath mPath, GeneralGraph graph) {
		// Flattens all parallel paths into one list in path order, with the same element format as
		// the circle overload; path boundaries are not kept.
		ArrayList<String> fullAttSeq = new ArrayList<String>();
		for (List<String> path : mPath.getAttSeq()) {
			for (String mappingTargetID : path) {
			   MappingTarget mapTarget = getMappingTargetByID(mappingTargetID, graph);
			   fullAttSeq.add(mappingTargetID + "-TO-" + mapTarget.getName() + "-quality-" + mapTarget.getWeight());
		   }
		}
		return fullAttSeq;
	}


	/**
	 * Collects the positive circles whose sequence holds mappingTargetID exactly, leaving out
	 * circles for which isExistSchemaGroup is true. The result keeps the collection's iteration
	 * order and holds each circle at most once.
	 */
	public static List<MicroMappingCircle> getAllPosCirclesOfAttCorres(String mappingTargetID, AttCorrespCircles attCorrespCircles, GeneralGraph graph) {
		List<MicroMappingCircle> res = new ArrayList<MicroMappingCircle>();
		Collection<MicroMappingCircle> posCircles = attCorrespCircles.getPosCircles();
		for (MicroMappingCircle mCircle : posCircles) {
			for (String mappingID : mCircle.getAttSeq()) {
				if (mappingID.equals(mappingTargetID)) {
					// Guards against a circle listed twice in the collection; the check relies on
					// MicroMappingCircle's equals.
					if (res.contains(mCircle)) {
						continue;
					}
					// A circle rejected here cannot be added by a later match in its own sequence
					// either, since the same test runs again.
					if (GraphUtil.isExistSchemaGroup(mCircle, graph)) {
						continue;
					}
					res.add(mCircle);
					break;
				}
			}
		}
		return res;
	}

	/** Check whether a circle exists group of attributes in schema **/
	public static boolean isExistSchemaGroup(MicroMappingCircle circle, GeneralGraph graph) {
		// Compares where the circle starts and ends: the first element's source attribute against
		// the last element's current target. Take "1-TO-2-attrib-a", "2-TO-3-attrib-b" and
		// "3-TO-1-attrib-c". If the last one maps to "a", the circle closes on the same attribute
		// and the result is false; if it maps to "a2", the result is true. An empty sequence
		// throws IndexOutOfBoundsException, and the last ID must exist in the graph.
		List<String> attSeq = circle.getAttSeq();
		String firstCorrespID = attSeq.get(0);
		String lastCorrespID = attSeq.get(attSeq.size() - 1);
		MappingTarget lastCorresp = GraphUtil.getMappingTargetByID(lastCorrespID, graph);
		String firstSourceAtt = GraphUtil.getSourceAttByID(firstCorrespID);
		String lastTargetAtt = lastCorresp.getName();
		if (!firstSourceAtt.equals(lastTargetAtt)) {
			return true;
		}
		return false;
	}

	/**
	 * @param mappingTargetID
	 * @param attCorrespCircles
	 * @param graph
	 * @return the negative circles which contain the mapping target
	 */
	public static List<MicroMappingCircle> getAllNegCirclesOfAttCorres(String mappingTargetID,
	        AttCorrespCircles attCorrespCircles, GeneralGraph graph) {
		// Every negative circle is rendered with getFullAttribPath, so each ID in each circle must
		// exist in the graph.
		List<MicroMappingCircle> res = new ArrayList<MicroMappingCircle>();
		Collection<MicroMappingCircle> negCircles = attCorrespCircles.getNegCircles();
		for (MicroMappingCircle mCircle : negCircles) {
			// Matches by exact ID in the circle's sequence. The SLASH check still rejects circles
			// whose rendered path has the ID followed by that character.
			String attribPath = getFullAttribPath(mCircle, graph);
			// The rendered text contains the ID directly followed by that character only where an
			// element of the same edge has a source attribute made of this attribute followed by
			// it, such as "a" and "a" + SLASH + "x".
			if (mCircle.getAttSeq().contains(mappingTargetID)
			        && !attribPath.contains(mappingTargetID + MappingCharacter.SLASH)) {
				res.add(mCircle);
			}
		}
		return res;
	}

	/**
	 * 
	 * @param mappingTargetID
	 * @param attCorresps
	 * @return a list of micro mapping paths which contains the mapping target
	 */
	public static List<MicroMappingParaPath> getAllNegPathsOfAttCorres(String mappingTargetID, AttCorresps attCorresps,
	        GeneralGraph graph) {
		List<MicroMappingParaPath> res = new ArrayList<MicroMappingParaPath>();
		// Each path is rendered with getFullAttribPath, so every ID in it must be in the graph.
		Collection<MicroMappingParaPath> negPaths = attCorresps.getParaPaths().getNegParaPaths();
		for (MicroMappingParaPath mPath : negPaths) {
			// A path is added once, on its first element whose mapping is the mapping target.
			for (String attribPath : getFullAttribPath(mPath, graph)) {
				// The "-TO-" suffix anchors the match at the end of the ID. For "1-TO-2-attrib-a",
				// the element "1-TO-2-attrib-ab-TO-c-quality-1.0" does not start with
				// "1-TO-2-attrib-a-TO-", so attribute "ab" is not taken for "a".
				if (attribPath.startsWith(mappingTargetID + "-TO-")
				        && !attribPath.contains(mappingTargetID + MappingCharacter.SLASH)) {
					res.add(mPath);
					break;
				}
			}
		}
		return res;
	}

	/**
	 * 
	 * @param mappingTargetID
	 * @param attCorresps
	 * @return a list of micro mapping paths which contains the mapping target
	 */
	public static List<MicroMappingParaPath> getAllPosPathsOfAttCorres(String mappingTargetID, AttCorresps attCorresps,
	        GeneralGraph graph) {
		List<MicroMappingParaPath> res = new ArrayList<MicroMappingParaPath>();
		Collection<MicroMappingParaPath> posPaths = attCorresps.getParaPaths().getPosParaPaths();
		for (MicroMappingParaPath mPath : posPaths) {
			// Same test as getAllNegPathsOfAttCorres, applied to the positive paths; the break
			// adds each path at most once.
			for (String attribPath : getFullAttribPath(mPath, graph)) {
				if (attribPath.startsWith(mappingTargetID + "-TO-")
				        && !attribPath.contains(mappingTargetID + MappingCharacter.SLASH)) {
					res.add(mPath);
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Merges the elements of all circles in first-seen order. List.contains makes the dedup
	 * quadratic in the result size, and IDs missing from the graph contribute a single null.
	 */
	public static List<MappingTarget> getAllAttCorresOfCircles(List<MicroMappingCircle> circles, GeneralGraph graph) {
		List<MappingTarget> res = new ArrayList<MappingTarget>();
		for (MicroMappingCircle circle : circles) {
			for (String mappingTargetID : circle.getAttSeq()) {
				MappingTarget mapping = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
				if (!res.contains(mapping)) {
					res.add(mapping);
				}
			}
		}
		return res;
	}

	/**
	 * Same as getAllAttCorresOfCircles, but walks every parallel path of every path.
	 */
	public static List<MappingTarget> getAllAttCorresOfPaths(List<MicroMappingParaPath> paths, GeneralGraph graph) {
		List<MappingTarget> res = new ArrayList<MappingTarget>();
		for (MicroMappingParaPath path : paths) {
			List<List<String>> attseq = path.getAttSeq();
			for (List<String> list : attseq) {
				for (String mappingTargetID : list) {
					MappingTarget mapping = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
					if (!res.contains(mapping)) {
						res.add(mapping);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Writes one line per MicroMappingCircle in objects, rendered with the graph; elements of any
	 * other type are skipped. Any exception, such as an unwritable file, is printed and swallowed,
	 * so callers get no failure signal.
	 */
	public static void printFile(String fileName, GeneralGraph graph, List<? extends Object> objects, Object... objects2) {
		try {
			System.out.println("Writing file " + fileName);
			// Create file
			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);
			for (Object object : objects) {
				if (object instanceof MicroMappingCircle) {
					out.write(((MicroMappingCircle) object).print(graph) + "\n");
				}
			}

			out.close();
		} catch (Exception e) {// Catch exception if any
			e.printStackTrace();
		}
	}

	/**
	 * get intersection of the second set with the first one. The operation is also known as set intersection. So,
	 * [selectedCandidates] intersection [initCandidates]
	 * 
	 * @param initCandidates
	 * @param selectedCandidates
	 * @return the selected candidates which are the intersection of the second set with the first one
	 */
	public static Map<String, CandidateMatchInstance> getIntersect(Map<String, CandidateMatchInstance> initCandidates,
	        Map<String, CandidateMatchInstance> selectedCandidates) {
		// Keys come from selectedCandidates but values from initCandidates, so the result holds
		// the initial instances: if key k maps to x in init and to y in selected, the result maps
		// k to x.
		Map<String, CandidateMatchInstance> res = new HashMap<String, CandidateMatchInstance>();
		for (String key : selectedCandidates.keySet()) {
			CandidateMatchInstance match = initCandidates.get(key);
			if (match != null) {
				res.put(key, match);
			}
		}
		return res;
	}


	public static LinesComponent2 getLinesComponent2(MappingTarget selectedMapping, ExtJTree[] schemas) {
		// A single-entry map keyed by source attribute, the form LinesComponent2 takes for the one
		// line drawn.
		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		mapping.put(selectedMapping.getSourceAtt(), selectedMapping);
		String edgeID = selectedMapping.getEdgeLabel();
		// The trees are found by the schema IDs of the edge label, so the array may hold any set of
		// schemas (a cluster's, for instance) in any order.
		int sourceSchema = Integer.valueOf(GraphUtil.getSourceSchemaIDByEdgeID(edgeID));
		int targetSchema = Integer.valueOf(GraphUtil.getTargetSchemaIDByEdgeID(edgeID));
		ExtJTree sourceTree = null;
		ExtJTree targetTree = null;
		// When two trees carry the same schema ID, the later one wins; if none matches, null is
		// passed to LinesComponent2.
		for (ExtJTree schema : schemas) {
			if (schema.getSchemaID() == sourceSchema)
				sourceTree = schema;
			if (schema.getSchemaID() == targetSchema)
				targetTree = schema;
		}
		LinesComponent2 mappingLine = new LinesComponent2(sourceTree, targetTree, mapping);
		return mappingLine;
	}

	/**
	 * 
	 * @param sourceSchemaID
	 * @param targetSchemaID
	 * @param sourceAtt
	 * @param g
	 * @return the match between two attributes in schemas
	 */
	public static MappingTarget getMappingTarget(int sourceSchemaID, int targetSchemaID, String sourceAtt, GeneralGraph g) {
		// Uses the int overload of getEdgeID, so schema IDs appear without leading zeros; returns
		// null when the graph lacks the edge or the attribute.
		String edgeID = getEdgeID(sourceSchemaID, targetSchemaID);
		String mappingTargetID = generateMappingTargetID(edgeID, sourceAtt);
		MappingTarget mapping = getMappingTargetByID(mappingTargetID, g);
		return mapping;
	}

	public static GeneralGraph buildGeneralGraphByFeedbackBoard(GeneralGraph originalGraph, FeedbackBoard fbBoard) {
		// Starts from cloneWithEmptyMapping and adds back only feedback entries of type 1, with
		// weight 1.0 when the fact is true and 2.0 otherwise. A fresh ID from IDGenerator keeps
		// the new graph distinct from the original.
		GeneralGraph graph = originalGraph.cloneWithEmptyMapping();
		graph.setId(IDGenerator.nextIntID());
		for (String mappingTargetFullID : fbBoard.getFeedbackedFullIDs()) {
			if (fbBoard.getFeedbackType(mappingTargetFullID) == 1) {
				if (fbBoard.getFact(mappingTargetFullID).isTrue()) {
					graph.addOrUpdateMapping(mappingTargetFullID, 1.0);
				} else {
					graph.addOrUpdateMapping(mappingTargetFullID, 2.0);
				}
			}
		}
		return graph;
	}

	public static GeneralGraph buildGeneralGraphByMappingTargetFullID(GeneralGraph originalGraph,
	        Set<String> mappingTargetFullIDs) {
		// Takes a full clone, so mappings not listed keep their weights; each listed full ID is
		// added, or set to weight 2.0, through addOrUpdateMapping.
		GeneralGraph graph = (GeneralGraph) originalGraph.clone();
		graph.setId(IDGenerator.nextIntID());
		// reset all weight to be 2
		for (String mappingTargetFullID : mappingTargetFullIDs) {
			graph.addOrUpdateMapping(mappingTargetFullID, 2.0);
		}
		return graph;
	}

	/**
	 * True when the edge exists and has an entry for the source attribute, whatever its target;
	 * "1-TO-2-attrib-a" is found even if "a" now maps to a different target.
	 */
	public static boolean containsMapping(GeneralGraph graph, String mappingTargetID) {
		String edgeLabel = getEdgeID(mappingTargetID);
		if (graph.containsEdge(edgeLabel)) {
			Edge edge = graph.getEdge(edgeLabel);
			if (edge.containsMapping(getSourceAttByID(mappingTargetID))) {
				return true;
			}
		}
		return false;
	}


	public static GeneralGraph unionGeneralGraphByMappingTargetID(GeneralGraph orginalGraph,
	        MappingTarget... mappingTargets) {
		// Builds a fresh graph from the given correspondences only. Each correspondence brings in
		// its two schema nodes, labelled as in the original, and its edge.
		GeneralGraph graph = new GeneralGraph(IDGenerator.nextIntID());
		for (MappingTarget mapping : mappingTargets) {
			// .generate the information of the mapping
			String edgeID = mapping.getEdgeLabel();
			String srcSchemaID = getSourceSchemaIDByEdgeID(edgeID);
			String trgSchemaID = getTargetSchemaIDByEdgeID(edgeID);
			String srcAtt = mapping.getSourceAtt();

			// Both schema nodes must exist in the original; with assertions off, a missing node
			// gives NullPointerException on getLabel.
			assert orginalGraph.getNode(Integer.valueOf(srcSchemaID)) != null;
			assert orginalGraph.getNode(Integer.valueOf(trgSchemaID)) != null;
			String srcSchemaLabel = orginalGraph.getNode(Integer.valueOf(srcSchemaID)).getLabel();
			String trgSchemaLabel = orginalGraph.getNode(Integer.valueOf(trgSchemaID)).getLabel();

			if (graph.findNodebyID(Integer.valueOf(srcSchemaID)) == null) {
				graph.addNode(new Node(Integer.valueOf(srcSchemaID), srcSchemaLabel));
			}
			if (graph.findNodebyID(Integer.valueOf(trgSchemaID)) == null) {
				graph.addNode(new Node(Integer.valueOf(trgSchemaID), trgSchemaLabel));
			}
			Node srcNode = graph.findNodebyID(Integer.valueOf(srcSchemaID));
			Node trgNode = graph.findNodebyID(Integer.valueOf(trgSchemaID));
			Node originalSrcNode = orginalGraph.findNodebyID(Integer.valueOf(srcSchemaID));
			Node originalTrgNode = orginalGraph.findNodebyID(Integer.valueOf(trgSchemaID));
			// copy the attribute groups of the original nodes
			srcNode.setGroups(originalSrcNode.getGroups());
			trgNode.setGroups(originalTrgNode.getGroups());

			Edge edge = null;
			Map<String, Edge> edges = graph.getEdges();
			if (edges.containsKey(edgeID)) {
				// so this edge already exist
				edge = edges.get(edgeID);
				Map<String, MappingTarget> mappings = edge.getMappings();
				// Two correspondences with the same edge and source attribute cannot coexist in
				// one edge. The assertion demands they are equal, and the later one replaces the
				// earlier in the map.
				if (mappings.containsKey(srcAtt)) {
					assert mappings.get(srcAtt).equals(mapping) : "Duplicate source attribute with two different MappingTarget?!" +
																  "\nSource Att: " +
																  srcAtt +
																  "\nPrevious mapping:" +
																  mappings.get(srcAtt) +
																  "After mapping:" +
																  mapping;
				}
				mappings.put(srcAtt, mapping);
			} else {
				edge = new Edge(Integer.valueOf(srcSchemaID), Integer.valueOf(trgSchemaID));
				Map<String, MappingTarget> mappings = new HashMap<String, MappingTarget>();
				mappings.put(srcAtt, mapping);
				edge.setMapping(mappings);
				graph.addEdge(edge);
				// Son and parent links are added only when the edge is first created, so each pair
				// of schemas is linked once, however many correspondences it carries.
				srcNode.addSon(trgNode.getId());
				trgNode.addParent(srcNode.getId());
			}
		}
		return graph;
	}

	/**
	 * 
	 * @param edge
	 * @return a label of edge which is the combination of source schema and target schema E.g. A2B
	 */
	public static String getHumanLabel(GeneralGraph graph, Edge edge) {
		// Joins the labels with "2" in edge direction: source "A" and target "B" give "A2B". Both
		// nodes must be in the graph.
		Node source = graph.findNodebyID(edge.getSource());
		Node target = graph.findNodebyID(edge.getTarget());
		assert source != null && target != null;
		return source.getLabel() + "2" + target.getLabel();
	}

	public static String getHumanLabelUndirected(GeneralGraph graph, Edge edge) {
		Node source = graph.findNodebyID(edge.getSource());
		Node target = graph.findNodebyID(edge.getTarget());
		assert source != null && target != null;
		// Orders the labels by node ID so both directions share one label: nodes 3 "X" and 1 "Y"
		// give "Y_X" for either 3-to-1 or 1-to-3.
		return source.getId() < target.getId() ? (source.getLabel() + "_" + target.getLabel())
		        : (target.getLabel() + "_" + source.getLabel());
	}

	/**
	 * Adds trgAtt with the confidence to the existing entry for srcAtt, or creates a new entry,
	 * then sets the feedback type on that entry. For an existing entry, the type is overwritten
	 * whatever it held before.
	 */
	public static void insertCorrespondence(GeneralGraph graph, String srcNode, String trgNode, String srcAtt,
	        String trgAtt, Double confidenceValue, int fbType) {
		Edge edge;
		edge = createOrGetEdge(graph, srcNode, trgNode);
		Map<String, MappingTarget> mapping = edge.getMappings();
		assert mapping != null;

		if (mapping.containsKey(srcAtt)) {
			mapping.get(srcAtt).addTarget(trgAtt, confidenceValue);
			mapping.get(srcAtt).getFeedbackInfo().setType(fbType);
		} else {
			MappingTarget newMappingTarget = new MappingTarget(edge.getLabel(), srcAtt, trgAtt, confidenceValue);
			newMappingTarget.getFeedbackInfo().setType(fbType);
			mapping.put(srcAtt, newMappingTarget);
		}
	}

	/**
	 * Same as the overload with a feedback type, but leaves the entry's feedback info untouched.
	 */
	public static void insertCorrespondence(GeneralGraph graph, String srcNode, String trgNode, String srcAtt,
	        String trgAtt, Double confidenceValue) {
		Edge edge;
		edge = createOrGetEdge(graph, srcNode, trgNode);

		Map<String, MappingTarget> mapping = edge.getMappings();
		assert mapping != null;

		if (mapping.containsKey(srcAtt)) {
			mapping.get(srcAtt).addTarget(trgAtt, confidenceValue);
		} else {
			mapping.put(srcAtt, new MappingTarget(edge.getLabel(), srcAtt, trgAtt, confidenceValue));
		}
	}

	/**
	 * Nodes are looked up by label or ID, so either a schema's label or its number works. A new
	 * edge is registered in the graph and linked as son of the source and parent of the target; an
	 * existing edge is returned unchanged. Both nodes must exist.
	 */
	public static Edge createOrGetEdge(GeneralGraph graph, String srcNode, String trgNode) {
		Edge edge;
		Node n1 = graph.findNodebyLabelOrID(srcNode);
		Node n2 = graph.findNodebyLabelOrID(trgNode);

		assert n1 != null && n2 != null;

		edge = graph.getEdge(n1.getId(), n2.getId());
		if (edge == null) {
			edge = new Edge(n1.getId(), n2.getId());
			n1.addSon(n2.getId());
			n2.addParent(n1.getId());
			graph.addEdge(edge);
		}

		return edge;
	}

	/**
	 * Adds an edge in each direction for every ordered pair of distinct nodes, so n nodes end with
	 * n·(n−1) edges, for example 6 for 3 nodes. Existing edges are kept, and this method does not
	 * call addSon or addParent itself.
	 */
	public static void createCompleteGraph(GeneralGraph graph) {
		Edge edge;
		for (Node node1 : graph.getNodes().values()) {
			for (Node node2 : graph.getNodes().values()) {
				// Reference comparison: the same Node object is skipped, so no self-loop is
				// created.
				if (node1 == node2) {
					continue;
				}
				edge = graph.getEdge(node1, node2);
				if (edge == null) {
					edge = new Edge(node1, node2);
					graph.addEdge(edge);
				}
			}
		}
	}


	/**
	 * find and add correspondence. If it is a new one. But if it is already exist in graph, do nothing
	 * 
	 * @param mapping
	 * @param graph
	 * @return the current mapping target
	 */
	public static MappingTarget addOrFindMapping(MappingTarget mapping, GeneralGraph graph) {
		// Returns the entry already in the graph, or null when the given mapping was missing and
		// has been inserted; a null result does not mean failure.
		MappingTarget curMapping = getMappingTargetByID(mapping.getMappingTargetID(), graph);

		if (curMapping == null) {
			Map<String, Edge> edges = graph.getEdges();
			Edge edge = edges.get(mapping.getEdgeLabel());
			if (edge != null) {
				edge.getMappings().put(mapping.getSourceAtt(), mapping);
			} else {
				// No edge exists yet, so one is created from the schema IDs in the label and
				// linked as son and parent; both schema nodes must already be in the graph.
				String edgeID = mapping.getEdgeLabel();
				int srcSchemaID = Integer.valueOf(getSourceSchemaIDByEdgeID(edgeID));
				int trgSchemaID = Integer.valueOf(getTargetSchemaIDByEdgeID(edgeID));
				Map<String, MappingTarget> mappings = new HashMap<String, MappingTarget>();
				mappings.put(mapping.getSourceAtt(), mapping);
				edge = new Edge(srcSchemaID, trgSchemaID);
				edge.setMapping(mappings);
				graph.addEdge(edge);
				Node srcNode = graph.findNodebyID(Integer.valueOf(srcSchemaID));
				Node trgNode = graph.findNodebyID(Integer.valueOf(trgSchemaID));
				srcNode.addSon(trgNode.getId());
				trgNode.addParent(srcNode.getId());
			}
		}
		return curMapping;
	}

	public static MappingTarget removeMapping(MappingTarget mapping, GeneralGraph graph) {
		Edge edge = graph.getEdge(mapping.getEdgeLabel());
		return edge.getMappings().remove(mapping.getSourceAtt());
	}

	public static MappingTarget removeMapping(String mappingTargetID, GeneralGraph graph) {
		String edgeID = MappingTarget.getEdgeLabel(mappingTargetID);
		String sourceAtt = MappingTarget.getSourceAtt(mappingTargetID);
		Edge edge = graph.getEdge(edgeID);
		return edge.getMappings().remove(sourceAtt);
	}

	/**
	 * update correspondence with the same mapping target. If exist one, then update the weight If not then create the
	 * new one.
	 * 
	 * @param graph
	 * @param updatedMapping
	 * @return
	 */
	public static int addorUpdateMapping(GeneralGraph graph, MappingTarget updatedMapping) {
		// Return codes: -301 when an entry existed and was updated with the new target and weight;
		// -300 when the mapping was inserted, either on the existing edge or on a new edge created
		// here.
		MappingTarget curMapping = getMappingTargetByID(updatedMapping.getMappingTargetID(), graph);
		int res;
		if (curMapping != null) {
			// already have
			curMapping.updateFeedbackTarget(updatedMapping.getName(), updatedMapping.getWeight());
			res = -301;
		} else {
			res = -300;
			Map<String, Edge> edges = graph.getEdges();
			Edge edge = edges.get(updatedMapping.getEdgeLabel());
			if (edge != null) {
				edge.getMappings().put(updatedMapping.getSourceAtt(), updatedMapping);
			} else {
				String edgeID = updatedMapping.getEdgeLabel();
				int srcSchemaID = Integer.valueOf(getSourceSchemaIDByEdgeID(edgeID));
				int trgSchemaID = Integer.valueOf(getTargetSchemaIDByEdgeID(edgeID));
				Map<String, MappingTarget> mappings = new HashMap<String, MappingTarget>();
				mappings.put(updatedMapping.getSourceAtt(), updatedMapping);
				edge = new Edge(srcSchemaID, trgSchemaID);
				edge.setMapping(mappings);
				graph.addEdge(edge);
				Node srcNode = graph.findNodebyID(Integer.valueOf(srcSchemaID));
				Node trgNode = graph.findNodebyID(Integer.valueOf(trgSchemaID));
				srcNode.addSon(trgNode.getId());
				trgNode.addParent(srcNode.getId());
			}
		}
		return res;
	}

	/**
	 * Like addorUpdateMapping but without insertion: returns -301 after updating an existing
	 * entry, and -303 when the graph has no entry for that ID and nothing changes.
	 */
	public static int updateMapping(GeneralGraph graph, MappingTarget updatedMapping) {

		MappingTarget curMapping = getMappingTargetByID(updatedMapping.getMappingTargetID(), graph);
		int res = -303;
		if (curMapping != null) {
			// already have
			curMapping.updateFeedbackTarget(updatedMapping.getName(), updatedMapping.getWeight());
			res = -301;
		}
		return res;
	}

	/**
	 * Builds a detached MappingTarget from the feedback's schemas, attributes and weight; schema
	 * IDs are normalized through Integer.valueOf, so "07" becomes 7 in the label.
	 */
	public static MappingTarget genMappingByFeedback(Feedback f) {
		String sourceSchemaID = f.getSourceSchemaID();
		String targetSchemaID = f.getTargetSchemaID();
		String edgeLabel = getEdgeID(Integer.valueOf(sourceSchemaID), Integer.valueOf(targetSchemaID));
		String sourceAtt = f.getSourceAtt();
		String name = f.getTargetAtt();
		double weight = f.getWeight();
		return new MappingTarget(edgeLabel, sourceAtt, name, weight);
	}

	/**
	 * Uses the feedback's old target attribute, so the ID names the correspondence as it was
	 * before the feedback; with schemas 1 and 2, source "a" and old target "b", it is
	 * "1-TO-2-attrib-a-CORR-b".
	 */
	public static String getFullMappingID(Feedback f) {
		String sourceAtt = f.getSourceAtt();
		int sourceSchemaID = Integer.valueOf(f.getSourceSchemaID());
		int targetSchemaID = Integer.valueOf(f.getTargetSchemaID());
		String mappingTargetID = generateMappingTargetID(sourceSchemaID, targetSchemaID, sourceAtt);
		String targetAtt = f.getOldTargetAtt();
		String fullMappingID = mappingTargetID + "-CORR-" + targetAtt;
		return fullMappingID;
	}

	/**
	 * Full ID of the mapping's current target, which is its name.
	 */
	public static String generateFullMappingID(MappingTarget mapping) {
		String targetAtt = mapping.getName();
		String mappingTargetID = mapping.getMappingTargetID();
		String fullMappingID = mappingTargetID + "-CORR-" + targetAtt;
		return fullMappingID;
	}

	/**
	 * Parameter order is source attribute, target attribute, then the two schema IDs; "a", "b",
	 * "1", "2" gives "1-TO-2-attrib-a-CORR-b". Schema strings are used as given.
	 */
	public static String generateFullMappingID(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		String mappingTargetID = generateMappingTargetID(sourceSchemaID, targetSchemaID, sourceAtt);
		String fullMappingID = mappingTargetID + "-CORR-" + targetAtt;
		return fullMappingID;
	}

	public static String generateFullMappingID(String mappingTargetID, String targetAtt) {
		return mappingTargetID + "-CORR-" + targetAtt;
	}

	/**
	 * Shannon entropy with natural log, −Σ w·ln w. A zero weight adds nothing, which matches the
	 * limit of w·ln w at 0 and avoids 0 times ln 0 producing NaN. Example: [0.5, 0.5] gives ln 2 ≈
	 * 0.693, and [1.0] gives 0. Weights are not normalized, and a negative weight yields NaN.
	 */
	public static double calEntropy(List<Double> scores) {
		double entropy = 0.0f;
		for (double w : scores) {
			if (w == 0)
				entropy += 0.0f;
			else
				entropy += (-w) * Math.log(w);
		}
		return entropy;
	}

	/**
	 * Array version of the same sum, with the same zero handling.
	 */
	public static double calEntropy(double[] scores) {
		double entropy = 0.0f;
		for (double w : scores) {
			if (w == 0)
				entropy += 0.0f;
			else
				entropy += (-w) * Math.log(w);
		}
		return entropy;
	}

	/**
	 * 
	 * @param graph
	 * @param edge
	 * @return the reverse edge E.g. If edge 1 to 2 then it return edge 2 to 1
	 */
	public static Edge getReverseEdge(GeneralGraph graph, Edge edge) {
		// Null when the graph has no edge in the opposite direction.
		Edge reverseEdge = graph.getEdge(edge.getTarget(), edge.getSource());
		return reverseEdge;
	}

	/**
	 * Keeps one label per pair of opposite edges: whichever of "1-TO-2" and "2-TO-1" comes first
	 * in the edge map's iteration is kept, so callers cannot rely on which direction appears.
	 */
	public static Set<String> getUndirectedEdgesLabel(GeneralGraph graph) {
		Set<String> undirectEdges = new HashSet<String>();
		for (Edge edge : graph.getEdges().values()) {
			if (!undirectEdges.contains(edge.getLabel()) && !undirectEdges.contains(edge.getReverseLabel())) {
				undirectEdges.add(edge.getLabel());
			}
		}
		return undirectEdges;
	}


	public static Map<String, MappingTarget> getReverseMapping(GeneralGraph graph, Map<String, MappingTarget> mapping) {
		// Reads the edge from one arbitrary value, so all values must share one edge label and the
		// map must not be empty. Returns the reverse edge's mappings, or null when there is no
		// reverse edge; the Edge overload returns an empty map instead.
		MappingTarget target = CollectionUtil.any(mapping.values());
		String edgeID = target.getEdgeLabel();
		String reverseEdgeID = getReverseEdgeID(edgeID);
		Edge reverseEdge = graph.getEdge(reverseEdgeID);
		if (reverseEdge != null)
			return reverseEdge.getMappings();
		else
			return null;
	}

	/**
	 * Reads the label from any one value, so every value in the map is expected to belong to the
	 * same edge.
	 */
	public static String getEdgeLabel(Map<String, MappingTarget> mapping) {
		assert mapping != null;
		MappingTarget target = CollectionUtil.any(mapping.values());
		assert target != null;
		String edgeID = target.getEdgeLabel();
		return edgeID;
	}

	/**
	 * Returns a new empty map, rather than null, when no reverse edge exists.
	 */
	public static Map<String, MappingTarget> getReverseMapping(GeneralGraph graph, Edge edge) {
		Edge reverseEdge = getReverseEdge(graph, edge);
		if (reverseEdge != null)
			return reverseEdge.getMappings();
		else
			return new HashMap<String, MappingTarget>();
	}

	/**
	 * Looks up the reverse direction keyed by this mapping's current target, returning null when
	 * absent; the found entry's own target need not be this mapping's source.
	 */
	public static MappingTarget gerReverseMappingTarget(GeneralGraph graph, MappingTarget mapping) {
		String reverseMappingID = getReverseMappingID(mapping);
		return getMappingTargetByID(reverseMappingID, graph);
	}

	/**
	 * Swaps the two schema IDs: "1-TO-2" becomes "2-TO-1".
	 */
	public static String getReverseEdgeID(String edgeID) {
		String reverseTargetSchemaID = getSourceSchemaIDByEdgeID(edgeID);
		String reverseSourceSchemaID = getTargetSchemaIDByEdgeID(edgeID);
		String reverseEdgeID = getEdgeID(reverseSourceSchemaID, reverseTargetSchemaID);
		return reverseEdgeID;
	}

	/**
	 * For "1-TO-2-attrib-a" currently targeting "b", this gives "2-TO-1-attrib-b".
	 */
	public static String getReverseMappingID(MappingTarget mapping) {
		String edgeID = mapping.getEdgeLabel();
		String reverseEdgeID = getReverseEdgeID(edgeID);
		String reverseSourceAtt = mapping.getName();
		return generateMappingTargetID(reverseEdgeID, reverseSourceAtt);
	}

	/**
	 * generate full mapping id of the reverse mapping
	 * 
	 * @param mapping
	 * @return
	 */
	public static String generateReverseFullMappingID(MappingTarget mapping) {
		// Swaps both schemas and attributes: a mapping on "1-TO-2" from "a" to "b" gives
		// "2-TO-1-attrib-b-CORR-a".
		String edgeID = mapping.getEdgeLabel();
		String reverseTargetSchemaID = getSourceSchemaIDByEdgeID(edgeID);
		String reverseSourceSchemaID = getTargetSchemaIDByEdgeID(edgeID);
		String reverseSourceAtt = mapping.getName();
		String reverseTargetAtt = mapping.getSourceAtt();
		return GraphUtil.generateFullMappingID(reverseSourceAtt, reverseTargetAtt, reverseSourceSchemaID,
		        reverseTargetSchemaID);
	}

	/**
	 * String form of the same reversal: "1-TO-2-attrib-a-CORR-b" becomes "2-TO-1-attrib-b-CORR-a".
	 * An ID with nothing after "-CORR-" throws ArrayIndexOutOfBoundsException when the target is
	 * read, because split drops the empty piece.
	 */
	public static String generateReverseFullMappingID(String fullMappingID) {
		assert fullMappingID.split("-attrib-").length >= 2 : fullMappingID;
		String edgeLabel = fullMappingID.split("-attrib-")[0];
		String corr = fullMappingID.split("-attrib-")[1];
		String source = corr.split("-CORR-")[0];
		String target = corr.split("-CORR-")[1];
		return generateFullMappingID(target, source, getReverseEdgeID(edgeLabel));
	}

	/**
	 * Parameter order differs from the public four-argument overload: the two attributes come
	 * first, then an already built edge label.
	 */
	private static String generateFullMappingID(String source, String target, String edgeLabel) {
		return edgeLabel + "-attrib-" + source + "-CORR-" + target;
	}

	/**
	 * Sorts the entries with the comparator ComparatorFactory returns for sortByAtt and ascend,
	 * then copies them into a LinkedHashMap, whose iteration keeps that order; the input map is
	 * not changed. Collections.sort is stable, so entries that compare equal keep the input map's
	 * iteration order.
	 */
	public static <K, V> Map<K, V> sort(Map<K, V> inputList, final int sortByAtt, final boolean ascend) {

		// Convert Map to List
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(inputList.entrySet());

		// Sort list with comparator, to compare the Map values

		Collections.sort(list, ComparatorFactory.getNewComparator(sortByAtt, ascend));
		// Convert sorted list back to Map
		Map<K, V> orderedList = new LinkedHashMap<K, V>();
		for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();) {
			Map.Entry<K, V> entry = (Map.Entry<K, V>) it.next();
			orderedList.put(entry.getKey(), entry.getValue());
		}
		return orderedList;
	}

	/**
	 * Lists every candidate target of every mapping, in both directions.
	 */
	public static List<String> getAllFullMappingID(GeneralGraph graph) {
		return getAllFullMappingID(getAllMappingTargetID(graph));
	}

	/**
	 * Lists only each mapping's current target, in both directions.
	 */
	public static List<String> getAllFullMappingIDFirstRank(GeneralGraph graph) {
		return getAllFullMappingIDFirstRank(getAllMappingTargetID(graph));
	}

	/**
	 * For each candidate target, adds the forward full ID and the reverse one, skipping any
	 * already listed. An entry on "1-TO-2" from "a" with candidates "b" and "c" adds
	 * "1-TO-2-attrib-a-CORR-b", "2-TO-1-attrib-b-CORR-a", "1-TO-2-attrib-a-CORR-c" and
	 * "2-TO-1-attrib-c-CORR-a". The reverse IDs need not exist in any graph, and List.contains
	 * keeps the list free of duplicates at quadratic cost.
	 */
	public static List<String> getAllFullMappingID(Map<String, MappingTarget> mappings) {
		List<String> res = new ArrayList<String>();
		for (MappingTarget mapping : mappings.values()) {
			String edgeID = mapping.getEdgeLabel();
			// generate the information of the mapping
			String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			String sourceAtt = mapping.getSourceAtt();

			Map<String, MappingTarget.MappingInfo> candidateTargets = mapping.getCandidateTargets();
			for (String targetAtt : candidateTargets.keySet()) {
				String fullMappingID = generateFullMappingID(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
				if (!res.contains(fullMappingID)) {
					res.add(fullMappingID);
				}
				String reverseFullMappingID = generateFullMappingID(targetAtt, sourceAtt, targetSchemaID, sourceSchemaID);
				if (!res.contains(reverseFullMappingID)) {
					res.add(reverseFullMappingID);
				}
			}
		}
		return res;
	}

	/**
	 * Same both-direction listing as getAllFullMappingID, but with only the current target of each
	 * entry, so "1-TO-2" a→b and "2-TO-1" b→a together yield two IDs, not four.
	 */
	public static List<String> getAllFullMappingIDFirstRank(Map<String, MappingTarget> mappings) {
		List<String> res = new ArrayList<String>();
		for (MappingTarget mapping : mappings.values()) {
			String edgeID = mapping.getEdgeLabel();
			// generate the information of the mapping
			String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			String sourceAtt = mapping.getSourceAtt();

			String targetAtt = mapping.getName();
			String fullMappingID = generateFullMappingID(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
			if (!res.contains(fullMappingID)) {
				res.add(fullMappingID);
			}
			String reverseFullMappingID = generateFullMappingID(targetAtt, sourceAtt, targetSchemaID, sourceSchemaID);
			if (!res.contains(reverseFullMappingID)) {
				res.add(reverseFullMappingID);
			}
		}
		return res;
	}


	/**
	 * Works on a clone, so the cluster keeps its mappings. Every mapping to delete must be on the
	 * clone's edges; if an attribute is missing, the removed value is null and the equals call
	 * throws.
	 */
	public static GeneralGraph getPartialGraph(GeneralGraph cluster, List<MappingTarget> delMappings) {
		GeneralGraph clusterClone = (GeneralGraph) cluster.clone();
		for (MappingTarget delMapping : delMappings) {
			MappingTarget deleted = removeMapping(delMapping, clusterClone);
			assert deleted.equals(delMapping);
		}
		return clusterClone;
	}


	/**
	 * Estimates, for each correspondence, the share of counted models that contain it, given
	 * feedback on selectedCorr. With factType 1, it counts the models holding selectedCorr. With
	 * factType 2, it counts the models without it plus those holding it that no such model covers;
	 * for the latter, selectedCorr and its reverse are not counted. Any other factType yields an
	 * empty map. Example with factType 1: of three models, two hold selectedCorr; a mapping in
	 * both scores 2/2 = 1.0, and one in only one of them scores 0.5.
	 */
	public static Map<MappingTarget, Double> predictMappingDiver(MappingTarget selectedCorr, List<GeneralGraph> models,
	        int factType) {
		double totalModel = 0;
		String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
		String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
		List<String> tabu = new ArrayList<String>();
		tabu.add(selectedMappingID);
		tabu.add(selectedReverseMappingID);
		Map<MappingTarget, Double> res = new HashMap<MappingTarget, Double>();

		List<GeneralGraph> remainingModels = new ArrayList<GeneralGraph>();
		List<GeneralGraph> newExcludeModels = new ArrayList<GeneralGraph>();
		switch (factType) {
		case 1:
			for (GeneralGraph model : models) {
				Map<String, MappingTarget> mappings = getAllMappingTargetID(model);
				// Membership uses MappingTarget equals against the model's values, not full IDs.
				if (mappings.containsValue(selectedCorr)) {
					remainingModels.add(model);
					totalModel++;
				}
			}
			break;
		case 2:
			List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
			List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();

			for (GeneralGraph model : models) {
				Map<String, MappingTarget> mappings = getAllMappingTargetID(model);
				if (!mappings.containsValue(selectedCorr)) {
					totalModel++;
					remainingModels.add(model);
					excludeModels.add(model);
				} else {
					includeModels.add(model);
				}
			}
			for (GeneralGraph includeModel : includeModels) {
				Map<String, MappingTarget> mappings = getAllMappingTargetID(includeModel);
				// Full IDs of this model other than the selected correspondence and its reverse.
				List<String> remaining = new ArrayList<String>();
				for (MappingTarget mapping : mappings.values()) {

					String fullMappingID = GraphUtil.generateFullMappingID(mapping);
					if (!tabu.contains(fullMappingID))
						remaining.add(GraphUtil.generateFullMappingID(mapping));
				}
				// check whether there is a check which is superset of the
				// current model
				boolean isExistContainer = false;
				for (GeneralGraph excludeModel : excludeModels) {
					Map<String, MappingTarget> allMappings = getAllMappingTargetID(excludeModel);
					// intersect keeps the IDs that the exclude model also has. Equal sizes mean
					// the exclude model holds all of them, so this include model adds nothing new
					// and is not counted. An empty remaining list is covered by any exclude model.
					Set<String> intersect = new TreeSet<String>(remaining);
					Set<String> tmp = new TreeSet<String>();
					for (MappingTarget m : allMappings.values()) {
						tmp.add(generateFullMappingID(m));
					}
					intersect.retainAll(tmp);
					if (intersect.size() == remaining.size()) {
						isExistContainer = true;
						break;
					}
				}
				if (isExistContainer == false) {
					totalModel++;
					newExcludeModels.add(includeModel);
				}
			}
			break;
		default:
			break;
		}

		// Counts per MappingTarget, keyed by its equals and hashCode; tabu correspondences are
		// left out for these models.
		for (GeneralGraph newExcludeModel : newExcludeModels) {
			Map<String, MappingTarget> mappings = getAllMappingTargetID(newExcludeModel);
			for (MappingTarget mapping : mappings.values()) {
				String fullMappingID = GraphUtil.generateFullMappingID(mapping);
				if (!tabu.contains(fullMappingID)) {
					if (!res.containsKey(mapping)) {
						res.put(mapping, 1.0);
					} else {
						Double numfOfModels = res.get(mapping);
						res.put(mapping, numfOfModels + 1);
					}
				}
			}
		}

		// Remaining models contribute all their correspondences, the selected one included.
		for (GeneralGraph remainingModel : remainingModels) {
			Map<String, MappingTarget> mappings = getAllMappingTargetID(remainingModel);
			for (MappingTarget mapping : mappings.values()) {
				if (!res.containsKey(mapping)) {
					res.put(mapping, 1.0);
				} else {
					Double numfOfModels = res.get(mapping);
					res.put(mapping, numfOfModels + 1);
				}
			}
		}
		// The division turns counts into fractions. totalModel counts at least every model that
		// contributed entries, so it is positive whenever res is non-empty. Replacing the values
		// of existing keys is not a structural change, so calling put while iterating keySet is
		// permitted.
		for (MappingTarget mapping : res.keySet()) {
			double numfOfModels = res.get(mapping);
			res.put(mapping, numfOfModels / totalModel);
		}
		return res;
	}

	/**
	 * Takes the difference between the two graphs' correspondence collections, then builds it into
	 * a graph against the original through the graph builder. CollectionUtil.difference and the
	 * correspondences' equals decide what counts as shared.
	 */
	public static GeneralGraph getRemainingCluster(GeneralGraph originalGraph, GeneralGraph partialGraph) {
		Collection<MappingTarget> rests = CollectionUtil.difference(originalGraph.getGraphOperator().getAllCorrs(),
		        partialGraph.getGraphOperator().getAllCorrs());
		GeneralGraph restGraph = UtilManager.graphBuilder()
		        .buildGeneralGraphByMappingTargetID(rests, originalGraph);
		return restGraph;
	}

	/**
	 * Returns the models still possible after feedback on selectedCorr, with graphs already
	 * covered by full IDs left out. With factType 1, these are the models holding selectedCorr.
	 * With factType 2, they are the models without it, plus the models holding it that no such
	 * model covers, once selectedCorr and its reverse have been removed from them. Those include
	 * models are changed in place, so the caller's graphs lose the two correspondences.
	 */
	public static List<GeneralGraph> getRemainingModel(MappingTarget selectedCorr, List<GeneralGraph> models,
	        int factType) {
		List<GeneralGraph> res = new ArrayList<GeneralGraph>();
		String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
		String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
		List<String> tabu = new ArrayList<String>();
		tabu.add(selectedMappingID);
		tabu.add(selectedReverseMappingID);

		List<GeneralGraph> remainingModels = new ArrayList<GeneralGraph>();
		List<GeneralGraph> newExcludeModels = new ArrayList<GeneralGraph>();
		switch (factType) {
		case 1:
			for (GeneralGraph model : models) {
				// Uses first-rank full IDs in both directions, so a model holding only the reverse
				// correspondence also counts.
				if (containsCorrespondence(model, selectedCorr)) {
					remainingModels.add(model);
				}
			}
			break;
		case 2:
			List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
			List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();

			for (GeneralGraph model : models) {
				if (containsCorrespondence(model, selectedCorr)) {
					includeModels.add(model);
				} else {
					excludeModels.add(model);
					remainingModels.add(model);
				}
			}
			for (GeneralGraph includeModel : includeModels) {
				Map<String, MappingTarget> mappings = getAllMappingTargetID(includeModel);
				List<String> remaining = new ArrayList<String>();
				for (MappingTarget mapping : mappings.values()) {

					String fullMappingID = GraphUtil.generateFullMappingID(mapping);
					if (!tabu.contains(fullMappingID))
						remaining.add(GraphUtil.generateFullMappingID(mapping));
				}
				// check whether there is a check which is superset of the
				// current model
				boolean isExistContainer = false;
				for (GeneralGraph excludeModel : excludeModels) {
					Map<String, MappingTarget> allMappings = getAllMappingTargetID(excludeModel);
					Set<String> intersect = new TreeSet<String>(remaining);
					Set<String> tmp = new TreeSet<String>();
					for (MappingTarget m : allMappings.values()) {
						tmp.add(generateFullMappingID(m));
					}
					intersect.retainAll(tmp);
					if (intersect.size() == remaining.size()) {
						isExistContainer = true;
						break;
					}
				}
				if (isExistContainer == false) {
					// The edge checks keep removeMapping from being called on an edge the model
					// lacks; the reverse is removed under the ID that points back from
					// selectedCorr's target.
					if (getEdge(includeModel, selectedCorr.getMappingTargetID()) != null) {
						removeMapping(selectedCorr.getMappingTargetID(), includeModel);
					}
					if (getEdge(includeModel, getReverseMappingID(selectedCorr)) != null) {
						removeMapping(getReverseMappingID(selectedCorr), includeModel);
					}
					// remaining counts the model's other correspondences, taken before removal;
					// only models with more than two of them are kept.
					if (remaining.size() > 2) {
						newExcludeModels.add(includeModel);
					}
				}
			}
			break;
		default:
			break;
		}
		// isContainByFullMappingID drops a graph when every full ID of some graph already kept
		// also occurs in it.
		if (!remainingModels.isEmpty()) {
			for (GeneralGraph graph : remainingModels) {
				if (!isContainByFullMappingID(res, graph)) {
					res.add(graph);
				}
			}
		}

		if (!newExcludeModels.isEmpty() && factType == 2) {
			for (GeneralGraph graph : newExcludeModels) {
				if (!isContainByFullMappingID(res, graph)) {
					res.add(graph);
				}
			}
			return res;
		}
		return res;
	}


	/**
	 * Extracts each ASP model's graph, in list order.
	 */
	public static List<GeneralGraph> getModels(List<ASPModel> aspModels) {
		List<GeneralGraph> res = new ArrayList<GeneralGraph>();
		for (ASPModel aspModel : aspModels) {
			res.add(aspModel.getModel());
		}
		return res;
	}


	/**
	 * Symmetric Kullback–Leibler divergence, KL(yes‖no) + KL(no‖yes), with natural log. Positions
	 * where either value is 0 are skipped to avoid log 0 and division by 0. Example: yes [0.5,
	 * 0.5] and no [0.25, 0.75] give 0.1438 + 0.1308 ≈ 0.2747. The loop runs over noMappingDiver's
	 * length, so yesMappingDiver must be at least as long.
	 */
	public static double calKLDiver(double[] yesMappingDiver, double[] noMappingDiver) {
		double yesToNo = 0;
		double noToYes = 0;
		for (int i = 0; i < noMappingDiver.length; i++) {
			if (yesMappingDiver[i] == 0 || noMappingDiver[i] == 0) {
				continue;
			}
			yesToNo += yesMappingDiver[i] * Math.log(yesMappingDiver[i] / noMappingDiver[i]);
			noToYes += noMappingDiver[i] * Math.log(noMappingDiver[i] / yesMappingDiver[i]);
		}
		return yesToNo + noToYes;
	}

	/**
	 * Sum of absolute differences (L1 distance); [0.5, 0.5] and [0.25, 0.75] give 0.5. Same length
	 * rule as calKLDiver.
	 */
	public static double calSumDif(double[] yesMappingDiver, double[] noMappingDiver) {
		double res = 0;
		for (int i = 0; i < noMappingDiver.length; i++) {
			res += Math.abs(yesMappingDiver[i] - noMappingDiver[i]);
		}
		return res;
	}

	/**
	 * 
	 * @param mapping
	 *            : the current matching of attributes in two schemas(1 : N) 1 source: N candidate targets
	 * @param srcAtt
	 * @return current target which is currently chosen
	 */
	public static String getTargetAttribute(Map<String, MappingTarget> mapping, String srcAtt) {
		// Returns "" rather than null when srcAtt has no entry, so callers compare against "" to
		// detect absence.
		assert mapping != null : "Mapping is null! Cannot get target attribute";
		if (mapping.containsKey(srcAtt))
			return mapping.get(srcAtt).getName();
		return "";
	}


	/**
	 * Requires an entry for srcAtt; with assertions off, a missing one gives NullPointerException.
	 */
	public static double getWeight(Map<String, MappingTarget> mapping, String srcAtt) {
		assert mapping != null;
		assert mapping.containsKey(srcAtt);

		return mapping.get(srcAtt).getWeight();
	}


	/**
	 * 
	 * @param mapping
	 *            : the current matching of attributes in two schemas(1 : N) 1 source: N candidate targets
	 * @param srcAtt
	 * @return the target at the given rank
	 */
	public static String getTargetAttribute(Map<String, MappingTarget> mapping, String srcAtt, int rank) {
		// getTargetAtt(rank) picks among the entry's candidate targets; returns "" when srcAtt has
		// no entry.
		assert mapping != null : "Mapping is null! Cannot get target attribute";
		if (mapping.containsKey(srcAtt))
			return mapping.get(srcAtt).getTargetAtt(rank);
		return "";
	}


	/**
	 * Looks for trgAtt among all of the entry's candidate targets through containsTarget, not only
	 * the current one.
	 */
	public static boolean containsCorrespondence(Map<String, MappingTarget> mapping, String srcAtt, String trgAtt) {
		assert mapping != null : "Mapping is null!";
		if (mapping.containsKey(srcAtt))
			return mapping.get(srcAtt).containsTarget(trgAtt);
		return false;
	}


	/**
	 * Splits a mapping target ID into edge and source attribute; returns false when the edge is
	 * absent.
	 */
	public static boolean containsCorrespondence(GeneralGraph graph, String mappingTargetID, String trgAtt) {
		String edgeID = getEdgeID(mappingTargetID);
		String srcAtt = getSourceAttByID(mappingTargetID);
		return containsCorrespondence(graph, edgeID, srcAtt, trgAtt);
	}

	/**
	 * Splits a full ID into mapping target ID and target: "1-TO-2-attrib-a-CORR-b" checks whether
	 * "b" is among the candidates of "a" on edge 1-TO-2.
	 */
	public static boolean containsCorrespondence(GeneralGraph graph, String mappingTargetFullID) {
		String mappingTargetID = getMappingID(mappingTargetFullID);
		String targetAtt = getTargetAttByFullID(mappingTargetFullID);
		return containsCorrespondence(graph, mappingTargetID, targetAtt);
	}

	/**
	 * So here I suppose one source attribute must be match with one target attribute
	 * 
	 * @param graph
	 * @param mapping
	 * @return
	 */
	public static boolean containsCorrespondence(GeneralGraph graph, MappingTarget mapping) {
		// Builds the first-rank list of the whole graph, in both directions, on every call. A
		// graph holding only "2-TO-1" b→a therefore also contains "1-TO-2" a→b.
		List<String> fullMappingIDs = GraphUtil.getAllFullMappingIDFirstRank(graph);
		String selectedMappingID = GraphUtil.generateFullMappingID(mapping);
		if (fullMappingIDs.contains(selectedMappingID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Collects every candidate target of every entry on the edge, with repeats when several
	 * entries share a target; the edge must exist.
	 */
	public static List<String> getAllTargetAtts(GeneralGraph graph, GeneralGraph goldenGraph, String edgeLabel) {
		List<String> pool = new ArrayList<String>();
		Edge edge = graph.getEdge(edgeLabel);
		assert edge != null;
		for (MappingTarget otherCorr : edge.getMappings().values()) {
			for (String anyTarget : otherCorr.getCandidateTargets().keySet()) {
				pool.add(anyTarget);
			}
		}
		return pool;
	}

	/**
	 * Returns false when the graph has no such edge, instead of failing.
	 */
	public static boolean containsCorrespondence(GeneralGraph graph, String edgeID, String srcAtt, String trgAtt) {
		Edge edge = graph.getEdge(edgeID);
		if (edge == null)
			return false;
		return containsCorrespondence(edge.getMappings(), srcAtt, trgAtt);
	}


	public static boolean containsCorrespondence(GeneralGraph graph, Map<String, MappingTarget> mapping, String srcAtt,
	        String trgAtt) {
		throw new UnsupportedOperationException();
	}



	/**
	 * Returns the edge named by the ID's edge part, or null when the graph lacks it.
	 */
	public static Edge getEdge(GeneralGraph graph, String mappingTargetID) {
		String edgeID = getEdgeID(mappingTargetID);
		return graph.getEdge(edgeID);
	}

	/**
	 * Returns the ID of the reverse entry only when the reverse edge maps the current target back
	 * to the same source. "1-TO-2-attrib-a" with target "b" gives "2-TO-1-attrib-b" if that
	 * entry's current target is "a". The result is null when the reverse edge, its entry for "b",
	 * or the round trip is missing.
	 */
	public static String reverseMappingTargetID(GeneralGraph graph, String mappingTargetID) {
		Edge edge = getEdge(graph, mappingTargetID);
		assert edge != null && edge.getMappings() != null : mappingTargetID;
		String srcAtt = getSourceAttByID(mappingTargetID);
		assert edge.getMappings().containsKey(srcAtt);
		String trgAtt = getTargetAttribute(edge.getMappings(), srcAtt);
		if (trgAtt == null)
			return null;
		Edge revEdge = getReverseEdge(graph, edge);
		if (revEdge == null)
			return null;
		if (revEdge.getMappings() == null)
			return null;
		if (!revEdge.getMappings().containsKey(trgAtt))
			return null;
		String revSrcAtt = revEdge.getMappings().get(trgAtt).getName();
		if (!srcAtt.equals(revSrcAtt))
			return null;
		return GraphUtil.generateMappingTargetID(revEdge.getLabel(), trgAtt);
	}


	/**
	 * Null when no edge runs the other way.
	 */
	public static Edge getReverseEdge(GeneralGraph graph, String mappingTargetID) {
		String edgeID = getEdgeID(mappingTargetID);
		String reverseEdgeID = getReverseEdgeID(edgeID);
		Edge reverseEdge = graph.getEdge(reverseEdgeID);
		return reverseEdge;
	}



	/**
	 * Takes the label from one arbitrary value of the map, so all values must belong to one edge,
	 * and the graph must contain that edge.
	 */
	public static String getEdgeHumanLabel(GeneralGraph g, Map<String, MappingTarget> mapping) {
		String edgeLabel = getEdgeLabel(mapping);
		return g.getHumanLabel(g.getEdge(edgeLabel));
	}

	/**
	 * Current target of the ID's entry, or "" when the edge has no entry for the attribute; the
	 * edge itself must exist.
	 */
	public static String getTargetAttribute(GeneralGraph g, String mappingTargetID) {
		String edgeLabel = getEdgeID(mappingTargetID);
		String srcAtt = getSourceAttByID(mappingTargetID);
		Edge edge = g.getEdge(edgeLabel);
		assert edge != null : "Edge is null";
		return getTargetAttribute(edge.getMappings(), srcAtt);
	}

	/**
	 * True when, for every ID in the circle, the generated graph's current target is among the
	 * golden graph's candidate targets for that ID; an empty circle returns true. An ID whose edge
	 * or entry the golden graph lacks returns false.
	 */
	public static boolean checkPositive(GeneralGraph genMapping, GeneralGraph goldenMapping, MicroMappingCircle attCircle) {
		for (String mappingTargetID : attCircle.getAttSeq()) {
			String trgAtt = GraphUtil.getTargetAttribute(genMapping, mappingTargetID);
			if (!GraphUtil.containsCorrespondence(goldenMapping, mappingTargetID, trgAtt)) {
				return false;
			}
		}
		return true;
	}


	public static boolean isEqual(MappingTarget target1, MappingTarget target2) {
		String name1 = target1.getName();
		String name2 = target2.getName();

		// Identity is checked first, so two null names count as equal; otherwise equals runs on
		// whichever name is not null.
		if (name1 == name2)
			return true;
		if (name1 != null && name1.equals(name2))
			return true;
		if (name2 != null && name2.equals(name1))
			return true;
		return false;
	}


	/**
	 * Equal when both maps have the same source attributes and each maps to the same current
	 * target name; candidate lists and weights are ignored.
	 */
	public static boolean isEqual(Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2) {
		if (!mapping1.keySet().equals(mapping2.keySet()))
			return false;
		for (String source : mapping1.keySet()) {
			String target1 = mapping1.get(source).getName();
			assert mapping2.containsKey(source);
			String target2 = mapping2.get(source).getName();
			if (!target1.equals(target2))
				return false;
		}
		return true;
	}

	/**
	 * Compares the current targets of all mapping target IDs of both graphs.
	 */
	public static boolean isEqual(GeneralGraph graph1, GeneralGraph graph2) {
		Map<String, MappingTarget> mapping1 = GraphUtil.getAllMappingTargetID(graph1);
		Map<String, MappingTarget> mapping2 = GraphUtil.getAllMappingTargetID(graph2);
		return isEqual(mapping1, mapping2);
	}

	/**
	 * Not symmetric: true when every full ID of graph1, counting all candidate targets in both
	 * directions, also occurs in graph2, which may hold more. If graph1's IDs are {x} and graph2's
	 * are {x, y}, the result is true; swapped, it is false.
	 */
	public static boolean isEqualByFullMappingID(GeneralGraph graph1, GeneralGraph graph2) {
		List<String> mappingIDs1 = GraphUtil.getAllFullMappingID(graph1);
		List<String> mappingIDs2 = GraphUtil.getAllFullMappingID(graph2);
		mappingIDs1.removeAll(mappingIDs2);
		if (mappingIDs1.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Passes each listed graph as the first argument, so the result is true when some listed graph
	 * has all its full IDs in graph.
	 */
	public static boolean isContainByFullMappingID(List<GeneralGraph> graphList, GeneralGraph graph) {
		boolean res = false;
		for (GeneralGraph g : graphList) {
			if (isEqualByFullMappingID(g, graph)) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Exact comparison by current targets, unlike isContainByFullMappingID.
	 */
	public static boolean isContain(List<GeneralGraph> graphList, GeneralGraph graph) {
		boolean res = false;
		for (GeneralGraph g : graphList) {
			if (isEqual(g, graph)) {
				res = true;
				break;
			}
		}
		return res;
	}

	public static Map<String, MappingTarget> suplement(Map<String, MappingTarget> primary,
	        Map<String, MappingTarget> secondary) {
		// Walks primary's source attributes only, so attributes found only in secondary are
		// dropped. Where both maps have an attribute, secondary's entry wins unless its feedback
		// type is 72, in which case primary's entry is kept.
		Map<String, MappingTarget> supplement = new HashMap<String, MappingTarget>();
		for (String source : primary.keySet()) {
			if (secondary.containsKey(source)) {
				MappingTarget secondTarget = secondary.get(source);
				if (secondTarget.getFeedbackInfo().getType() == 72)
					supplement.put(source, primary.get(source));
				else {
					supplement.put(source, secondary.get(source));
					System.out.println(secondTarget);
				}
				MappingTarget primaryTarget = primary.get(source);
				if (primaryTarget.getFeedbackInfo().getType() != 72)
					secondTarget.getFeedbackInfo().getType();
			} else {
				supplement.put(source, primary.get(source));
			}
		}
		return supplement;
	}


	/**
	 * Merges two mappings; a source attribute present in both gets the merge of the two mapping targets.
	 * 
	 * @param primary
	 * @param secondary
	 * @return the merged mapping
	 */

	public static Map<String, MappingTarget> merge(Map<String, MappingTarget> primary,
	        Map<String, MappingTarget> secondary) {
		// Starts from a copy of primary's entries. Attributes only in secondary are added as they
		// are, and attributes in both are replaced by pTarget.merge(sTarget), with primary's entry
		// as receiver. Neither input map gains or loses entries.
		Map<String, MappingTarget> union = new HashMap<String, MappingTarget>(primary);
		for (Map.Entry<String, MappingTarget> entry : secondary.entrySet()) {
			if (!union.containsKey(entry.getKey())) {
				union.put(entry.getKey(), entry.getValue());
			} else {
				MappingTarget pTarget = union.get(entry.getKey());
				MappingTarget sTarget = secondary.get(entry.getKey());
				MappingTarget merge = pTarget.merge(sTarget); // for merging 2 mappings
				union.put(entry.getKey(), merge);
			}
		}
		return union;
	}


	public static GeneralGraph unionGeneralGraphByMappingTargetID(GeneralGraph originalGraph,
	        GeneralGraph... subComponents) {
		// Gathers the correspondences of all subcomponents into a HashSet, so equal ones appear
		// once, then unions them against the original graph.
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		for (GeneralGraph cluster : subComponents) {
			Map<String, MappingTarget> mappings = getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
		}
		return unionGeneralGraphByMappingTargetID(originalGraph, mappingTargets.toArray(new MappingTarget[0]));
	}

	/**
	 * Codes 1, 2 and 3 stand for IncludeFact, ExcludeFact and TogetherFact. The checks run in that
	 * order and a later match overwrites an earlier one, so a fact that is an instance of several
	 * of these types gets the last code. Any other fact gives -1, which the assertion rejects.
	 */
	public static int getFactType(AbstractFact fact) {
		int res = -1;
		if (fact instanceof IncludeFact) {
			res = 1;
		}
		if (fact instanceof ExcludeFact) {
			res = 2;
		}
		if (fact instanceof TogetherFact) {
			res = 3;
		}
		assert res != -1;
		return res;
	}


	/**
	 * Applies the model to bigGraph within the cluster's scope: cluster mappings whose IDs are
	 * absent from the model are removed from bigGraph, then every model mapping is added or has
	 * its target and weight updated. Mappings of bigGraph outside the cluster are left alone.
	 */
	public static void updateGraph(GeneralGraph bigGraph, GeneralGraph cluster, GeneralGraph model) {
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
		Map<String, MappingTarget> initMappings = GraphUtil.getAllMappingTargetID(cluster);
		for (MappingTarget initMapping : initMappings.values()) {
			if (!mappings.containsKey(initMapping.getMappingTargetID())) {
				GraphUtil.removeMapping(initMapping, bigGraph);
			}
		}
		for (MappingTarget mapping : mappings.values()) {
			GraphUtil.addorUpdateMapping(bigGraph, mapping);
		}
	}


	/**
	 * 
	 * @param originalGraph
	 * @param model
	 * @return mappings of cluster which is not exist in model
	 */
	public static Map<String, MappingTarget> getDeletedCorrespondences(GeneralGraph originalGraph, GeneralGraph model) {
		// Takes the difference by mapping target ID, so an ID kept in the model with another
		// target does not count as deleted; values are the original graph's entries.
		Map<String, MappingTarget> originalMappings = getAllMappingTargetID(originalGraph);
		Map<String, MappingTarget> modelMappings = getAllMappingTargetID(model);
		Collection<String> deletedMappingIDs = CollectionUtil.difference(originalMappings.keySet(),
		        modelMappings.keySet());
		Map<String, MappingTarget> deletedMappings = new HashMap<String, MappingTarget>();
		for (String deletedMappingID : deletedMappingIDs) {
			deletedMappings.put(deletedMappingID, originalMappings.get(deletedMappingID));
		}
		return deletedMappings;
	}

	public static void deleteMappings(GeneralGraph originalGraph, Map<String, MappingTarget> selectedMappings,
	        Map<String, MappingTarget> deletedMappings) {
		// Each deleted ID's entry is removed from its edge in the graph.
		for (String deletedMappingIDs : deletedMappings.keySet()) {
			GraphUtil.removeMapping(deletedMappingIDs, originalGraph);
		}
		for (String selectedMappingID : selectedMappings.keySet()) {
			getMappingTargetByID(selectedMappingID, originalGraph);
			MappingTarget target = selectedMappings.get(selectedMappingID);
		}
	}

	/**
	 * Delegates to Precision.calculateAccuracy with the generated and golden maps keyed by mapping
	 * target ID.
	 */
	public static double calPrecision(GeneralGraph graph, GeneralGraph goldenGraph) {
		Map<String, MappingTarget> genMapping = GraphUtil.getAllMappingTargetID(graph);
		Map<String, MappingTarget> goldenMapping = GraphUtil.getAllMappingTargetID(goldenGraph);

		Precision measure = new Precision();
		double precision = measure.calculateAccuracy(goldenGraph, genMapping, goldenMapping);
		return precision;
	}


	/**
	 * check whether mappingTargetFullID is exactly the correct correspondence
	 * 
	 * @param goldenGraph
	 * @param goldenMapping
	 * @param mappingTargetFullID
	 * @return
	 */
	public static boolean isCorrect(GeneralGraph goldenGraph, Map<String, MappingTarget> goldenMapping,
	        String mappingTargetFullID) {
		// Correct when the golden graph has an entry for the same mapping target ID, and that
		// entry's current target either equals the full ID's target or shares an attribute group
		// with it in the golden edge's target schema. For example, "1-TO-2-attrib-a-CORR-b"
		// against golden a→"c" is correct only if "b" and "c" are grouped in schema 2. No golden
		// entry gives false.
		String mappingTargetID = getMappingID(mappingTargetFullID);
		if (goldenMapping.containsKey(mappingTargetID)) {
			String edgeLabel = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
			String goldenTarget = goldenMapping.get(mappingTargetID).getName();
			String genTarget = getTargetAttByFullID(mappingTargetFullID);
			boolean sameGroup;
			// The group test needs the golden edge to find the target schema; without that edge,
			// only exact names count.
			if (goldenGraph.hasEdge(edgeLabel)) {
				int schemaID = goldenGraph.getEdge(edgeLabel).getTarget();
				sameGroup = goldenGraph.isSameGroup(schemaID, goldenTarget, genTarget);
			} else {
				sameGroup = false;
			}
			if (goldenTarget.equals(genTarget) || sameGroup) {
				return true;
			}
		}
		return false;
	}

	/**
	 * compare the mapping target with the golden mapping: returns 0 if there is no golden match, 1 if it is
	 * incorrect and 2 if it is correct
	 * 
	 * @param goldenGraph
	 * @param goldenMapping
	 * @param mappingTargetFullID
	 * @return
	 */
	public static int checkCorrect(GeneralGraph goldenGraph, Map<String, MappingTarget> goldenMapping,
	        String mappingTargetFullID) {
		// Same tests as isCorrect, but separates an absent golden entry (0) from a wrong target
		// (1), and writes the golden entry to standard error in the wrong case.
		String mappingTargetID = getMappingID(mappingTargetFullID);
		if (goldenMapping.containsKey(mappingTargetID)) {
			String edgeLabel = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
			String goldenTarget = goldenMapping.get(mappingTargetID).getName();
			String genTarget = getTargetAttByFullID(mappingTargetFullID);
			boolean sameGroup;
			if (goldenGraph.hasEdge(edgeLabel)) {
				int schemaID = goldenGraph.getEdge(edgeLabel).getTarget();
				sameGroup = goldenGraph.isSameGroup(schemaID, goldenTarget, genTarget);
			} else {
				sameGroup = false;
			}
			if (goldenTarget.equals(genTarget) || sameGroup) {
				// correct
				return 2;
			} else {
				// incorrect
				System.err.println("Golden mapping: \n" + goldenMapping.get(mappingTargetID).toString());
				return 1;
			}
		} else {
			return 0;
		}
	}


	public static int checkCorrectWithGroupBothWay(GeneralGraph goldenGraph, Map<String, MappingTarget> goldenMapping,
	        String mappingTargetFullID) {
		// Checks the full ID and its reversal, "2-TO-1-attrib-b-CORR-a" for
		// "1-TO-2-attrib-a-CORR-b". Returns 2 if either is correct, 0 only if neither has a golden
		// entry, and 1 otherwise; forward 0 with backward 1 gives 1.
		int forward = checkCorrect(goldenGraph, goldenMapping, mappingTargetFullID);
		int backward = checkCorrect(goldenGraph, goldenMapping, GraphUtil.generateReverseFullMappingID(mappingTargetFullID));
		if (forward == 2 || backward == 2) {
			// correct
			return 2;
		} else if (forward == 0 && backward == 0) {
			// no match
			return 0;
		} else {
			// incorrect
			return 1;
		}
	}


	public static int checkCorrectWithGroupBothWay(GeneralGraph goldenGraph, String mappingTargetFullID) {
		// Rebuilds the golden map from the golden graph on every call; callers checking many IDs
		// can pass the map to the other overload.
		Map<String, MappingTarget> goldenMapping = getAllMappingTargetID(goldenGraph);
		return checkCorrectWithGroupBothWay(goldenGraph, goldenMapping, mappingTargetFullID);
	}

	public static boolean isCorrectWithGroupBothWay(GeneralGraph goldenGraph, Map<String, MappingTarget> goldenMapping,
	        String mappingTargetFullID) {
		// Either direction being correct is enough.
		boolean forward = GraphUtil.isCorrect(goldenGraph, goldenMapping, mappingTargetFullID);
		boolean backward = GraphUtil.isCorrect(goldenGraph, goldenMapping, GraphUtil.generateReverseFullMappingID(mappingTargetFullID));
		if (forward || backward) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isCorrectWithGroupBothWay(GeneralGraph genGraph, GeneralGraph goldenGraph,
	        String mappingTargetID) {
		// The full ID is formed from the generated graph's current target for that ID, so the ID
		// must exist there.
		String mappingTargetFullID = getMappingTargetFullID(genGraph, mappingTargetID);
		return isCorrectWithGroupBothWay(goldenGraph, mappingTargetFullID);
	}

	public static boolean isCorrectWithGroupBothWay(GeneralGraph genGraph, GeneralGraph goldenGraph,
	        MicroMappingCircle mCircle) {
		// An empty circle is never correct; otherwise every element must be correct in some
		// direction, and each element rebuilds the golden map.
		if (mCircle.length() <= 0) {
			return false;
		}
		for (String mappingTargetID : mCircle.getAttSeq()) {
			if (!isCorrectWithGroupBothWay(genGraph, goldenGraph, mappingTargetID)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isCorrectWithGroupBothWay(GeneralGraph goldenGraph, String mappingTargetFullID) {
		Map<String, MappingTarget> goldenMapping = getAllMappingTargetID(goldenGraph);
		return isCorrectWithGroupBothWay(goldenGraph, goldenMapping, mappingTargetFullID);
	}

	/**
	 * To check whether mappingTargetFullID is correct in the golden graph
	 * 
	 * @param goldenGraph
	 * @param mappingTargetFullID
	 * @return
	 */
	public static boolean isCorrect(GeneralGraph goldenGraph, String mappingTargetFullID) {
		// Single-direction check, with the golden map rebuilt from goldenGraph.
		Map<String, MappingTarget> goldenMapping = getAllMappingTargetID(goldenGraph);
		return isCorrect(goldenGraph, goldenMapping, mappingTargetFullID);
	}

	public static double calPrecisionWithGroupBothWay(GeneralGraph graph, GeneralGraph goldenGraph) {
		Map<String, MappingTarget> genMapping = GraphUtil.getAllMappingTargetID(graph);
		Map<String, MappingTarget> goldenMapping = GraphUtil.getAllMappingTargetID(goldenGraph);

		int sameCount = 0;
		// A generated correspondence counts once if it is correct forward or, failing that,
		// reversed.
		for (MappingTarget corr : genMapping.values()) {
			// forward
			if (isCorrect(goldenGraph, goldenMapping, corr.getMappingTargetFullID())) {
				sameCount++;
				// backward
			} else if (isCorrect(goldenGraph, goldenMapping, corr.getReverseMappingTargetFullID())) {
				sameCount++;
			}
		}
		// here the statistics can be calculated over the # of candidate names
		double genSize = UtilManager.mappingUtil().countSize(genMapping);
		// Returns -999 instead of dividing when countSize reports no generated entries; otherwise
		// returns sameCount over countSize, so 3 matches over a size of 4 give 0.75.
		return genSize <= 0 ? -999 : sameCount / genSize;
	}

	/**
	 * Recall is precision with the graphs swapped: the share of golden correspondences found, in
	 * either direction, in the generated graph.
	 */
	public static double calRecallWithGroupBothWay(GeneralGraph graph, GeneralGraph goldenGraph) {
		return calPrecisionWithGroupBothWay(goldenGraph, graph);
	}

	/**
	 * 
	 * @param mapping
	 * @return the mapping targets keyed by their mapping target ID
	 */
	public static Map<String, MappingTarget> getAllMappingTargetID(Map<String, MappingTarget> mapping) {
		// Re-keys the entries by mapping target ID; entries with the same ID collapse to the last
		// one iterated.
		Map<String, MappingTarget> res = new HashMap<String, MappingTarget>();
		for (MappingTarget corr : mapping.values()) {
			res.put(corr.getMappingTargetID(), corr);
		}
		return res;
	}

	/**
	 * Edge part of a full ID, for example "1-TO-2".
	 */
	public static String getEdgeIDByFullMappingTargetID(String fullMappingTargetId) {
		return fullMappingTargetId.split("-attrib-")[0];
	}

	/**
	 * Everything after "-attrib-", for example "a-CORR-b".
	 */
	public static String getCorrIDByFullMappingTargetID(String fullMappingTargetId) {
		return fullMappingTargetId.split("-attrib-")[1];
	}

	/**
	 * Count the number of solutions in the solution file return true if the number of solutions is at least
	 * numOfRequiredModels.
	 * 
	 * @param cluster
	 * @param feedbackFacts
	 * @param numOfRequiredModels
	 * @return
	 */
	public static boolean isModelsGreaterOrEqualsThan(GeneralGraph cluster, List<AbstractFact> feedbackFacts,
	        int numOfRequiredModels) {
		// Writes the cluster and the feedback facts as a Prolog file under log/asp, named by the
		// cluster ID. It then runs the DLV solver with a rules file and numOfRequiredModels as the
		// model count, and counts the Constant.ASP_SOLUTION matches in the solution file. Two
		// calls for the same cluster ID use the same files, so they must not overlap. The count
		// and the elapsed time are printed to standard output.
		String plFileName = StringUtil.generatePLFileName("log/asp/", cluster.getId());
		long start = System.currentTimeMillis();
		String solutionFileName = StringUtil.generateSolutionFileName("log/asp/", cluster.getId());
		new GraphPrinterPrologInteger(true).print(cluster, plFileName, feedbackFacts);
		UtilManager.aspUtil().runDLV(Constant.DLV_SOLVER, plFileName,
		        "console/dlv-rules-v7c.txt", solutionFileName, numOfRequiredModels);
		String aspResult = StringUtil.readTextFile(solutionFileName);
		Matcher matcher = Constant.ASP_SOLUTION.matcher(aspResult);
		int numOfSol = 0;
		while (matcher.find()) {
			numOfSol++;
		}
		// Together with this bound, the check below means a true result only when the count equals
		// numOfRequiredModels.
		assert numOfSol <= numOfRequiredModels;
		long end = System.currentTimeMillis();// Now, get the current value of
		// timer
		System.out.println(numOfSol);
		// Get total time by taking the difference of the two timers in
		// milliseconds
		System.out.println("Elapsed time of check numSols: " + String.valueOf(end - start));
		if (numOfSol < numOfRequiredModels) {
			return false;
		}
		return true;
	}


	/**
	 * Sums the hashes of schema-plus-attribute for both ends, halving each first so the sum stays
	 * within int range. Because addition is commutative, a full ID and its reversal
	 * ("1-TO-2-attrib-a-CORR-b" and "2-TO-1-attrib-b-CORR-a") get the same hash.
	 */
	public static int getHashCode(String mappingTargetFullID) {
		String srcSchema = GraphUtil.getSourceSchemaByFullID(mappingTargetFullID);
		String src = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		String trgSchema = GraphUtil.getTargetSchemaByFullID(mappingTargetFullID);
		String tgt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);
		return (srcSchema + src).hashCode() / 2 + (trgSchema + tgt).hashCode() / 2;
	}

	/**
	 * return [schemaID1] E.g. [schemaID1]-TO-[schemaID4]-attrib-[attA0]-CORR-[attB3]
	 * 
	 * @param mappingTargetFullID
	 * @return
	 */
	public static String getSourceSchemaByFullID(String mappingTargetFullID) {
		return mappingTargetFullID.split("-attrib-")[0].split("-TO-")[0];
	}

	/**
	 * Target schema from the edge part: "1-TO-4-attrib-a-CORR-b" gives "4".
	 */
	public static String getTargetSchemaByFullID(String mappingTargetFullID) {
		return mappingTargetFullID.split("-attrib-")[0].split("-TO-")[1];
	}

	/**
	 * Builds a copy without one node: the other nodes are cloned and stripped of their links to
	 * it, and edges touching it are dropped while the rest are cloned. The new graph gets a fresh
	 * ID. If a clone fails, the exception is printed and the graph is returned as far as it was
	 * built.
	 */
	public static GeneralGraph getSubGraph(GeneralGraph graph, int nodeIDToBeRemoved) {
		GeneralGraph newgraph = new GeneralGraph(IDGenerator.nextIntID());
		try {
			Map<Integer, Node> newNodes = new HashMap<Integer, Node>();
			for (Map.Entry<Integer, Node> entry : graph.getNodes().entrySet()) {
				// The Integer key unboxes, so the comparison is by value.
				if (entry.getKey() != nodeIDToBeRemoved) {
					newNodes.put(entry.getKey(), (Node) entry.getValue().clone());
				}
			}

			for (Node node : newNodes.values()) {
				node.removeParent(nodeIDToBeRemoved);
				node.removeSon(nodeIDToBeRemoved);
			}
			newgraph.setNodes(newNodes);

			Map<String, Edge> newEdges = new HashMap<String, Edge>();
			for (Map.Entry<String, Edge> entry : graph.getEdges().entrySet()) {
				final Edge edge = entry.getValue();
				if (edge.getSource() != nodeIDToBeRemoved && edge.getTarget() != nodeIDToBeRemoved)
					newEdges.put(entry.getKey(), (Edge) edge.clone());
			}
			newgraph.setEdges(newEdges);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newgraph;
	}

	/**
	 * compare the original graph and current graph print out the difference mappings
	 * 
	 * @param originalCluster
	 * @param model
	 * @param goldenGraph
	 */
	public static void compareMapping(GeneralGraph originalCluster, GeneralGraph model, GeneralGraph goldenGraph) {
		// Diagnostic printout: the sizes of the three graphs, then each cluster correspondence
		// that the golden graph holds with the same current target but that the model lacks or
		// holds as empty.
		System.out.println("Cluster " + originalCluster.getId());
		System.out.println("Cluster size: " + originalCluster.getMappingSize());
		System.out.println("Model size: " + model.getMappingSize());
		System.out.println("Original Golden Graph size: " + goldenGraph.getMappingSizeUndirected());
		Map<String, MappingTarget> clusterMapping = GraphUtil.getAllMappingTargetID(originalCluster);
		Map<String, MappingTarget> modelMapping = GraphUtil.getAllMappingTargetID(model);
		Map<String, MappingTarget> goldenMapping = GraphUtil.getAllMappingTargetID(goldenGraph);
		for (MappingTarget cor : clusterMapping.values()) {
			boolean isContainInModel = false;
			if (!modelMapping.containsKey(cor.getMappingTargetID())) {
				isContainInModel = false;
			} else if (modelMapping.get(cor.getMappingTargetID()).isEmpty()) {
				isContainInModel = false;
			} else {
				isContainInModel = true;
			}
			boolean isContainInGolden = false;
			if (goldenMapping.containsKey(cor.getMappingTargetID())
			        && goldenMapping.get(cor.getMappingTargetID()).getName().equals(cor.getName())) {
				isContainInGolden = true;
			}
			if (!isContainInModel && isContainInGolden) {
				System.out.println(cor.toString());
			}
		}
	}

	/**
	 * Adds to the model every cluster correspondence that the model does not already hold in
	 * either direction and that has no entry on the feedback board, using the cluster's weight.
	 * Candidates are collected before any is added, so the containment test sees the model as it
	 * was.
	 */
	public static void addNonFeedbackCorrsToModels(GeneralGraph cluster, GeneralGraph model, FeedbackBoard fbBoard) {
		Set<MappingTarget> res = new HashSet<MappingTarget>();
		MappingIterator mItr = cluster.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			if (!GraphUtil.containsCorrespondence(model, corr)
			        && !fbBoard.contains(corr.getMappingTargetFullID())) {
				res.add(corr);
			}
		}
		for (MappingTarget corr : res) {
			model.addOrUpdateMapping(corr.getMappingTargetFullID(), corr.getWeight());
		}
	}

	/**
	 * Returns the first circle, in collection order, whose current full IDs include
	 * mappingTargetFullID, or null. Full IDs reflect the targets chosen in the graph, so the same
	 * mapping with another target does not match.
	 */
	public static MicroMappingCircle contains(GeneralGraph graph, Collection<MicroMappingCircle> mCircles, String mappingTargetFullID) {
		for (MicroMappingCircle mCircle : mCircles) {
			List<String> attSeqFullIDs = GraphUtil.getAttSeqFullID(graph, mCircle);
			if (attSeqFullIDs.contains(mappingTargetFullID)) {
				return mCircle;
			}
		}
		return null;
	}

	public static Collection<MicroMappingCircle> getContainedCircles(GeneralGraph graph, Collection<MicroMappingCircle> mCircles, String mappingTargetFullID) {
		// Uses a default minimum circle length of 3.
		return getContainedCircles(graph, mCircles, mappingTargetFullID, 3);
	}

	/**
	 * Skips circles shorter than minLength and returns the rest whose current full IDs include the
	 * given one, in collection order.
	 */
	public static Collection<MicroMappingCircle> getContainedCircles(GeneralGraph graph, Collection<MicroMappingCircle> mCircles, String mappingTargetFullID, int minLength) {
		Collection<MicroMappingCircle> res = new ArrayList<MicroMappingCircle>();
		for (MicroMappingCircle mCircle : mCircles) {
			if (mCircle.length() < minLength) {
				continue;
			}
			List<String> attSeqFullIDs = GraphUtil.getAttSeqFullID(graph, mCircle);
			if (attSeqFullIDs.contains(mappingTargetFullID)) {
				res.add(mCircle);
			}
		}
		return res;
	}

	/**
	 * Get correct mapping of attributes in the cluster
	 * 
	 * @param cluster
	 * @param goldenGraph
	 * @return
	 */
	public static GeneralGraph getGoldenCluster(GeneralGraph cluster, GeneralGraph goldenGraph) {
		// Maps each attribute of the cluster to a schema, then collects from the golden graph
		// every correspondence from that attribute's schema to a schema of the cluster. It does so
		// by excluding the golden schemas outside the cluster. The union is built into a graph
		// against the cluster; when nothing is found, a graph with ID -1 is returned.
		Map<String, Integer> hierAtts = GraphUtil.getAllAttributes(cluster);
		Set<MappingTarget> goldenMappings = new HashSet<MappingTarget>();
		Set<Integer> nodeIDs = cluster.getNodes().keySet();
		Set<Integer> goldenNodeIDs = goldenGraph.getNodes().keySet();
		Set<Integer> tabuTargetNodes = new TreeSet<Integer>(goldenNodeIDs);
		tabuTargetNodes.removeAll(nodeIDs);
		for (String att : hierAtts.keySet()) {
			Integer srcNode = hierAtts.get(att);
			List<MappingTarget> mappings = GraphUtil.getMappingTargetsBySrcAtt(att, srcNode, tabuTargetNodes, goldenGraph);
			goldenMappings.addAll(mappings);
		}
		if (!goldenMappings.isEmpty()) {
			GeneralGraph res = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(goldenMappings,
			        cluster);
			return res;
		} else {
			return new GeneralGraph(-1);
		}
	}

	/**
	 * Overload that excludes no schemas.
	 */
	public static List<MappingTarget> getMappingTargetsBySrcAtt(String srcAtt, Integer srcNode, GeneralGraph g) {
		return getMappingTargetsBySrcAtt(srcAtt, srcNode, Collections.<Integer> emptySet(), g);
	}

	public static List<MappingTarget> getMappingTargetsBySrcAtt(String srcAtt, Integer srcNode,
	        Set<Integer> tabuTargetNodes, GeneralGraph g) {
		// A null or empty attribute, or a null schema, yields an immutable empty list.
		if (srcAtt == null || srcAtt.isEmpty() || srcNode == null) {
			return Collections.emptyList();
		}
		List<MappingTarget> res = new ArrayList<MappingTarget>();
		Map<String, Edge> edges = g.getEdges();
		for (String edgeID : edges.keySet()) {
			Edge edge = edges.get(edgeID);
			if (edge != null) {
				int src = edge.getSource();
				int trg = edge.getTarget();
				// Comparing int with Integer unboxes srcNode, which the check above keeps
				// non-null.
				if (src == srcNode) {
					if (!tabuTargetNodes.contains(trg)) {
						MappingTarget mappingTarget = edge.getMappings().get(srcAtt);
						if (mappingTarget != null)
							res.add(mappingTarget);
					}
				}
			}
		}
		return res;
	}


	/**
	 * Maps each attribute name, source or target, to the schema where it is first seen. Names are
	 * not scoped by schema, so the same name in two schemas keeps only one of them, depending on
	 * the set's iteration order.
	 */
	public static Map<String, Integer> getAllAttributes(GeneralGraph graph) {
		Collection<MappingTarget> mappings = getAllMappingTargets(graph);
		Map<String, Integer> res = new HashMap<String, Integer>();
		for (MappingTarget m : mappings) {
			String srcAtt = m.getSourceAtt();
			String trgAtt = m.getName();
			Integer srcSchema = Integer.valueOf(m.getSourceSchema());
			Integer trgSchema = Integer.valueOf(m.getTargetSchema());
			if (!res.containsKey(srcAtt)) {
				res.put(srcAtt, srcSchema);
			}
			if (!res.containsKey(trgAtt)) {
				res.put(trgAtt, trgSchema);
			}
		}
		return res;
	}


}
