/*
 * Runs feedback task-assignment experiments on a dataset's generated graph. A
 * FeedbackAssignmentProcess is built from the graph and the model's hypergraph folder, optionally
 * with a ConstraintSatisfactionDetector. Its run result goes into FeedbackAssignmentStatistics,
 * which either shows the workload or prints statistics to a CSV path. The sweep methods clear the
 * hypergraph folder and delete their CSV first, then reuse one process, changing the user count
 * and ub factor between runs.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback.partition;

import ch.epfl.lsir.nisb.algorithms.detector.ConstraintSatisfactionDetector;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackAssignmentProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackAssignmentResult;
import ch.epfl.lsir.nisb.algorithms.feedback.partition.FeedbackAssignmentStatistics;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class TestTaskAssignment {

    /**
     * Test several scenarios
     */
    public static void main(String... args){
    	// Only testcase1 runs, which is the closed-circle sweep.
    	testcase1();
      }


    /**
     * Test case - business_partner_old with closed circle constraint detector
     */
    public static void testcase1(){
        // The DataModel is constructed directly from the dataset here, not obtained through
        // getInstance.
        DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));
      
        TestTaskAssignment test = new TestTaskAssignment();
        test.runVariousSettingsClosedCircles(dataModel);
    }

    /**
     * Test case - purchase_order
     */
    public static void testcase2(){
        DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
        TestTaskAssignment test = new TestTaskAssignment();
        test.runVariousSettings(dataModel);
    }


    /**
     * Test case - university_application_form
     */
    public static void testcase3(){
        DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM));
    	TestTaskAssignment test = new TestTaskAssignment();
        test.runVariousSettings(dataModel);
    }

    /**
     * Test case - thalia
     */
    public static void testcase4(){
        DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA));
    	TestTaskAssignment test = new TestTaskAssignment();
        test.runVariousSettings(dataModel);
    }



    /**
     * A single assignment using the two-argument constructor, with no detector passed, and the
     * workload shown instead of written to a file.
     */
    public void run(DataModel dataModel){
        FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(dataModel.getGenGraph(),
                dataModel.hyperGraphFolder());
        FeedbackAssignmentResult result = process.run();
        FeedbackAssignmentStatistics fbStat = new FeedbackAssignmentStatistics(result ,dataModel);
        fbStat.showWorkLoad();
    }

    /**
     * Same as run, but the process is given a ConstraintSatisfactionDetector.
     */
    public void runClosedCircle(DataModel dataModel){
        FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(dataModel.getGenGraph(),
                                                                            new ConstraintSatisfactionDetector(),
                                                                            dataModel.hyperGraphFolder());
        FeedbackAssignmentResult result = process.run();
        FeedbackAssignmentStatistics fbStat = new FeedbackAssignmentStatistics(result,dataModel);
        fbStat.showWorkLoad();
    }

    /**
     * Test different scenarios
     */
    public void runVariousSettings(DataModel dataModel){
        //clean up first
        UtilManager.fileUtil().deleteAllFiles(dataModel.hyperGraphFolder());

        // The file name differs from the closed-circle sweep's file, so the two sweeps write to
        // separate CSVs in the eval folder.
        String outputCSV = StringUtil.combinePaths(dataModel.evalFolder(),"task_assignment_vio.csv");
        // Deleted before the sweep, and every run in the sweep passes this same path.
        UtilManager.fileUtil().deleteFile(outputCSV);
        FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(dataModel.getGenGraph(), dataModel.hyperGraphFolder());
        // Set once on the shared process, so it stays in force for every run of the sweep.
        process.setForceNew(true);
        // nUsers doubles through 2, 4, 8 and 16, and ubFactor takes 1 to 49, so the sweep makes 4
        // × 49 = 196 runs. Each run is after the setters change the same process object.
        for(int nUsers=2;nUsers<=16;nUsers*=2){
            process.setnUsers(nUsers);
            for(int ubFactor=1;ubFactor<=49;ubFactor++){
                process.setUbFactor(ubFactor);
                FeedbackAssignmentResult result = process.run();
                FeedbackAssignmentStatistics fbStat = new FeedbackAssignmentStatistics(result,dataModel);

                fbStat.printStatistics(outputCSV);
            }
        }

    }

    /**
     * Test different scenarios under closed circle constraint
     */
    public void runVariousSettingsClosedCircles(DataModel dataModel){
        //clean up first
        UtilManager.fileUtil().deleteAllFiles(dataModel.hyperGraphFolder());

        // This sweep writes to its own CSV, separate from the one used without a detector.
        String outputCSV = StringUtil.combinePaths(dataModel.evalFolder(),"task_assignment_satis.csv");
        UtilManager.fileUtil().deleteFile(outputCSV);
        FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(dataModel.getGenGraph(),
                                                                            new ConstraintSatisfactionDetector(),
                                                                            dataModel.hyperGraphFolder());
        process.setForceNew(true);
        // The same 4 × 49 = 196-run grid as runVariousSettings, but every run applies the
        // constraint-satisfaction detector given above.
        for(int nUsers=2;nUsers<=16;nUsers*=2){
            process.setnUsers(nUsers);
            for(int ubFactor=1;ubFactor<=49;ubFactor++){
                process.setUbFactor(ubFactor);
                FeedbackAssignmentResult result = process.run();
                FeedbackAssignmentStatistics fbStat = new FeedbackAssignmentStatistics(result,dataModel);

                fbStat.printStatistics(outputCSV);
            }
        }

    }

}
