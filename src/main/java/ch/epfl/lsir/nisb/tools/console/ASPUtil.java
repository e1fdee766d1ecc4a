package ch.epfl.lsir.nisb.tools.console;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a DLV-compatible answer-set solver as
 * <code>&lt;solverPath&gt; -silent [-n=&lt;maxModels&gt;] [-filter=&lt;predicates&gt;] &lt;plFile&gt; &lt;ruleFile&gt;</code>,
 * which prints its answer sets on standard output, one per line, as <code>{atom, atom, ...}</code>.
 * <p>
 * The solution file gets the text of the .pl program first and then the solver's output, because
 * the parsers read the facts and the variable legend from the solution file itself before the
 * answer sets.
 */
public class ASPUtil extends Observable {

	/**
	 * Matches whole names only, e.g. "cluster12.pl" gives id 12; other files of the folder are
	 * skipped.
	 */
	private static final Pattern PL_FILE = Pattern.compile("cluster(\\d+)\\.pl");
	private static final String WITNESS_PREDICATES = "wit1,wit2,wit3,inc_cand_fail";

	private final ConsoleUtil console = new ConsoleUtil();
	/**
	 * Whether {@link #runDLVBatch} solves the programs in parallel.
	 */
	private boolean multiThread = true;

	public void setMultiThread(boolean multiThread) {
		this.multiThread = multiThread;
	}

	/**
	 * Solves the program with all its answer sets into the solution file.
	 */
	public void runDLV(String solverPath, String plFile, String ruleFile, String solutionFile) {
		solve(solverPath, plFile, ruleFile, solutionFile, 0, null);
	}

	/**
	 * Solves the program with at most maxModels answer sets into the solution file.
	 */
	public void runDLV(String solverPath, String plFile, String ruleFile, String solutionFile, int maxModels) {
		solve(solverPath, plFile, ruleFile, solutionFile, maxModels, null);
	}

	/**
	 * Solves the program keeping only the witness atoms (<code>wit1</code>, <code>wit2</code>,
	 * <code>wit3</code>, <code>inc_cand_fail</code>) of the answer sets.
	 */
	public void runDLVFilterWitness(String solverPath, String plFile, String ruleFile, String solutionFile) {
		solve(solverPath, plFile, ruleFile, solutionFile, 0, WITNESS_PREDICATES);
	}

	/**
	 * Solves every <code>clusterNN.pl</code> of the folder into
	 * <code>solutionFolder/out-clusterNN.txt</code>, in parallel when multi-threading is on.
	 */
	public void runDLVBatch(final String solverPath, String plFolder, final String ruleFile, String solutionFolder) {
		File[] files = new File(plFolder).listFiles();
		// listFiles returns null when the folder does not exist or cannot be read; nothing is
		// solved then.
		if (files == null) {
			return;
		}
		List<Runnable> jobs = new ArrayList<Runnable>();
		for (File file : files) {
			Matcher m = PL_FILE.matcher(file.getName());
			if (m.matches()) {
				int id = Integer.parseInt(m.group(1));
				final String plFile = file.getPath();
				final String solutionFile = StringUtil.generateSolutionFileName(solutionFolder, id);
				// Captures values only; each job writes its own solution file, so jobs share no
				// output.
				jobs.add(() -> runDLV(solverPath, plFile, ruleFile, solutionFile));
			}
		}
		if (!multiThread) {
			for (Runnable job : jobs) {
				job.run();
			}
			return;
		}
		// One thread per processor; each job blocks on its own solver process.
		ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		try {
			List<Future<?>> results = new ArrayList<Future<?>>();
			for (Runnable job : jobs) {
				results.add(pool.submit(job));
			}
			// Waits in submission order; the first failed job's exception is rethrown, unwrapped
			// if unchecked.
			for (Future<?> result : results) {
				result.get();
			}
		} catch (ExecutionException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException("DLV batch failed on " + plFolder, e.getCause());
		} catch (InterruptedException e) {
			// Restores the interrupt flag before rethrowing, so callers can still see it.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Interrupted while solving " + plFolder, e);
		} finally {
			// shutdownNow interrupts jobs still running after a failure; on success all are
			// already done.
			pool.shutdownNow();
		}
	}

	/**
	 * Solves the program with a circle-violation rule file (each answer set holds one violated
	 * circle as <code>start/1</code>, <code>end/1</code> and <code>inCirc/2</code> atoms), writes the
	 * solution file and notifies the observers with the answer sets as a <code>String</code>.
	 */
	public void detectCircleViolation(String solverPath, String plFile, String ruleFile, String outputFile) {
		String answerSets = solve(solverPath, plFile, ruleFile, outputFile, 0, null);
		// Observable notifies only after setChanged.
		setChanged();
		notifyObservers(answerSets);
	}

	/**
	 * @param maxModels	at most this many answer sets; 0 for all
	 * @param filter	the predicates to keep, comma separated; null for all
	 * @return the solver's output (the answer sets)
	 */
	private String solve(String solverPath, String plFile, String ruleFile, String solutionFile, int maxModels, String filter) {
		List<String> command = new ArrayList<String>();
		command.add(solverPath);
		command.add("-silent");
		// 0 or less leaves out -n, so the solver returns all answer sets.
		if (maxModels > 0) {
			command.add("-n=" + maxModels);
		}
		if (filter != null) {
			command.add("-filter=" + filter);
		}
		command.add(plFile);
		command.add(ruleFile);
		String answerSets = console.run(command);
		// Read after solving; the program text is copied ahead of the answer sets.
		String program = StringUtil.readTextFile(plFile);
		// Ensures the first answer set starts on its own line; an empty program adds nothing.
		if (!program.isEmpty() && !program.endsWith("\n")) {
			program += System.lineSeparator();
		}
		console.writeFile(solutionFile, program, answerSets);
		return answerSets;
	}
}
