/*
 * Runs an automatic feedback loop over a whole mapping graph and appends its progress to a CSV
 * file. create fixes the feedback type from configuration, and the constructor immediately replays
 * the verdicts already on the feedback board onto the graph's mappings. run then drives an
 * AutoFeedback with a criteria observer and the entropy observer, in hybrid or random mode
 * depending on that type. It writes one row per recorded network state, then a final row holding
 * only the total mapping size. The graph passed to create is modified in place and is what both
 * run and getFinalGraph return.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.observer.CriteriaObserver;
import ch.epfl.lsir.nisb.algorithms.feedback.observer.EntropyObserver;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.slf4j.LoggerFactory;

public class FeedbackFullGraphProcessor {

    /**
     * Chooses the AutoFeedback mode in run. Only -36 and -30 are handled; any other value throws
     * an AssertionError, which is an Error rather than an Exception and so is not caught by run's
     * catch block.
     */
    private int feedbackType; // -30 random; -36 hybrid
    private GeneralGraph graph; // original graph
    private FeedbackBoard feedbackBoard; // for later feedback
    private GeneralGraph goldenGraph;
    private String csvFile;
    /**
     * Set by run to the feedback count of the last network state; it stays 0 until a run records
     * at least one state.
     */
    private int numFeedbackFinalPrecision = 0;

    /**
     * init is called last, so the board's existing verdicts are already applied to graph before
     * the instance is handed out.
     */
    private FeedbackFullGraphProcessor(int feedbackType, GeneralGraph graph, GeneralGraph goldenGraph,
            FeedbackBoard feedbackedCorrs, String csvFile) {
        this.feedbackType = feedbackType;
        this.graph = graph;
        this.goldenGraph = goldenGraph;
        this.feedbackBoard = feedbackedCorrs;
        this.csvFile = csvFile;
        init();
    }

    /** Create a instance of Feedback
     * @param feedbackedCorrs
     * @param csvFile
     */
    public static FeedbackFullGraphProcessor create(GeneralGraph graph, GeneralGraph goldenGraph,
            FeedbackBoard feedbackedCorrs, String csvFile) {
        // Every instance is built here, because the constructor is private, so the type is always
        // FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE.
        FeedbackFullGraphProcessor processor = new FeedbackFullGraphProcessor(FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE, graph,
                goldenGraph, feedbackedCorrs, csvFile);
        return processor;
    }

    /**
     * Apply the feedback already on the board to the mappings of the graph.
     */
    private void init() {
        // IDs on the board whose mapping is not found in graph are skipped silently.
        for (String fullID : feedbackBoard.getFeedbackedFullIDs()) {
            // find the mapping
            MappingTarget mapping = GraphUtil.getMappingTargetByFullID(fullID, graph);
            // This local shadows the field of the same name; it holds the verdict code for one
            // mapping, not the run mode.
            Integer feedbackType = feedbackBoard.getFeedbackType(fullID);
            if (mapping != null) {
                switch (feedbackType) {
                case 1: // correct
                    // Code 1 (correct) pins the mapping's weight to 1.0.
                    mapping.setWeight(1.0);
                    break;
                case 2: // incorrect
                    // Code 2 (incorrect) clears the feedback target and sets the weight to 0.0;
                    // every other code leaves the mapping untouched.
                    mapping.updateFeedbackTarget(null, 0.0);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * curNumOfFeedback offsets every state's feedback number so that rows continue a count from
     * earlier work, and totalMappingSize is written as the closing row.
     */
    public GeneralGraph run(int curNumOfFeedback, double totalMappingSize) {
        try {
            AutoFeedback autoFeedback = new AutoFeedback(graph, goldenGraph, feedbackBoard);
            // criteria.csv goes into the same folder as csvFile.
            String outputFile = StringUtil.combinePaths(StringUtil.extractFolderPathName(csvFile),
                    "criteria.csv");
            CriteriaObserver obv = new CriteriaObserver.Builder(outputFile).build();
            autoFeedback.addObserver(obv); // register the criteria observer
            autoFeedback.addObserver(EntropyObserver.getInstance()); // register the entropy observer

            // -36 runs the hybrid strategy with arguments 5 and false; -30 runs the random
            // strategy.
            switch (feedbackType) {
            case -36: // hybrid
                autoFeedback.run(5, false);
                break;
            case -30: // random
                autoFeedback.runRandom();
                break;
            default:
                throw new AssertionError("Exceptional case");
            }
            List<NetworkStateStatistic> hybridDesResult = autoFeedback.getNetworkStates();
            List<Double> precisions = autoFeedback.getPrecisions();
            // Network states and precisions are paired by index i. For example, a state with
            // getNo() 3 and curNumOfFeedback 10 writes the row 13, its precision, and its
            // negative-circle count.
            for (int i = 0; i < hybridDesResult.size(); i++) {
                // save precision to csv
                int numOfFeedback = hybridDesResult.get(i).getNo() + curNumOfFeedback;
                double precision = precisions.get(i);

                // save vios to csv
                int numVio = hybridDesResult.get(i).getNegCircles();

                int numFeedbackSuggested = autoFeedback.getFbBoardCounts().get(i);
                String[] titles = new String[] { "#Feedback", "Precision", "#Vios" };
                UtilManager.statisticsUtil().saveGeneral(csvFile, titles, numOfFeedback, precision,
                        numVio);

                // Only the last state's feedback number is kept for getNumFeedbackFinalPrecision.
                if (i == hybridDesResult.size()-1) {
                    this.numFeedbackFinalPrecision = numOfFeedback;
                }
            }
            // A final precision below 1 is only logged, and the run continues. An empty precision
            // list would throw here, be caught below, and skip the closing size row.
            if (precisions.get(precisions.size()-1) < 1) {
                LoggerFactory.getLogger(this.getClass()).error("Feedback process does not reach precision 1.0");
            }
            System.out.println("Final precision: " + precisions.get(precisions.size()-1));
            System.out.println("Final graph size: " + graph.getMappingSizeUndirected());
            // Appends a row containing only totalMappingSize to the same csvFile, after all the
            // per-state rows.
            saveGraph2(csvFile, totalMappingSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return graph;
    }

    private void saveGraph(String csvFileName, int numOfFeedback, double precision) {
        // Existence is checked before the FileWriter creates the file, so the header is written
        // only on the first write.
        boolean alreadyExists = new File(csvFileName).exists();
        try {
            CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
            if (!alreadyExists) {
                csvOutput.write("#Feedback");
                csvOutput.write("Precision");
                csvOutput.endRecord();
            }
            csvOutput.write(String.valueOf(numOfFeedback));
            csvOutput.write(String.valueOf(precision));
            csvOutput.endRecord();
            csvOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a single-value row with no header check.
     */
    private void saveGraph2(String csvFileName, double totalMappingSize) {
        try {
            CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
            csvOutput.write(String.valueOf(totalMappingSize));
            csvOutput.endRecord();
            csvOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same object that was passed to create, including init's weight changes.
     */
    public GeneralGraph getFinalGraph() {
        return graph;
    }

    public FeedbackBoard getFeedbackBoard() {
        return feedbackBoard;
    }

    /**
     * Return the number of feedback at the last network state of the run.
     */
    public int getNumFeedbackFinalPrecision() {
        return numFeedbackFinalPrecision;
    }
}
