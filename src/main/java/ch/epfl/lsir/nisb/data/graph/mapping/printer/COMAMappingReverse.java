/*
 * Writes the candidate list with its sides swapped: for each non-empty entry, every candidate
 * becomes " - candidate <-> source: weight", so the output reads from the target schema back to
 * the source. Paths go through comalize, and the root-name arguments are unused.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingReverse extends MappingPrinter {


	public COMAMappingReverse(Writer writer) {
		super(writer);
	}

	public COMAMappingReverse(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	public COMAMappingReverse(OutputStream outStream) {
		super(outStream);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String srcRootName,
			String trgRootName) {
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet()) {
					this.print(" - ");
					// The candidate key is printed first and the source key second; the weight is
					// still the candidate's.
					this.print(comalize(target.getKey()));
					this.print(" <-> ");
					this.print(comalize(entry.getKey()));						
					this.print(": ");
					this.print(target.getValue().getWeight());
					this.println("");
				}
			}
		}
	}

}
