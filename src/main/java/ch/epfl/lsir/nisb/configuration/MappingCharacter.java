package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.regex.Pattern;

/**
 * 
 * Specifies the characters, String, Regex, used in a provenance mapping file
 * 
 * Line = Community :: Person :: Person.name-quality- 0.468749970197677 -path-
 * 118 -circle- 39
 * 
 */
public class MappingCharacter {

	public static final String END = " ";

	public static final String ATTRIB_SIGN = "-attrib-";

	public static final String SIM = "-quality-";

	public static final String CIRCLE = "-circle-";

	public static final String PATH = "-path-";

	public static final String LINE = "-line-";

	// Separate components in provenance
	public static final String COMA_SLASH = ".";

	public static final String COMA_LINE = " - ";

	public static final String COMA_TRANSITION = " <-> ";

	public static final String COMA_SIM = ": ";

	public static final String TO = "2";

	public static final String AMC_SLASH = "/";

	public static final String CMS_SLASH = "#";

	public static final String NISB_PROVENANCE_SLASH = "/";

	public static final String Ontobuilder_SLASH = ".";

	public static String SLASH = Ontobuilder_SLASH;

	// -------------------------------------------------

	// Regex, DOTALL => . matches any char, a match is not limited to 1 line
	public static final Pattern PGlobal = Pattern.compile("-{56}" + // delimiter
			"[\\s]+MatchResult(.*?)[\r\n]+ \\+ Name: (.*?)[\r\n]+" + // MatchResult, Name:
			" \\+ Info: (.*?)[\r\n]+ " + // Info:
			"\\+ Source: (.*?)\\|(.*?)[\r\n]+ " + // Source:
			"\\+ Target: (.*?)\\|(.*?)[\r\n]+ " + // Target:
			"\\+ Matcher: (.*?)[\r\n]+ " + // Matcher:
			"\\+ Config: (.*?)[\r\n]+" + // Config:
			"(.*?) " + // a list correspondence
			"\\+ Total: (.*?) correspondences", Pattern.DOTALL);

	public static final Pattern PMapping = Pattern.compile("- (.*?)<->(.*?):(.*?)[\r\n]+");

	// ----------------------------------------------------------

	/**
	 * 
	 * @param provenance
	 *            NisB provenance
	 * @return an other form of provenance
	 */
	public static String nisblize(String provenance) {
		// The dot must be turned into a regex before replaceAll, because a bare "." would match
		// every character and replace the whole string.
		String result = provenance.replaceAll(StringUtil.stringToRegex(COMA_SLASH), NISB_PROVENANCE_SLASH);
		// Throws StringIndexOutOfBoundsException on an empty provenance, since charAt(0) is read
		// before any length check.
		if (result.charAt(0) != NISB_PROVENANCE_SLASH.charAt(0)) {
			// Guarantees one leading slash, for example "Person.name" becomes "/Person/name".
			result = NISB_PROVENANCE_SLASH + result;
		}
		return result;
	}

	/**
	 * 
	 * @param attribute
	 *            NisB schema atrribute
	 * @return an other form of attribute
	 */

	public static String comalize(String attribute) {

		return attribute.replaceAll(StringUtil.stringToRegex(NISB_PROVENANCE_SLASH), COMA_SLASH);
	}

	// desired file form : source2target.mapping
	public static String nameMappingFile(String source, String target) {
		// For example, "A" and "B" give "A2B.mapping" if normalizing leaves them unchanged.
		return StringUtil.normalizeAndTrimFileName(source) + TO + StringUtil.normalizeAndTrimFileName(target)
				+ ".mapping";
	}

	public static boolean isMappingFile(String name) {
		// With no dot, lastIndexOf returns -1, so the whole name is taken as the extension and the
		// check fails.
		String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		// Names starting with "._" are excluded even when they end in ".mapping".
		if (strExt.equals("mapping") && !name.startsWith("._"))
			return true;

		return false;
	}

}
