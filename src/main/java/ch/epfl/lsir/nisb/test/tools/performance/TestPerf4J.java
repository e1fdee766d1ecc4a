/*
 * Starts a Perf4J logging stop watch tagged "codeBlock1", sleeps for a random time, then stops the
 * watch so that the elapsed time is logged under that tag.
 */
package ch.epfl.lsir.nisb.test.tools.performance;

import org.perf4j.LoggingStopWatch;
import org.perf4j.StopWatch;

public class TestPerf4J {

	public static void main(String... args) throws InterruptedException {
		StopWatch stopWatch = new LoggingStopWatch("codeBlock1");
        // some code goes here
        Thread.sleep((long)(Math.random() * 1000));
        stopWatch.stop();
	}

}
