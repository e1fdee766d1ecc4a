// Small stand-in for the COMA++ API (match.MatchResult), written for this project; not the original library.
package match;

/**
 * The correspondences of one match, written as COMA's text dump by {@link #toString()}.
 */
public class MatchResult {

	private final String source;
	private final String target;
	private final StringBuilder lines = new StringBuilder();
	private int total;

	/**
	 * @param source
	 *            the source as <code>model|file</code>
	 * @param target
	 *            the target as <code>model|file</code>
	 */
	public MatchResult(String source, String target) {
		this.source = source;
		this.target = target;
	}

	/**
	 * Adds a correspondence between two dotted element paths.
	 */
	public void add(String sourcePath, String targetPath, double sim) {
		lines.append(" - ").append(sourcePath).append(" <-> ").append(targetPath).append(": ")
				.append(sim).append("\n");
		total++;
	}

	@Override
	public String toString() {
		return "--------------------------------------------------------\n"
				+ "MatchResult of simMatrix \n"
				+ " + Name: " + source.split("\\|")[0] + "2" + target.split("\\|")[0] + "\n"
				+ " + Info: ComaAPI\n"
				+ " + Source: " + source + "\n"
				+ " + Target: " + target + "\n"
				+ " + Matcher: COMA\n"
				+ " + Config: ------\n"
				+ lines
				+ " + Total: " + total + " correspondences\n"
				+ "--------------------------------------------------------\n";
	}
}
