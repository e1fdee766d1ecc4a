/*
 * Runs GraphClusterParser.parseSolution on one fixed solution file. testBatch does the same for
 * every non-directory entry of a folder, reusing one parser for all files.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;

import java.io.File;
import java.io.FileFilter;

public class TestParseSolution {
    public static void main(String[] args) {
        TestParseSolution tester = new TestParseSolution();
        tester.testcase("dataset/purchaseorder/output/solution/out-cluster02.txt");
    }

    public void testcase(String solutionFile) {
        GraphClusterParser gcp = new GraphClusterParser();
        gcp.parseSolution(solutionFile);
    }

    public void testBatch(String folder) {
        GraphClusterParser gcp = new GraphClusterParser();

        // folder must name an existing directory, because listFiles returns null otherwise and the
        // for loop would then throw a NullPointerException.
        File dir = new File(folder);
        for (File file : dir.listFiles(new FileFilter() {

            public boolean accept(File pathname) {
                return !pathname.isDirectory();
            }
        })) {
            gcp.parseSolution(file.getPath());
        }
    }

}
