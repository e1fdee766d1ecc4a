/*
 * A State that expands every node of the tree passed as its only argument; the context is not
 * used.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

class ExpandAll implements State {
	@Override
	public void process(StateContext stateContext, Object... infos) {
		// Any other argument count or type is ignored.
		if (infos.length == 1 && infos[0] instanceof ExtJTree) {
			((ExtJTree) infos[0]).expandAll();
		}
	}

}
