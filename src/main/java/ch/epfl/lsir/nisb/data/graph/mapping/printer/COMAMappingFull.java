/*
 * Dumps the full candidate list: for each non-empty entry, one line " - source <-> candidate:
 * weight" per candidate target, with both paths rewritten by comalize. The chosen target gets no
 * mark and the root-name arguments are unused, so the output depends only on the map and its
 * iteration order.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingFull extends MappingPrinter {

    public COMAMappingFull(Writer writer) {
        super(writer);
    }

    public COMAMappingFull(OutputStream outStream) {
        super(outStream);
    }

    public COMAMappingFull(String fileName, boolean append) throws IOException {
        super(fileName, append);
    }

    @Override
    public void write(Map<String, MappingTarget> mapping, String srcRootName, String trgRootName) {
        for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet()) {
                    this.print(" - ");
                    this.print(comalize(entry.getKey()));
                    this.print(" <-> ");
                    this.print(comalize(target.getKey()));
                    this.print(": ");
                    // Each line carries the candidate's own weight, not the entry's overall
                    // weight.
                    this.print(target.getValue().getWeight());
                    this.println("");
                }
            }
        }
    }
}
