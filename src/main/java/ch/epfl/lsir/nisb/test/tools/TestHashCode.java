/*
 * TestNG checks on Double.hashCode: equal values must give equal hashes and the chosen different
 * values must give different ones. main is empty, so these run only through TestNG.
 */
package ch.epfl.lsir.nisb.test.tools;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestHashCode {

    public static void main(final String... args) {
    }

    @Test
    public void testcase1() {
        Double d1 = 6.25d;
        Double d2 = 6.0d;
        // The int hashes are widened to double for this delta overload; 6.25 and 6.0 differ only
        // in their upper 32 bits, and their hashes differ by 65536, far more than the delta.
        Assert.assertNotEquals(d1.hashCode(), d2.hashCode(), 0.00001);
    }

    @Test
    public void testcase2() {
        Double d1 = 6.0d;
        Double d2 = 6.0d;
        Assert.assertEquals(d1.hashCode(), d2.hashCode());
    }

    @Test
    public void testcase3() {
        Double d1 = 6.00001d;
        Double d2 = 6.00001d;
        Assert.assertEquals(d1.hashCode(), d2.hashCode());
    }

    @Test
    public void testcase4() {
        Double d1 = 6.00001d;
        Double d2 = 6.00010d;
        // The very small delta makes this an exact inequality check on the two int hashes.
        Assert.assertNotEquals(d1.hashCode(), d2.hashCode(), 0.00000000001);
    }

}
