/*
 * Loads precomputed correspondences for a source and target pair from a file instead of running a
 * matcher. The file name comes from MappingCharacter.nameMappingFile and is appended to the
 * configured mappingFileDir. Each match of MappingCharacter.PMapping in the file gives one source,
 * one target and one weight, which are passed to addMapping.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * This class is for generating the matching result by loading from the prepared result file
 * The candidate mapping matching between different file are stored in dedicated folder
 * 
 * */
public class MappingFileDataProcessor extends MapbyToolProcessor {
	
	private String mappingDirs;
	public MappingFileDataProcessor(String name, Parameters param) {
		super(name, param);
		// The name is appended with no separator, so the directory value must end with one; for
		// example "maps/" plus "a_b.txt".
		mappingDirs = param.getString("mappingFileDir", "");
		// This check runs only when assertions are enabled. Without it, a missing key gives an
		// empty prefix, and the file is resolved against the working directory.
		assert param.hasParameter("mappingFileDir");		
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		System.out.println("source:" + source);
		System.out.println("target:" + target);
	
		// get mapping file according to source and target
		String mappingFile = MappingCharacter.nameMappingFile(source, target);
		File mFile = new File(mappingDirs + mappingFile);
		
		// A processor named GoldenMapping, in any letter case, may lack the file. In that case
		// nothing is parsed and an empty map is returned.
		if(! this.getName().equalsIgnoreCase("GoldenMapping")) {
			assert (mFile.exists()) : "Mapping file does not exist: " + mFile.getPath();
		}
		
		// parse the content
		if(mFile.exists()) {
			try {
				String content = StringUtil.readFileAsString(mFile.getPath());

				Matcher matcher = MappingCharacter.PMapping.matcher(content);
				int i = 0;
				while (matcher.find()) {
					String sourceAtt = matcher.group(1).trim();
					String targetAtt = matcher.group(2).trim();
					// A weight that is not a number throws NumberFormatException, which the
					// IOException handler does not catch.
					double weight = Double.parseDouble(matcher.group(3).trim());
					
					assert sourceAtt != null && targetAtt != null;
					assert !sourceAtt.isEmpty() && !targetAtt.isEmpty();
					assert weight >= 0 && weight <= 1;
					addMapping(edgeLabel, mapping, sourceAtt, targetAtt, weight);
					i++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		return mapping;
	}
}
