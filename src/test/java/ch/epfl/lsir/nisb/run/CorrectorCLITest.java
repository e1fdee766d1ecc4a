/*
 * Launches CorrectorCLI in a new JVM started from the test's own java.home and classpath. Each
 * entry is made absolute because the child runs in a temporary directory where relative entries
 * would not resolve. One test repairs the sample RDF network, then checks the counters in log.txt
 * and the concepts, attributes and correspondences of the parsed output. The other runs without
 * arguments and checks the exit code, the usage text and that no log file is written. run waits up
 * to 300 seconds and fails if the process has not ended by then.
 */
package ch.epfl.lsir.nisb.run;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.manager.UtilManager;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Correspondence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.testng.annotations.Test;

/**
 * Runs CorrectorCLI as its own process in a temporary working directory, since it writes log.txt
 * (and the corrector's logs) to the working directory and exits through System.exit.
 */
public class CorrectorCLITest {

	private static final File SAMPLE = new File("src/test/resources/rdf/sample.rdf");

	@Test
	public void repairsTheViolatedCycleOfTheSampleNetwork() throws Exception {
		Path dir = Files.createTempDirectory("corrector-cli");
		// Only the input path is absolute; out.rdf is relative, so it is written into dir.
		Process p = run(dir, SAMPLE.getAbsolutePath(), "out.rdf");
		assertEquals(p.exitValue(), 0);

		String log = new String(Files.readAllBytes(dir.resolve("log.txt")), StandardCharsets.UTF_8);
		// Both counters are read from the text the CLI logs, so a change of wording in the log
		// breaks these checks.
		assertTrue(log.contains("PROBLEMATIC SIZE = 3"), log);
		assertTrue(log.contains("Num of Correct Circle: 2"), log);

		NisbGraph repaired = UtilManager.nisbUtil().parseRDFFile(dir.resolve("out.rdf").toString());
		assertEquals(repaired.getAllConcepts().size(), 3);
		assertEquals(repaired.getAllAttributes().size(), 9);
		// Each correspondence becomes "left provenance->right provenance", the form the two checks
		// below use.
		Set<String> corrs = new HashSet<String>();
		for (Correspondence c : repaired.getAllCorrespondences())
			corrs.add(UtilManager.nisbUtil().getLeftAttribute(c).getProvenance() + "->"
					+ UtilManager.nisbUtil().getRightAttribute(c).getProvenance());
		// The wrong mail -> phoneNumber closed the violated cycle; the repair replaces it with
		// mail -> eMail, which only the best trial of ProblematicCorrector holds.
		assertFalse(corrs.contains("/Person2/mail->/Person3/phoneNumber"), corrs.toString());
		assertTrue(corrs.contains("/Person2/mail->/Person3/eMail"), corrs.toString());
	}

	@Test
	public void withoutArgumentsPrintsUsageAndExitsWithMinusOne() throws Exception {
		Path dir = Files.createTempDirectory("corrector-cli");
		Process p = run(dir);
		// System.exit(-1) is reported as 255, since the exit status is taken modulo 256.
		assertEquals(p.exitValue(), 255);
		// The process has already ended, so all of its standard output can be read at once.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(out.contains("usage:"), out);
		// The usage branch ends before any log file is created in the working directory.
		assertFalse(new File(dir.toFile(), "log.txt").exists());
	}

	private static Process run(Path dir, String... args) throws Exception {
		StringBuilder cp = new StringBuilder();
		// Absolute entries keep the classpath valid in the child's temporary working directory.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		// Four fixed slots, for the java binary, -cp, the classpath and the main class, followed
		// by the CLI arguments.
		String[] cmd = new String[4 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = cp.toString();
		cmd[3] = CorrectorCLI.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).directory(dir.toFile())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// The exit value can only be read once the process has ended, so a timeout fails the test
		// here instead.
		assertTrue(p.waitFor(300, TimeUnit.SECONDS), "CorrectorCLI did not finish");
		return p;
	}
}
