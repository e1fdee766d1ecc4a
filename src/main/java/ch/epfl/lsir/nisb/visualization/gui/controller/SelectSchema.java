/*
 * Selects a whole schema for the layered graph. With a LayeredGraphController as context, it
 * selects row 0 of the given schema tree and appends the tree to the schema controller's selected
 * schemas.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

class SelectSchema implements State {

	@Override
	public void process(StateContext stateContext, Object... info) {
		// Any other context type leaves everything unchanged.
		if (stateContext instanceof LayeredGraphController) {
			LayeredGraphController layeredController = (LayeredGraphController) stateContext;
			assert info.length >= 1;
			assert info[0] instanceof ExtJTree;
			ExtJTree hostSchema = (ExtJTree) info[0];
			System.out.println(hostSchema);
			hostSchema.setSelectionRow(0);
			layeredController.getCtrl().getSchemaController().getSelectedSchemas().add(hostSchema);
		}
	}
}
