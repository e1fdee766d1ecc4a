package ch.epfl.lsir.nisb.tools.console;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Runs external programs for the other console utilities: start a command, collect what it
 * prints on standard output, wait for it to end. Its standard error goes to this process's.
 */
public class ConsoleUtil {

	/**
	 * Runs the command in the current working directory and waits for it. The exit code is not
	 * checked (solvers use it to report satisfiability).
	 * @param command	the program (a path relative to the working directory or on the PATH) and its arguments
	 * @return everything the program printed on standard output
	 * @throws UncheckedIOException if the program cannot be started or its output cannot be read
	 */
	public String run(List<String> command) {
		try {
			Process process = new ProcessBuilder(command)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// Closes the program's input at once, so a program reading standard input sees end of
			// file instead of waiting.
			process.getOutputStream().close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Output is drained before waitFor; a program filling the pipe buffer would otherwise
			// block and never exit.
			try (InputStream in = process.getInputStream()) {
				in.transferTo(out);
			}
			process.waitFor();
			// Decoded with the platform charset, matching writeFile.
			return out.toString();
		} catch (IOException e) {
			// The command list is in the message to show what failed to start.
			throw new UncheckedIOException("Cannot run " + command, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Interrupted while running " + command, e);
		}
	}

	public String run(String... command) {
		return run(Arrays.asList(command));
	}

	/**
	 * Writes the texts one after the other into the file (replacing it), creating its folder if
	 * needed. Text is encoded like the program output is decoded, with the platform charset.
	 */
	public void writeFile(String fileName, String... texts) {
		try {
			UtilManager.fileUtil().createDirAndFileIfNotExist(fileName);
			Files.writeString(Path.of(fileName), String.join("", texts), Charset.defaultCharset());
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write " + fileName, e);
		}
	}
}
