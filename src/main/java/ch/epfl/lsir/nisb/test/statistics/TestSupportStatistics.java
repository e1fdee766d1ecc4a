/*
 * Command-line entry that loads one GeneralGraph per argument path and computes SupportStatistics
 * across all of them. SupportPrinter then writes the statistics in forward and reverse form, and
 * SupportVisualizer shows the reverse form. With no arguments it prints usage and exits with
 * status -1.
 */
package ch.epfl.lsir.nisb.test.statistics;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportPrinter;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportStatistics;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportVisualizer;

public class TestSupportStatistics {
    public static void main(String[] args) {

        if (args.length >= 1) {
            // init NisB
            System.out.println("NisB system is starting up");
            // The graph order follows the argument order, one graph for each path.
            GeneralGraph[] g = new GeneralGraph[args.length];
            for (int i = 0; i < args.length; i++) {
                DataAccess dao = new DataAccess(args[i]);
                g[i] = dao.getMicroMapping();
            }

            SupportStatistics ss = new SupportStatistics();
            ss.calculate(g);
            // Both the printer and the visualizer are given g.length, the number of input graphs,
            // so they are sized from the same array that ss.calculate was given.
            SupportPrinter sp = new SupportPrinter(g.length);
            sp.print(ss);
            sp.printReverse(ss);
            SupportVisualizer sv = new SupportVisualizer(g.length);
            // Only the reverse form is visualized, while both forms are printed above.
            sv.visualizeReverse(ss);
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
