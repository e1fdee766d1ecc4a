/*
 * TestNG checks that StringUtil.extractFileName returns the last path segment, spaces and dots
 * included. One path is built with the platform separator and one is written with backslashes.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;

import org.testng.Assert;
import org.testng.annotations.Test;

public class StringFileNameTest {

    /**
     * Test extract file name
     */
    @Test
    public void extractFileName1() {
        String s = "xsd" + File.separator + "partner" + File.separator + "CRM Business Partner 4.0.xsd";
        Assert.assertEquals("CRM Business Partner 4.0.xsd", StringUtil.extractFileName(s));
    }

    @Test
    public void extractFileName2() {
        // With '/' as the platform separator, this passes only if extractFileName also splits on
        // backslashes; on Windows it matches the first test.
        String s = "xsd\\partner\\CRM Business Partner 4.0.xsd";
        Assert.assertEquals("CRM Business Partner 4.0.xsd", StringUtil.extractFileName(s));
    }
}
