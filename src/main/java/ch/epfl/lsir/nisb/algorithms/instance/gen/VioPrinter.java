/*
 * Writes each collection of integer correspondence ids as a line such as "v0(c3,c5)" through the
 * inherited Logger output. It records every generated name in a bidirectional map, which getCorr
 * later reads back.
 */
package ch.epfl.lsir.nisb.algorithms.instance.gen;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;

public class VioPrinter extends Logger {

	private BidiMap<Integer, String> indexes = new DualHashBidiMap<Integer, String>();

	public VioPrinter() {
		super();
	}

	public VioPrinter(OutputStream outStream) {
		super(outStream);
	}

	public VioPrinter(String fileName, boolean append, boolean forceCreate) throws IOException {
		super(fileName, append, forceCreate);
	}

	public VioPrinter(String fileName, boolean append) throws IOException {
		super(fileName, append);
	}

	public VioPrinter(String fileName) throws IOException {
		super(fileName);
	}

	public VioPrinter(Writer writer) {
		super(writer);
	}

	public void print(List<Collection<Integer>> vios) {
		for (int i = 0; i < vios.size(); i++) {
			Collection<Integer> vio = vios.get(i);

			print("v" + i + "(");
			String vars = "";
			for (Integer corr : vio)
				vars += indexOfCorr(corr) + ",";
			// Drops the trailing comma. An empty collection leaves vars empty, and substring(0,
			// -1) then throws, so each collection needs at least one element.
			vars = vars.substring(0, vars.length() - 1);
			println(vars + ")");
		}
		flush();
	}

	/**
	 * Returns Integer.MIN_VALUE for any name that no earlier print call generated.
	 */
	public Integer getCorr(String hash) {
		if (indexes.containsValue(hash))
			return indexes.getKey(hash);
		else
			return Integer.MIN_VALUE;
	}

	private String indexOfCorr(Integer Corr) {
		if (!indexes.containsKey(Corr))
			indexes.put(Corr, "c" + Corr);
		return indexes.get(Corr);
	}
}
