package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class to represent a micro mapping generated from a parallel path
 * 
 * 
 */
public class MicroMappingParaPath implements Serializable {
	private static final long serialVersionUID = 5141953584541288919L;
	private double score;
	public SchemaParaPath schemaParaPath;
	public List<List<String>> attSeq;
	
	
	/**
	 * Constructor containing a mapping schema with a sequence of attributes
	 * 
	 * @param schemaParaPath
	 * @param attSeq
	 */
	public MicroMappingParaPath(SchemaParaPath schemaParaPath,
			List<List<String>> attSeq, GeneralGraph g) {
		this.setSchemaParaPath(schemaParaPath);
		this.setAttSeq(attSeq, g);
	}

	/**
	 * Get the mapping schema
	 * 
	 * @return
	 */
	public SchemaParaPath getSchemaParaPath() {
		return schemaParaPath;
	}

	/**
	 * Set the mapping schema
	 * 
	 * @param schemaParaPath
	 */
	public void setSchemaParaPath(SchemaParaPath schemaParaPath) {
		this.schemaParaPath = schemaParaPath;
	}

	/**
	 * Get the attribute sequence
	 * 
	 * @return
	 */
	public List<List<String>> getAttSeq() {
		return attSeq;
	}

	/**
	 * Set the attribute sequence
	 * 
	 * @param attSeq
	 */
	public void setAttSeq(List<List<String>> attSeq, GeneralGraph g) {
		this.attSeq = attSeq;
		this.updateScore(g);
	}
	/**
	 * Update the score of this parallel path by the minimum confidence value of
	 * correspondences in this parallel path
	 * 
	 * @param g
	 */
	private void updateScore(GeneralGraph g)
	{
		// With no entries at all the score stays at Double.MAX_VALUE.
		double min = Double.MAX_VALUE;
		for(List<String>  seq : attSeq)
		{
			for (String attCorresp : seq) 
			{
				// A missing edge label or source attribute makes this throw NullPointerException;
				// unlike the circle version there is no flag to skip this.
				Edge edge = g.getEdges().get(MappingTarget.getEdgeLabel(attCorresp));
				double uncertainty = edge.getMappings()
						.get(MappingTarget.getSourceAtt(attCorresp)).getUncertainty();
				if( uncertainty < min )
				{
					min = uncertainty;
				}
			}
		}
		// The score is the lowest uncertainty across all parallel sequences, e.g. paths [0.8, 0.5]
		// and [0.6] give 0.5.
		this.score = min;
	}
	
	public double getScore() {
		return score;
	}
	
	public String toString()
	{
		String result = "" + Double.toString(score) + "  ";
		for(List<String>  seq : attSeq)
		{
			for (String att : seq)
				result += att + "&";
			result += "<--->";
		}
		return result;
	}
	
	/**
	 * print the text presentation of this microMapping in terms of the given attribute IDs
	 * @param attFullIDSeq
	 * @return
	 */
	public String toString( List<List<String>> attFullIDSeq)
	{
		String result = "" + Double.toString(score) + "  ";
		for(List<String>  seq : attFullIDSeq)
		{
			for (String att : seq)
				result += att + "&";
			result += "<--->";
		}
		return result;
	}

	public Iterator<String> iterateAttSeq() {
		// Flattens the sequences in order into a new list, so removing through the iterator leaves
		// attSeq unchanged.
		List<String> res = new ArrayList<String>();
		
		for(List<String>  path : attSeq)
		{
			for (String attCorresp : path) 
			{
				res.add(attCorresp);
			}
		}
		
		return res.iterator();
	}
}
