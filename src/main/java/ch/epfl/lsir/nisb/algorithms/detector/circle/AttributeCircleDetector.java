/*
 * Follows attribute correspondences around a schema circle to find micro-mapping circles. Each
 * method rotates the circle's edge list once per edge, so that every edge takes a turn as the
 * first one. For each attribute key of that first edge's mappings, it carries the mapped name from
 * edge to edge, looking it up in the next edge's mappings and recording each mapping target ID.
 * Chains ending on the starting attribute, or on one in the same group of its schema, are stored
 * as positive circles and the others as negative ones. One method instead gathers chains whose
 * only gap is the last edge.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeCircleDetector {

	/**
	 * Collects chains in which every edge but the last has a correspondence, while the last edge
	 * has none for the carried name or maps it to a null or empty name. For edges e1, e2 and e3,
	 * with a→b on e1, b→c on e2 and no key c on e3, the result holds only the first two mapping
	 * IDs. A circle of one edge never enters the inner loop and yields nothing.
	 */
	public static List<MicroMappingCircle>
			DetectMappingCirclesMissingLastCorresp(SchemaCircle circle,
					GeneralGraph g) {
		List<MicroMappingCircle> correspCircles = new ArrayList<MicroMappingCircle>();

		int length = circle.getEdges().size();
		LinkedList<Edge> edges = circle.getEdges();

		// Each pass ends by moving the head edge to the tail, so after length passes the list is
		// back in its starting order.
		for (int i = 0; i < length; i++) {
			Iterator<Edge> edgeIterat = edges.iterator();
			Edge edge0 = edgeIterat.next();
			Map<String, MappingTarget> mapping0 = edge0.getMappings();
			Set<String> keys = mapping0.keySet();
			Iterator<String> iterator = keys.iterator();

			while (iterator.hasNext()) {
				boolean complete = true; // use to determine when we stop for
											// the first node

				String source = iterator.next();
				String target = mapping0.get(source).getName();
				List<String> attSeq = new ArrayList<String>();
				attSeq.add(mapping0.get(source).getMappingTargetID());

				boolean missingLastAttCorresp = false;
				while (edgeIterat.hasNext()) {
					// If no mapping -> not a mapping circle
					if (target == null || target.equalsIgnoreCase("")) {
						complete = false;
						break;
					}

					Edge nextEdge = edgeIterat.next();
					Map<String, MappingTarget> mapping = nextEdge.getMappings();

					// On the last edge the walk ends whatever the outcome, and that edge's mapping
					// ID is never added to attSeq.
					if (!edgeIterat.hasNext()) {
						if (!mapping.containsKey(target))
							missingLastAttCorresp = true;
						else {
							target = mapping.get(target).getName();
							if (target == null
									|| target.equalsIgnoreCase(""))
								missingLastAttCorresp = true;
						}
						break;
					}

					if (!mapping.containsKey(target)) {
						complete = false;
						break;
					}

					// Otherwise traverse
					attSeq.add(mapping.get(target).getMappingTargetID());
					target = mapping.get(target).getName();
				}

				if (complete && missingLastAttCorresp) {
					MicroMappingCircle mmCircleWith1MissingCorresp = new MicroMappingCircle(
							circle, attSeq, g);
					correspCircles.add(mmCircleWith1MissingCorresp);
				}

				// Reset the edge iterator
				edgeIterat = edges.iterator();
				// The iterator is moved to the second edge again, because the first edge's mapping
				// starts the walk of every key.
				edgeIterat.next();
			}

			// Rotate the circle
			edges.add(edges.remove());
		}

		return correspCircles;

	}

	/**
	 * This method will detect all the micro-mapping circle WITH THE SELECTED
	 * mapping
	 */
	public static AttCorrespCircles detectMappingCirclesOfCorresp(
			SchemaCircle circle, GeneralGraph graph,
			MappingTarget selectedMapping) {
		// Keeps only chains that use selectedMapping: on any edge carrying the selected mapping's
		// edge label, the chain must go through that very mapping target.
		AttCorrespCircles probMMCircles = new AttCorrespCircles();

		int length = circle.getEdges().size();
		LinkedList<Edge> edges = circle.getEdges();

		// Iteratively traverse again the graph nodes (by rotating their
		// position)
		for (int i = 0; i < length; i++) {
			Iterator<Edge> edgeIterat = edges.iterator();
			Edge edge0 = edgeIterat.next();
			Map<String, MappingTarget> mapping0 = edge0.getMappings();
			Set<String> keys = mapping0.keySet();
			Iterator<String> iterator = keys.iterator();

			while (iterator.hasNext()) {
				boolean complete = true; // use to determine when we stop for
											// the first node
				boolean isThrough = false; // pass through the selected mapping

				String source = iterator.next();
				String target = mapping0.get(source).getName();
				double weight = mapping0.get(source).getWeight();
				String mappingID = mapping0.get(source).getMappingTargetID();
				// Check if it is through the selected mapping
				if (edge0.getLabel().equals(selectedMapping.getEdgeLabel())) {
					// If the first edge carries the selected label, keys mapped through another
					// target are skipped. The continue bypasses the reset below, and the edge
					// iterator has not moved since the last reset, so it still sits after the
					// first edge.
					if (!mappingID
							.equals(selectedMapping.getMappingTargetID()))
						continue;
					else
						isThrough = true;
				}

				ArrayList<String> attSeq = new ArrayList<String>();
				attSeq.add(mappingID);
				String mappingCircle = source + "-" + weight + "-TO-"
						+ target;
				while (edgeIterat.hasNext()) {

					Edge nextEdge = edgeIterat.next();
					Map<String, MappingTarget> mapping = nextEdge.getMappings();

					if (mapping.containsKey(null))
						System.out.println("sai 1");
					if (!mapping.containsKey(target)) {
						complete = false;
						break;
					}

					mappingID = mapping.get(target).getMappingTargetID();
					if (nextEdge.getLabel()
							.equals(selectedMapping.getEdgeLabel())) {
						// A different mapping on the selected edge stops the walk, leaving target
						// at the attribute reached so far.
						if (!mappingID
								.equals(selectedMapping.getMappingTargetID()))
							break;
						else
							isThrough = true;
					}

					// Otherwise traverse
					attSeq.add(mappingID);
					weight = mapping.get(target).getWeight();
					target = mapping.get(target).getName();

					mappingCircle = mappingCircle + "-" + weight + "-TO-"
							+ target;

				}

				// A chain is classed only if it met the selected mapping, found a correspondence
				// on every edge it walked, and ended on a non-empty name.
				if (isThrough && complete && target != null
						&& !target.equals("")) {
					// The schema ID is parsed from the source side of the first mapping's edge
					// label. isSameGroup then decides, within that schema, whether the end
					// attribute belongs with the start.
					int schemaID = Integer.parseInt(Edge.getSourceStringID(
							mapping0.get(source).getEdgeLabel()));

					// Ending on a different attribute outside the start's group gives a negative
					// circle. Ending on the start itself, or on one in its group, gives a positive
					// one.
					if (!target.equals(source)
							&& !graph.isSameGroup(schemaID, target, source)) { // Negative
						MicroMappingCircle MMCircle = new MicroMappingCircle(
								circle, attSeq, graph);
						probMMCircles.addNegCircle(MMCircle);

					} else { // Positive examples
						MicroMappingCircle MMCircle = new MicroMappingCircle(
								circle, attSeq, graph);
						probMMCircles.addPosCircle(MMCircle);

					}
				}

				// Reset the edge iterator
				edgeIterat = edges.iterator();
				edgeIterat.next(); // moving to the 2nd edge because the first
									// becomes traversing edge)
			}

			// Rotate the circle
			edges.add(edges.remove());
		}

		return probMMCircles;

	}

	/**
	 * This method will detect all the micro-mapping circle
	 * 
	 */
	public static AttCorrespCircles detectMappingCircles(SchemaCircle circle,
			GeneralGraph g) {
		// Same walk as detectMappingCirclesOfCorresp without the selected-mapping filter, so every
		// complete chain is classed.
		AttCorrespCircles probMMCircles = new AttCorrespCircles();

		int length = circle.getEdges().size();
		LinkedList<Edge> edges = circle.getEdges();

		// Iteratively traverse again the graph nodes (by rotating their
		// position)
		for (int i = 0; i < length; i++) {
			Iterator<Edge> edgeIterat = edges.iterator();
			Edge edge0 = edgeIterat.next();
			Map<String, MappingTarget> mapping0 = edge0.getMappings();
			Set<String> keys = mapping0.keySet();
			Iterator<String> iterator = keys.iterator();

			while (iterator.hasNext()) {
				boolean complete = true; // use to determine when we stop for
											// the first node

				String source = iterator.next();
				String target = mapping0.get(source).getName();
				double weight = mapping0.get(source).getWeight();
				ArrayList<String> attSeq = new ArrayList<String>();
				attSeq.add(mapping0.get(source).getMappingTargetID());

				String mappingCircle = source + "-" + weight + "-TO-"
						+ target;
				while (edgeIterat.hasNext()) {

					Edge nextEdge = edgeIterat.next();
					Map<String, MappingTarget> mapping = nextEdge.getMappings();

					if (mapping.containsKey(null))
						System.out.println("sai 1");
					// A missing correspondence ends the chain, and it is then stored as neither
					// positive nor negative.
					if (!mapping.containsKey(target)) {
						complete = false;
						break;
					}

					attSeq.add(mapping.get(target).getMappingTargetID());
					weight = mapping.get(target).getWeight();
					target = mapping.get(target).getName();

					mappingCircle = mappingCircle + "-" + weight + "-TO-"
							+ target;

				}

				if (complete && target != null && !target.equals("")) {
					int schemaID = Integer.parseInt(Edge.getSourceStringID(
							mapping0.get(source).getEdgeLabel()));

					if (!target.equals(source)
							&& !g.isSameGroup(schemaID, target, source)) { // Negative
																			// micro-mapping
																			// circle
						MicroMappingCircle MMCircle = new MicroMappingCircle(
								circle, attSeq, g);
						probMMCircles.addNegCircle(MMCircle);

					} else { // Positive examples
						MicroMappingCircle MMCircle = new MicroMappingCircle(
								circle, attSeq, g);
						probMMCircles.addPosCircle(MMCircle);
					}
				}

				// Reset the edge iterator
				edgeIterat = edges.iterator();
				edgeIterat.next(); // moving to the 2nd edge because the first
									// becomes traversing edge)
			}

			// Rotate the circle
			edges.add(edges.remove());
		}

		return probMMCircles;

	}
}
