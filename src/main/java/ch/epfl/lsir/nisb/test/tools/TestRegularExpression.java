/*
 * Runs regular expressions over text read from files and prints what they capture. Three shared
 * patterns pick out Prolog variable lines, brace-enclosed DLV answers and lines containing
 * "ecirc", and matchFile chooses one by a type string. The testfile methods compile their own
 * patterns for schema, correspondence and instance text. main runs only testfile5 on one solution
 * file, while testString and testString1 check patterns through TestNG assertions.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.testng.Assert;

public class TestRegularExpression
{
	/**
	 * Group 1 is the text after '%' up to the first tab, and group 2 runs from there to the line
	 * break. A final line with no line break is not matched.
	 */
	static final public Pattern PrologVariable = Pattern.compile("%(.*?)\t(.*?)[\r\n]+");
	/**
	 * Group 1 is what lies between an opening brace and the next closing brace.
	 */
	static final public Pattern DLVCircle = Pattern.compile("\\{(.*?)\\}");
	/**
	 * The whole match runs from "ecirc" to the end of its line.
	 */
	static final public Pattern CLICircle = Pattern.compile("ecirc[^\r\n]+");

	public static void main(String... args)
	{
		TestRegularExpression tester = new TestRegularExpression();
		String fileName = "test/prolog/output/solution/out-cluster0.txt";
		tester.testfile5(fileName);
	}

	public void testcase1()
	{
		matchProlog("%x1\tCRM.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress");
	}

	public void testfile1()
	{
		matchFile("test/prolog/output/graph.pl", "prolog");
	}

	public void testfile2()
	{
		matchFile("D:/Temp/sol-dlv.txt", "dlv");
	}

	public void testfile3(String fileName)
	{
		Pattern Schema = Pattern.compile("sch\\((.*?)\\)\\.[\r\n]+");
		String text = StringUtil.readTextFile(fileName);
		Matcher matcher = Schema.matcher(text);
		int i = 0;
		while (matcher.find())
		{
			System.out.println(matcher.group(1));
			i++;
		}
	}

	public void testfile5(String fileName)
	{
		String text = StringUtil.readTextFile(fileName);
		// Group 1 is the text inside cor(...), and group 2 is the text after '%' up to the line
		// break.
		Pattern Correspondence = Pattern.compile("cor\\((.*?)\\)\\.%(.*?)[\r\n]+");
		testPattern(text, Correspondence);
	}

	public void testPattern(String text, Pattern pattern)
	{
		Matcher matcher = pattern.matcher(text);
		while (matcher.find())
		{
			// This prints group 2, trimmed, once for each group including group 0. For the
			// two-group correspondence pattern that is three times per match.
			for (int i = 0; i <= matcher.groupCount(); i++)
			{
				System.out.print(matcher.group(2).trim() + ",");
			}
			System.out.println();
		}
	}

	public void testfile4(String fileName)
	{
		Pattern Instance = Pattern.compile("\\{(.*?)\\}[\r\n]+");
		// [\d\D] matches any character, line breaks included, and .+? needs at least one more. So
		// each captured argument is at least two characters long.
		Pattern Correspondence = Pattern.compile("mch\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
		Pattern mapping = Pattern.compile("\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
		String text = StringUtil.readTextFile(fileName);
		Matcher matcher = Instance.matcher(text);
		while (matcher.find())
		{
			// Group 1 of each brace block is searched again for mch(...) terms, and the second
			// argument of each is printed.
			String matched = matcher.group(1);
			Matcher m2 = Correspondence.matcher(matched);
			while (m2.find())
			{
				System.out.println(m2.group(2));
			}
		}
	}

	public void testString()
	{
		// The pattern needs a dot followed by at least one character. ".svn" matches with an empty
		// group 1, and "1" fails because it has no dot.
		Assert.assertTrue(".svn".matches("(.*)\\.(.+)"));
		Assert.assertTrue("1.svn".matches("(.*)\\.(.+)"));
		Assert.assertFalse("1".matches("(.*)\\.(.+)"));
		Assert.assertFalse("1.1.1".matches("(.*)\\.(.+)"));
	}

	public void testString1()
	{
		String text = "cor(1,1).%0.654859";
		// [\r\n]* lets the text end without a line break, so matches() can consume the whole
		// string, leaving "0.654859" in group 2.
		String reg = "cor\\((.*?)\\)\\.%(.*?)[\r\n]*";
		Assert.assertTrue(text.matches(reg));
	}

	public void matchFile(String fileName, String type)
	{
		String text = StringUtil.readTextFile(fileName);
		// Each type string is compared separately, so an unknown type prints nothing.
		if (type.equals("dlv"))
			matchDLV(text);
		if (type.equals("prolog"))
			matchProlog(text);
		if (type.equals("cli"))
			matchCLI(text);
	}

	public void matchCLI(String input)
	{
		Matcher matcher = CLICircle.matcher(input);
		int i = 0;
		while (matcher.find())
		{
			System.out.println(matcher.group(0));
			i++;
		}
	}

	public void matchDLV(String input)
	{
		Matcher matcher = DLVCircle.matcher(input);
		int i = 0;
		while (matcher.find())
		{
			// This prints the whole match, braces included, followed by the text inside them.
			System.out.println(matcher.group(0) + "\t" + matcher.group(1));
			i++;
		}
	}

	public void matchProlog(String input)
	{
		Matcher matcher = PrologVariable.matcher(input);
		int i = 0;
		while (matcher.find())
		{
			System.out.println(matcher.group(1) + "\t" + matcher.group(2));
			i++;
		}
	}
}
