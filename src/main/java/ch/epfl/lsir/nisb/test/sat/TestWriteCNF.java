/*
 * Reads a mapping XML file through DataAccess into a GeneralGraph and writes it in CNF form with
 * GraphPrinterCNF. testcase1 writes test/sat/cnf/bpold.cnf, the same path that TestRunSAT reads as
 * its input, so this runs before that one.
 */
package ch.epfl.lsir.nisb.test.sat;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinter;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterCNF;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;

public class TestWriteCNF {
    public static void main(String... args) throws IOException {
        TestWriteCNF.testcase1();
    }

    public static void testcase1() throws IOException {
        TestWriteCNF instance = new TestWriteCNF();
        instance.run("test/prolog/properties_LeafOnly.xml", "test/sat/cnf/bpold.cnf");
    }

    public void run(final String xmlFile, String outputFile) throws IOException {
        // The output location is created before the graph is read, so a missing folder does not
        // stop the print step.
        UtilManager.fileUtil().createDirAndFileIfNotExist(outputFile);

        GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
        GraphPrinter gPrinter = new GraphPrinterCNF();
        gPrinter.print(graph, outputFile);
        // flush follows print so that whatever the printer still holds is pushed out before run
        // returns.
        gPrinter.flush();
    }
}
