/*
 * Loads correspondences from a file in the same way as MappingFileDataProcessor, and passes the
 * parsed map through filterLeafOnly before returning it. The missing-file assertion is skipped for
 * any processor whose name contains "golden" in any letter case. Otherwise the path is the
 * configured directory followed directly by the name from MappingCharacter.nameMappingFile.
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

public class MappingFileDataProcessorLeafOnly extends MapbyToolProcessor {
	
	private String mappingDirs;
	public MappingFileDataProcessorLeafOnly(String name, Parameters param) {
		super(name, param);
		// The directory is used as a plain prefix, so it needs its own trailing separator. The
		// assertion below runs only when assertions are enabled.
		mappingDirs = param.getString("mappingFileDir", "");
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
		
		if(! this.getName().toLowerCase().contains("golden")){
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
					// Weights are expected in [0, 1]; the range check holds only when assertions
					// are on. A value that is not a number throws NumberFormatException, and the
					// handler below does not catch it.
					double weight = Double.parseDouble(matcher.group(3).trim());
					
					assert sourceAtt != null && targetAtt != null;
					assert !sourceAtt.isEmpty() && !targetAtt.isEmpty();
					assert weight >= 0 && weight <= 1;
					addMapping(edgeLabel, mapping, sourceAtt, targetAtt, weight);
					i++;
				}
			} catch (IOException e) {
				// After a read failure the empty map still goes through filterLeafOnly.
				e.printStackTrace();
			}			
		}
		
		// Filtering runs on the whole parsed map, so pairs that are added but not kept by
		// filterLeafOnly never reach the caller.
		return filterLeafOnly(edgeLabel, mapping);
	}
}
