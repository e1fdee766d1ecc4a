/*
 * Checks one generated mapping file against the dataset's golden mapping. Both XML files are
 * loaded as graphs, and Precision computes a score from their mapping-target maps. That score is
 * printed next to the number of generated mapping targets. main fixes the purchase-order dataset,
 * and singleTest picks one file from it.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ExperimentDataset {

    private boolean DEBUG = true;

    private DataSetCMN dataset;

    private String[] AMC = new String[] { "AMC_1.0_0.5_", "AMC_1.0_0.3_", "AMC_0.5_0.5_", "AMC_0.5_0.3_",
            "AMC_1.0_0.4_6gold", "AMC_1.0_0.3_18gold", "AMC_1.0_0.3_6gold_combination" };

    private String[] COMA = new String[] { "COMA_1.0_0.5_", "COMA_1.0_0.3_", "COMA_0.5_0.5_", "COMA_0.5_0.3_" };

    /**
     * Resolves to "3_schemas_COMA_1.0_0.3_", since index 1 is the second COMA entry.
     */
    private String outputName = "3_schemas_" + COMA[1];

    public static void main(String[] args) {
        ExperimentDataset experiment = new ExperimentDataset(DataSetCMN.PURCHASE_ORDER_C1);
        try {
            experiment.singleTest();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ExperimentDataset(DataSetCMN dataset) {
        this.dataset = dataset;
    }

    public void singleTest() throws IOException {
        // Index 4 is the fifth file, so a dataset with fewer files throws
        // ArrayIndexOutOfBoundsException.
        testcase(dataset.xmlFiles[4]);
    }

    public void testcase(File xmlfile) {
        DataAccess dao = new DataAccess(xmlfile);
        GeneralGraph gen = dao.getMicroMapping();

        DataAccess goldenDao = new DataAccess(dataset.goldenXML);
        GeneralGraph golden = goldenDao.getMicroMapping();

        double goldenSize = GraphUtil.getAllFullMappingID(golden).size();
        double genSize = GraphUtil.getAllFullMappingID(gen).size();

        Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(golden);
        Map<String, MappingTarget> genMappings = GraphUtil.getAllMappingTargetID(gen);

        double sameCount = getSameCount(goldenMappings, genMappings);

        // Double division over the graph's full-mapping-ID count: 30 shared and 40 generated IDs
        // give 0.75, and zero generated IDs gives NaN or Infinity rather than an error.
        double oriPrecision = sameCount / genSize; // calculate the original precision before feedback

        // From here genSize is the number of entries in the mapping-target map, and that is the
        // number printed, not the full-mapping-ID count used above.
        genSize = GraphUtil.getAllMappingTargetID(gen).size();
        double precision = new Precision().calculateAccuracy(golden, genMappings, goldenMappings);
        System.out.println(precision + "\t" + genSize);
    }

    public double getSameCount(Map<String, MappingTarget> goldenMappings, Map<String, MappingTarget> genMappings) {
        double res = 0.0;

        List<String> goldenMappingIDs = GraphUtil.getAllFullMappingID(goldenMappings);

        List<String> genMappingIDs = GraphUtil.getAllFullMappingID(genMappings);

        // retainAll keeps each golden ID that also occurs among the generated IDs: golden [a, b,
        // c] and generated [b, c, d] leave [b, c], giving 2.
        goldenMappingIDs.retainAll(genMappingIDs);

        return goldenMappingIDs.size();

    }
}
