/*
 * The initial state. start builds a factor graph model from the whole graph, hands its clusters to
 * the processor, which resets cluster traversal, and switches to the control state. The
 * processor's start then calls changeCluster, which loads the first cluster. end, receiveFeedback
 * and getConflicts throw WrongStateException here.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;

public class StartFBState extends FBState {
	public StartFBState(FeedbackStateProcess processor) {
		super(processor);
	}

	@Override
	public void start() {
		//0. init clustering				
		ClusterGraphModel model = new FactorGraphModel(
				this.processor.getGenGraph());
		// Setting the clusters must come before any call to hasNextCluster or nextCluster.
		this.processor.setClusters(model.getClusterGraphs());
		this.processor.setState(this.processor.getControlState());
	}

	@Override
	public void end() throws Exception {
		throw new WrongStateException();
	}

	@Override
	public void receiveFeedback(AbstractFact... facts)
			throws WrongStateException {
		throw new WrongStateException();
	}
	
	@Override
	public AttCorresps getConflicts() throws Exception{
		throw new WrongStateException();
	}
}
