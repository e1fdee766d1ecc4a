package ch.epfl.lsir.nisb.visualization.gui.controller.state;

/**
 * Base for objects that delegate process calls to a replaceable State.
 */
public abstract class StateContext {

	private State state;

	public void process(Object... infos) {

		// The default is used only when no state has been set. A state stays set after it runs, so
		// later calls reuse it.
		if (state == null)
			state = getDefaultState();

		state.process(this, infos);
	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * Perform a series of my states
	 * 
	 * @param states
	 *            the states to do
	 */
	public void processes(State... states) {
		for (State nextState : states) {
			setState(nextState);
			// Each state in the sequence is run with no infos.
			process();
		}
	}

	/**
	 * Perform a state with the condition info
	 * 
	 * @param state
	 *            the state to do
	 * @param infos
	 *            the condition info
	 */
	public void process(State state, Object... infos) {
		// The given state stays current for later process(Object...) calls.
		setState(state);
		process(infos);
	}

	protected State getDefaultState() {
		return new DoNothingState();
	}

}
