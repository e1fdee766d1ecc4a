// Small stand-in written for this project for walksat_multi (a WalkSAT build that returns several
// solutions); not the original program.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Samples satisfying assignments of a DIMACS CNF formula by WalkSAT local search with random
 * restarts. Usage: <code>WalkSatMulti [-numsol N] cnfFile</code>. Prints N assignments, each on one
 * line as space-separated signed literals of all variables 1..V (positive = true). Each sample
 * starts from a fresh random assignment, so the samples are spread over the solutions. A sample
 * that is not found within the flip budget is reported on standard error and left out.
 */
public class WalkSatMulti {

	private static final double NOISE = 0.5;
	private static final int MAX_TRIES = 10;

	private final int numVars;
	private final List<int[]> clauses;
	/** for each variable, the clauses in which it occurs */
	private final List<List<Integer>> occurrences = new ArrayList<List<Integer>>();
	private final Random random = new Random();

	private boolean[] value;
	/** number of true literals in each clause */
	private int[] trueCount;

	WalkSatMulti(int numVars, List<int[]> clauses) {
		this.numVars = numVars;
		this.clauses = clauses;
		for (int v = 0; v <= numVars; v++) {
			occurrences.add(new ArrayList<Integer>());
		}
		for (int c = 0; c < clauses.size(); c++) {
			for (int lit : clauses.get(c)) {
				List<Integer> occurs = occurrences.get(Math.abs(lit));
				if (occurs.isEmpty() || occurs.get(occurs.size() - 1) != c) {
					occurs.add(c);
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int numSolutions = 1;
		String cnfFile = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsol")) {
				numSolutions = Integer.parseInt(args[++i]);
			} else {
				cnfFile = args[i];
			}
		}
		int numVars = 0;
		List<int[]> clauses = new ArrayList<int[]>();
		List<Integer> clause = new ArrayList<Integer>();
		for (String line : Files.readAllLines(Paths.get(cnfFile))) {
			line = line.trim();
			if (line.startsWith("p")) {
				numVars = Integer.parseInt(line.split("\\s+")[2]);
			} else if (!line.isEmpty() && !line.startsWith("c") && !line.startsWith("%")) {
				for (String token : line.split("\\s+")) {
					int lit = Integer.parseInt(token);
					if (lit == 0) {
						clauses.add(clause.stream().mapToInt(Integer::intValue).toArray());
						clause.clear();
					} else {
						clause.add(lit);
						numVars = Math.max(numVars, Math.abs(lit));
					}
				}
			}
		}
		WalkSatMulti solver = new WalkSatMulti(numVars, clauses);
		StringBuilder out = new StringBuilder();
		for (int s = 0; s < numSolutions; s++) {
			if (solver.solve()) {
				out.append(solver.assignment()).append('\n');
			} else {
				System.err.println("walksat stand-in: no solution found for sample " + (s + 1));
			}
		}
		System.out.print(out);
	}

	/**
	 * Runs up to MAX_TRIES tries of WalkSAT, each from a random assignment.
	 * @return true when the current assignment satisfies every clause
	 */
	boolean solve() {
		long maxFlips = 100L * (numVars + clauses.size()) + 1000;
		for (int t = 0; t < MAX_TRIES; t++) {
			value = new boolean[numVars + 1];
			for (int v = 1; v <= numVars; v++) {
				value[v] = random.nextBoolean();
			}
			trueCount = new int[clauses.size()];
			List<Integer> unsat = new ArrayList<Integer>();
			for (int c = 0; c < clauses.size(); c++) {
				for (int lit : clauses.get(c)) {
					if (isTrue(lit)) {
						trueCount[c]++;
					}
				}
				if (trueCount[c] == 0) {
					unsat.add(c);
				}
			}
			for (long flip = 0;; flip++) {
				int c = pickUnsatisfied(unsat);
				if (c < 0) {
					return true;
				}
				if (flip == maxFlips) {
					break;
				}
				flip(chooseVariable(clauses.get(c)), unsat);
			}
		}
		return false;
	}

	/**
	 * @return a random clause of the list that is still false, -1 if there is none; clauses
	 *         satisfied since they were listed are dropped on the way
	 */
	private int pickUnsatisfied(List<Integer> unsat) {
		while (!unsat.isEmpty()) {
			int pick = random.nextInt(unsat.size());
			int c = unsat.get(pick);
			if (trueCount[c] == 0) {
				return c;
			}
			unsat.set(pick, unsat.get(unsat.size() - 1));
			unsat.remove(unsat.size() - 1);
		}
		return -1;
	}

	/**
	 * With probability NOISE a random variable of the clause, otherwise one whose flip breaks the
	 * fewest satisfied clauses (a variable breaking none is always taken).
	 */
	private int chooseVariable(int[] clause) {
		int best = Math.abs(clause[random.nextInt(clause.length)]);
		int bestBreak = Integer.MAX_VALUE;
		for (int lit : clause) {
			int breaks = breakCount(Math.abs(lit));
			if (breaks < bestBreak) {
				best = Math.abs(lit);
				bestBreak = breaks;
			}
		}
		if (bestBreak > 0 && random.nextDouble() < NOISE) {
			best = Math.abs(clause[random.nextInt(clause.length)]);
		}
		return best;
	}

	/** number of clauses made false by flipping the variable */
	private int breakCount(int var) {
		int breaks = 0;
		for (int c : occurrences.get(var)) {
			if (trueCount[c] == 1) {
				for (int lit : clauses.get(c)) {
					if (Math.abs(lit) == var && isTrue(lit)) {
						breaks++;
					}
				}
			}
		}
		return breaks;
	}

	private void flip(int var, List<Integer> unsat) {
		value[var] = !value[var];
		for (int c : occurrences.get(var)) {
			for (int lit : clauses.get(c)) {
				if (Math.abs(lit) == var) {
					trueCount[c] += isTrue(lit) ? 1 : -1;
				}
			}
			if (trueCount[c] == 0) {
				unsat.add(c);
			}
		}
	}

	private boolean isTrue(int lit) {
		return lit > 0 ? value[lit] : !value[-lit];
	}

	private String assignment() {
		StringBuilder line = new StringBuilder();
		for (int v = 1; v <= numVars; v++) {
			if (v > 1) {
				line.append(' ');
			}
			line.append(value[v] ? v : -v);
		}
		return line.toString();
	}
}
