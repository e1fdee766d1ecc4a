package ch.epfl.lsir.nisb.test;

/**
 * Test some quick and dirty stuff for manual testing.
 *
 */
public class Test1 {

	public static void main(String... args) {
		
		int n = 1000000000;
	
		double s = 0;
		
		// One billion additions of 0.1 in double; the sum builds up rounding error and is never
		// printed.
		for (int i = 0; i < n; i++) {
			s = s + 0.1;
		}
	}
}
