/*
 * Writes a graph's negative circles as a hypergraph, one row per circle in the form rK(cA,cB,...).
 * Here rK names the circle, and each cN names a mapping ID that is shared by every circle
 * containing it. The last row ends with a period instead of a comma. It is followed by one '%'
 * line per circle that lists the circle's raw attribute sequence. mappingIDAndVar and circleAndVar
 * record these names in both directions and stay readable for callers after print.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class GraphPrinterHypergraph extends GraphPrinter
{
	// Map between STRING id of mapping and their variable name
	private BidiMap mappingIDAndVar = new DualHashBidiMap();
	// Map between a STRING circle and the circle variable name
	private BidiMap circleAndVar = new DualHashBidiMap();
	/**
	 * These counters build the r and c names. reset clears the maps but not these counters, so
	 * numbering continues across print calls.
	 */
	private int clusterID = 0;
	private int nodeID = 0;

	private ConstraintDetector detector;


	public GraphPrinterHypergraph(){
		this.detector=new ConstraintDetector() {
			
			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph, MappingTarget corr) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph) {
				AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
				return attCorresps.getCircles().getNegCircles();
			}
		};
	}
	
	public GraphPrinterHypergraph(ConstraintDetector detector){
		this.detector=detector;
		
	}
	
	@Override
	public void print(GeneralGraph graph) throws IOException
	{
		reset();
		assert (detector!=null);
		Collection<MicroMappingCircle> detected = detector.detect(graph);
		StringBuilder result = new StringBuilder();
		for (MicroMappingCircle mCircle : detected)
		{
			// Example: circles [a,b] and [b,c] give "r1(c1,c2)," and "r2(c2,c3),", with b named
			// only once.
			result.append(writeCluster(graph, mCircle) + "\n");
		}
		
		assert (!mappingIDAndVar.isEmpty()) : "Cluster " + graph.getId()
				+ " SHOULD have violations";
		
		
		// These two steps remove the trailing newline and comma of the last row. With no circles
		// detected the builder is empty, and deleteCharAt throws StringIndexOutOfBoundsException.
		result.deleteCharAt(result.length() - 1);// delete the '\n'
		result.deleteCharAt(result.length() - 1);// delete the ','
		result.append(".\n");// END OF THE
		// LAST
		// SENTENCE
		this.print(result.toString());
		this.printAuxiliaryInfo();
		this.flush();

	}

	private void printAuxiliaryInfo()
	{
		// Entry order follows the underlying hash map, so these lines need not match the order of
		// the rows above.
		Set<Map.Entry> entries = circleAndVar.entrySet();
		for (Map.Entry entry : entries)
		{
			List<String> sequence = (List<String>) entry.getKey();
			String var = (String) entry.getValue();
			String aux = "%" + var + "\t";
			for (String seq : sequence)
			{
				aux += seq + ",";
			}
			this.println(aux);
		}
	}

	private void reset() throws IOException
	{
		mappingIDAndVar.clear();
		circleAndVar.clear();
	}

	private String writeCluster(GeneralGraph graph, MicroMappingCircle mCircle)
	{
		StringBuilder oneRow = new StringBuilder();
		oneRow.append(genClusterID(mCircle) + "(");
		// Attribute-sequence entries are used as mapping IDs as they stand, with no conversion to
		// full IDs.
		for (String mappingTargetID : mCircle.getAttSeq())
		{
			String mappingID = mappingTargetID;
			oneRow.append(genNodeID(mappingID) + ",");
		}
		oneRow.deleteCharAt(oneRow.length() - 1);// delete the last ','
		oneRow.append("),");
		return oneRow.toString();
	}

	private String genNodeID(String mappingTargetID)
	{
		String result = "";
		if (mappingIDAndVar.containsKey(mappingTargetID))
		{
			result = String.valueOf(mappingIDAndVar.get(mappingTargetID));
		}
		else
		{
			nodeID++;
			String var = "c" + String.valueOf(nodeID);
			mappingIDAndVar.put(mappingTargetID, var);
			result = var;
		}

		return result;
	}

	private String genClusterID(MicroMappingCircle inCorrectCircle)
	{
		List<String> clusterLabel = inCorrectCircle.getAttSeq();
		// Each circle's sequence must be new. The list itself is the key, so two equal sequences
		// count as the same circle.
		assert (!circleAndVar.containsKey(clusterLabel));
		clusterID++;
		String clusterVar = "r" + String.valueOf(clusterID);
		circleAndVar.put(clusterLabel, clusterVar);
		return clusterVar;
	}

	public BidiMap getMappingIDAndVar()
	{
		return mappingIDAndVar;
	}

	public BidiMap getCircleAndVar()
	{
		return circleAndVar;
	}

	public int getEdgeSize()
	{
		return circleAndVar.size();
	}

}
