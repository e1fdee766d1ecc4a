/*
 * State handler that adds an attribute to a schema tree through the SchemaController, but only
 * when its context is a LayeredGraphController.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.State;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

class AddAttribute implements State {

    @Override
    public void process(StateContext stateContext, Object... infos) {
        if (stateContext instanceof LayeredGraphController) {
            LayeredGraphController layeredController = (LayeredGraphController) stateContext;
            // infos must hold the host ExtJTree at index 0 and the attribute name String at index
            // 1; any other kind of context is ignored.
            ExtJTree hostSchema = (ExtJTree) infos[0];
            String attrib = (String) infos[1];
            System.out.println(this.getClass() + attrib);
            layeredController.getCtrl().getSchemaController().addAttrib(hostSchema, attrib);
        }

    }

}
