/*
 * Reads a text file and prints regular-expression matches from it. testFile prints only the second
 * captured group of each match, and testString prints each whole match found in a given string.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestRETryIt
{

	public static void main(String... args) throws IOException
	{
		TestRETryIt tester = new TestRETryIt();
		// The lazy groups stop at the first closing brace, and '.' does not cross line breaks. So
		// for "{a} {b}" group 2 is "b", and both brace pairs must sit on one line.
		String re = "\\{(.*?)\\}[\\s]+\\{(.*?)\\}";
		tester.testFile(re, "test/hypertree/output/gml/hypertree.gml");

	}

	public void testFile(String re, String inputFile) throws IOException
	{
		String data = StringUtil.readFileAsString(inputFile);
		Pattern pattern = Pattern.compile(re);
		Matcher matcher = StringUtil.patternMatch(data, pattern, 0);
		while (matcher.find())
		{
			System.out.println(matcher.group(2));
		}

	}

	public void testString(String re, String data)
	{
		Pattern pattern = Pattern.compile(re);
		Matcher matcher = StringUtil.patternMatch(data, pattern, 0);
		while (matcher.find())
		{
			System.out.println(matcher.group(0));
		}
	}
}
