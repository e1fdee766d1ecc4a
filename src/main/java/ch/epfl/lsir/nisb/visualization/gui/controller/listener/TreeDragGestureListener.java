package ch.epfl.lsir.nisb.visualization.gui.controller.listener;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts a copy drag from a schema tree. It carries the selected node's path together with the
 * schema id.
 */
public class TreeDragGestureListener implements DragGestureListener {

	private ExtJTree sourceSchema;

	/*
	 * This method is invoked when the user initiates a drag. The drag only
	 * starts if an item is selected in the schema tree. The path of the
	 * selected attribute and the schema id are wrapped in a Transferable, and a
	 * DragSourceListener is supplied.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// The cast assumes this listener is only registered on ExtJTree components.
		sourceSchema = (ExtJTree) dge.getComponent();
		// Get the selected path in the Tree.
		TreePath path = sourceSchema.getSelectionPath();
		// With no selection, no drag is started at all.
		if (path == null) {
			System.out.println("Nothing selected");
		} else {

			DefaultMutableTreeNode selection = (DefaultMutableTreeNode) path.getLastPathComponent();

			// Get the slash-separated path of the selected item.
			String sourceAtt = StringUtil.objectToString(selection.getUserObjectPath(), MappingCharacter.SLASH);

			// Wrap the attribute path and the schema id in a Transferable.
			TransferableTreeNode node = new TransferableTreeNode(sourceAtt, String.valueOf(sourceSchema.getSchemaID()));

			try {
				// startDrag throws if a drag is already in progress. The error is only printed,
				// and that drag does not happen.
				dge.startDrag(DragSource.DefaultCopyDrop, node, new MyDragSourceListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////
	// TransferableTreeNode is a wrapper that holds the attribute path and
	// the schema id of the tree node being dragged around.
	private class TransferableTreeNode implements Transferable {
		private String sourceAtt;
		private String sourceSchemaID;

		public TransferableTreeNode(String sourceAtt, String sourceSchemaID) {
			this.sourceAtt = sourceAtt;
			this.sourceSchemaID = sourceSchemaID;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return null;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Used to acquire "Transferable" the data associated with the item
		 * being dragged.
		 * 
		 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
		 */
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException, IOException {

			// The flavor is ignored. For example, schema id 3 with path root/name yields
			// "3-attrib-root/name".
			String res = new StringBuilder(String.valueOf(sourceSchemaID)).append("-attrib-").append(sourceAtt).toString();
			return res;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// The DragSourceListener for the Drag and Drop operations of a
	// node in the JTree.
	private class MyDragSourceListener implements DragSourceListener {
		//
		// A Drag and Drop operation has finished after the Drop.
		//
		public void dragDropEnd(DragSourceDropEvent dsde) {
			// The drop result is read but nothing is done with it.
			if (dsde.getDropSuccess()) {
				dsde.getDropAction();
			}
		}

		public void dragEnter(DragSourceDragEvent dsde) {
		}

		public void dragOver(DragSourceDragEvent dsde) {
		}

		public void dragExit(DragSourceEvent dse) {
		}

		public void dropActionChanged(DragSourceDragEvent dsde) {
		}
	}
}
