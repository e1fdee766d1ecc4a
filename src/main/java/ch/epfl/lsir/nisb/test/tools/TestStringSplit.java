/*
 * Prints the pieces String.split returns for three inputs split on a comma.
 */
package ch.epfl.lsir.nisb.test.tools;

public class TestStringSplit
{
	public static void main(String... args)
	{
		TestStringSplit tester = new TestStringSplit();
		tester.test("0.560399,1", ",");
		// split drops trailing empty strings, so "0.560399," yields the single piece "0.560399",
		// just as input with no comma does.
		tester.test("0.560399,", ",");
		tester.test("0.560399", ",");
	}

	public void test(String input, String delimiter)
	{
		String[] splits = input.split(delimiter);
		for (String split : splits)
			System.out.println(split);
	}
}
