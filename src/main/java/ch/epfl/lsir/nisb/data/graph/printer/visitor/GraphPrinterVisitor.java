/*
 * Turns a graph traversal into printing. A general graph's nodes are visited first and then its
 * edges, each sent back through accept, so subclasses only decide what to write for each node and
 * each edge. print drives one whole pass and then flushes the writer. A directed graph prints
 * nothing.
 */
package ch.epfl.lsir.nisb.data.graph.printer.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinter;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElementVisitor;

import java.io.IOException;
import java.io.Writer;

public abstract class GraphPrinterVisitor extends GraphPrinter implements GraphElementVisitor{

	public GraphPrinterVisitor() {
		super();
	}

	public GraphPrinterVisitor(Writer w) {
		super(w);
	}

	public GraphPrinterVisitor(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	public GraphPrinterVisitor(String fileName) throws IOException {
		super(fileName);
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		// Not implemented for directed graph
		return null;
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		// Call visitor on all the nodes
		for (Node node : graph.getNodes().values()) {
			node.accept(this, aux);
		}
		// Call visitor on all the edges
		for (Edge edge : graph.getEdges().values()) {
			edge.accept(this, aux);
		}
		return null;
	}

	@Override
	public void print(GeneralGraph graph) {
		// The graph also goes in as aux, so element visits reached from here can read the whole
		// graph; the Prolog subclass's edge visit depends on this.
		graph.accept( this , graph);
		flush();
	}


}
