/*
 * Prints a text file one word per line, calling TextReader until it reports end of file; main
 * points it at one fixed relative path.
 */
package ch.epfl.lsir.nisb.test.dataAccess;

import ch.epfl.lsir.nisb.dataAccess.tools.TextReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TestTextReader {

	public static void main(String... args) throws IOException {
		TestTextReader test =new TestTextReader();
		test.run("test/sat/solution/bpold.txt");
	}

	public void run(String txtFile) throws IOException {
		TextReader reader = new TextReader(new BufferedReader(new FileReader(txtFile)));
		while(!reader.eof()) {
			System.out.println(reader.getWord());
		}
	}
}
