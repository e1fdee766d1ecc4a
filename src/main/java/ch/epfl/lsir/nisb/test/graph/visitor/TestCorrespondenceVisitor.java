/*
 * Reads a hypertree from a GML file and prints correspondence counts from the counting visitor:
 * first one total for the whole tree, then one figure per node.
 */
package ch.epfl.lsir.nisb.test.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.visitor.CountCorrespondenceHypertreeVisitor;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;

import java.io.IOException;

public class TestCorrespondenceVisitor {
	public static void main(String... args) {
		TestCorrespondenceVisitor test = new TestCorrespondenceVisitor();
		test.run("test/hypertree/output/gml/hypertree5schemas.gml");

	}

	public void run(String gmlFile) {
		try {
			GeneralGraph hyperTree = new GraphReader(gmlFile).getGraph();
			// The visitor built with null handles the whole-tree total, while the per-node visitor
			// below is given the tree itself.
			int corrsNum = (Integer) hyperTree.accept(new CountCorrespondenceHypertreeVisitor(null),
					null);
			System.out.println("Total correspondences of the tree: " + corrsNum);
			// Ids 1 through the node count are queried, so nodes must be numbered without gaps
			// from 1; the assert only runs when assertions are enabled.
			for(int i=1; i<=hyperTree.getNodes().size(); i++){
				Node startNode = hyperTree.getNode(i);
				assert startNode != null;
				System.out.println("#Correspondences of node " + i+  ": " + (Integer) startNode.accept(new CountCorrespondenceHypertreeVisitor(hyperTree), null));
			}
			
		} catch (IOException e) {
			// A read failure prints the trace and no counts are shown.
			e.printStackTrace();
		}

	}
}
