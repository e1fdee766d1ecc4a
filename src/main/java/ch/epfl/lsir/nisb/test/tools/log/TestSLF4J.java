/*
 * Gets an SLF4J logger for this class and logs one info-level "Hello World" message.
 */
package ch.epfl.lsir.nisb.test.tools.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestSLF4J {

	public static void main(String... args) {
		Logger logger = LoggerFactory.getLogger(TestSLF4J.class);
		logger.info("Hello World");
	}

}
