package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A class to represent a micro mapping generated from a circle
 * 
 * 
 */
public class MicroMappingCircle implements Serializable {
	private static final long serialVersionUID = 2291181328728852515L;
	/**
	 * Cached on first call to hashCode() and never reset, so a later setAttSeq leaves the old hash
	 * in place.
	 */
	private Integer hashCode = null;
	/**
	 * Static, so switching it off stops score updates for every instance; the score then keeps its
	 * previous value, 0.0 for a new instance.
	 */
	public static boolean updateScore = true;

	private double score;
	/**
	 * Set a value to the score of this micro mapping
	 * 
	 * @param score
	 */
	public void setScore(double score) {
		this.score = score;
	}
	/**
	 * Get the score of this micro mapping
	 * @return score
	 */
	public double getScore() {
		return score;
	}

	public SchemaCircle schemaCircle;
	private List<String> attSeq;

	/**
	 * Constructor containing a mapping schema with a sequence of attributes
	 * 
	 * @param schemaCircle
	 * @param attSeq
	 */
	public MicroMappingCircle(SchemaCircle schemaCircle, List<String> attSeq, GeneralGraph g) {
		// The graph is needed at construction because setting the sequence recomputes the score
		// from its edges.
		this.setSchemaCircle(schemaCircle);
		this.setAttSeq(attSeq, g);

	}

	/**
	 * Get the mapping schema
	 * 
	 * @return
	 */
	public SchemaCircle getSchemaCircle() {
		return schemaCircle;
	}

	/**
	 * Set the mapping schema
	 * 
	 * @param schemaCircle
	 */
	public void setSchemaCircle(SchemaCircle schemaCircle) {
		this.schemaCircle = schemaCircle;
	}

	/**
	 * Get the attribute sequence
	 * 
	 * @return
	 */
	public List<String> getAttSeq() {
		return attSeq;
	}

	/**
	 * Set the attribute sequence
	 * 
	 * @param attSeq
	 */
	public void setAttSeq(List<String> attSeq, GeneralGraph g) {
		this.attSeq = attSeq;
		// Runs after the assignment because the score is read from the new sequence.
		this.updateScore(g);
	}

	/**
	 * Update the score of this circle by the minimum confidence value of
	 * correspondences in this circle
	 * 
	 * @param g
	 */
	private void updateScore(GeneralGraph g) {

		if (updateScore) {
			// An empty sequence leaves the score at Double.MAX_VALUE.
			double min = Double.MAX_VALUE;

			for (String attCorresp : this.attSeq) {

				// Each entry encodes an edge label and a source attribute; a label absent from the
				// graph gives a null edge here and a NullPointerException on the next use.
				Edge edge = (Edge) g.getEdges().get(MappingTarget.getEdgeLabel(attCorresp));

				// Only checked when assertions are enabled; otherwise a missing mapping fails with
				// a NullPointerException below.
				assert edge.getMappings().containsKey(MappingTarget.getSourceAtt(attCorresp)) : "Detect an attribute circle which does not exist in mapping?!";

				double uncertainty = edge.getMappings().get(MappingTarget.getSourceAtt(attCorresp)).getUncertainty();

				if (uncertainty < min) {
					min = uncertainty;
				}
			}
			// The score is the lowest uncertainty along the circle, e.g. values 0.9, 0.4 and 0.7
			// give 0.4.
			this.score = min;

		} else
			return;

	}

	/**
	 * Get the length of the micro mapping
	 * 
	 * @return
	 */
	public int length() {

		return attSeq.size();
	}

	/**
	 * print the text presentation of this microMapping in terms of source
	 * attribute IDs
	 * 
	 * @param g
	 * @return
	 */
	public String print(GeneralGraph g) {
		String result = "" + Double.toString(score) + ":";
		for (String att : this.attSeq) {
			result += att + "-->";
		}
		// Fails on an empty sequence; the target name is read from the mapping of the last entry
		// only.
		String attCorresp = this.attSeq.get(this.attSeq.size() - 1);
		Edge edge = (Edge) g.getEdges().get(MappingTarget.getEdgeLabel(attCorresp));
		String target = edge.getMappings().get(MappingTarget.getSourceAtt(attCorresp)).getName();
		result += target;
		return result;
	}

	/**
	 * print the text presentation of this microMapping in terms of source
	 * attribute IDs
	 * 
	 * @return
	 */
	public String toString() {
		String result = "" + Double.toString(score) + "--> ";
		for (String att : this.attSeq) {
			result += att + "-->";
		}
		return result;
	}

	/**
	 * print the text presentation of this microMapping in terms of source
	 * attribute full IDs
	 * 
	 * @param attFullIDSeq
	 * @return
	 */
	public String toString(List<String> attFullIDSeq) {
		String result = "" + Double.toString(score) + "--> ";
		for (String att : attFullIDSeq) {
			result += att + "-->";
		}
		return result;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null)
			return false;

		// Throws ClassCastException for a non-MicroMappingCircle argument.
		MicroMappingCircle other = (MicroMappingCircle) that;

		// Equal hashes are confirmed by comparing the attributes regardless of their order.
		if (this.hashCode() == other.hashCode()) {
			List<String> mine = new ArrayList<String>(this.attSeq);
			List<String> theirs = new ArrayList<String>(other.attSeq);
			Collections.sort(mine);
			Collections.sort(theirs);
			return mine.equals(theirs);
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (hashCode == null) {
			// XOR ignores order and cancels pairs, so [a, b] and [b, a] hash alike, and [a, a]
			// hashes like [].
			hashCode = 1;
			for (String att : this.attSeq) {
				hashCode ^= att.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * check with a golden standard mapping set if this micromapping is true or
	 * false positive.
	 * 
	 * @param genMapping
	 *            , golden mapping set, true positive mapping should be added
	 *            into this set, and false positive mappings should be removed
	 *            from this set.
	 * @return true if positive, false if negative
	 */
	public boolean checkPositive(GeneralGraph genMapping, GeneralGraph goldenMapping) {
		return GraphUtil.checkPositive(genMapping, goldenMapping, this);

	}

	/**
	 * iterate over the attribute sequence
	 * 
	 * @return iterator of the attribute sequence
	 */
	public Iterator<String> iterateAttSeq() {

		return this.attSeq.iterator();
	}

	/**
	 * build the mapping target sequence of this mapping by mapping target ID
	 * 
	 * @param genGraph
	 * @return mapping target sequence
	 */
	public List<MappingTarget> buildCorrSeq(GeneralGraph genGraph) {
		List<MappingTarget> res = new ArrayList<MappingTarget>();
		for (String mappingTargetID : this.attSeq) {
			res.add(GraphUtil.getMappingTargetByID(mappingTargetID, genGraph));
		}
		return res;
	}
}
