/*
 * Holds a shared trace Logger: reset opens trace.log into the public static out_trace and close
 * closes it, so reset must run first.
 */
package ch.epfl.lsir.nisb.test.experiment;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;

public class StatisticLog
{

	public static Logger out_trace=null;
	
	public static void reset()
	{
		try 
		{
			out_trace = new Logger("trace.log",false);
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
	}
	public static void close()
	{
		out_trace.close();
	}
}
