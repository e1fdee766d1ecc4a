/*
 * Copies the tiny COMA mapping files into a temporary folder with the schema letter removed before
 * each attribute, runs Replacer.replaceAllFiles and expects the original text back. It also checks
 * that a file without a header is left untouched, and that StringReplacer treats its pattern as
 * plain text.
 */
package ch.epfl.lsir.nisb.tools;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

public class ReplacerTest {

	@Test
	public void putsTheRootNamesOfTheHeaderBackInFrontOfTheAttributes() throws Exception {
		Path folder = Files.createTempDirectory("replacer");
		File[] originals = new File("src/test/resources/tiny/coma").listFiles();
		for (File original : originals) {
			// "- A.person.name <-> B.customer.fullName" becomes "- person.name <-> customer.fullName".
			String content = new String(Files.readAllBytes(original.toPath()));
			// The regex keeps a "-", "<" or ">" and its following space, then drops one of A, B or
			// C and its dot, so "<-> B.customer" turns into "<-> customer".
			Files.write(folder.resolve(original.getName()), content.replaceAll("([-<>] )[ABC]\\.", "$1").getBytes());
		}

		Replacer.replaceAllFiles(folder.toString());

		// Trimming both sides keeps trailing blank lines from failing the check, and the file name
		// is the failure message.
		for (File original : originals)
			assertEquals(new String(Files.readAllBytes(folder.resolve(original.getName()))).trim(),
					new String(Files.readAllBytes(original.toPath())).trim(), original.getName());
	}

	@Test
	public void leavesAMappingFileWithoutHeaderAsItIs() throws Exception {
		Path folder = Files.createTempDirectory("replacer");
		Path file = folder.resolve("A2B.mapping");
		Files.write(file, " - person.name <-> customer.fullName: 0.9\n".getBytes());

		Replacer.replaceAllFiles(folder.toString());

		assertEquals(new String(Files.readAllBytes(file)), " - person.name <-> customer.fullName: 0.9\n");
	}

	@Test
	public void replacesEveryPlainStringInText() {
		// With String.replaceAll, "." would be a regex matching every character and turn all 13
		// characters into slashes; here only the two dots change.
		assertEquals(StringReplacer.replaceAll("A.person.name", ".", "/"), "A/person/name");
	}
}
