/*
 * TestNG check that stringToRegex puts a backslash before each regex metacharacter, turning the
 * characters ( . \ ) into \( \. \\ \).
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import org.testng.Assert;
import org.testng.annotations.Test;

public class StringUtilTest {

    /**
     * Test escaping a string into a regex
     */
    @Test
    public void stringToRegex() {
        String input = "(.\\)";
        String output = "\\(\\.\\\\\\)";
        Assert.assertEquals(StringUtil.stringToRegex(input), output);
    }
}
