/*
 * Contract for writing a source-to-target mapping, keyed by source attribute, in a single write
 * call.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public interface IMappingPrinter {
	
	public void write(Map<String, MappingTarget> mapping, String srcRootName, String trgRootName);

}
