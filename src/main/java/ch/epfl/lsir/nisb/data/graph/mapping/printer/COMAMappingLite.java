/*
 * Writes one line per non-empty entry, " - source <-> chosen: weight", using the entry's chosen
 * name and overall weight instead of its candidate list. Both paths pass through comalize, and the
 * schema arguments are ignored.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingLite extends MappingPrinter {

	public COMAMappingLite(Writer writer) {
		super(writer);
	}

	public COMAMappingLite(OutputStream outStream) {
		super(outStream);
	}

	public COMAMappingLite(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String sourceSchema,
			String targetSchema) {
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if(!entry.getValue().isEmpty()) {		
				this.print(" - ");
				this.print(comalize(entry.getKey()));
				this.print(" <-> ");
				// The name goes straight into comalize, so a null name on an entry that passed
				// isEmpty() would throw NullPointerException there.
				this.print(comalize(entry.getValue().getName()));
				this.print(": ");
				this.print(entry.getValue().getWeight());
				this.println("");
			}
		}
	}
}
