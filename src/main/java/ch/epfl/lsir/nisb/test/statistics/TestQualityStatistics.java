/*
 * Command-line entry that loads one GeneralGraph per argument path, compares them with
 * QualityStatistics, prints the result and shows it in a tabbed-pane view. With no arguments it
 * prints usage and exits with status -1.
 */
package ch.epfl.lsir.nisb.test.statistics;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.statistics.QualityStatistics;

public class TestQualityStatistics {
    public static void main(String[] args) {

        if (args.length >= 1) {
            // init NisB
            System.out.println("NisB system is starting up");
            // The array is sized to the argument count and filled in argument order.
            GeneralGraph[] g = new GeneralGraph[args.length];
            for (int i = 0; i < args.length; i++) {
                DataAccess dao = new DataAccess(args[i]);
                g[i] = dao.getMicroMapping();
            }

            QualityStatistics qs = new QualityStatistics();
            // The same qs object goes on to printResult and visualizeResultByTabbedPane, so the
            // comparison is computed first and the output calls come after it.
            qs.calculateComparison(g);
            qs.printResult();
            qs.visualizeResultByTabbedPane();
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
