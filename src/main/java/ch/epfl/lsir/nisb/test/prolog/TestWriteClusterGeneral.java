/*
 * Turns a micro mapping into cluster graphs and hands them to the cluster utility to write into a
 * folder. Each testcase method creates a new tester and supplies either a fixed XML file and
 * output folder or a Dataset, which provides both through genXML and clusterFolder. main runs
 * testcase4, the purchase order dataset.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;

public class TestWriteClusterGeneral {

    public static void main(String... args) {
        testcase4();
    }

    public static void testcase1() {
        TestWriteClusterGeneral tester = new TestWriteClusterGeneral();

        tester.testFile("test/hypertree/properties_COMA_File_Group_Leaf_3schemas.xml",
                "test/hypertree/output/clusters/");
    }

    public static void testcase2() {
        TestWriteClusterGeneral tester = new TestWriteClusterGeneral();

        tester.testDataset(new DatasetBusinessPartner());
    }

    public static void testcase3() {
        TestWriteClusterGeneral tester = new TestWriteClusterGeneral();

        tester.testDataset(new DatasetBusinessPartnerOld());
    }

    public static void testcase4() {
        TestWriteClusterGeneral tester = new TestWriteClusterGeneral();

        tester.testDataset(new DatasetPurchaseOrder());
    }

    public static void testcase5() {
        TestWriteClusterGeneral tester = new TestWriteClusterGeneral();

        tester.testDataset(new DatasetPurchaseOrderOld());
    }

    /**
     * genXML() is evaluated before clusterFolder(), because Java evaluates arguments from left to
     * right.
     */
    public void testDataset(Dataset dataset) {
        testFile(dataset.genXML(), dataset.clusterFolder());
    }

    public void testFile(String xml, String outputFolder) {
        ClusterGraphModel graphModel = getGraphModel(xml);
        List<GeneralGraph> clusterGraphs = graphModel.getClusterGraphs();

        // All writing is delegated to clusterUtil().writeCluster, which receives the full list of
        // clusters at once rather than one cluster at a time.
        UtilManager.clusterUtil().writeCluster(clusterGraphs, outputFolder);
    }

    /**
     * A new DataAccess and FactorGraphModel are built on every call, so nothing is cached between
     * testFile runs.
     */
    private ClusterGraphModel getGraphModel(String xml) {
        return new FactorGraphModel(new DataAccess(xml).getMicroMapping());
    }
}
