package ch.epfl.lsir.nisb.tools.console;

/**
 * Samples satisfying assignments of a DIMACS CNF formula with a multi-solution WalkSAT, run as
 * <code>&lt;exePath&gt; -numsol &lt;numSolutions&gt; &lt;cnfFile&gt;</code>. The program prints the
 * assignments on standard output, one per line as whitespace-separated signed literals
 * (positive = true); they are written unchanged into the solution file.
 */
public class SATUtil {

	public static final String DEFAULT_EXE = "console/walksat_multi.exe";
	public static final int DEFAULT_NUM_SOLUTIONS = 1;

	private final ConsoleUtil console = new ConsoleUtil();
	private final String exePath;
	private final int numSolutions;
	/**
	 * -1 marks that no run has happened yet.
	 */
	private long runningTime = -1;

	/**
	 * Uses {@link #DEFAULT_EXE} and one solution.
	 */
	public SATUtil() {
		this(DEFAULT_EXE, DEFAULT_NUM_SOLUTIONS);
	}

	public SATUtil(String exePath, int numSolutions) {
		this.exePath = exePath;
		this.numSolutions = numSolutions;
	}

	/**
	 * Runs the solver on the CNF file and writes its assignments into the solution file.
	 */
	public void run(String cnfFile, String solutionFile) {
		long start = System.currentTimeMillis();
		String solutions = console.run(exePath, "-numsol", String.valueOf(numSolutions), cnfFile);
		// Wall-clock time of the solver process only.
		runningTime = System.currentTimeMillis() - start;
		// Written after the timing, so file output never counts in runningTime.
		console.writeFile(solutionFile, solutions);
	}

	/**
	 * @return the duration of the last solver run in ms, -1 before the first run.
	 */
	public long getRunningTime() {
		return runningTime;
	}
}
