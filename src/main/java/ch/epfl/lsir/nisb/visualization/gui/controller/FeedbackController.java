/*
 * Connects the feedback views with the feedback algorithms. init, or the graph constructor, builds
 * a FeedbackPropagation and a QuestionAsker over one graph and takes the asker's correspondences
 * as the current state. getNextMatch then proposes candidates. updateModel records a feedback,
 * replaces the current state, hands it to the asker and propagates the feedback. predictModel only
 * asks what a feedback would produce from the current state. The view methods use whichever
 * visualizer the constructor supplied.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.FeedbackPropagation;
import ch.epfl.lsir.nisb.algorithms.feedback.QuestionAsker;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.gui.CirclePathFeedbackVisualizer;
import ch.epfl.lsir.nisb.visualization.gui.FeedbackVisualizer;

import java.util.Map;

import org.jdesktop.swingx.JXTable;

public class FeedbackController {

	private Controller ctrler;
	private FeedbackVisualizer feedbackVisualizer;
	private CirclePathFeedbackVisualizer circlepathFeedbackVisualizer;
	private JXTable suggestTable;
	private Feedback userFeedback;
	/**
	 * Replaced only by updateModel, setCurState or a new init.
	 */
	private AttCorresps curState;// this is current state

	private FeedbackPropagation feedbackProgagtion;
	private QuestionAsker questionAsker;

	public FeedbackController(Controller ctrler) {
		this.ctrler = ctrler;
	}
	/**
	 * This form leaves the controller and both visualizers unset, so init and the view methods
	 * need another constructor.
	 */
	public FeedbackController(GeneralGraph graph) {
		feedbackProgagtion = new FeedbackPropagation(graph);
		questionAsker = new QuestionAsker(graph);	
		curState = questionAsker.getAttCorresps();
		userFeedback		   = null;
	}
	/**
	 * Each view constructor registers this object under a different slot on the controller.
	 */
	public FeedbackController(Controller ctrler,
			FeedbackVisualizer feedbackVisualizer) {

		this.ctrler = ctrler;
		this.feedbackVisualizer = feedbackVisualizer;
		this.ctrler.setFeedBackController(this);
	}

	public FeedbackController(Controller ctrler,
			CirclePathFeedbackVisualizer view) {
		this.ctrler = ctrler;
		this.circlepathFeedbackVisualizer = view;
		this.ctrler.setCirclepathFeedbackController(this);
	}

	/**
	 * Needs the controller's presentation model and graph, and must run before any call that uses
	 * the asker or the propagation. It throws away earlier state and feedback.
	 */
	public void init(){
		GeneralGraph g = this.ctrler.getPresentationModel().getGraph();
		feedbackProgagtion = new FeedbackPropagation(g);
		questionAsker = new QuestionAsker(g);
		curState = questionAsker.getAttCorresps();
		userFeedback			 = null;
	}

	/**
	 * Obtains the next suggest object through the Ask the Right Questions
	 * problem
	 * 
	 * @return the next suggestion
	 */
	public CandidateMatchInstance getNextMatch(int strategy) {
		return questionAsker.getNextMatch(strategy);
	}

	public NetworkStateStatistic getCurrentNetworkState() {
		// Passes the last recorded feedback, which is null after init until updateModel or
		// setUserFeedback stores one.
		return questionAsker.getCurNetworkState(this.userFeedback);
	}

	public MappingTarget updateModel(Feedback f, AttCorresps state){
		userFeedback = f;
		// The new state is stored and given to the asker before the feedback is propagated, so the
		// asker's next question is based on the state the caller supplied.
		curState = state;
		questionAsker.setAttCorresps(curState);
		return feedbackProgagtion.updateModel(f);
	}
	public JXTable getSuggestTable() {
		return suggestTable;
	}

	public void setSuggestTable(JXTable suggestTable) {
		this.suggestTable = suggestTable;
	}

	public Feedback getUserFeedback() {
		return userFeedback;
	}

	public void setUserFeedback(Feedback userFeedback) {
		this.userFeedback = userFeedback;
	}

	public FeedbackPropagation getFeedbackProgagtion() {
		return feedbackProgagtion;
	}

	public void setFeedbackProgagtion(FeedbackPropagation feedbackProgagtion) {
		this.feedbackProgagtion = feedbackProgagtion;
	}

	public QuestionAsker getQuestionAsker() {
		return questionAsker;
	}

	public void setQuestionAsker(QuestionAsker questionAsker) {
		this.questionAsker = questionAsker;
	}

	public MappingTarget getMappingTarget(String mappingTargetID) {
		// Looks the id up in the asker's map of mapping targets.
		return this.questionAsker.getMappingTargets().get(mappingTargetID);
	}

	public AttCorresps predictModel(Feedback feedback) {
		// Prediction works against curState and does not store the result or change any field.
		return feedbackProgagtion.predictModel(feedback, this.curState);
	}

	public void feedBackAttCorrespondences() {
		// Works only with the FeedbackVisualizer constructor; the circle and path view has its own
		// method below.
		feedbackVisualizer.loadSuggestTable();
		feedbackVisualizer.addAutoSuggestionComponent();
	}

	public void feedBackCirclesPaths() {
		circlepathFeedbackVisualizer.loadSuggestTable();
	}

	public void setEnableShowConceptRepository(boolean b) {
		circlepathFeedbackVisualizer.setEnableShowConceptRepository(b);
	}


	public Map<String, CandidateMatchInstance> getCandidateMatches() {
		return this.questionAsker.getCandidateMatches();
	}

	public Map<String, ICandidate> getCandidateCircles() {
		// Returns the asker's candidates for negative circles.
		return this.questionAsker.getCandidateNegCircles();
	}

	public AttCorrespCircles getCircles() {
		return questionAsker.getAttCorresps().getCircles();
	}

	public AttCorrespParaPath getParaPaths() {
		return questionAsker.getAttCorresps().getParaPaths();
	}
	public AttCorresps getCurState() {
		return curState;
	}
	public void setCurState(AttCorresps curState) {
		this.curState = curState;
	}

}
