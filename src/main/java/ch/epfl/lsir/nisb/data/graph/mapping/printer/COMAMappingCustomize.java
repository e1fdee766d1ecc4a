/*
 * Writes every candidate target of each non-empty entry as " - source <-> candidate: weight",
 * first adjusting weights so that only the chosen target carries weight 1. Keys are printed as
 * stored, without comalize, and the root-name arguments are ignored.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingCustomize extends MappingPrinter {

	public COMAMappingCustomize(Writer writer) {
		super(writer);
	}

	public COMAMappingCustomize(OutputStream outStream) {
		super(outStream);
	}

	public COMAMappingCustomize(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String srcRootName, String trgRootName) {
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet()) {
					// Weights are changed in place on the MappingInfo objects, so the caller's
					// mapping keeps them after printing. For example, chosen "b" at 0.7 becomes 1,
					// a rival "c" at exactly 1 drops to 0.99, and a rival at 0.8 stays 0.8.
					if (target.getKey().equals(entry.getValue().getName())) {
						target.getValue().setWeight(1);
					} else {
						if (target.getValue().getWeight() == 1)
							target.getValue().setWeight(0.99);
					}

					this.print(" - ");
					this.print(entry.getKey());
					this.print(" <-> ");
					this.print(target.getKey());
					this.print(": ");
					this.print(target.getValue().getWeight());
					this.println("");
				}
			}
		}

	}
}
