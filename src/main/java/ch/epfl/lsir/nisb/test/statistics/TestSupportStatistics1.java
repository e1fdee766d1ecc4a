/*
 * Command-line entry that loads one GeneralGraph per argument path and computes SupportStatistics
 * across them. It prints them forward and reversed with SupportPrinter, then has SupportController
 * model the reverse form and show it as a bar chart. With no arguments it prints usage and exits
 * with status -1.
 */
package ch.epfl.lsir.nisb.test.statistics;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportController;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportPrinter;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportStatistics;

public class TestSupportStatistics1 {
    public static void main(String[] args) {

        if (args.length >= 1) {
            // init NisB
            System.out.println("NisB system is starting up");
            // One graph for each argument, in argument order.
            GeneralGraph[] g = new GeneralGraph[args.length];
            for (int i = 0; i < args.length; i++) {
                DataAccess dao = new DataAccess(args[i]);
                g[i] = dao.getMicroMapping();
            }

            SupportStatistics ss = new SupportStatistics();
            ss.calculate(g);
            SupportPrinter sp = new SupportPrinter(g.length);
            sp.print(ss);
            sp.printReverse(ss);
            // The controller is sized by the graph count like the printer; visualizeBarChart takes
            // no arguments, so it relies on modelizeReverse having been called on the same
            // controller first.
            SupportController sc = new SupportController(g.length);
            sc.modelizeReverse(ss);
            sc.visualizeBarChart();
            System.out.println("finish");
        } else {
            usage();
        }
    }

    /**
     * Usage.
     */
    static void usage() {
        System.out.println("In a real execution :");
        System.out.println("usage: launcher <config file>\n");
        System.exit(-1);
    }

}
