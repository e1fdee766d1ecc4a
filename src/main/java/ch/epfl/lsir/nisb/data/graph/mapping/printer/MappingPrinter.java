/*
 * Shared base for the mapping printers: it hands each output choice to Logger and supplies
 * comalize for path rewriting.
 */
package ch.epfl.lsir.nisb.data.graph.mapping.printer;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.tools.StringUtil;
import java.io.OutputStream;

import java.io.IOException;
import java.io.Writer;

public abstract class MappingPrinter extends Logger implements IMappingPrinter {

	public MappingPrinter(Writer writer) {
		super(writer);
	}

	public MappingPrinter(OutputStream outStream) {
		super(outStream);
	}

	public MappingPrinter(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}
	
	/**
	 * Rewrites slash-separated paths in dot form, so "a/b/c" becomes "a.b.c". A null attribute
	 * throws NullPointerException.
	 */
	protected String comalize(String attribute) {
		return attribute.replaceAll(StringUtil.stringToRegex("/"), ".");
	}

}
