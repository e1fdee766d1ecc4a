/*
 * A State that does for the generated mapping lines what DrawGolden does for golden ones. It turns
 * the selected tree node into a slash-joined attribute path and adds every mapping line keyed by
 * that attribute to the selected rank lines. It then records the attribute and repaints the rank
 * layer with attribute drawing on.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class DrawRanking implements State {

	@Override
	public void process(StateContext stateContext, Object... infos) {
		if (stateContext instanceof LayeredGraphController) {
			// infos[0] is expected to be a TreePath. A null there prints a message and returns
			// before any state changes.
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
				for (LinesComponent2 mappingLine : layered
						.getCtrl().getPresentationModel().getMappingLines()) {
					if (mappingLine.getMapping().containsKey(attrib)) {
						// Lines go into the separate rank-line set, not the golden selection set,
						// and earlier entries are kept.
						layered.getCtrl().getPresentationModel().getSelectedRankLines()
								.add(mappingLine);
						layered.getCtrl().getPresentationModel().setSelectedAttrib(attrib);
					}
				}

				// Rank drawing is enabled even when nothing matched.
				layered.getRankLayer().setDrawRankAttrib(true);
				layered.getRankLayer().updateUI();
			} else {
				System.out.println("Tree Node is null");
			}
		}
	}
}
