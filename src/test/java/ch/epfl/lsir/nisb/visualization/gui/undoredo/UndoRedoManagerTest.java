/*
 * Drives UndoRedoManager with ModifyMappingCommand objects built around blank Feedback objects
 * that carry only a mapping ID. The first test checks that adding a command after an undo leaves
 * nothing to redo, and that clearAll empties the panel. The second test shows the manager in a
 * frame on the event dispatch thread and deletes the first command through its popup menu. It then
 * expects one command left that can still be undone.
 */
package ch.epfl.lsir.nisb.visualization.gui.undoredo;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.testng.annotations.Test;

/**
 * The undo/redo list of the feedback views; the delete case opens the popup menu, so it needs a
 * display (Xvfb in CI).
 */
public class UndoRedoManagerTest {

	/**
	 * Each command gets a fresh panel, and the same Feedback is passed for both feedback
	 * parameters.
	 */
	private static Command command(String mappingID) {
		Feedback feedback = new Feedback();
		feedback.setMappingID(mappingID);
		return new ModifyMappingCommand(new JPanel(), feedback, feedback, null, null);
	}

	@Test
	public void aNewCommandLeavesNothingToRedoAndClearingRemovesTheBoxes() {
		UndoRedoManager manager = new UndoRedoManager(new JPanel());
		manager.addAndExecuteCommand(command("A"));
		// Undoing A makes it redoable, so the next add is what must clear the redo side.
		manager.undoButtonWasPushed();
		manager.addAndExecuteCommand(command("B"));
		assertFalse(manager.isRedoAble());

		manager.clearAll();
		// The manager is itself a container holding one box per command, which the other test
		// reads as a JCheckBox.
		assertEquals(manager.getComponentCount(), 0);
	}

	@Test
	public void undoAfterDeletingAnEarlierCommandUndoesTheLastOne() throws Exception {
		UndoRedoManager manager = new UndoRedoManager(new JPanel());
		manager.addAndExecuteCommand(command("A"));
		manager.addAndExecuteCommand(command("B"));
		JFrame frame = new JFrame();
		// invokeAndWait runs the Swing work on the event dispatch thread and blocks until the
		// click is done, so the assertions below see its effect.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(manager);
			frame.pack();
			frame.setVisible(true);
			// a right click on A's box opens the menu whose only item is "Delete"
			JCheckBox first = (JCheckBox) manager.getComponent(0);
			// A release of the third button at (1, 1), with one click and popupTrigger passed as
			// false.
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 1, 1, 1,
					false, MouseEvent.BUTTON3));
			// Once the popup is showing, the first element of the selected path is the popup menu.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			((JMenuItem) menu.getComponent(0)).doClick();
		});
		frame.dispose();

		// Only B remains after A is deleted, and it can still be undone.
		assertEquals(manager.getCommands().size(), 1);
		assertTrue(manager.isUndoAble());
	}
}
