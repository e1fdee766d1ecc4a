/*
 * Loads a GeneralGraph from an XML properties file through DataAccess.getMicroMapping() and writes
 * it to one output file with a Prolog writer or printer. Each static method repeats the same load
 * step and differs only in the writer class or the constructor flag it uses. main is empty, so
 * nothing runs when the class is launched directly.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.data.graph.printer.old.GraphWriterProlog;
import ch.epfl.lsir.nisb.data.graph.printer.old.GraphWriterPrologXInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

public class TestGeneralGraphForProlog {

    public static void main(String[] args) {
    }

    public static void testcase(String xml, String outputFileName) {
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();

        new GraphWriterProlog().writeGeneralGraph(graph, outputFileName);
    }

    public static void testcaseLeafOnly(String xml, String outputFileName) {
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();

        // The only difference from testcase is the true argument passed to the GraphWriterProlog
        // constructor.
        new GraphWriterProlog(true).writeGeneralGraph(graph, outputFileName);
    }

    public static void testcaseIntegerOnly(String xml, String outputFileName) {
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();

        // Unlike the two writers above, this one is driven through print(graph, file) rather than
        // writeGeneralGraph.
        new GraphPrinterPrologInteger().print(graph, outputFileName);
    }

    public static void testcaseOneVariableIntegerOnly(String xml, String outputFileName) {
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();

        new GraphWriterPrologXInteger().writeGeneralGraph(graph, outputFileName);
    }

}
