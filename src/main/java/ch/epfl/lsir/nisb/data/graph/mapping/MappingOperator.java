/*
 * Contract for combining two versions of the same correspondence into one.
 */
package ch.epfl.lsir.nisb.data.graph.mapping;

import java.io.Serializable;

public interface MappingOperator extends Serializable {
	
	public MappingTarget merge(MappingTarget c1, MappingTarget c2);

}
