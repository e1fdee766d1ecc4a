/*
 * Walks every MappingTarget of a graph's edges, edge by edge, as one flat sequence. hasNext moves
 * the edge iterator past edges whose mapping map is empty and keeps the current edge's value
 * iterator as shared state, which next then draws from.
 */
package ch.epfl.lsir.nisb.data.graph;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class MappingIterator implements Iterator<MappingTarget> {

	private Iterator<Edge> edgeIterator;
	private Iterator<MappingTarget> mappingIterator = null;
	
	
	public MappingIterator(GeneralGraph graph){
		this.edgeIterator = graph.getEdges().values().iterator();
	}
	
	
	
	@Override
	public boolean hasNext() {
		if(mappingIterator != null && mappingIterator.hasNext())
			return true;
		else{
			// skip edges that have no mappings
			while(true){
				if(edgeIterator.hasNext()){
					Edge edge = edgeIterator.next();
					mappingIterator = edge.getMappings().values().iterator();
					if(mappingIterator.hasNext()){
						return true;
					}
				}else{
					return false;
				}
			}
		}
	}

	@Override
	public MappingTarget next() {
		// Calling hasNext first is what moves onto the next edge; without it, mappingIterator
		// could be null or already used up.
		if(!this.hasNext()){
			throw new NoSuchElementException();
		}
		MappingTarget corr = mappingIterator.next();
		return corr;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
