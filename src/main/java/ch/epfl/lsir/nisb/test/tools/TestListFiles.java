/*
 * Prints every file with an xml extension, in any letter case, found under a fixed folder and its
 * subfolders through FileUtil.listFilesIncludeSubFolder. testcase1 lists a single folder without
 * subfolders, and main does not call it.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.FileUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;

public class TestListFiles {
    public static void main(final String... s) {
        TestListFiles instance = new TestListFiles();
        instance.testcase("experiment/cmnpaper/batch/multipass/purchaseorder", new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // equalsIgnoreCase accepts "XML", "Xml" and "xml" alike, comparing only the
                // extension that StringUtil.extractFileExt returns.
                return StringUtil.extractFileExt(name).equalsIgnoreCase("xml");
            }
        });
    }
    
    public void testcase(final String dirName, final FilenameFilter filter) {
        // A new FileUtil is created here, not taken from UtilManager as CountLineFile does.
        for(File f : new FileUtil().listFilesIncludeSubFolder(dirName, filter)) {
            System.out.println(f.toString());
        }
    }
    
    public void testcase1(final String dirName, final FilenameFilter filter) {
        for(File f : new FileUtil().listFiles(dirName, filter)) {
            System.out.println(f.toString());
        }
    }
}
