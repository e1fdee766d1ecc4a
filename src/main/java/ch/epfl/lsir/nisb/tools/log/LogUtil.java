package ch.epfl.lsir.nisb.tools.log;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Redirects System.out to a file or to nowhere, and back to the console.
 */
public class LogUtil {

	/** The standard output as it was when this object was built */
	private final PrintStream stdOut = System.out;

	/**
	 * Discards everything printed to System.out until resetSystemStdOut.
	 */
	public void redirectSystemOut() {
		setOut(new PrintStream(OutputStream.nullOutputStream()));
	}

	/**
	 * Sends System.out to the file (overwritten, parent folders created) until
	 * resetSystemStdOut.
	 */
	public void redirectSystemOut(String file) {
		try {
			// On failure the trace is printed and System.out stays unchanged.
			setOut(new PrintStream(UtilManager.fileUtil().createDirAndFileIfNotExist(file)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the standard output; does nothing if it was not redirected.
	 */
	public void resetSystemStdOut() {
		setOut(stdOut);
	}

	private void setOut(PrintStream out) {
		PrintStream old = System.out;
		System.setOut(out);
		// Closes only a stream this object opened and is replacing; the original output is never
		// closed.
		if (old != stdOut && old != out) {
			old.close();
		}
	}
}
