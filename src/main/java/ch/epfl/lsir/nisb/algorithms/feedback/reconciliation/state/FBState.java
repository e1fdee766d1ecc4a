/*
 * Base class for all feedback states. Each operation throws WrongStateException unless a subclass
 * overrides it, so an action the current state does not support fails instead of being ignored.
 * Every state holds the shared processor, which it uses to read data and switch states.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;

public abstract class FBState {
	protected FeedbackStateProcess processor;

	public FBState(FeedbackStateProcess processor) {
		this.processor = processor;
	}

	public void start() throws Exception {
		throw new WrongStateException();
	};

	public void end() throws Exception {
		throw new WrongStateException();
	};

	public void receiveFeedback(AbstractFact... facts) throws Exception {
		throw new WrongStateException();
	};

	public void changeCluster() throws Exception {
		throw new WrongStateException();
	};

	public void updateSolution() throws Exception {
		throw new WrongStateException();
	};

	public AttCorresps getConflicts() throws Exception {
		throw new WrongStateException();
	};
}
