// Small stand-in written for this project for DLV (the answer-set solver, console/dlv.mingw.exe);
// not DLV. It hands the work to clingo (Debian package gringo).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Computes the answer sets of DLV programs with clingo. Usage, as DLV's:
 * <code>Dlv [-silent] [-n=N] [-filter=p1,p2,...] file...</code>. The files are read as one DLV
 * program and rewritten for clingo: <code>v</code> between head atoms becomes <code>|</code>, and a
 * weak constraint <code>:~ body. [w:l]</code> (weight and level 1 when left out) becomes
 * <code>:~ body. [w@l,X,Y,...]</code> over the variables of its body, so that, as in DLV, every
 * violated ground instance costs its weight. With weak constraints only the optimal answer sets are
 * printed. Prints the answer sets on standard output as DLV does, one per line as
 * <code>{atom, atom, ...}</code>; <code>-n=N</code> prints at most N (0 = all), <code>-filter</code>
 * keeps only the atoms of the given predicates. No banner is printed, with or without
 * <code>-silent</code>. Other options are ignored with a note on standard error.
 */
public class Dlv {

	private static final Pattern VARIABLE = Pattern.compile("(?<![A-Za-z0-9_])[A-Z][A-Za-z0-9_]*");
	private static final Pattern WEIGHT = Pattern.compile("\\[\\s*([^:\\]]*?)\\s*(?::\\s*([^\\]]*?)\\s*)?\\]");

	public static void main(String[] args) throws IOException, InterruptedException {
		int maxModels = 0;
		Set<String> filter = null;
		StringBuilder program = new StringBuilder();
		for (String arg : args) {
			if (arg.equals("-silent")) {
				continue;
			} else if (arg.startsWith("-n=")) {
				maxModels = Integer.parseInt(arg.substring(3));
			} else if (arg.startsWith("-filter=")) {
				filter = new HashSet<String>(Arrays.asList(arg.substring(8).split(",")));
			} else if (arg.startsWith("-")) {
				System.err.println("dlv stand-in: option ignored: " + arg);
			} else {
				program.append(new String(Files.readAllBytes(Paths.get(arg)), StandardCharsets.UTF_8)).append('\n');
			}
		}

		Process clingo = new ProcessBuilder("clingo", String.valueOf(maxModels), "--opt-mode=optN", "--warn=none")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try (OutputStream in = clingo.getOutputStream()) {
			in.write(toClingo(program.toString()).getBytes(StandardCharsets.UTF_8));
		}
		List<String> models = new ArrayList<String>();
		List<String> costs = new ArrayList<String>();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(clingo.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = out.readLine()) != null) {
				if (line.startsWith("Answer:")) {
					models.add(out.readLine());
					costs.add("");
				} else if (line.startsWith("Optimization:")) {
					costs.set(costs.size() - 1, line);
				}
			}
		}
		int exit = clingo.waitFor();
		// 10 satisfiable, 20 unsatisfiable, 30 = 10 + 20 (all models, or the optimum, found)
		if (exit != 10 && exit != 20 && exit != 30) {
			System.err.println("dlv stand-in: clingo failed with exit code " + exit);
			System.exit(1);
		}

		// under optimisation clingo prints better and better models, then the optimal ones
		Set<String> answerSets = new LinkedHashSet<String>();
		for (int i = 0; i < models.size(); i++) {
			if (costs.get(i).equals(costs.get(costs.size() - 1))) {
				answerSets.add(models.get(i));
			}
		}
		int printed = 0;
		for (String answerSet : answerSets) {
			if (maxModels > 0 && printed++ == maxModels) {
				break;
			}
			List<String> atoms = new ArrayList<String>();
			for (String atom : splitTopLevel(answerSet, ' ')) {
				int paren = atom.indexOf('(');
				if (filter == null || filter.contains(paren < 0 ? atom : atom.substring(0, paren))) {
					atoms.add(atom);
				}
			}
			// Every answer set is printed as a bare {...} line, even under weak constraints. There
			// DLV prints each optimal one as "Best model: {...}", followed by a line "Cost
			// ([Weight:Level]): <...>".
			System.out.println("{" + String.join(", ", atoms) + "}");
		}
	}

	/**
	 * Rewrites a DLV program for clingo, statement by statement; comments are dropped.
	 */
	static String toClingo(String dlv) {
		StringBuilder result = new StringBuilder();
		StringBuilder statement = new StringBuilder();
		int depth = 0;
		int i = 0;
		while (i < dlv.length()) {
			char c = dlv.charAt(i);
			if (c == '%') {
				while (i < dlv.length() && dlv.charAt(i) != '\n') {
					i++;
				}
				continue;
			}
			if (c == '"') {
				int close = dlv.indexOf('"', i + 1);
				int end = close < 0 ? dlv.length() : close + 1;
				statement.append(dlv, i, end);
				i = end;
				continue;
			}
			if (c == '(' || c == '{' || c == '[') {
				depth++;
			} else if (c == ')' || c == '}' || c == ']') {
				depth--;
			}
			boolean range = c == '.' && ((i + 1 < dlv.length() && dlv.charAt(i + 1) == '.') || (i > 0 && dlv.charAt(i - 1) == '.'));
			statement.append(c);
			i++;
			if (c == '.' && depth == 0 && !range) {
				String text = statement.toString().trim();
				statement.setLength(0);
				if (text.startsWith(":~")) {
					// the optional [weight:level] after the dot
					int j = i;
					while (j < dlv.length() && Character.isWhitespace(dlv.charAt(j))) {
						j++;
					}
					String weight = "1";
					String level = "1";
					if (j < dlv.length() && dlv.charAt(j) == '[') {
						int close = dlv.indexOf(']', j);
						Matcher m = WEIGHT.matcher(dlv.substring(j, close + 1));
						if (m.matches()) {
							weight = m.group(1).isEmpty() ? "1" : m.group(1);
							level = m.group(2) == null || m.group(2).isEmpty() ? "1" : m.group(2);
						}
						i = close + 1;
					}
					Set<String> variables = new LinkedHashSet<String>();
					Matcher v = VARIABLE.matcher(text);
					while (v.find()) {
						variables.add(v.group());
					}
					StringBuilder terms = new StringBuilder(weight + "@" + level);
					for (String variable : variables) {
						terms.append(',').append(variable);
					}
					result.append(text).append(" [").append(terms).append("]\n");
				} else {
					result.append(disjunction(text)).append('\n');
				}
			}
		}
		return result.append(statement).toString();
	}

	/**
	 * Replaces DLV's disjunction <code>v</code> in the head of a rule by <code>|</code>.
	 */
	private static String disjunction(String rule) {
		int neck = rule.indexOf(":-");
		String head = neck < 0 ? rule : rule.substring(0, neck);
		List<String> atoms = splitTopLevel(head.replaceAll("\\s+", " "), ' ');
		if (!atoms.contains("v")) {
			return rule;
		}
		StringBuilder rewritten = new StringBuilder();
		for (String atom : atoms) {
			rewritten.append(atom.equals("v") ? "|" : atom).append(' ');
		}
		return rewritten + (neck < 0 ? "" : rule.substring(neck));
	}

	/**
	 * Splits the text at the separator where it is outside parentheses.
	 */
	private static List<String> splitTopLevel(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == separator && depth == 0) {
				if (i > start) {
					parts.add(text.substring(start, i));
				}
				start = i + 1;
			}
		}
		if (start < text.length()) {
			parts.add(text.substring(start));
		}
		return parts;
	}
}
