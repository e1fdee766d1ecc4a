/*
 * Compares the correspondences of two graphs and checks each difference against a third, golden
 * graph. The counting methods treat each graph as a set of hash codes of full mapping-target IDs,
 * obtained through each graph's GraphOperator. printDifferences tests each mapping of one graph
 * against the other with GraphUtil.isCorrectWithGroupBothWay and writes a CSV row for every
 * mapping that fails, in both directions.
 */
package ch.epfl.lsir.nisb.data.graph.operator;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Set;

public class GraphUltimateComparator {
	private GeneralGraph graph1, graph2, goldenGraph;

	public GraphUltimateComparator(GeneralGraph graph1, GeneralGraph graph2, GeneralGraph goldenGraph) {
		this.graph1 = graph1;
		this.graph2 = graph2;
		this.goldenGraph = goldenGraph;
	}

	/**
	 * Codes present in both graphs; e.g. {1,2,3} and {2,3,4} give 2.
	 */
	public int sameCount() {
		Set<Integer> thisCodes = graph1.getGraphOperator().getAllCorrsHashCode();
		Set<Integer> otherCodes = graph2.getGraphOperator().getAllCorrsHashCode();
		return CollectionUtil.intersection(thisCodes, otherCodes).size();
	}

	/**
	 * Codes present in exactly one graph; the same example gives 2, for {1,4}.
	 */
	public int differentCount() {
		Set<Integer> thisCodes = graph1.getGraphOperator().getAllCorrsHashCode();
		Set<Integer> otherCodes = graph2.getGraphOperator().getAllCorrsHashCode();
		return CollectionUtil.symmetricDifference(thisCodes, otherCodes).size();
	}

	public void printDifferences(String csvFile) {
		// The file is deleted first so each run starts without rows from earlier runs.
		UtilManager.fileUtil().deleteFile(csvFile);

		MappingIterator mItr = graph1.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			if (!GraphUtil.isCorrectWithGroupBothWay(graph2, corr.getMappingTargetFullID())) {
				String[] titles = { "OwningGraph", "Corr", "Info", "IsGolden" };
				// Info is the full ID of the mapping graph2 holds under the same mapping-target
				// ID, showing its differing choice, or empty when the lookup returns null.
				MappingTarget option = GraphUtil.getMappingTargetByID(corr.getMappingTargetID(), graph2);
				String info = ( option == null ? "" : option.getMappingTargetFullID());
				UtilManager.statisticsUtil().saveGeneral(csvFile, titles, "graph1", corr.getMappingTargetFullID(),
						info, GraphUtil.isCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID()));
			}
		}

		// Mirror pass with the graphs swapped, so OwningGraph in each row tells which graph holds
		// the listed correspondence.
		MappingIterator mItr1 = graph2.mappingIterator();
		while (mItr1.hasNext()) {
			MappingTarget corr = mItr1.next();
			if (!GraphUtil.isCorrectWithGroupBothWay(graph1, corr.getMappingTargetFullID())) {
				String[] titles = { "OwningGraph", "Corr", "Info", "IsGolden" };
				MappingTarget option = GraphUtil.getMappingTargetByID(corr.getMappingTargetID(), graph1);
				String info = ( option == null ? "" : option.getMappingTargetFullID());
				UtilManager.statisticsUtil().saveGeneral(csvFile, titles, "graph2", corr.getMappingTargetFullID(),
						info, GraphUtil.isCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID()));
			}
		}
	}
}
