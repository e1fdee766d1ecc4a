package ch.epfl.lsir.nisb.visualization.gui.controller.listener;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.state.StateContext;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drop side of dragging an attribute onto a schema tree. The attribute under the drop point is
 * handed, with the dragged "&lt;sourceSchemaID&gt;-attrib-&lt;sourceAtt&gt;" text, to the state
 * context as (target tree, dragged text, target attribute); the context decides what the drop
 * means.
 */
public class TreeDropTargetListener implements DropTargetListener {

	private ExtJTree targetSchema;
	private StateContext context;

	public TreeDropTargetListener(ExtJTree targetSchema, StateContext context) {
		this.targetSchema = targetSchema;
		this.context = context;
	}

	/**
	 * Nothing to do on enter or exit; dragOver gives the feedback.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Selects the attribute under the pointer, so the user sees where the drop goes.
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		Point location = dtde.getLocation();
		// Over no row the path is null and is passed on as such.
		targetSchema.setSelectionPath(targetSchema.getPathForLocation(location.x, location.y));
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * The drop is completed before the context runs, since the context may open dialogs. The
	 * dragged data is read as a string without asking for flavors.
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		Point location = dtde.getLocation();
		TreePath path = targetSchema.getPathForLocation(location.x, location.y);
		// A drop outside every row has no target attribute, so it is refused and the context is
		// not called.
		if (path == null) {
			dtde.rejectDrop();
			return;
		}
		targetSchema.setSelectionPath(path);
		// Accepted as a copy before the data is read.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		String payload;
		try {
			// The data is cast to String; any failure here completes the drop as failed and the
			// context is not called.
			payload = (String) dtde.getTransferable().getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			e.printStackTrace();
			dtde.dropComplete(false);
			return;
		}
		dtde.dropComplete(true);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// The target attribute is the user objects on the path from the root to this node, joined
		// with MappingCharacter.SLASH.
		String targetAtt = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
		context.process(targetSchema, payload, targetAtt);
	}
}
