/*
 * Helpers for experiment launchers: usage prints the expected call and exits with -1, and the
 * others print a string plus a tab, a newline or nothing.
 */
package ch.epfl.lsir.nisb.test.experiment;

public class Experiment
{
	static void usage()
	{
		System.out.println( "In a real execution :" );
		System.out.println( "usage: launcher <config file>\n" );
		System.exit( -1 );
	}

	static void printTab(String s)
	{
		System.out.print( s + "\t" );
	}

	static void println(String s)
	{
		System.out.print( s + "\n" );
	}

	static void print(String s)
	{
		System.out.print( s );
	}
}
