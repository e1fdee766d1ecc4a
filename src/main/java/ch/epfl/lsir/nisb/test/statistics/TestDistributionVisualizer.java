/*
 * Command-line entry that loads one GeneralGraph per argument path through
 * DataAccess.getMicroMapping and hands the whole array to DistributionVisualizer. With no
 * arguments it prints usage and exits with status -1.
 */
package ch.epfl.lsir.nisb.test.statistics;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.statistics.DistributionVisualizer;

public class TestDistributionVisualizer {

    /**
     * The main method.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {

        if (args.length >= 1) {
            // init NisB
            System.out.println("NisB system is starting up");
            // There is one slot per argument and g[i] always comes from args[i], so the graph
            // order follows the argument order.
            GeneralGraph[] g = new GeneralGraph[args.length];
            for (int i = 0; i < args.length; i++) {
                DataAccess dao = new DataAccess(args[i]);
                g[i] = dao.getMicroMapping();
            }

            DistributionVisualizer hv = new DistributionVisualizer();
            hv.visualize(g);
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
        // A nonzero status lets a calling script tell a missing-argument run from a finished one.
        System.exit(-1);
    }

}
