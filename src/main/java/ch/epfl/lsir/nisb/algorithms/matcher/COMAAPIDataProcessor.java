/*
 * Runs schema matching through the Coma++ API and turns the textual match result into a map of
 * weighted correspondences. The constructor sets the database connection settings as system
 * properties and only then creates the API object. The three-argument mapping method imports each
 * schema file as a model unless a model of that name already loads. It then runs all-context
 * matching and passes the result's string form to the two-argument mapping method. That method
 * sends each correspondence line to addMapping.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import app.ComaAPI;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import match.MatchResult;

/**
 * AbstractTool for mapping (through Coma++ API)
 * Step 1: get the mapping
 * Step 2:
 * 		Classify the mapping type
 * 		Classify the mapping errors
 * 		Quantify the mapping errors
 * 
 * 	input: source and target file
 * 	output: A mapping mechanism, we should provide the following information
 *  1. The reference mapping: with weight 
 *  2. Ranked matching in case of top-k matching 
 * */
public class COMAAPIDataProcessor extends MapbyToolProcessor {

	private ComaAPI coma;
	public final static int            MATCHER_NISB           = 181;
	public final static int            COMA_OPT               = 126;
	public final static int            MATCHER_FULL_COVER     = 182;

	private String comaUrl = "jdbc:mysql://localhost/comaapi";
	private String comaUser = "root";
	private String comaPwd = "COMA_DB_PASSWORD";
	
	public final static Pattern PGlobal = Pattern.compile(
			"--------------------------------------------------------\n"
			+ "MatchResult of simMatrix (.*?)\n"
			+ " \\+ Name: (.*?)\n"
			+ " \\+ Info: (.*?)\n"
			+ " \\+ Source: (.*?)\\|(.*?)\n"
			+ " \\+ Target: (.*?)\\|(.*?)\n"
			+ " \\+ Matcher: (.*?)\n"
			+ " \\+ Config: (.*?)\n"
			+ "(.*?)"
			+ " \\+ Total: (.*?) correspondences",
			Pattern.DOTALL
	);
	
	/**
	 * Matches one correspondence line: group 1 is the source element, group 2 the target element,
	 * group 3 the weight. The trailing newline is required, so a last line without one is not
	 * matched.
	 */
	public final static Pattern PMapping = Pattern.compile(
			"- (.*?) <-> (.*?): (.*?)\n"
	);
	
	public COMAAPIDataProcessor(String name, Parameters param) {
		super(name, param);
		setUpAPI();
	}
	
	/**
	 * The properties are set before ComaAPI is constructed, so they are already in place when the
	 * API object is built.
	 */
	private void setUpAPI() {
		System.setProperty("comaUrl", comaUrl);
		System.setProperty("comaUser", comaUser);
		System.setProperty("comaPwd", comaPwd);
		coma = new ComaAPI();
	}
	
	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source,String target) {
		assert StringUtil.isFileExist(source);
		assert StringUtil.isFileExist(target);
		System.out.println("source:" + source);
		System.out.println("target:" + target);
		// Models are stored under these names, so a later call whose file name normalizes the same
		// way reuses the stored model and does not import the file again.
		String sourceName = StringUtil.extractNormalizeFileName(source);
		String targetName = StringUtil.extractNormalizeFileName(target);
		
		// ignore exist model
		loadModel(source, sourceName);
		loadModel(target, targetName);

		int graphState = 3;
		MatchResult result = coma
				.executeAllContextMatching(sourceName, targetName, graphState, COMA_OPT);
		
		// The matcher's string form is parsed with PMapping; the result object is not walked.
		return mapping(edgeLabel, result.toString());
	}

	/**
	 * Example: the line "- a.b <-> c.d: 0.75" yields source a.b, target c.d and weight 0.75. Empty
	 * text gives an empty map, and a weight that does not parse throws NumberFormatException.
	 */
	public  Map<String, MappingTarget> mapping(String edgeLabel, String resultText) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		Matcher matcher = PMapping.matcher(resultText);
		while (matcher.find()) {
			String source = matcher.group(1).trim();
			String target = matcher.group(2).trim();
			double weight = Double.parseDouble(matcher.group(3).trim());
			assert weight <= 1.0 && weight >= 0.0;
			addMapping(edgeLabel, mapping, source, target, weight);

		}
		return mapping;
	}

	private void loadModel(String file, String modelName) {
		loadModel(file, modelName, false);
	}

	/**
	 * The file is imported only when loading the name returns null; the two-argument form always
	 * passes false.
	 */
	private void loadModel(String file, String modelName, boolean forceNew) {
		if (coma.loadModel(modelName) == null && !forceNew) {
			coma.importModel(file, modelName);
		}
	}
}
