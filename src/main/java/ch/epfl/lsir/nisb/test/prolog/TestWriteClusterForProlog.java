/*
 * Builds a FactorGraphModel from the micro mapping loaded through DataAccess, splits it into
 * cluster graphs, and writes each cluster to its own .pl file in an output folder. The four
 * testcase methods share this loop and differ only in the writer class and its constructor flag.
 * Before each file is written, statistic may print one tab-separated row for the cluster. main
 * runs testcaseFirstRankOnly3.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.data.graph.printer.old.GraphWriterProlog;
import ch.epfl.lsir.nisb.data.graph.printer.old.GraphWriterPrologXInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;
import java.util.List;

public class TestWriteClusterForProlog {

    /**
     * Gates statistic. While this is true, every cluster goes through mapping detection before its
     * file is written, which adds work for each cluster.
     */
    private static boolean DEBUG = true;

    public static void main(String[] args) {
        testcaseFirstRankOnly3("test/repair2/properties_COMA_File_Group_Leaf_3schemas.xml",
                "test/repair2/output/clusters/");
    }

    public static void testcase(String xml, String outputFolder) {
        FactorGraphModel graphModel = new FactorGraphModel(new DataAccess(xml).getMicroMapping());
        List<GeneralGraph> clusterGraphs = graphModel.getClusterGraphs();

        // "%%0%dd" with 2 yields the pattern "%02d", so id 7 becomes "07" and id 123 stays "123",
        // because the width is only a minimum.
        String format = String.format("%%0%dd", 2);

        for (int i = 0; i < clusterGraphs.size(); i++) {
            GeneralGraph cluster = clusterGraphs.get(i);
            // File names come from cluster.getId(), not from the loop index. Two clusters with the
            // same id therefore write the same file, and the later one replaces the earlier.
            String s = String.format(format, cluster.getId());
            // outputFolder is prepended as is, so it must end with a path separator, as main's
            // "test/repair2/output/clusters/" does. Otherwise the files are named like
            // "clusterscluster07.pl".
            String outputFileName = outputFolder + "cluster" + s + ".pl";
            statistic(cluster, "cluster" + s);

            new GraphWriterProlog().writeGeneralGraph(cluster, outputFileName);
        }
    }

    public static void testcaseFirstRankOnly(String xml, String outputFolder) {
        // The model is held as ClusterGraphModel, because only getClusterGraphs is needed from it.
        ClusterGraphModel graphModel = new FactorGraphModel(new DataAccess(xml).getMicroMapping());
        List<GeneralGraph> clusterGraphs = graphModel.getClusterGraphs();

        String format = String.format("%%0%dd", 2);
        for (int i = 0; i < clusterGraphs.size(); i++) {
            GeneralGraph cluster = clusterGraphs.get(i);
            String s = String.format(format, cluster.getId());
            String outputFileName = outputFolder + "cluster" + s + ".pl";
            statistic(cluster, "cluster" + s);

            // Same loop as testcase, but the writer is built with the true flag.
            new GraphWriterProlog(true).writeGeneralGraph(cluster, outputFileName);
        }
    }

    public static void testcaseFirstRankOnly2(String xml, String outputFolder) {
        ClusterGraphModel graphModel = new FactorGraphModel(new DataAccess(xml).getMicroMapping());
        List<GeneralGraph> clusterGraphs = graphModel.getClusterGraphs();

        String format = String.format("%%0%dd", 2);

        for (int i = 0; i < clusterGraphs.size(); i++) {
            GeneralGraph cluster = clusterGraphs.get(i);
            String s = String.format(format, cluster.getId());
            String outputFileName = outputFolder + "cluster" + s + ".pl";
            statistic(cluster, "cluster" + s);

            // Uses GraphWriterPrologXInteger with the true flag instead of GraphWriterProlog.
            new GraphWriterPrologXInteger(true).writeGeneralGraph(cluster, outputFileName);
        }
    }

    public static void testcaseFirstRankOnly3(String xml, String outputFolder) {
        ClusterGraphModel graphModel = new FactorGraphModel(new DataAccess(xml).getMicroMapping());
        List<GeneralGraph> clusterGraphs = graphModel.getClusterGraphs();

        String format = String.format("%%0%dd", 2);

        for (int i = 0; i < clusterGraphs.size(); i++) {
            GeneralGraph cluster = clusterGraphs.get(i);
            String s = String.format(format, cluster.getId());
            String outputFileName = outputFolder + "cluster" + s + ".pl";
            statistic(cluster, "cluster" + s);

            // Uses GraphPrinterPrologInteger with the true flag, driven through print instead of
            // writeGeneralGraph.
            new GraphPrinterPrologInteger(true).print(cluster, outputFileName);
        }
    }

    /**
     * Prints one row per cluster: name, mapping size, positive circle count and negative circle
     * count, separated by tabs. It does nothing when DEBUG is false.
     */
    private static void statistic(GeneralGraph graph, String name) {
        if (!DEBUG)
            return;

        // Circles are counted from a fresh detection run on this single cluster graph, not on the
        // whole mapping.
        AttCorresps state = UtilManager.detector().detectMappings(graph);
        AttCorrespCircles circles = state.getCircles();

        Collection<MicroMappingCircle> posCircles = circles.getPosCircles();
        Collection<MicroMappingCircle> negCircles = circles.getNegCircles();

        // Because the size is stored as a double, a size of 12 is printed as "12.0" in the row,
        // for example "cluster07\t12.0\t3\t1".
        double numOfCorrs = graph.getMappingSize();

        System.out.print(name + "\t" + numOfCorrs + "\t" + posCircles.size() + "\t" + negCircles.size() + "\n");
    }
}
