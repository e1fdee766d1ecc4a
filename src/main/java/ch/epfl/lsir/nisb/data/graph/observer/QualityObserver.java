/*
 * Tracks matching precision as feedback is applied. It keeps a working copy of the generated
 * graph, applies to it each ASPModel solution sent by a hypertree visitor, and appends a row of
 * cumulative feedback count and precision against the golden graph to a CSV file. Top-down and
 * HyperTreeVisitor senders share one path and bottom-up senders another, both feeding the same
 * counter and copy.
 */
package ch.epfl.lsir.nisb.data.graph.observer;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.visitor.DeleteNonViolatedCorrespondencesVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeBottomUpVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownBFSVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeVisitor;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.Observable;
import java.util.Observer;

public class QualityObserver implements Observer{
	/**
	 * Golden graph taken from the dataset at construction; getGoldenGraph also returns it.
	 */
	private GeneralGraph originalGoldenGraph;
	/**
	 * Reference graph for precision. It is set on the first ASPModel notification, before
	 * saveGraph, which reads it.
	 */
	private GeneralGraph goldenWholeGraph;
	private GeneralGraph updatedWholeGraph;
	/**
	 * Running total across all notifications: solutions carrying 3 and then 2 feedbacks produce
	 * rows with 3 and 5.
	 */
	private int numOfFeedback = 0;
	private String csvFileName;
	private boolean reduction = false;
	
	public QualityObserver(DataModel dataset, String csvFileName){
		// Reduction defaults to enabled.
		this(dataset, csvFileName, true);
	}
	
	/**
	 * updatedWholeGraph is always built here as a copy of the generated graph, so the null branch
	 * in the bottom-up case is not reached through this constructor.
	 */
	public QualityObserver(DataModel dataset, String csvFileName, boolean reduction){
		originalGoldenGraph = dataset.getGoldenGraph();
		this.csvFileName = csvFileName;
		this.reduction = reduction;
		// Working on a clone keeps feedback updates off the graph object the dataset holds. With
		// reduction, the copy is first pruned by DeleteNonViolatedCorrespondencesVisitor.
		updatedWholeGraph = (GeneralGraph) dataset.getGenGraph().clone();
		if(reduction)
			updatedWholeGraph.accept(new DeleteNonViolatedCorrespondencesVisitor(), null);
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof HyperTreeTopDownVisitor || o instanceof HyperTreeTopDownBFSVisitor
				|| o instanceof HyperTreeVisitor) {
			if(arg instanceof ASPModel){
				if(goldenWholeGraph == null)
					goldenWholeGraph = originalGoldenGraph;
				//update partial graph
				ASPModel solutionModel = (ASPModel) arg;
				assert updatedWholeGraph != null;
				// The solution's model is applied to its original cluster inside the working
				// graph, then the new total is logged.
				GraphUtil.updateGraph(updatedWholeGraph, solutionModel.getOriginalCluster(), solutionModel.getModel());
				numOfFeedback += solutionModel.getNumOfFeedback();
				saveGraph(csvFileName, updatedWholeGraph, numOfFeedback);
			}
			// A null argument makes the detector re-scan the working graph. If negSize() is above
			// zero, a message about remaining violations goes to standard error.
			if (arg == null) {
				AttCorresps ps = UtilManager.detector().detectMappings(updatedWholeGraph);
				if(ps.negSize() > 0)
					System.err.println("There are still violations in updated graph after feedback");
			}
		}
		
		if (o instanceof HyperTreeBottomUpVisitor) {
			HyperTreeBottomUpVisitor process = (HyperTreeBottomUpVisitor)o;

	        if(arg instanceof ASPModel){
	        	ASPModel solutionModel = (ASPModel) arg;
	        	if(updatedWholeGraph == null){
	        		if(reduction){
	        			updatedWholeGraph = (GeneralGraph) process.getOriginalGraph().clone();
	        			updatedWholeGraph.accept(new DeleteNonViolatedCorrespondencesVisitor(), null);
	        		    System.out.println("#Correspondences: " + process.getOriginalGraph().getMappingSize());
	        		    System.out.println("#Correspondences: " + updatedWholeGraph.getMappingSize());
	        		}
	        		else
	        			updatedWholeGraph = (GeneralGraph) process.getOriginalGraph().clone();
	        	}
	        	if(goldenWholeGraph == null){
	        		if(reduction)
	        			goldenWholeGraph = originalGoldenGraph;
	        		else
	        			goldenWholeGraph = originalGoldenGraph;
	        	}
	            //update updatedWholeGraph
	        	GraphUtil.updateGraph(updatedWholeGraph, solutionModel.getOriginalCluster(), solutionModel.getModel());
	        	numOfFeedback += solutionModel.getNumOfFeedback();
	    		saveGraph(csvFileName, updatedWholeGraph, numOfFeedback);
	        }
		}
	}

    /**
     * Appends one row. Its parameters shadow the same-named fields, and callers pass those fields.
     * Exceptions are printed and swallowed, so a failed write loses that row without stopping the
     * run.
     */
    private void saveGraph(String csvFileName, GeneralGraph partialGraph, int numOfFeedback){
		boolean alreadyExists = new File(csvFileName).exists();
		try {
	        CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
	        if(!alreadyExists){
	        	csvOutput.write("#Feedback");
	        	csvOutput.write("Precision");
	        	csvOutput.endRecord();
	        }       
	        
	        double precision = GraphUtil.calPrecisionWithGroupBothWay(partialGraph, goldenWholeGraph);
        	csvOutput.write(String.valueOf(numOfFeedback));
        	csvOutput.write(String.valueOf(precision));
        	csvOutput.endRecord();
	        csvOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the dataset's golden graph; once set, goldenWholeGraph refers to the same object.
     */
    public GeneralGraph getGoldenGraph(){
    	return this.originalGoldenGraph; 	
    }
}
