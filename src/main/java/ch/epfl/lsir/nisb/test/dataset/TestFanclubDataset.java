/*
 * Launcher that reads the config file named by its one argument. For a matcher configuration it
 * obtains the matcher's graph, prints it and saves it as mapping files through GraphLogger. With
 * no argument or more than one, it prints usage and exits.
 */
package ch.epfl.lsir.nisb.test.dataset;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.ConfigFactory;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestFanclubDataset {

    public static void main(String[] args) {
        if (args.length == 1) {
            System.out.println("NisB system is starting up");
            // Setup
            Config config = new ConfigFactory(args[0]).newConfig();
            // Configs that are not matcher configurations do nothing here, yet Finish is still
            // printed.
            if(config instanceof ConfigMatcher) {
                ConfigMatcher configMatcher = (ConfigMatcher) config;
                DataProcessor mapper = configMatcher.getMatcher();

                GeneralGraph g = mapper.getGraph();
                System.out.println(g);
                
                try {
                    // The directory must be set before logging. Without outputDir or graphlogger
                    // in the config, the defaults shown are used, FULL for the log mode. An
                    // IOException only prints its stack trace.
                    GraphLogger.setOutputDirName(
                            config.getParameters().getString("outputDir", "output/dataset/betting/graphlogger/"));
                    GraphLogger.logGraphIntoMappingFiles(g, config.getParameters().getString("graphlogger", "FULL"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("Finish");
        } else {
            usage();
        }
    }

    static void usage() {
        System.out.println("In a real execution :");
        System.out.println("usage: launcher <config file>\n");
        // Exits with status -1 so callers see that the run failed.
        System.exit(-1);
    }
}
