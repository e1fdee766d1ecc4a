/*
 * Default state that StateContext falls back to; it does no work and only prints its class to
 * standard output.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller.state;

public class DoNothingState implements State {

	@Override
	public void process(StateContext stateContext, Object... infos) {
		System.out.println(this.getClass());
	}

}
