package ch.epfl.lsir.nisb.visualization.gui.controller.state;

public interface State {

	/**
	 * Do some specific work
	 * 
	 * @param context
	 *            the information about the context of the work
	 */
	void process(StateContext context, Object... infos);

}
