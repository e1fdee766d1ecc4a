package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	final private static String[] fileExt = { "xsd", "xml", "owl", "rdf" };

	final public static String END_OF_LINE = "\n";

	/**
	 * join the elements of the list using their toString values
	 * 
	 * note: x must have toString function 
	 */
	public static <E> String abstractListToString(List<E> list, String separator) {
		StringBuilder result = new StringBuilder();

		if (list.size() > 0) {
			result.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				result.append(separator);
				result.append(list.get(i));
			}
		}

		return result.toString();
	}
	
	public static String listToString(List<String> list, String separator) {
		StringBuilder result = new StringBuilder();
		
		if (list.size() > 0) {
			result.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				result.append(separator);
				result.append(list.get(i));
			}
		}
		
		return result.toString();
	}
	
	public static String arrayToString(List<String> list, String separator) {
		StringBuilder result = new StringBuilder();
		
		if (list.size() > 0) {
			result.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				result.append(separator);
				result.append(list.get(i));
			}
		}
		
		return result.toString();
	}
	
	public static String array2ToString(List<List<String>> list, String separator) {
		StringBuilder result = new StringBuilder();
		
		for(int i = 0; i < list.size(); i++)
		{
			// Empty inner lists are skipped entirely and add no separator, so [[a],[],[b]] gives
			// "a,b" rather than "a,,b".
			if (list.get(i).size() > 0) {
				if(result.length() > 0)
					result.append(separator);
				
				result.append(list.get(i).get(0));
				for (int j = 1; j < list.get(i).size(); j++) {
					result.append(separator);
					result.append(list.get(i).get(j));
				}
			}
		}
		return result.toString();
	}
	
	public static String array2ToString(List<List<String>> list, String level1, String level2) {
		StringBuilder result = new StringBuilder();
		
		for(int i = 0; i < list.size(); i++)
		{
			if (list.get(i).size() > 0) {
				// The level1 separator goes between groups and level2 inside a group. For
				// [[a,b],[c]] with ";" and "," the result is "a,b;c".
				if(result.length() > 0)
					result.append(level1);
				
				result.append(list.get(i).get(0));
				for (int j = 1; j < list.get(i).size(); j++) {
					result.append(level2);
					result.append(list.get(i).get(j));
				}
			}
		}
		return result.toString();
	}

	public static String objectToString(Object[] values, String separator) {
		StringBuilder result = new StringBuilder();

		if (values.length > 0) {
			// The first element is handled the same way as the rest, so the result is identical to
			// a loop starting at zero.
			if (values[0] instanceof String) {
				result.append((String) values[0]);
				result.append(separator);
			}
			for (int i = 1; i < values.length; i++) {
				if (values[i] instanceof String) {
					result.append((String) values[i]);
					result.append(separator);
				}
			}
			// Removes only the last character, which is the whole trailing separator only when the
			// separator is one character long. Non-String elements are skipped without a
			// separator.
			if(result.length() > 0) result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}
	
	public static String join(String delimiter, String... parts)
	{
		StringBuilder sb = new StringBuilder();
		if(parts.length > 0)
		{
			sb.append(parts[0]);
			for(int i = 1; i < parts.length; i++)
			{
				sb.append(delimiter).append(parts[i]);
			}
		}
		return sb.toString();
	}

	public static String objectToString(Object[] values) {
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof String) {
				result.append((String) values[i]);
			}
		}

		return result.toString();
	}
	
	public static String stringToRegex(String characters)
	{
		String res = characters;
		// Backslashes are doubled first; doing it after the other replacements would double the
		// backslashes they insert. Only backslash, dot and parentheses are escaped, so other
		// metacharacters in the separator keep their regex meaning.
		res = res.replaceAll("\\\\", "\\\\\\\\");
		res = res.replaceAll("\\.", "\\\\.");
		res = res.replaceAll("\\(", "\\\\(");
		res = res.replaceAll("\\)", "\\\\)");
		return res;
	}

	/**
	 * extract the leaf file name. For instance, it will return feedback from
	 * "d:\\feedback\\feedback.xml"
	 * 
	 * @param filePathName
	 * @return
	 */
	public static String extractFileNameOnly(String filePathName) {
		String fileName = filePathName;
		// Splitting on both "/" and "\\" handles mixed separators. A path ending in a separator
		// still leaves its last non-empty segment, because split drops trailing empty strings.
		if (fileName.contains("/")) {
			String[] splits = fileName.split("/");
			fileName = splits[(splits.length - 1)];
		}
		if (fileName.contains("\\")) {
			String[] splits = fileName.split("\\\\");
			fileName = splits[(splits.length - 1)];
		}
		// Only the last dot starts the extension, so "a.b.xml" gives "a.b".
		return fileNameOnly(fileName);
	}

	/**
	 * extract the extension from a file name
	 * 
	 * @param filePathName
	 * @return
	 */
	public static String extractFileExt(String filePathName) {
		// Without a dot, lastIndexOf is -1, so the whole name is returned as its "extension".
		return filePathName.substring(filePathName.lastIndexOf(".") + 1,
				filePathName.length());
	}
	

	/**
	 * extract the folder name where the file should be located. For instance,
	 * it will return D:\\feedback from "D:\\feedback\\feedback.xml" or just
	 * folder name
	 * 
	 * @param fileName
	 * @return
	 */
	public static String extractFolderPathName(String fileName) {
		File file = new File(fileName);
		if (file.isDirectory()) {
			return file.getPath();
		}
		// The result is null when the path has no parent component.
		String parentDirName = file.getParent();

		return parentDirName;
	}
	
	public static String extractFolderName(String fileName) {
		File file = new File(fileName);
		if (file.isDirectory()) {
			return file.getName();
		}
		// A bare name with no directory part is resolved against the current directory.
		String parentDirName = file.getAbsoluteFile().getParentFile().getName();

		return parentDirName;
	}

	public static String fileExt(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
	}

	public static String fileNameOnly(String fileName) {
		if (fileName.contains(".")) {
			return fileName.substring(0, fileName.lastIndexOf("."));
		} else
			return fileName;
	}

	public static boolean isFileExist(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	
	public static String extractLastSequence(String sequence, String separator)
	{
		if(sequence == null) return null;
		if(sequence.isEmpty()) return sequence;
		
		if(!sequence.contains(separator)) return sequence;
		
		// The separator is turned into a regex because String.split takes a pattern, so "." or
		// "\\" would otherwise mean "any character" or be an invalid pattern. split drops trailing
		// empty strings, so "a/b/" yields "b", not "".
		String[] splits = sequence.split( StringUtil.stringToRegex(separator));
		return splits[splits.length - 1];
		
	}
	
	public static String extractLastSequence2(String sequence, String separator)
	{
		if(sequence == null) return null;
		if(sequence.isEmpty()) return sequence;
		
		int pos = sequence.lastIndexOf(separator);
		if(pos < 0) return sequence;
		
		// Only one character after the separator is skipped, so a separator longer than one
		// character leaves its remaining characters at the front, e.g. "a::b" with "::" gives
		// ":b".
		return sequence.substring(sequence.lastIndexOf(separator) + 1);
		
	}
	
	/**
	 * Extract the sequences after the separator
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String subString(String str, String separator)
	{		
		// When the separator is absent, indexOf is -1 and the whole string is returned. Only one
		// character past the first match is skipped.
		return str.substring(str.indexOf(separator) + 1);
	}
	/**
	 * Read whole file as a String
	 * @param fileName
	 * @return
	 */
	public static String readTextFile(String fileName) {
		String str = "";
		try {
			FileInputStream in = new FileInputStream(fileName);

			// available() is taken as the file size, and a single read is assumed to fill the
			// buffer. The stream is not closed on either path. Any failure is printed and "" is
			// returned, so callers cannot tell a missing file from an empty one.
			byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());
			// The bytes are decoded with the platform default charset.
			str = new String(buf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	public static String readTextFile(File file) {
		String str = "";
		try {
			// The same single-read and default-charset rules apply as in the String overload.
			FileInputStream in = new FileInputStream(file);

			byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());
			str = new String(buf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return str;
	}
	/**
	 * Keep only the last segment of a path separated by "\" or "/"
	 * @param name
	 * @return
	 */
	public static String normalizeFileName(String name) 
	{
		String normal = name;
		normal = extractLastSequence(normal, "\\");
		normal = extractLastSequence(normal, "/");
		return normal;
	}
	
	public static String normalizeAndTrimFileName(String name)
	{
		String normal = name;
		normal = extractLastSequence(normal, "\\");
		normal = extractLastSequence(normal, "/");
		
		// stringToRegex is needed so that "." means a literal dot rather than any character, which
		// would otherwise erase the whole name.
		normal = normal.replaceAll(stringToRegex("."), "");
		normal = normal.replaceAll(stringToRegex(" "), "");
		return normal;
	}
	
	/**
	 * get the file name with its extension from a file full name
	 */
	public static String extractFileName(String filePathName) {
		String fileName = filePathName;
		if (fileName.contains("/")) {
			String[] splits = fileName.split("/");
			fileName = splits[(splits.length - 1)];
		}
		if (fileName.contains("\\")) {
			String[] splits = fileName.split("\\\\");
			fileName = splits[(splits.length - 1)];
		}
		return fileName;
	}
	
	/**
	 * Extract file name and replace spaces and dots with _
	 * @param filePathName
	 * @return
	 */
	public static String extractNormalizeFileName(String filePathName)
	{
		String fileName = extractFileName(filePathName);
		fileName = fileName.replaceAll(" ", "_");
		// The dot is escaped for the same reason. "my file.xml" becomes "my_file_xml".
		fileName = fileName.replaceAll(StringUtil.stringToRegex("."), "_");
		return fileName;
	}
	
	/**
	 * advance the matcher over at most setoff matches
	 * @param data
	 * @param pattern
	 * @param setoff
	 * @return the matcher positioned after the advanced matches
	 */
	public static Matcher patternMatch(String data, Pattern pattern, int setoff) {
		Matcher matcher = pattern.matcher(data);
		// The empty loop body is intended. The condition advances the matcher, stopping after
		// setoff matches or at the first failed find. The caller reads the last match from the
		// matcher only if a find succeeded.
		for (int i = 0; (i < setoff) && (matcher.find()); i++) {
		}
		return matcher;
	}

	/**
	 * remove spaces from a string
	 * 
	 * @param s
	 * @return input string without spaces
	 */
	public static String removeSpaces(String s) {
		// Only the space character is treated as a delimiter. Tabs and newlines are kept.
		StringTokenizer st = new StringTokenizer(s, " ", false);
		StringBuilder sb = new StringBuilder();
		while (st.hasMoreElements())
			sb.append(st.nextElement());
		return sb.toString();
	}

	public static boolean containsRegex(String str, String regex) {
		// Create a Pattern object
		Pattern pattern = Pattern.compile(regex);

		// Now create matcher object.
		Matcher matcher = pattern.matcher(str);

		return matcher.find();
	}
	

	public static String trim(String str, String... trailings)
	{
		String result = str;
		for(String trailing: trailings)
		{
			// Trailings are stripped in the given order, one pass each.
			result = StringUtil.trim(result, trailing);
		}
		
		return result;
	}
	
    public static String trim(String s, String trailing) {
		int start = 0, end = s.length();
		// Each side is stripped at most once. If s is shorter than two copies of trailing but both
		// starts and ends with it, the end is kept so the overlapping copy is stripped only once.
		if(s.startsWith(trailing)) start += trailing.length();
		if(s.endsWith(trailing) && end - trailing.length() >= start) end -= trailing.length();
        return s.substring(start, end);
    }
	/**
	 * wrap the path into a command argument
	 * @param path
	 * @return command argument
	 */
	public static String wrapCmd(String path)
	{
		return new StringBuilder("\"").append(path).append("\"").toString();
	}
	
	/**
	 * 
	 * @param path
	 * @return true if the path is a XSD
	 */
	public static boolean isXSD(String path)
	{
		return extractFileExt(path).equalsIgnoreCase("xsd");
	}
	
	/**
	 * check whether the string is an integer
	 * @param input
	 * @return true if the string is an integer
	 */
	public static boolean isInteger(String input) {
	    try {
	        Integer.parseInt(input);
	        return true;
	    }
	    catch(Exception e) {
	        return false;
	    }
	}
	
	/**
	 * read the whole file as a string
	 * @param filePath
	 * @return the whole file as a string
	 * @throws IOException
	 */
	public static String readFileAsString(String filePath)
		    throws IOException {
		    BufferedReader reader = new BufferedReader(new FileReader(filePath));
		    String line = null;
		    StringBuilder stringBuilder = new StringBuilder();
		    String ls = END_OF_LINE;

		    // readLine strips the line terminators, and each line is re-ended with "\n". This
		    // means "\r\n" files come back with "\n", and a final line without a terminator gains
		    // one. The reader is not closed.
		    while ((line = reader.readLine()) != null) {
		        stringBuilder.append(line);
		        stringBuilder.append(ls);
		    }

		    return stringBuilder.toString();
		}
		
	public static String readFile(String filePath)
		    throws IOException {
		    
		    FileInputStream in = new FileInputStream(filePath);
	        // This throws instead of swallowing errors, but it has the same single-read and
	        // available() assumptions as readTextFile.
	        byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());
			String str = new String(buf);
			return str;
		}

	
	public static String implode(String delim, Object... strings)
	{
		String output = "";
		if(strings.length > 0)
		{
			StringBuilder sb = new StringBuilder();
			// toString() is called directly, so a null element throws, unlike join, which appends
			// "null".
			sb.append(strings[0].toString());
			for(int i = 1; i < strings.length; i++)
			{
				sb.append(delim).append(strings[i].toString());
			}
			output = sb.toString();
		}
			
		return output;
	}
	
	/**
	 * combine two paths into one
	 * @param path1
	 * @param path2
	 * @return the combined path
	 */
	public static String combinePath(String path1, String path2)
	{
		File file1 = new File(path1);
		File file2 = new File(file1, path2);
		return file2.getPath();
	}
	
	public static boolean containsIgnoreCase(String str, 
		    String charSequence) {
		    return str.toLowerCase().
		        contains(charSequence.toLowerCase());
		}
	
	/**
	 * create the parent folder and the file of the fileName if they don't exist 
	 * @param fileName
	 * @return the File created or found for fileName
	 */
	public static File createFolderAndFileIfNotExist(String fileName, String separator)
	{
		String folderPath = removeLeaf(fileName, separator);
		// A name with no separator has no folder to create, so only the file is created.
		if(folderPath != null) UtilManager.fileUtil().createDirIfNotExist(folderPath);
		File f = UtilManager.fileUtil().createFileIfNotExist(fileName);
		return f;
	}
	
	public static File createFolderAndFileIfNotExist(String fileName)
	{
		// The platform separator is escaped, because on Windows "\\" alone is an invalid regex.
		// The name is then normalized to "/" for the overload below.
		fileName = fileName.replaceAll(stringToRegex(File.separator), "/");
		return createFolderAndFileIfNotExist(fileName, "/");
	}
	
	/**
	 * combine several paths into one
	 * @param paths
	 * @return the combined path, or an empty string if no path is given
	 */
	public static String combinePaths(String...paths)
	{
		if(paths.length == 0) return "";
		
		File combinedFile = new File(paths[0]);
		for(int i = 1; i < paths.length; i++)
		{
			// Each segment is resolved against the previous result through File. An absolute later
			// segment is appended as a child rather than restarting the path.
			combinedFile = new File(combinedFile, paths[i]);
		}
		
		String combinedPath = combinedFile.getPath();
		return combinedPath;
	}
	
	/**
	 * remove leaf of the attribute address
	 * @param prov
	 * @return
	 */
	public static String removeLeaf( String prov){
		// The result is null, not "", when there is no slash, and callers test for null.
		int index = prov.lastIndexOf(MappingCharacter.SLASH);
		String res = null;
		if(index >= 0)
		{
			//get sub string from first character to slash			
			res = prov.substring(0, index);
		}
		return res;
	}
	
	public static String removeLeaf( String prov, String separator){
		int index = prov.lastIndexOf(separator);
		String res = null;
		if(index >= 0)
		{
			//get sub string from first character to separator			
			res = prov.substring(0, index);
		}
		return res;
	}
	
	
	/**
	 * get the leaf of the attribute address
	 * @param prov
	 * @return
	 */
	public static String getLeaf( String prov){
		int index = prov.lastIndexOf(MappingCharacter.SLASH);
		String res = prov;
		if(index >= 0)
		{
			//get sub string after the last slash			
			res = prov.substring(index + 1, prov.length());
		}
		return res;
	}
	
	public static String getLeaf( String prov, String separator){
		int index = prov.lastIndexOf(separator);
		String res = prov;
		if(index >= 0)
		{
			//get sub string after the last separator			
			res = prov.substring(index + 1, prov.length());
		}
		return res;
	}
	
	
	/**
	 * get the root of the attribute address
	 * @param prov
	 * @return
	 */
	public static String getRoot( String prov){
		int index = prov.indexOf(MappingCharacter.SLASH);
		// When the separator is absent, the root is "", so getShortenText gives "...leaf".
		if(index < 0) return "";
		
		String res = prov.substring(0, index);
		return res;
	}
	
	public static String getRoot( String prov, String separator){
		int index = prov.indexOf(separator);
		if(index < 0) return "";
		
		String res = prov.substring(0, index);
		return res;
	}
	
	public static boolean compareString(String a, String b)
	{
		if(a != null)
		{
			// A null-safe equality check: two nulls are equal, and null is never equal to a
			// non-null value.
			return a.equals(b);
		}else if (b != null)
		{
			return b.equals(a);
		}else
		{
			return true;
		}
	}
	
	public static void main(String[] args)
	{
		String path = "test/prolog/output/feedback/feedbacks.xml";
		System.out.println(removeLeaf(path, "/"));
		UtilManager.fileUtil().createDirIfNotExist(removeLeaf(path, "/"));
		UtilManager.fileUtil().createFileIfNotExist(path);
	}
	
	/**
	 * get the shorten text from a string: root + "..." + leaf
	 * @param prov
	 * @return
	 */
	public static String getShortenText( String prov){
		return getRoot(prov) + "..." + getLeaf(prov);
	}
	
	public static String getShortMappingName(String sourceAtt, String targetAtt)
	{
		return getShortenText(sourceAtt) + "-TO-" + getShortenText(targetAtt);
	}
	
	public static String generatePLFileName(String clusterFolder, int clusterID)
	{
		// This builds the format "%02d", so a clusterID of 7 gives "07" and 123 stays "123".
		String fmt1 = String.format("%%0%dd", 2);  
		String s = String.format(fmt1, clusterID);  
		String plFileName = StringUtil.combinePaths(clusterFolder, String.format("cluster%s.pl", s));
		// The file is created as a side effect, so the returned name always exists on disk.
		StringUtil.createFolderAndFileIfNotExist(plFileName);
		return plFileName;
	}
	
	public static String generateCNFFileName(String folder, int clusterID)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String cnfFileName = StringUtil.combinePaths(folder, String.format("f%s.cnf", s));
		
		StringUtil.createFolderAndFileIfNotExist(cnfFileName);
		return cnfFileName;
	}
	
	public static String generateCNFFileName(String folder, int clusterID, int sampleNum)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String cnfFileName = StringUtil.combinePaths(folder, String.format("f%ssample%d.cnf", s, sampleNum));
		
		StringUtil.createFolderAndFileIfNotExist(cnfFileName);
		return cnfFileName;
	}
	
	public static String generateSolSATFileName(String folder, int clusterID, int sampleNum)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String solFileName = StringUtil.combinePaths(folder, String.format("sat%ssample%d.txt", s, sampleNum));
		
		StringUtil.createFolderAndFileIfNotExist(solFileName);
		return solFileName;
	}
	
	public static String generateSolutionFileName(String solutionFolder, int clusterID)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String SolutionFileName = StringUtil.combinePaths(solutionFolder, String.format("out-cluster%s.txt", s));
		
		StringUtil.createFolderAndFileIfNotExist(SolutionFileName);
		return SolutionFileName;
	}

	
	
	public static String generateHyperGraphFileName(String folder, int clusterID)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String txtFileName = StringUtil.combinePaths(folder, String.format("hypergraph%s.txt", s));
		
		StringUtil.createFolderAndFileIfNotExist(txtFileName);
		return txtFileName;
	}
	
	public static String generateVioFileName(String folder, int clusterID)
	{
		// Unlike the other generators, the id is not zero-padded: cluster 7 gives
		// "vios-cluster7.txt".
		String samplesFile = StringUtil.combinePaths(folder, String.format("vios-cluster%d.txt", clusterID));
		UtilManager.fileUtil().createDirAndFileIfNotExist(samplesFile);
		return samplesFile;
	}
	
	public static String generateSamplingFileName(String folder, int clusterID)
	{
		String samplesFile = StringUtil.combinePaths(folder, String.format("samples-cluster%d.txt", clusterID));
		UtilManager.fileUtil().createDirAndFileIfNotExist(samplesFile);
		return samplesFile;
	}
	
	public static String formatTwoNumbers(int id)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, id);  
		return s;
	}
	
	
	/**
	 * Auto generate the "folder + file" - folder/fileName
	 * @param folder 
	 * @param clusterID
	 * @return
	 */
	public static String generateHyperTreeFileName(String folder, int clusterID)
	{
		String fmt1 = String.format("%%0%dd",2);  
		String s = String.format(fmt1, clusterID);  
		String gmlFileName = StringUtil.combinePaths(folder, String.format("hypertree%s.gml", s));
		StringUtil.createFolderAndFileIfNotExist(gmlFileName);
		return gmlFileName;
	}

	public static boolean isEmpty(String str)
	{
		if(str == null) return true;
		// Whitespace-only strings count as empty.
		return str.trim().isEmpty();
	}
	
	public static boolean isEqual(String str1, String str2)
	{
		// Both arguments must be non-null.
		return str1.trim().equals(str2.trim());
	}

	
	public static String shorten(String attribute)
	{
		String[] splits = attribute.split(StringUtil.stringToRegex(MappingCharacter.SLASH));
		// Paths with three or more segments keep only the first and last segment, e.g. "a/b/c/d"
		// gives "a/d". Shorter paths are returned unchanged.
		if(splits.length > 2)
		{
			return splits[0] + MappingCharacter.SLASH + splits[splits.length - 1];
		}
		return attribute;
	}
}
