/*
 * Compares a generated mapping file against its golden counterpart for one of three purchase-order
 * datasets and writes the edge-by-edge comparison to a CSV file. Each static entry builds a
 * Dataset, takes its generated and golden XML paths and passes them to testcase. testcase loads
 * both files as graphs, redirects standard output to the CSV, puts the no-group comparator into
 * debug mode, compares, and then restores standard output. main runs only the five-schema dataset.
 */
package ch.epfl.lsir.nisb.test.dataset;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemas;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderAPN;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;
import ch.epfl.lsir.nisb.evaluation.comparison.ComparisonMetrics;
import ch.epfl.lsir.nisb.evaluation.comparison.GraphComparatorEachEdge;
import ch.epfl.lsir.nisb.evaluation.comparison.MappingComparatorNoGroup;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestAndObserveDataset {
    public static void main(String... args) {
        TestAndObserveDataset.PurchaseOrder5schemas();
    }

    /**
     * All three dataset entries write to the same CSV path.
     */
    public static void PurchaseOrder() {
        Dataset dataset = new DatasetPurchaseOrderOld();
        TestAndObserveDataset observer = new TestAndObserveDataset();
        observer.testcase(dataset.genXML(),
                dataset.goldenXML(),
                "test/repair2/eval/compare.csv");
    }

    public static void PurchaseOrderApertumParagonNoris() {
        Dataset dataset = new DatasetPurchaseOrderAPN();
        TestAndObserveDataset observer = new TestAndObserveDataset();
        observer.testcase(dataset.genXML(),
                dataset.goldenXML(),
                "test/repair2/eval/compare.csv");
    }

    public static void PurchaseOrder5schemas() {
        Dataset dataset = new DatasetPurchaseOrder5schemas();
        TestAndObserveDataset observer = new TestAndObserveDataset();
        observer.testcase(dataset.genXML(),
                dataset.goldenXML(),
                "test/repair2/eval/compare.csv");
    }

    public void testcase(String genXML, String goldenXML, String csvOutput) {
        // Both graphs are built before output is redirected, so anything printed while loading
        // still goes to the console.
        GeneralGraph genGraph = new DataAccess(genXML).getMicroMapping();
        GeneralGraph goldGraph = new DataAccess(goldenXML).getMicroMapping();

        //redirect output to the csv file
        UtilManager.logUtil().redirectSystemOut(csvOutput);
        //set debug mode
        MappingComparatorNoGroup.setDebugMode();

        GraphComparatorEachEdge comparator = new GraphComparatorEachEdge();
        // Everything the comparison prints to System.out from here on lands in csvOutput.
        comparator.compare(genGraph, goldGraph, ComparisonMetrics.COMPARE_TYPE.NO_GROUP);

        // Restores console output; without this call, later prints would keep going into the CSV
        // file.
        UtilManager.logUtil().resetSystemStdOut();
    }
}
