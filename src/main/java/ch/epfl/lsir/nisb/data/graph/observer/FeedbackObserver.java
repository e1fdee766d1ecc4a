/*
 * Appends feedback facts to a CSV file in the dataset's evaluation folder whenever a hypertree
 * visitor sends a notification with an ASPModel argument. The facts come from the visitor's
 * feedback processor, and each fact becomes a row holding its toString(), its source attribute and
 * its target attribute.
 */
package ch.epfl.lsir.nisb.data.graph.observer;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeBottomUpVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownBFSVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownVisitor;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeVisitor;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FeedbackObserver implements Observer{
	private Dataset dataset;
	
	public FeedbackObserver(Dataset dataset){
		this.dataset = dataset;
	}

	@Override
	public void update(Observable o, Object arg) {
		List<AbstractFact> facts = null;
		// These checks are independent ifs, so a sender matching several of these types gets facts
		// from the last matching check. Any other sender leaves facts null.
		if (o instanceof HyperTreeTopDownVisitor) {
			HyperTreeTopDownVisitor process = (HyperTreeTopDownVisitor)o;
			facts = process.getFbProcessor().getFeedbackFacts(); 
		}
		if (o instanceof HyperTreeTopDownBFSVisitor) {
			HyperTreeTopDownBFSVisitor process = (HyperTreeTopDownBFSVisitor)o;
			facts = process.getFbProcessor().getFeedbackFacts(); 
		}
		if (o instanceof HyperTreeBottomUpVisitor) {
			HyperTreeBottomUpVisitor process = (HyperTreeBottomUpVisitor)o;
			facts = process.getFbProcessor().getFeedbackFacts(); 
		}
		if (o instanceof HyperTreeVisitor) {
			HyperTreeVisitor process = (HyperTreeVisitor)o;
			facts = process.getFbProcessor().getFeedbackFacts(); 
		}
		if(arg instanceof ASPModel){
			// With assertions disabled, null facts make the loop below throw NullPointerException,
			// which the catch prints.
			assert facts != null;
			String csvFileName = StringUtil.combinePaths(dataset.evalFolder(), "feedbacksAll.csv");
			// Existence is checked before the writer opens, because opening in append mode creates
			// the file. This way the header row is written only on first use.
			boolean alreadyExists = new File(csvFileName).exists();
			try {
		        CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
		        if(!alreadyExists){
	        		csvOutput.write("Type");
	        		csvOutput.write("Source");
	        		csvOutput.write("Target");
	        		csvOutput.endRecord();
		        }
		        for(AbstractFact fact : facts){
		        	csvOutput.write(fact.toString());
		        	csvOutput.write(fact.getSourceAtt());
		        	csvOutput.write(fact.getTargetAtt());
		        	csvOutput.endRecord();
		        }
		        csvOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
