/*
 * Records an attribute selection for the layered graph. When the context is a
 * LayeredGraphController, the schema tree in the first argument and the attribute string in the
 * second are appended to the schema controller's selected schemas and selected attributes.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

class SelectAttribute implements State {
	@Override
	public void process(StateContext stateContext, Object... infos) {
		// Any other context type is ignored, so the call has no effect.
		if (stateContext instanceof LayeredGraphController) {
			LayeredGraphController layeredController = (LayeredGraphController) stateContext;
			assert infos.length >= 1;
			assert infos[0] instanceof ExtJTree;
			assert infos[1] instanceof String;
			ExtJTree hostSchema = (ExtJTree) infos[0];
			String attrib = (String) infos[1];
			System.out.println(attrib);
			layeredController.getCtrl().getSchemaController().getSelectedSchemas().add(hostSchema);
			layeredController.getCtrl().getSchemaController().getSelectedAttribs().add(attrib);

		}
	}
}
