/*
 * A State that reacts to a tree selection passed in infos[0]. It joins the user-object path of the
 * selected node with slashes to form an attribute path. Every golden mapping line whose mapping
 * has that attribute as a key is added to the selected lines, and that attribute becomes the
 * selected one. The draw panel is then told to draw the selected lines and is repainted.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class DrawGolden implements State {

	@Override
	public void process(StateContext stateContext, Object... infos) {
		// Contexts other than LayeredGraphController, and calls with no arguments, are ignored
		// without output.
		if (stateContext instanceof LayeredGraphController && infos.length >= 1) {
			if (infos[0] == null) {
				System.out.println("Tree Path is null");
				return;
			}
			LayeredGraphController layered = (LayeredGraphController) stateContext;
			TreePath selectedPath = (TreePath) infos[0];
			DefaultMutableTreeNode drawNode = (DefaultMutableTreeNode) selectedPath
					.getLastPathComponent();

			if (drawNode != null) {
				String attrib = StringUtil.objectToString(
						drawNode.getUserObjectPath(), MappingCharacter.SLASH);
				System.out.println(attrib);
				for (GoldenLinesComponent goldenMapping : layered
						.getCtrl().getPresentationModel().getGoldenMappingsLines()) {
					// Matching lines are added to the selected set without clearing it first, so
					// selections from earlier calls stay. Each match sets the selected attribute
					// to the same value.
					if (goldenMapping.getMapping().containsKey(attrib)) {
						layered.getCtrl().getPresentationModel().getSelectedLines()
								.add(goldenMapping);
						layered.getCtrl().getPresentationModel().setSelectedAttrib(attrib);
					}
				}

				// Drawing is switched on and the panel repainted even when no golden line matched.
				layered.getDrawPanel().setDrawSelectedLines(true);
				layered.getDrawPanel().updateUI();
			} else {
				System.out.println("Tree Node is null");
			}
		}
	}
}
