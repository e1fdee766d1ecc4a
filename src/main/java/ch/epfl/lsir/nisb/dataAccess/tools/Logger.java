/*
 * Wraps a `PrintWriter` aimed at a file, a stream, a writer or standard output, and gives print,
 * flush and close calls over it. Every print method, including `println`, ends in
 * `PrintWriter.print`, which `PrintWriter`'s autoflush does not cover. Text therefore reaches its
 * destination only on `flush`, on `close` or when the buffer fills. `close` flushes, then closes
 * the writer unless it wraps standard output.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

public class Logger
{
	/**
	 * Static and shared by every instance; it applies only to the constructors that pass it to
	 * `PrintWriter`.
	 */
	private static boolean	autoFlush	= true;
	/**
	 * Marks writers built on `System.out` so that `close` flushes them but leaves standard output
	 * open.
	 */
	private boolean			useSysStream	= false;
	protected PrintWriter	out;

	public Logger() {
		out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out)));
		useSysStream = true;
	}

	public Logger(String fileName, boolean append) throws IOException {
		this(fileName, append, false);
	}

	public Logger(String fileName) throws IOException {
		this(fileName, false, false);
	}

	public Logger(String fileName, boolean append, boolean forceCreate)
			throws IOException {
		// A null or blank file name sends output to standard output instead of a file.
		if (fileName == null || fileName.trim().isEmpty())
		{
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					System.out)));
			useSysStream = true;
		}
		else
		{
			if (forceCreate)
			{
				// With forceCreate set, missing folders and the file are created before the writer
				// opens.
				StringUtil.createFolderAndFileIfNotExist(fileName);
			}
			// With append false, `FileWriter` truncates an existing file.
			out = new PrintWriter(new BufferedWriter(new FileWriter(fileName,
					append)), autoFlush);
		}
	}

	public Logger(OutputStream outStream) {
		// `useSysStream` stays false here, so `close` closes the given stream even when it is
		// `System.out`.
		out = new PrintWriter(outStream, autoFlush);
	}

	public Logger(Writer writer) {
		out = new PrintWriter(new BufferedWriter(writer), autoFlush);
	}

	public void print(String str) {
		out.print(str);
	}

	public void println(String str) {
		// Always writes "\n", not the platform line separator.
		out.print(str + "\n");
	}

	public void print(Object o) {
		// The object is converted with `toString()`, so null throws `NullPointerException`.
		out.print(o.toString());
	}

	public void println(Object o) {
		out.print(o.toString() + "\n");
	}

	public void close() {
		out.flush();

		if (!useSysStream) out.close();
	}

	public void flush() {
		out.flush();
	}

	public void println() {
		this.print("\n");
	}

	public void setWriter(Writer w) {
		this.flush();
		// The previous writer is flushed but not closed, and the new writer is built without
		// autoflush.
		out = new PrintWriter(new BufferedWriter(w));
	}

	public void setWriter(String fileName) throws IOException {
		this.setWriter(fileName, false, false);
	}

	public void setWriter(String fileName, boolean append) throws IOException {
		this.setWriter(fileName, append, false);
	}

	public void setWriter(String fileName, boolean append, boolean forceCreate)
			throws IOException {
		if (forceCreate)
		{
			// This overload passes "/" as the separator, unlike the constructor's call.
			StringUtil.createFolderAndFileIfNotExist(fileName, "/");
		}

		this.setWriter(new FileWriter(fileName, append));
	}
}
