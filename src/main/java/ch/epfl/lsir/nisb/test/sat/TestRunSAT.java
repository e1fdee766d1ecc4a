/*
 * Runs UtilManager's SAT utility on a fixed CNF input and writes to a fixed solution path; main
 * runs testcase1 only.
 */
package ch.epfl.lsir.nisb.test.sat;

import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestRunSAT {
    public static void main(String... s) {
        TestRunSAT.testcase1();
    }

    public static void testcase1() {
        TestRunSAT instance = new TestRunSAT();
        instance.run("test/sat/cnf/bpold.cnf", "test/sat/solution/bpold.txt");
    }

    public void run(String inputFile, String outputFile) {
        // The output's folders and file are created first, so the SAT run has a target to write
        // to.
        UtilManager.fileUtil().createDirAndFileIfNotExist(outputFile);
        UtilManager.satUtil().run(inputFile, outputFile);
    }
}
