/*
 * Holds the shared data and current state of a state machine that reconciles mappings through
 * feedback, one cluster at a time. The start, control, reasoning and end states all read and
 * change this object, and setState switches between them. start, receiveFeedback, end and
 * getConflicts are forwarded to whichever state is current. The expected order is start once, then
 * receiveFeedback repeatedly until the control state finds no cluster left, then end. When a
 * cluster is left, nextCluster saves its single remaining model, and the end state merges these
 * models with the feedback board into the feedbacked graph.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state.ControlFBState;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state.EndFBState;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state.FBState;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state.ReasoningFBState;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state.StartFBState;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackStateProcess {
	/**
	 * These are created once in the constructor and reused, so switching states never allocates.
	 */
	FBState startState, endState, controlState, reasoningFBState;
	private FBState state;
	private GeneralGraph genGraph;
	private GeneralGraph feedbackedGraph;
	/**
	 * Collects every fact across all clusters; getConflicts uses it to demote circles that already
	 * have feedback.
	 */
	private FeedbackBoard fbBoard = new FeedbackBoard();
	/** if null, indicate the finish of whole feedback propagation*/
	private GeneralGraph currentCluster;
	/**
	 * Set only by setClusters, so hasNextCluster and nextCluster need setClusters to have been
	 * called first.
	 */
	private Iterator<GeneralGraph> clusterIterator;
	/**
	 * A cluster counts as solved when this list holds one model.
	 */
	private List<ASPModel> currentASPModels;
	/**
	 * Raised through incFB once for each distinct new fact the reasoning state accepts.
	 */
	private int numOfFeedback = 0;
	private List<GeneralGraph> clusters;

	/**
	 * Holds one model for each cluster that ended with exactly one model, in the order the
	 * clusters were left.
	 */
	private List<ASPModel> solutionModels = new ArrayList<>();
	private String consoleFolder, tmpFolder;

	public FeedbackStateProcess(GeneralGraph genGraph, String consoleFolder,
			String tmpFolder) {
		this.genGraph = genGraph;
		this.consoleFolder = consoleFolder;
		this.tmpFolder = tmpFolder;
		this.startState = new StartFBState(this);
		this.endState = new EndFBState(this);
		this.controlState = new ControlFBState(this);
		this.reasoningFBState = new ReasoningFBState(this);

		this.state = this.startState;
	}

	public int getNumOfFeedback() {
		return numOfFeedback;
	}

	public String clusterFolder() {
		return StringUtil.combinePaths(this.tmpFolder, "cluster");
	}

	public String solutionFolder() {
		return StringUtil.combinePaths(this.tmpFolder, "solution");
	}

	public String dlv() {
		return StringUtil.combinePaths(this.consoleFolder, "dlv.mingw.exe");
	}

	public String ruleFile() {
		return StringUtil.combinePaths(this.consoleFolder,
				"dlv-rules-v7c.txt");
	}

	/**
	 * detect the conflicts based on the current state
	 * 
	 * @return the detected conflicts
	 */
	public AttCorresps getConflicts() {
		AttCorresps detected = new AttCorresps();
		try {
			// In the start state this throws WrongStateException, which the catch below absorbs,
			// so the empty result is returned.
			detected = this.state.getConflicts();
			// lower the score of conflict circles that already have feedback
			Iterator<MicroMappingCircle> mCItr = detected.getCircles().getNegCircles()
					.iterator();
			while (mCItr.hasNext()) {
				MicroMappingCircle mCircle = mCItr.next();
				boolean remove = false;
				// If any attribute in the circle's sequence refers to a target whose full ID is on
				// the board, the circle stays in the list but its score drops to -999.0.
				for (String mappingTargetID : mCircle.getAttSeq()) {
					MappingTarget mCorr = GraphUtil.getMappingTargetByID(
							mappingTargetID, this.genGraph);
					// Checked only when assertions are enabled; otherwise a missing ID causes a
					// NullPointerException on the next line, and the catch returns the partly
					// scored result.
					assert mCorr != null;
					if (this.fbBoard.contains(mCorr.getMappingTargetFullID())) {
						remove = true;
						break;
					}
				}
				if (remove) {
					mCircle.setScore(-999.0);
				}
			}
			return detected;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detected;
	}

	public boolean hasNextCluster() {
		return this.clusterIterator.hasNext();
	}

	/**
	 * store the solved model of the current cluster and move to the next
	 * cluster
	 * 
	 * @return true if there was a next cluster
	 */
	public boolean nextCluster() {
		// currentCluster is null on the first call, so nothing is saved then; a cluster left with
		// zero or several models adds nothing.
		if (this.currentCluster != null && this.currentASPModels.size() == 1) {
			solutionModels.add(this.currentASPModels.get(0));
		}
		if (this.clusterIterator.hasNext()) {
			this.currentCluster = this.clusterIterator.next();
			return true;
		}
		// A null current cluster makes ControlFBState stop and hand over to the end state.
		this.currentCluster = null;
		return false;
	}

	public List<ASPModel> getCurrentASPModels() {
		return currentASPModels;
	}

	public void setCurrentASPModels(List<ASPModel> currentASPModels) {
		this.currentASPModels = currentASPModels;
	}

	public GeneralGraph getFeedbackedGraph() {
		return this.feedbackedGraph;
	}

	public void setFeedbackedGraph(GeneralGraph feedbackedGraph) {
		this.feedbackedGraph = feedbackedGraph;
	}

	public List<ASPModel> getSolutionmodels() {
		return this.solutionModels;
	}

	public List<GeneralGraph> getClusters() {
		return clusters;
	}

	public void setClusters(List<GeneralGraph> clusters) {
		this.clusters = clusters;
		// Replacing the list also restarts the traversal from its first cluster.
		this.clusterIterator = this.clusters.iterator();
	}

	public GeneralGraph getGenGraph() {
		return this.genGraph;
	}

	// TODO change to real golden Mapping
	public GeneralGraph getGoldenGraph() {
		// Builds a new graph from -2 on every call, so no instance is shared between callers.
		return new GeneralGraph(-2);
	}

	public FBState getStartState() {
		return startState;
	}

	public FBState getEndState() {
		return endState;
	}

	public FBState getReasoningFBState() {
		return this.reasoningFBState;
	}

	public FBState getControlState() {
		return this.controlState;
	}

	public void setState(FBState state) {
		this.state = state;
	}

	public void start() throws Exception {
		// start leaves the control state current, so changeCluster here loads the first cluster's
		// models.
		this.state.start();
		this.state.changeCluster();
	}

	public void end() throws Exception {
		this.state.end();
	}

	public void receiveFeedback(AbstractFact... facts) throws Exception {
		this.state.receiveFeedback(facts);
		// The reasoning state switches to control, and changeCluster then decides whether to stay
		// on this cluster, move to the next one, or end.
		this.state.changeCluster();
	}

	public FeedbackBoard getFeedbackBoard() {
		return fbBoard;
	}

	public GeneralGraph getCurrentCluster() {
		return currentCluster;
	}

	public void incFB() {
		this.numOfFeedback++;
	}
}
