/*
 * Extends the basic listener so that each notification that accepts at least one answer advances a
 * step counter. It then hands the whole history plus the new answers to an aggregator, by default
 * an EM aggregator, together with the file paths it needs. Per-partition files live under
 * outputFolder/graph<partitionId>, with input.txt and log/step<n> backups. The categories,
 * corrected and cost files come from the data model's feedback folder. A reasoner can be run over
 * the history on demand, and its hits go into the EM result, which is parsed from a fixed results
 * file.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.EMAnswerAggregator;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.IAnswerAggregator;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.IFeedbackReasoner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.NoReason;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.observer.MyObservable;

import java.io.IOException;

public class AnswerListenerAdvanced extends AnswerListener {
	private IFeedbackReasoner reasoner;
	private IAnswerAggregator aggregator;

	/**
	 * This path is relative to the working directory, not to outputFolder; getResult parses it
	 * into the returned result.
	 */
	private String resultFile = "results/dawid-skene-results.txt";
	
	protected DataModel dataModel;
	private int partitionId = 0;
	
	private String outputFolder;
	private int stepID = 0;
	
	public AnswerListenerAdvanced(IStopConditionChecker checker, double trustedThreshold, DataModel dataModel, String outputFolder) {
		this(checker, trustedThreshold, dataModel, outputFolder, new NoReason(), new EMAnswerAggregator(dataModel));
	}

	public AnswerListenerAdvanced(IStopConditionChecker checker, double trustedThreshold, DataModel dataModel, String outputFolder, IFeedbackReasoner reasoner, IAnswerAggregator aggregator) {
		super(checker, trustedThreshold);
		this.aggregator = aggregator;
		this.reasoner = reasoner;
		this.dataModel = dataModel;
		this.outputFolder = outputFolder;
		
		UtilManager.fileUtil().createDirIfNotExist(outputFolder);

		System.out.println();
	}
	
	public void reasonHistory(){
		reasoner.reasoning(history);
	}
	
	/**
	 * The id is set before inputFile() is called, so it is the new partition's input file that
	 * gets deleted. stepID is not reset, so step numbering continues across partitions.
	 */
	public void changePartition(int id){
		this.partitionId = id;
		
		UtilManager.fileUtil().deleteFile(inputFile());
	}
	
	protected String categoryFile(){ 
		return StringUtil.combinePaths(dataModel.feedbackFolder(), "categories.txt");
	}
	protected String correctedFile(){ 
		return StringUtil.combinePaths(dataModel.feedbackFolder(), "corrected.txt");
	}  
	protected String costFile(){ 
		return StringUtil.combinePaths(dataModel.feedbackFolder(), "costs.txt");
	}  
	protected String inputFile(){
		return StringUtil.combinePaths(emFolder(), "input.txt");
	}
	
	/**
	 * Creates the folder on every call, so callers can write into the returned path at once. For
	 * example, partition 3 under outputFolder "out" gives out/graph3, joined by combinePaths.
	 */
	protected String emFolder(){ 
		String res = StringUtil.combinePaths(outputFolder, "graph"+partitionId);
		UtilManager.fileUtil().createDirIfNotExist(res);
		return res;
	}
	//per-step backup folder for the aggregator's files
	protected String backupFolder(){
		String res = StringUtil.combinePaths(emFolder(), "log", "step" + stepID);
		UtilManager.fileUtil().createDirIfNotExist(res);
		return res;
	}
	
	@SuppressWarnings("unused")
	private void aprioriGroundTruth() {
		try {
			Logger log = new Logger(correctedFile(), false);
			
			MappingIterator mItr = dataModel.getGoldenGraph().mappingIterator();
			int limit = 10;
			for(int i = 0; i < limit && mItr.hasNext(); i++){
				MappingTarget corr = mItr.next();
				log.println(corr.getMappingTargetFullID() + "\t" + "yes");
			}
			log.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onChange(MyObservable o, Object ... args) {
		super.onChange(o, args);
		
		// When nothing was accepted, no step is counted, stepID stays the same and the aggregator
		// is not called.
		if(justAddedAnswers.isEmpty())
			return;
		
		// The counter is incremented before backupFolder() is evaluated, so the first aggregation
		// is backed up under step1 rather than step0.
		stepID++;
		aggregator.aggregate(history, justAddedAnswers, emFolder(), backupFolder(), inputFile(), categoryFile(), correctedFile(), costFile());		
	}

	public IAnswerResult getResult() {
		AnswerResultEM res = new AnswerResultEM(history, checker.getHits(), reasoner.getHits(), resultFile, partitionId);
		return res;
	}

	protected String getOutputFolder() { 
		return outputFolder;
	}

	protected int getPartitionID() {
		return partitionId;
	}

}
