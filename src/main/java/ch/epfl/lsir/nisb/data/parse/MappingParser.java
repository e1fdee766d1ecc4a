/*
 * Reads a file whose extension is "mapping" and turns each "source -TO- target weight" line into a
 * map from source to a MappingTarget that gathers all its weighted targets. It returns null when
 * the extension check fails or reading throws.
 */
package ch.epfl.lsir.nisb.data.parse;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the contents of Mapping files 
 *
 */
public class MappingParser
{
    /**
     * Each match needs a closing newline, so a last line without one is skipped; the target ends
     * at its first space and the rest of the line must parse as a double.
     */
    public static final Pattern Mapping =
            Pattern.compile("(.*?) -TO- (.*?) (.*?)\n");
    public static HashMap<String, MappingTarget> parseMappings(File file)
    {
	String fileName = file.getPath();
	if (isMappingFile(fileName))
	{
	    try (FileInputStream in = new FileInputStream(fileName))
	    {
		// The buffer is sized by available() and filled by one read, then decoded with the
		// platform charset.
		byte[] buf = new byte[in.available()];
		in.read(buf, 0, in.available());
		String mappingStr = new String(buf);
		return mapping(mappingStr);
	    }
	    catch (FileNotFoundException e)
	    {
            e.printStackTrace();
	    }
	    catch (IOException e)
	    {
            e.printStackTrace();
	    }
	    return null;
	}
	else
	    return null;
    }
    

    private static HashMap<String, MappingTarget> mapping(String str)
    {
	HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
	Matcher matcher = Mapping.matcher(str);
	
	while (matcher.find()) 
	{
		String source = matcher.group(1).trim();
		String target = matcher.group(2).trim();
		double weight = Double.parseDouble(matcher.group(3).trim());
	    // A repeated source adds to its entry: "a -TO- b 0.5" then "a -TO- c 0.7" gives one entry
	    // "a" holding b and c.
	    if(mapping.containsKey(source))
	        mapping.get(source).addTarget(target, weight);
	    else
	    {
	        mapping.put(source, new MappingTarget("",source,target, weight));
	    }
	}
	return mapping;
    }

    private Matcher patternMatch(
        String data,
        Pattern pattern,
        int setoff
        )
    {
	Matcher matcher = pattern.matcher(data);
        
	for (int i = 0 ; i < setoff && matcher.find() ; i++)
	{
	}
	if (matcher.find())
	    return matcher;
            
        return null;
    }
    
    private static boolean isMappingFile(String name)
    {
	// The extension is the text after the last dot, and the "._" check is made on the whole path.
	String strExt =
	    name.substring(name.lastIndexOf(".") + 1, name.length());
	if (strExt.equals("mapping") && !name.startsWith("._"))
	    return true;
	else
	    return false;
    }
}
