/*
 * Holds display options as static flags shared by the whole GUI, with setters and toggles that
 * change them in place. autoScroll both stores a flag and gates the scrolling helper of the same
 * name.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import java.awt.Rectangle;

import javax.swing.JComponent;

public class DisplayController {

	public static boolean autoScroll = false;
	public static boolean showAttribOnLine = false;
	/**
	 * largeGraph can only be changed through setLargeGraph; it has no toggle.
	 */
	public static boolean largeGraph = false;
	
	/**
	 * @param isEnable the showAttribOnLine to set
	 */
	public static void setShowAttribOnLine(boolean isEnable) {
		showAttribOnLine = isEnable;
	}

	/**
	 * @param isEnable the autoScroll to set
	 */
	public static void setAutoScroll(boolean isEnable) {
		autoScroll = isEnable;
	}
	
	public static void toggleShowAttribOnLine() {
		showAttribOnLine = !showAttribOnLine;
	}
	public static void toggleAutoScroll() {
		autoScroll = !autoScroll;
	}


	public static void autoScroll(JComponent jComp, Rectangle r) {
		// Scrolls only when both arguments are non-null and the autoScroll flag is on; otherwise
		// the call does nothing.
		if (jComp != null && r != null && autoScroll == true) {
			jComp.scrollRectToVisible(r);
		}
	}

	/**
	 * @param largeGraph the largeGraph to set
	 */
	public static void setLargeGraph(boolean largeGraph) {
		DisplayController.largeGraph = largeGraph;
	}
}
