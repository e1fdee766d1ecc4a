/*
 * Small manual checks: test1 asserts that drive D: exists, and test2 asks StringUtil to create the
 * folder and file for a fixed path. main runs test2 only.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;

public class TestFile {
    public static void main(String... s) {
        TestFile instance = new TestFile();
        instance.test2();
    }

    public void test1() {
        File file = new File("D:");
        // A Java assert runs only when assertions are enabled with -ea; without it, test1 checks
        // nothing.
        assert file.exists();
    }

    public void test2() {
        StringUtil.createFolderAndFileIfNotExist("D:\\auto\\temp.txt");
    }
}
