/*
 * Writes one summary row for a sampling run to a CSV file, combining the dataset's name and graph
 * size with the parameters used and the result's sample count and timings.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;

/**
 * sampling related statistics, e.g., the average sampling time
 */
public class SamplingStatistics {
    private DataModel dataModel;

    public SamplingStatistics(DataModel dataModel){
        this.dataModel = dataModel;
    }

    public void printStatistics(String outputCSV, SamplingParameters params, SamplingResult result){
        // titles and values are parallel arrays, so a column added to one must be added at the
        // same position in the other.
        String[] titles = new String[]{
            "Dataset",
            "#Nodes",
            "#Edges",
            "#Corrs",
            "#Vios",
            "UBVios",
            "#Samples",
            "Actual Samples",
            "Total Sampling Time",
        };
        Object[] values = new Object[]{
            dataModel.getName(),
            dataModel.getGenGraph().getNodeCount(),
            dataModel.getGenGraph().getEdgeCount(),
            params.nVars(),
            result.getClauseSizes().average(),
            params.ubVios(),
            params.nSamples(),
            result.actualSamples(),
            result.totalSamplingTime(),
        };
        UtilManager.statisticsUtil().saveGeneral(outputCSV,titles,values);
    }
}
