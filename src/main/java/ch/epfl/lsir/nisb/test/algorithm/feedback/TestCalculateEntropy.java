/*
 * A TestNG test whose one method throws at once, so it always fails.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import org.testng.annotations.Test;

public class TestCalculateEntropy {
	@Test
	public void main(){
		throw new RuntimeException("Test not implemented");
	}
}
