/*
 * Writes the full candidate list with each side prefixed by a root name, as " - S.source <->
 * T.candidate: weight". S and T come from StringUtil.extractFileNameOnly applied to sourceSchema
 * and targetSchema. Entries for which isEmpty() reports true are skipped.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import ch.epfl.lsir.nisb.tools.StringUtil;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Map.Entry;

public class COMAMappingFullRoot extends MappingPrinter {

	public COMAMappingFullRoot(Writer writer) {
		super(writer);
	}

	public COMAMappingFullRoot(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	public COMAMappingFullRoot(OutputStream outStream) {
		super(outStream);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String sourceSchema,
			String targetSchema) {
		// The root names are computed once per call, before the loop, and reused for every line.
		// The joining dot is appended here, not by comalize, which only rewrites the attribute
		// path.
		String srcRootName = StringUtil.extractFileNameOnly(sourceSchema);
		String trgRootName = StringUtil.extractFileNameOnly(targetSchema);
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				for (Entry<String, MappingInfo> target : entry.getValue().getCandidateTargets().entrySet()) {
					
					this.print(" - ");
					this.print(srcRootName + ".");
					this.print(comalize(entry.getKey()));
					this.print(" <-> ");
					this.print(trgRootName + ".");
					this.print(comalize(target.getKey()));
					this.print(": ");
					this.print(target.getValue().getWeight());
					this.println("");
				}
			}
		}
	}
}
