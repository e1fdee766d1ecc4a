package ch.epfl.lsir.nisb.visualization.gui.undoredo;

public interface Command {

	/**
	 * Applies the change this command stands for; undo must restore the state from before it.
	 */
	void execute();

	/**
	 * Undo the command.
	 */
	void undo();

}
