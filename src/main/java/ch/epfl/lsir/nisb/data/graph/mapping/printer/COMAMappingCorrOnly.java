/*
 * Writes one plain line per source attribute whose chosen target name is non-null and not "", as
 * "source <-> target: weight" with both paths passed through comalize and no leading dash;
 * candidate targets and both schema arguments are unused.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingCorrOnly extends MappingPrinter {

	public COMAMappingCorrOnly(Writer writer) {
		super(writer);
	}

	public COMAMappingCorrOnly(OutputStream outStream) {
		super(outStream);
	}

	public COMAMappingCorrOnly(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String sourceSchema, String targetSchema) {
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if(entry.getValue().getName() != null && !entry.getValue().getName().equals("")){
				this.print(comalize(entry.getKey()));
				this.print(" <-> ");
				this.print(comalize(entry.getValue().getName()));
				this.print(": ");
				// The weight printed is the MappingTarget's overall weight, not a candidate's.
				this.print(entry.getValue().getWeight());
				this.println("");
			}
		}
		
	}

}
