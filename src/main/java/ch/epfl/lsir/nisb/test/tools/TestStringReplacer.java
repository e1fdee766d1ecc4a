/*
 * TestNG tests for StringReplacer.replaceRefToType, which is expected to turn ref="X" into
 * name="X" type="X". main instead runs replaceXSD on the path given as the only argument.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringReplacer;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestStringReplacer
{
	public static void main(String[] args)
	{
		// Any argument count other than one prints the message and does nothing else.
		if (args.length == 1)
		{
			StringReplacer.replaceXSD(args[0]);
		}
		else
			System.out.println("No input file");
	}

	@Test
	public void test1()
	{
		String content = "<xsd:element ref=\"CATALOG_VERSION\"/>";
		String actual = StringReplacer.replaceRefToType(content);
		String expected = "<xsd:element name=\"CATALOG_VERSION\" type=\"CATALOG_VERSION\"/>";
		Assert.assertEquals(actual, expected);
	}

	@Test
	public void test2()
	{
		// Both elements are rewritten, and the newline and whitespace between them are kept
		// unchanged.
		String content = "<xsd:element ref=\"CATALOG_ID\"/>\n\t <xsd:element ref=\"CATALOG_VERSION\"/>";
		String actual = StringReplacer.replaceRefToType(content);
		String expected = "<xsd:element name=\"CATALOG_ID\" type=\"CATALOG_ID\"/>\n\t <xsd:element name=\"CATALOG_VERSION\" type=\"CATALOG_VERSION\"/>";
		Assert.assertEquals(actual, expected);
	}

	@Test
	public void test3()
	{
		// An empty ref value is expected to drop the whole element, leaving an empty string.
		String content = "<xsd:element ref=\"\"/>";
		String actual = StringReplacer.replaceRefToType(content);
		String expected = "";
		Assert.assertEquals(actual, expected);
	}
	@Test
	public void test4()
	{
		// Same input and expectation as test3.
		String content = "<xsd:element ref=\"\"/>";
		String actual = StringReplacer.replaceRefToType(content);
		String expected = "";
		Assert.assertEquals(actual, expected);
	}
}
