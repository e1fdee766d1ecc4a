package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

/**
 * Inspired from the Visitor design pattern.
 */
public interface GraphElementVisitor {

	/**
	 * Visit a node
	 * 
	 * @param node
	 *            Node to visit
	 *@param aux
	 * 			  Some object to be passed to the visitor
	 * @return result Eventually, the result of the visit
	 */
	Object visit(Node node, Object aux);

	/**
	 * Visit an edge
	 * 
	 * @param edge
	 *            Edge to visit
	 *@param aux
	 * 			  Some object to be passed to the visitor
	 * @return result Eventually, the result of the visit
	 */
	Object visit(Edge edge, Object aux);
	
	/**
	 * Visit a directed graph (Hyper-tree)
	 * 
	 * @param dgraph
	 *            Directed graph to visit
	 *@param aux
	 * 			  Some object to be passed to the visitor
	 * @return result Eventually, the result of the visit
	 */
	Object visit(DirectedGraph dgraph, Object aux);

	/**
	 * Visit the root of the graph 
	 * 
	 * @param graph
	 *            General graph (the root of the graph)
	 *@param aux
	 * 			  Some object to be passed to the visitor
	 * @return result Eventually, the result of the visit
	 */
	Object visit(GeneralGraph graph, Object aux);

}
