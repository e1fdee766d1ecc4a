/*
 * Prints every candidate target with file-name prefixes, as " - S.source <-> T.candidate: weight".
 * Entries are selected by their chosen name rather than by isEmpty(): an entry is written only
 * when getName() is non-null and not "".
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

public class COMAMappingFullRootFileNameOnly extends MappingPrinter {

	public COMAMappingFullRootFileNameOnly(Writer writer) {
		super(writer);
	}

	public COMAMappingFullRootFileNameOnly(OutputStream outStream) {
		super(outStream);
	}

	public COMAMappingFullRootFileNameOnly(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	@Override
	public void write(Map<String, MappingTarget> mapping, String sourceSchema,
			String targetSchema) {
		String srcRootName = StringUtil.extractFileNameOnly(sourceSchema);
		String trgRootName = StringUtil.extractFileNameOnly(targetSchema);
		for (Entry<String, MappingTarget> entry : mapping.entrySet()) {
			// The if has no braces, so its body is only the inner for loop. An entry whose name is
			// null or "" prints nothing even if it has candidates, and a named entry with no
			// candidates prints nothing too.
			if(entry.getValue().getName() != null && !entry.getValue().getName().equals(""))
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
