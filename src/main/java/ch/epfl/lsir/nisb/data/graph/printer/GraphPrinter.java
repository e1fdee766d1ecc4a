/*
 * Abstract base for graph printers that takes all its output handling from Logger, and only adds
 * ways to redirect that output before a graph is printed; every constructor passes its arguments
 * straight to Logger.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public abstract class GraphPrinter extends Logger implements IGraphPrinter
{

	public GraphPrinter(String fileName) throws IOException
	{
		super(fileName);
	}

	public GraphPrinter(OutputStream outStream)
	{
		super(outStream);
	}

	public GraphPrinter(String fileName, boolean append, boolean forceCreate)
			throws IOException
	{
		super(fileName, append, forceCreate);

	}

	public GraphPrinter(String fileName, boolean append) throws IOException
	{
		super(fileName, append);

	}

	public GraphPrinter()
	{
		super();
	}

	public GraphPrinter(Writer writer)
	{
		super(writer);
	}

	public void print(GeneralGraph graph, Writer w) throws IOException
	{
		// The output target is switched first, because the one-argument print writes to whatever
		// target is current.
		this.setWriter(w);
		this.print(graph);
	}

	public void print(GeneralGraph graph, String fileName)
	{
		try
		{
			this.setWriter(fileName);
			this.print(graph);
		}
		catch (IOException e)
		{
			// An I/O failure while opening the file or printing is only printed to standard error
			// and is not passed to the caller.
			e.printStackTrace();
		}
	}

}
