/*
 * Writes a graph's detected constraints as lines of correspondence keys, followed by a tab and a
 * type code: 1 for one-to-many groups, 2 for negative circles and 3 for positive circles. A header
 * line first gives the summed totalSize of both detector results and the graph's mapping count.
 * Keys come from the given CorrespondenceIndexing through getOrAddKey, so they live in that object
 * beyond this call.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespOneToMany;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingOneToMany;
import ch.epfl.lsir.nisb.algorithms.detector.IDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.index.CorrespondenceIndexing;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;

public class GraphPrinterKB extends GraphPrinter
{
	private IDetector detector;
	private CorrespondenceIndexing corrIndex;

	public GraphPrinterKB(IDetector detector, CorrespondenceIndexing corrIndex)
	{
		this.detector = detector;
		this.corrIndex = corrIndex;
	}

	@Override
	public void print(GeneralGraph graph) throws IOException
	{
		AttCorresps problems = detector.detectMappings(graph);
		AttCorrespOneToMany oneOneProblems=detector.detectOneToMany(graph);
		int totalSize=problems.totalSize() + oneOneProblems.totalSize();
		println(totalSize + " " + graph.getMappingSize());
		// One-to-many constraints are printed before both kinds of circle.
		printAllConstraints(graph,oneOneProblems);
		printAllConstraints(graph, problems);
	}

	private void printAllConstraints(GeneralGraph graph, AttCorresps problems)
	{
		for (MicroMappingCircle mCircle : problems.getCircles().getNegCircles())
		{
			printOneConstraint(graph, mCircle, 2);
		}
		for (MicroMappingCircle mCircle : problems.getCircles().getPosCircles())
		{
			printOneConstraint(graph, mCircle, 3);
		}
	}
	private void printAllConstraints(GeneralGraph graph, AttCorrespOneToMany problems)
	{
		for (MicroMappingOneToMany mOneOne : problems.getOneToManys())
		{
			printOneConstraint(graph, mOneOne, 1);
		}
	}

	private void printOneConstraint(GeneralGraph graph, MicroMappingOneToMany mOneOne, int type){
		for (String corr : mOneOne.getCorrs())
		{
			// Each key is followed by a comma, the last one included, so a line reads like
			// "4,9,<tab>1".
			this.print(corrIndex.getOrAddKey(corr) + ",");
		}
		println("\t" + type);
	}
	
	private void printOneConstraint(GeneralGraph graph, MicroMappingCircle mCircle, int type)
	{
		for (String corr : mCircle.getAttSeq())
		{
			// Circle entries are turned into full mapping-target IDs before lookup, while
			// one-to-many entries are looked up as given.
			this.print(corrIndex.getOrAddKey(GraphUtil.getMappingTargetFullID(graph, corr)) + ",");
		}
		println("\t" + type);
	}

}
