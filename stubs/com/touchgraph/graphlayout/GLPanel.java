// Small stand-in written for this project for the TouchGraph graph layout library
// (com.touchgraph.graphlayout), not the original; it has only what the NisB code calls.
package com.touchgraph.graphlayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel that shows a TGPanel filling its whole area.
 */
public class GLPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private TGPanel tgPanel = new TGPanel();

	public GLPanel() {
		super(new BorderLayout());
		add(tgPanel, BorderLayout.CENTER);
	}

	public TGPanel getTGPanel() {
		return tgPanel;
	}
}
