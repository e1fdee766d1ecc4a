package ch.epfl.lsir.nisb.tools.console;

/**
 * Partitions a hypergraph into nParts parts with the external hMETIS-like program {@link #SHMETIS},
 * run as <code>&lt;SHMETIS&gt; &lt;hyperGraphFile&gt; &lt;nParts&gt; &lt;ubFactor&gt;</code> (ubFactor
 * 1..49: the allowed imbalance between parts, in percent). The input is a hypergraph as written by
 * <code>GraphPrinterHypergraph</code>. The program prints the partition on standard output, one
 * line per vertex with its part number, which is written into
 * <code>&lt;hyperGraphFile&gt;.part.&lt;nParts&gt;</code> (the name hMETIS uses).
 */
public class HyperGraphUtil {

	/**
	 * Relative path, resolved against the working directory of this process.
	 */
	public static final String SHMETIS = "console/shmetis";

	private final ConsoleUtil console = new ConsoleUtil();
	private final String hyperGraphFile;
	private final int nParts;
	private final int ubFactor;

	public HyperGraphUtil(String hyperGraphFile, int nParts, int ubFactor) {
		this.hyperGraphFile = hyperGraphFile;
		this.nParts = nParts;
		this.ubFactor = ubFactor;
	}

	public void runHyperGraph() {
		// Standard output is taken as the partition; the exit code is not checked.
		String partition = console.run(SHMETIS, hyperGraphFile, String.valueOf(nParts), String.valueOf(ubFactor));
		// E.g. graph.hgr with 4 parts is written to graph.hgr.part.4, replacing an earlier run.
		console.writeFile(hyperGraphFile + ".part." + nParts, partition);
	}
}
