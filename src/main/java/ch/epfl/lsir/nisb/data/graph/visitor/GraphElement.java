package ch.epfl.lsir.nisb.data.graph.visitor;

import java.io.Serializable;

/**
 * Element of a graph that dispatches itself to the matching visit overload.
 */
public interface GraphElement extends Serializable{

	/**
	 * Accept the visitor method
	 * 
	 * @param visitor
	 *            Visitor to accept
	 * @param aux
	 *            Some object to be passed to the visitor
	 * @return the result of the visit
	 */
	Object accept(GraphElementVisitor visitor, Object aux);
}
