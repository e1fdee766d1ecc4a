/*
 * Reads a `.mapping` file back into a map from each source element to a `MappingTarget`.
 * `parseCOMAMappings` reads the whole file and finds the first match of `Constant.PGlobal`, whose
 * group 10 holds the correspondence text. `mapping()` then scans that text with
 * `Constant.PMapping`, so each correspondence line adds to its source's entry. A name that does
 * not end in ".mapping" returns null without the file being opened.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MappingReader
{
	public static final Pattern	COMA_PGlobal	= Constant.PGlobal;
	public static final Pattern	COMA_PMapping	= Constant.PMapping;

	public static Map<String, MappingTarget> parseCOMAMappings(String fileName) throws IOException
	{
		if (isMappingFile(fileName))
		{
			FileInputStream in = new FileInputStream(fileName);
			byte[] buf;
			try
			{
				// The buffer is sized from `in.available()` and filled by one read call.
				buf = new byte[in.available()];
				in.read(buf, 0, in.available());
			}
			finally
			{
				in.close();
			}

			// Bytes are decoded with the platform default charset.
			String content = new String(buf);

			// Setoff 0 takes the first match; if there is none, `patternMatch` returns null and
			// the `group` call throws `NullPointerException`.
			Matcher matcher = patternMatch(content, COMA_PGlobal, 0);
			String mappingStr = matcher.group(10);

			// The file name serves as the edge label stored in every `MappingTarget`.
			return mapping(fileName, mappingStr);
		}
		return null;
	}

	private static HashMap<String, MappingTarget> mapping(String edgeLabel, String mappingText)
	{
		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		Matcher matcher = COMA_PMapping.matcher(mappingText);
		int i = 0;

		while (matcher.find())
		{
			String source = matcher.group(1).trim(); // first group: source
			String target = matcher.group(2).trim(); // second group: target
			// Group 3 must be numeric; otherwise `parseDouble` throws `NumberFormatException`.
			double weight = Double.parseDouble(matcher.group(3).trim());

			// The first line for a source creates its `MappingTarget`, and later lines add more
			// targets to it: "a <-> x: 0.9" then "a <-> y: 0.5" leave a single entry for "a"
			// holding both x and y.
			if (mapping.containsKey(source))
			{
				mapping.get(source).addTarget(target, weight);
			}
			else
			{
				mapping.put(source, new MappingTarget(edgeLabel, source, target, weight));
			}

			i++;
		}

		return mapping;
	}

	private static Matcher patternMatch(String data, Pattern pattern, int setoff)
	{
		Matcher matcher = pattern.matcher(data);

		for (int i = 0; i < setoff; i++)
		{
			if (!matcher.find()) break;
		}

		if (matcher.find()) return matcher;
		return null;
	}

	/********************************************************
	 * check whether the input name is a mapping file name
	 * 
	 * @param name
	 * @return
	 ********************************************************************************************/
	private static boolean isMappingFile(String name)
	{
		// The extension is the text after the last dot, so "e.mapping" passes and a name starting
		// with "._" is refused.
		String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		if (strExt.equals("mapping") && !name.startsWith("._")) return true;
		return false;
	}
}
