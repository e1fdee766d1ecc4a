/*
 * The final state. end merges the per-cluster solution models and the feedback board into a
 * partial graph and stores it as the processor's feedbacked graph. Feedback that arrives late is
 * only recorded on the board, conflicts come back empty, and changing clusters does nothing.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

public class EndFBState extends FBState {
	public EndFBState(FeedbackStateProcess processor) {
		super(processor);
	}

	@Override
	public void end() throws Exception {
		/** combine the remaining mapping */
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(
				this.processor.getGenGraph(), this.processor.getGoldenGraph(),
				this.processor.getClusters(), "");
		fbGraph.setFeedbackBoard(this.processor.getFeedbackBoard());
		// The solution models are those saved by nextCluster as each cluster was left.
		fbGraph.updateParitalGraph(this.processor.getSolutionmodels());
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		this.processor.setFeedbackedGraph(partialGraph);
	}
	
	@Override
	public void receiveFeedback(AbstractFact... facts) throws Exception {
		// Facts are not propagated or counted here, and they do not change the feedbacked graph
		// already built.
		for (AbstractFact fact : facts) {
			this.processor.getFeedbackBoard().fact(fact);
		}
	}
	
	@Override
	public AttCorresps getConflicts() throws Exception {
		AttCorresps detected = new AttCorresps();
		return detected;
	}

	@Override
	public void changeCluster() throws Exception {
	}
}
