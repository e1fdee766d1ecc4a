/*
 * A State that selects, in a tree, a path, both given as arguments.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

import javax.swing.tree.TreePath;

class HighlightSchema implements State {
	@Override
	public void process(StateContext stateContext, Object... infos) {
		// Needs exactly two arguments, the tree and then the path; anything else is ignored and
		// the context is never read.
		if (infos.length == 2 && infos[0] instanceof ExtJTree
				&& infos[1] instanceof TreePath) {
			((ExtJTree) infos[0]).setSelectionPath(((TreePath) infos[1]));
		}
	}

}
