package ch.epfl.lsir.nisb.tools.console;

/**
 * Computes a hypertree decomposition with the external program {@link #HTDECOMP}, run as
 * <code>&lt;HTDECOMP&gt; &lt;hyperGraphFile&gt;</code>. The input is a hypergraph as written by
 * <code>GraphPrinterHypergraph</code> (lines <code>rK(c1,c2,...),</code>, the last ending with
 * <code>.</code>, then <code>%</code> legend lines). The program prints the decomposition on
 * standard output as GML: one node per tree node labelled <code>"{r1,r2,...} {c1,c2,...}"</code>
 * (the hyperedges, then the vertices of the bag), root id 1, one edge per tree edge. The output is
 * written into the GML file.
 */
public class HyperTreeUtil {

	/**
	 * Relative path, resolved against the working directory.
	 */
	public static final String HTDECOMP = "console/htdecomp";

	private final ConsoleUtil console = new ConsoleUtil();

	public void runHyperTree(String hyperGraphFile, String hyperTreeGmlFile) {
		// The program runs first; the GML file is written only after it ends, and replaced even if
		// the output is empty.
		console.writeFile(hyperTreeGmlFile, console.run(HTDECOMP, hyperGraphFile));
	}
}
