/*
 * Compares a generated mapping file with a golden mapping file, one source attribute at a time.
 * Each file is parsed into a map from source to MappingTarget. run walks the generated sources and
 * runGoldToGen walks the golden sources. For each source found in both maps, the strings returned
 * by getName are compared ignoring case and counted as same or different; a source missing from
 * the other map is counted as inexistent. The counters are never reset, so reusing one instance
 * adds to earlier totals.
 */
package ch.epfl.lsir.nisb.evaluation;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MappingComparator {
	/**
	 * Both paths start empty and must be set through the setters before run or runGoldToGen is
	 * called.
	 */
	private String _genMappingFileName = "";
	private String _goldenMappingFileName = "";

	private int _sameCount = 0;
	private int _differentCount = 0;
	private int _inexistentCount =0;

	/**
	 * Every match needs a trailing newline, and "." does not cross lines, so each match stays
	 * within one line. For "a -TO- b 0.8\n" the groups are a, b and 0.8. The target stops at the
	 * first space after it, so "b c 0.8" would hand "c 0.8" to parseDouble.
	 */
	public static final Pattern Mapping = Pattern.compile("(.*?) -TO- (.*?) (.*?)\n");

	public void run() {
		File genFile = new File(_genMappingFileName);
		File goldenFile = new File(_goldenMappingFileName);

		HashMap<String, MappingTarget> genMapping = parseMappings(genFile);
		HashMap<String, MappingTarget> goldenMapping = parseMappings(goldenFile);

		compareMapping(genMapping, goldenMapping);

	}

	public void runGoldToGen() {
		File genFile = new File(_genMappingFileName);
		File goldenFile = new File(_goldenMappingFileName);

		HashMap<String, MappingTarget> goldenMapping = parseMappings(goldenFile);
		HashMap<String, MappingTarget> genMapping = parseMappings(genFile);

		compareGoldenToGenMapping(goldenMapping,genMapping);
	}

	private void compareMapping(HashMap<String, MappingTarget> genMapping, HashMap<String, MappingTarget> goldenMapping) {
		// parseMappings returns null for a file that is not a .mapping file or cannot be read. In
		// that case nothing is counted.
		if (genMapping == null || goldenMapping == null) {
			System.out.println("Mapping is null. Error in reading file or wrong file format");
			return;
		}
		// A source that appears only in the golden map is not counted in this direction.
		for (String srcAttrib : genMapping.keySet()) {
			if(goldenMapping.containsKey(srcAttrib)){
				String genTarget = genMapping.get(srcAttrib).getName();
				String goldenTarget = goldenMapping.get(srcAttrib).getName();

				if (genTarget.equalsIgnoreCase(goldenTarget)) {
					_sameCount++;
				}else{
					_differentCount++;
				}
			}else{
				_inexistentCount++;
			}
		}
	}


	private void compareGoldenToGenMapping(HashMap<String, MappingTarget> goldenMapping,
										   HashMap<String, MappingTarget> genMapping){
		if (goldenMapping == null || genMapping == null) {
			System.out.println("Mapping is null. Error in reading file or wrong file format");
			return;
		}

		// This is the reverse direction: sources that appear only in the generated map are not
		// counted.
		for (String srcAttrib : goldenMapping.keySet()) {
			if(genMapping.containsKey(srcAttrib)){
				String goldenTarget = goldenMapping.get(srcAttrib).getName();
				String genTarget = genMapping.get(srcAttrib).getName();

				if (genTarget.equalsIgnoreCase(goldenTarget)) {
					_sameCount++;
				}else{
					_differentCount++;
				}
			}else{
				_inexistentCount++;
			}
		}

	}

	protected HashMap<String, MappingTarget> parseMappings(File file) {
		String fileName = file.getPath();
		// Files whose extension is not "mapping" are skipped and yield null without being opened.
		if (isMappingFile(fileName)) {
			try (FileInputStream in = new FileInputStream(fileName)) {
				// The buffer is sized by available() and filled by a single read call. The bytes
				// are then decoded with the platform's default charset.
				byte[] buf = new byte[in.available()];
				in.read(buf, 0, in.available());
				String mappingStr = new String(buf);
				return mapping(mappingStr);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Parses lines of the form "source -TO- target weight" into mapping targets keyed by source.
	 */
	protected HashMap<String, MappingTarget> mapping(String str) {

		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		Matcher matcher = Mapping.matcher(str);
		int i=0;
		while(matcher.find()) {
			String source = matcher.group(1).trim();
			String target = matcher.group(2).trim();
			double weight = Double.parseDouble(matcher.group(3).trim());
			// A repeated source adds its target to the existing MappingTarget instead of replacing
			// it.
			if(mapping.containsKey(source)){
				mapping.get(source).addTarget(target, weight);
			}else{
				mapping.put(source, new MappingTarget("",source, target, weight));
			}
			i++;
		}
		return mapping;
	}

	/**
	 * Skips setoff matches and returns the matcher positioned on the next one. For example, setoff
	 * 2 returns the third match, and null is returned when fewer than setoff + 1 matches exist.
	 */
	private Matcher patternMatch(String data, Pattern pattern, int setoff) {
		Matcher matcher = pattern.matcher(data);
		for(int i=0; i < setoff; ++i) {
			if(!matcher.find()) {
				break;
			}
		}
		if(matcher.find()) {
			return matcher;
		}
		return null;
	}

	private boolean isMappingFile(String name){
		// The extension is the text after the last dot. A name with no dot gives the whole name,
		// which then fails the test.
		String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		// The "._" prefix is tested on the whole path string, not on the file's base name.
		if(strExt.equals("mapping")&& !(name.startsWith("._"))){
			return true;
		}else
			return false;
	}

	public String getGenMappingFileName() {
		return _genMappingFileName;
	}

	public void setGenMappingFileName(String genMappingFileName) {
		this._genMappingFileName = genMappingFileName;
	}

	public String getGoldenMappingFileName() {
		return _goldenMappingFileName;
	}

	public void setGoldenMappingFileName(String goldenMappingFileName) {
		this._goldenMappingFileName = goldenMappingFileName;
	}

	public int getSameCount() {
		return _sameCount;
	}

	public int getDifferentCount() {
		return _differentCount;
	}

	public int getInexistentCount() {
		return _inexistentCount;
	}

}
