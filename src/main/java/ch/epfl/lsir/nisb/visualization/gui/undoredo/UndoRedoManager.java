package ch.epfl.lsir.nisb.visualization.gui.undoredo;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Command pattern: keeps a list of commands, each shown as a check box, and
 * lets them be undone and redone.
 * 
 */
public class UndoRedoManager extends JPanel {

	/**
	 * Contains a list of commands.
	 */
	private List<Command> commands = new ArrayList<Command>();

	/**
	 * Kept index-aligned with commands: entry i is the box for command i, so both lists must
	 * always be changed together.
	 */
	private List<JCheckBox> commandCheckBoxs = new ArrayList<JCheckBox>();

	/**
	 * The current position in the command sequence. It points to the command
	 * that will be undone.
	 */
	private int undoSlot = -1;

	/**
	 * The top position in the command sequence. It points to the command that
	 * will be "redone".
	 */
	private int redoSlot = -1;

	private JComponent view;
	private JPopupMenu popupMenu;
	private int selected = -1;

	public UndoRedoManager(JComponent view) {
		this.setBackground(Color.WHITE);

		this.view = view;

		GridLayout gridLayout = new GridLayout();
		gridLayout.setHgap(10);
		gridLayout.setRows(10);
		gridLayout.setColumns(1);
		this.setLayout(gridLayout);

		// The argument is ignored; the method builds and stores a fresh menu itself.
		setupPopupMenu(popupMenu);
	}

	private void setupPopupMenu(JPopupMenu menu) {
		popupMenu = new JPopupMenu();

		JMenuItem itemDelete = new JMenuItem("Delete");
		itemDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delCheckBox();
			}
		});
		popupMenu.add(itemDelete);
	}

	/**
	 * Add a check box for the command to the panel.
	 * 
	 * @param command
	 *            The command the check box stands for.
	 */
	private void addCheckBox(Command command) {
		// A command of another type is labelled with "null" in front of its mapping ID.
		String commandType = null;

		if (command instanceof AddMappingCommand) {
			commandType = "Add: ";
		} else if (command instanceof DelMappingCommand) {
			commandType = "Del: ";
		} else if (command instanceof ModifyMappingCommand) {
			commandType = "Modify: ";
		}

		// Only MappingCommand instances can be added; any other Command fails here with a
		// ClassCastException.
		String mappingID = ((MappingCommand) command).getCurFeedback()
				.getMappingID();

		JCheckBox checkBox = new JCheckBox(commandType + mappingID, true);
		commandCheckBoxs.add(checkBox);

		checkBox.setBackground(null);
		checkBox.setOpaque(true);
		checkBox.setToolTipText(commandType + mappingID);

		// The left-click listener runs or undoes the command, the other one only selects it and
		// opens the menu.
		checkBox.addMouseListener(adapter);
		checkBox.addMouseListener(popup);

		this.add(checkBox);

		this.revalidate();
	}

	/**
	 * Uses the last selected index; the menu only opens after a mouse release has set it.
	 */
	private void delCheckBox() {
		// remove command
		Command command = commands.get(selected);
		// Removing shifts later indices down, so the slots behind it move down with them; undo
		// goes on with the command before the deleted one, redo with the one after it.
		commands.remove(selected);
		if (undoSlot >= selected)
			undoSlot--;
		if (redoSlot > selected)
			redoSlot--;

		// remove CheckBox from UI and commandCheckBoxs
		JCheckBox commandCheckBox = commandCheckBoxs.get(selected);
		commandCheckBoxs.remove(selected);
		this.remove(commandCheckBox);
		selected = -1;

		this.revalidate();
		this.repaint();
		view.repaint();
	}

	MouseAdapter adapter = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (selected != -1) {
					commandCheckBoxs.get(selected).setBackground(null);
				}

				JCheckBox selectedCheckBox = (JCheckBox) e.getSource();

				// The box was ticked or unticked by Swing before this click event, so its new
				// state decides whether to run or undo.
				selected = commandCheckBoxs.indexOf(selectedCheckBox);

				Color lightGray = Color.lightGray;
				selectedCheckBox.setBackground(lightGray);

				Command command = commands.get(selected);
				if (selectedCheckBox.isSelected()) {
					command.execute();
				} else {
					command.undo();
				}
			}
		}
	};

	MouseAdapter popup = new MouseAdapter() {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (selected != -1) {
				commandCheckBoxs.get(selected).setBackground(null);
			}

			JCheckBox selectedCheckBox = (JCheckBox) e.getSource();

			selected = commandCheckBoxs.indexOf(selectedCheckBox);

			Color lightGray = Color.lightGray;
			selectedCheckBox.setBackground(lightGray);

			// The box is selected and highlighted on every release, even when no menu follows.
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	};

	public void addCommand(Command command) {
		commands.add(command);
		addCheckBox(command);
	}

	/**
	 * Execute the command at slot. This corresponds to clicking the "on"
	 * button on that slot. Slot numbers range from 0 to commands.size()-1.
	 * 
	 * @param slot
	 */
	public void onButtonWasPushed(int slot) {

		if (slot < commands.size() && slot >= 0) {
			commands.get(slot).execute();
			// After running slot 2 of 5, the next undo targets slot 2, and no undone command is
			// left to redo over it.
			undoSlot = slot;
			redoSlot = -1;
		} else {
			System.out.println("Invalid slot");
		}
	}

	/**
	 * Undo the command at slot. This corresponds to clicking the "off"
	 * button on that slot. Slot numbers range from 0 to commands.size()-1.
	 * 
	 * @param slot
	 */
	public void offButtonWasPushed(int slot) {

		if (slot < commands.size() && slot >= 0) {
			commands.get(slot).undo();
			redoSlot = slot;
		} else {
			System.out.println("Invalid slot");
		}
	}

	/**
	 * Click the "undo" button.
	 */
	public void undoButtonWasPushed() {
		// From undoSlot it should know which one is the last check box checked.
		// Then uncheck it.
		if (undoSlot < commands.size() && undoSlot >= 0) {
			commands.get(undoSlot).undo();
			redoSlot = undoSlot;
			// Undo moves backwards: undoing slot 3 sets redo to 3 and undo to 2; at -1 nothing is
			// undoable.
			undoSlot--;
		} else {
			System.out.println("Invalid slot");
		}
	}

	/**
	 * Click the "redo" button.
	 */
	public void redoButtonWasPushed() {
		// From redoSlot it should know which one is the last check box
		// UNchecked. Then recheck it.
		if (redoSlot < commands.size() && redoSlot >= 0) {
			commands.get(redoSlot).execute();
			undoSlot = redoSlot;
			// Redo moves forwards: redoing slot 3 sets undo to 3 and redo to 4; once past the end
			// nothing is redoable.
			redoSlot++;
		} else {
			System.out.println("Invalid slot");
		}
	}

	public void addAndExecuteCommand(Command command) {
		commands.add(command);
		addCheckBox(command);
		// The check box starts ticked, matching the command having been executed.
		onButtonWasPushed(commands.size() - 1);
	}

	/**
	 * Return <tt>true</tt> if there is another command to be <em>undone</em>.
	 * 
	 * @return <tt>true</tt> if there is another command to be <em>undone</em>.
	 */
	public boolean isUndoAble() {
		// If undoSlot is a valid slot, then yes, we can undo.
		if (undoSlot < commands.size() && undoSlot >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Return <tt>true</tt> if there is another command to be <em>redone</em>.
	 * 
	 * @return <tt>true</tt> if there is another command to be <em>redone</em>.
	 */
	public boolean isRedoAble() {

		if (redoSlot < commands.size() && redoSlot >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Clear all commands, reinitialize all positions pointing to undo/redo
	 * commands to -1.
	 */
	public void clearAll() {
		// The check boxes go with the commands, so indices keep lining up.
		commands.clear();
		commandCheckBoxs.clear();
		this.removeAll();
		selected = -1;
		undoSlot = -1;
		redoSlot = -1;
		this.revalidate();
		this.repaint();
	}

	public List<Command> getCommands() {
		return commands;
	}

	public void setCommands(List<Command> commands) {
		// The check boxes are not rebuilt, so the new list must match the boxes already shown.
		this.commands = commands;
	}

}
