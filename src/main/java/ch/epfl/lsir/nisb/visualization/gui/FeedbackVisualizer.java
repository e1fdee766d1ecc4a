/*
 * Builds a Swing view in which a user reviews candidate attribute matches between two schemas and
 * gives feedback on them. A suggestion table sits on the left, and a layered pane on the right
 * shows the source and target schema trees side by side. Choosing a match, either by
 * double-clicking a table row or with the "Next Match" button, loads both trees from the main
 * controller, expands the matched attributes and registers a line between them with the
 * presentation model. Right-clicking the target tree opens a menu whose choice becomes a Feedback
 * that the feedback controller applies once the user confirms it. loadSuggestTable must run before
 * any match is drawn, because it builds the trees, scroll panes and resizers that drawing uses.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.FeedbackController;
import ch.epfl.lsir.nisb.visualization.gui.controller.SchemaController;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;
import ch.epfl.lsir.nisb.visualization.gui.view.GraphLayout;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.CompareLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GraphLayer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.RankingLayer;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FeedbackVisualizer extends JScrollPane {

	private JLayeredPane graphLayeredPaneFeedback;
	/**
	 * Each array holds two entries: index 0 is the source schema and index 1 is the target. Both
	 * stay null until layoutGraph2Schemas runs.
	 */
	private Resizable[] resizerFeedback;
	private JScrollPane[] scrollPaneFeedback;

	private JFrame aFrame;

	/**
	 * These four overlays are all created by addLayer, and refresh repaints every one of them.
	 * Only rankLayerFeedback is ever added to the layered pane, which happens in loadSuggestTable.
	 */
	private GraphLayer drawPanelFeedback;

	/* Layout for JTree graph visualizer */
	private GraphLayout layoutPanelFeedback;

	/* Compare Golden network and rank network */
	private CompareLayer goldenLayerFeedback;
	private RankingLayer rankLayerFeedback;

	private SuggestMappingTable tablePanel;

	private Controller ctrler;

	private FeedbackController fController;
	private SchemaController sControllerFeedback;

	/**
	 * The combo box lists these labels, and selectedStrategy holds the index of the chosen one,
	 * which is passed to getNextMatch. It starts at 0, so "Less-Correct" is used until the user
	 * picks another.
	 */
	private String strategies[] = { "Less-Correct", "Most-Conflict" };
	private int selectedStrategy = 0;

	/**
	 * The controllers are created first, then the split pane and table, then the overlay layers.
	 * The table contents and the schema trees are only created later, by loadSuggestTable.
	 */
	public FeedbackVisualizer(Controller ctrler, JFrame aFrame) {
		this.ctrler = ctrler;
		this.aFrame = aFrame;
		setupController(ctrler);
		addComponent();
		addLayer();
	}

	private void setupController(Controller ctrler) {
		sControllerFeedback = new SchemaController();
		fController = new FeedbackController(ctrler, this);
	}

	private void addComponent() {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0.5);
		setViewportView(splitPane);

		tablePanel = new SuggestMappingTable();
		splitPane.setLeftComponent(tablePanel);

		JScrollPane graphScrollpanel = new JScrollPane();
		// The always-visible vertical bar is set on this outer scroll pane, not on
		// graphScrollpanel.
		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		splitPane.setRightComponent(graphScrollpanel);

		graphLayeredPaneFeedback = new JLayeredPane();
		graphLayeredPaneFeedback.setAutoscrolls(true);
		// A JLayeredPane has no layout manager and places its children by setBounds. The fixed
		// preferred size is therefore what lets graphScrollpanel scroll over the 1000 by 1000
		// area.
		graphLayeredPaneFeedback.setPreferredSize(new Dimension(1000, 1000));
		graphScrollpanel.setViewportView(graphLayeredPaneFeedback);
	}

	/**
	 * The label, combo box and button are placed at fixed positions in the top-left corner of the
	 * layered pane, above the schema trees, which start at y = 100.
	 */
	public void addAutoSuggestionComponent() {
		JComboBox comboBoxSuggestion = new JComboBox(strategies);
		comboBoxSuggestion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String strategy = (String) ((JComboBox) e.getSource()).getSelectedItem();
				// The chosen label is mapped back to its index by a case-insensitive search.
				// Selecting "Most-Conflict", for example, sets selectedStrategy to 1.
				for (int i = 0; i < strategies.length; i++) {
					if (strategy.equalsIgnoreCase(strategies[i])) {
						selectedStrategy = i;
					}
				}
			}
		});
		comboBoxSuggestion.setToolTipText("Select ordering strategy");
		comboBoxSuggestion.setBounds(109, 8, 113, 20);
		graphLayeredPaneFeedback.add(comboBoxSuggestion);

		JButton btnStartAutoSuggestion = new JButton("Next Match");
		btnStartAutoSuggestion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				CandidateMatchInstance candidateMatch = fController.getNextMatch(selectedStrategy);

				// A null result from getNextMatch means the controller has no candidate left, so a
				// dialog is shown instead of drawing.
				if (candidateMatch == null) {
					JOptionPane.showMessageDialog(aFrame, "No more candidates.");
				} else
					drawFeedbackSchemas(candidateMatch);
			}
		});
		btnStartAutoSuggestion.setBounds(10, 32, 89, 23);
		graphLayeredPaneFeedback.add(btnStartAutoSuggestion);

		JLabel lblAutoSuggestion = new JLabel("Auto Suggestion");
		lblAutoSuggestion.setBounds(10, 11, 91, 14);
		graphLayeredPaneFeedback.add(lblAutoSuggestion);
	}

	private void addLayer() {
		drawPanelFeedback = new GraphLayer();
		drawPanelFeedback.setBounds(0, 0, 2000, 2000);
		drawPanelFeedback.setOpaque(false);

		layoutPanelFeedback = new GraphLayout();
		layoutPanelFeedback.setBounds(0, 0, 2000, 2000);
		layoutPanelFeedback.setOpaque(false);

		goldenLayerFeedback = new CompareLayer();
		goldenLayerFeedback.setBounds(0, 0, 2000, 2000);
		goldenLayerFeedback.setOpaque(false);

		rankLayerFeedback = new RankingLayer();
		rankLayerFeedback.setBounds(0, 0, 2000, 2000);
		rankLayerFeedback.setOpaque(false);
	}

	/**
	 * fController.init runs before the table receives the controller and builds its UI. The trees
	 * and the rank layer are set up only if the table reports that it initialised.
	 */
	public void loadSuggestTable() {
		fController.init();
		tablePanel.setfController(fController);
		tablePanel.initUI();

		if (tablePanel.isInit()) {
			layoutGraph2Schemas();
			addMouseListenerSuggestTable();

			rankLayerFeedback.setController(ctrler);
			// Putting the rank layer on layer 1 paints it above the resizers, which sit on the
			// default layer 0. This lets the match line be drawn over the trees.
			graphLayeredPaneFeedback.setLayer(rankLayerFeedback, 1);
			graphLayeredPaneFeedback.add(rankLayerFeedback);
		}
	}

	// FEEDBACK
	private void drawFeedbackSchemas(CandidateMatchInstance selectedMatch) {
		// Each call rebinds both feedback trees to their scroll pane and resizer and sets a
		// 15-pixel row height.
		ExtJTree[] feedbackSchemas = sControllerFeedback.getSchemas();
		for (int i = 0; i < feedbackSchemas.length; i++) {
			feedbackSchemas[i].setRowHeight(15);
			feedbackSchemas[i].setjContain(scrollPaneFeedback[i]);
			feedbackSchemas[i].setjUpperContain(resizerFeedback[i]);
		}
		// Schema ids are numeric strings used directly as indices into the main controller's
		// schema array, so a source schema of "3" selects allSchemas[3]. A non-numeric id makes
		// parseInt throw NumberFormatException.
		int srcSchemaID = Integer.parseInt(selectedMatch.getSourceSchema());
		int tgrSchemaID = Integer.parseInt(selectedMatch.getTargetSchema());

		ExtJTree[] allSchemas = ctrler.getSchemaController().getSchemas();

		// The feedback trees are given the very model objects of the main schema trees, so both
		// views show the same nodes.
		feedbackSchemas[0].setModel(allSchemas[srcSchemaID].getModel());
		feedbackSchemas[1].setModel(allSchemas[tgrSchemaID].getModel());

		String mappingTargetID = selectedMatch.getCandidateID();
		MappingTarget mappingTarget = fController.getMappingTarget(mappingTargetID);
		String srcAtt = selectedMatch.getSourceAtt();

		// The path returned by StringUtil.removeLeaf is expanded so that the full srcAtt path can
		// then be located and selected. If that path is not found, nothing is expanded and no line
		// is drawn.
		String srcAttRemoveLeaf = StringUtil.removeLeaf(srcAtt);
		TreePath srcAttTreePath = ExtJTree.findPathByAttName(feedbackSchemas[0], srcAttRemoveLeaf);
		if (srcAttTreePath != null) {
			feedbackSchemas[0].expandPath(srcAttTreePath);
			feedbackSchemas[0].setSelectionPath(ExtJTree.findPathByAttName(feedbackSchemas[0], srcAtt));
		} else
			System.out.println("Source Attribute Tree Path is null");

		// The current target is only expanded, not selected, so a selection in the target tree
		// comes only from the user's right-click.
		String curTrgAtt = selectedMatch.getCurrentTargetAtt();
		curTrgAtt = StringUtil.removeLeaf(curTrgAtt);
		TreePath trgAttTreePath = ExtJTree.findPathByAttName(feedbackSchemas[1], curTrgAtt);
		if (trgAttTreePath != null) {
			feedbackSchemas[1].expandPath(trgAttTreePath);
		} else
			System.out.println("Target Attribute Tree Path is null");

		if (srcAttTreePath != null) {
			// The one-entry map links srcAtt to its MappingTarget, and LinesComponent2 uses it to
			// draw between the two trees. This method adds to the list of feedback rank lines
			// without clearing it.
			HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
			mapping.put(srcAtt, mappingTarget);

			LinesComponent2 mappingLine = new LinesComponent2(feedbackSchemas[0], feedbackSchemas[1], mapping);
			ctrler.getPresentationModel().getSelectedFeedbackRankLines().add(mappingLine);
			ctrler.getPresentationModel().setSelectedFeedbackAtt(srcAtt);
			rankLayerFeedback.setDrawFeedbackRankAttribib(true);
			rankLayerFeedback.updateUI();
		} else
			System.out.println("Tree Path is null");

		// The schema listener created here holds selectedMatch, so that match is the one its menu
		// actions change.
		addListenerForFeedbackSchema(selectedMatch);
		addListenerForSchemaScrollPane(scrollPaneFeedback);
	}

	/**
	 * Two empty trees are created, each inside a scroll pane wrapped in a Resizable. The source
	 * tree is placed at x = 10 and the target at half of GX, both at y = 100 with a height of
	 * NODE_HEIGHT + 100. The trees are stored in sControllerFeedback, which is where
	 * drawFeedbackSchemas reads them from.
	 */
	private void layoutGraph2Schemas() {
		scrollPaneFeedback = new JScrollPane[2];
		ExtJTree[] Trees = new ExtJTree[2];
		resizerFeedback = new Resizable[2];

		for (int i = 0; i < 2; i++) {
			scrollPaneFeedback[i] = new JScrollPane();
			Trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			scrollPaneFeedback[i].setViewportView(Trees[i]);
			resizerFeedback[i] = new Resizable(scrollPaneFeedback[i]);
		}

		resizerFeedback[0].setBounds(10, 100, SchemaNetworkVisualizer.NODE_WIDTH, SchemaNetworkVisualizer.NODE_HEIGHT + 100);
		graphLayeredPaneFeedback.add(resizerFeedback[0]);

		resizerFeedback[1].setBounds(SchemaNetworkVisualizer.GX / 2, 100, SchemaNetworkVisualizer.NODE_WIDTH,
				SchemaNetworkVisualizer.NODE_HEIGHT + 100);

		graphLayeredPaneFeedback.add(resizerFeedback[1]);

		sControllerFeedback.setSchemas(Trees);
	}

	private void addMouseListenerSuggestTable() {
		tablePanel.getJxTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// On the second press of a double-click, the table's selected row is turned into a
				// match and drawn.
				if (e.getClickCount() == 2) {
					int i = tablePanel.getJxTable().getSelectedRow();
					CandidateMatchInstance selectedMatch = tablePanel.getSelectedMatch(i);
					System.out.println(selectedMatch.getCandidateID());
					drawFeedbackSchemas(selectedMatch);
				}
			}

		});
	}

	/**
	 * Moving either scroll bar of either tree repaints the overlays, so the drawings are redone
	 * against the trees' new positions.
	 */
	private void addListenerForSchemaScrollPane(JScrollPane[] schemaScrollPane) {
		for (int i = 0; i < schemaScrollPane.length; i++) {
			schemaScrollPane[i].getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {

				public void adjustmentValueChanged(AdjustmentEvent e) {
					refresh();
				}

			});
			schemaScrollPane[i].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

				public void adjustmentValueChanged(AdjustmentEvent e) {
					refresh();
				}

			});
		}
	}

	private void refresh() {
		drawPanelFeedback.updateUI();
		layoutPanelFeedback.updateUI();
		goldenLayerFeedback.updateUI();
		rankLayerFeedback.updateUI();
	}

	private void addListenerForFeedbackSchema(CandidateMatchInstance candidateMatch) {

		ExtJTree[] Trees = sControllerFeedback.getSchemas();
		/* Resize Label of Node in JTree */
		for (int i = 0; i < Trees.length; i++) {

			ExtJTree currentTree = Trees[i];

			// The renderer is replaced on both trees, giving every node the MappingStyle icon and
			// font.
			currentTree.setCellRenderer(new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 1369559748300120382L;

				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
						boolean hasFocus) {

					JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

					label.setIcon(MappingStyle.NODE_ICON);
					label.setFont(MappingStyle.NODE_FONT);
					return label;
				}
			});
		}

		// Only the target tree, at index 1, gets single selection and the popup listener.
		ExtJTree currentTree = Trees[1];

		currentTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Popup menu only on the target schema
		currentTree.addMouseListener(new FeedbackSchemaListener(currentTree, candidateMatch));
	}

	/**
	 * On a right-button release over a node of the target tree, this listener records that node's
	 * path as selectedAtt and opens a menu. Its items call menuAction with 0 for "Change target"
	 * or 1 for "Delete".
	 */
	private class FeedbackSchemaListener implements MouseListener {
		private ExtJTree targetSchema;
		private JPopupMenu popupMenu;

		private String selectedAtt;
		private CandidateMatchInstance candidateMatch;
		/**
		 * A change-target feedback carries this weight of 1.0, while a delete carries 0.0 and a
		 * null new target.
		 */
		private double weight = 1.0;

		private JMenuItem itemDelete;

		public FeedbackSchemaListener(ExtJTree targetSchema, CandidateMatchInstance candidateMatch) {
			this.targetSchema = targetSchema;
			this.candidateMatch = candidateMatch;
			this.popupMenu = new JPopupMenu("Popup");
			setupPopupMenu(popupMenu);
		}

		private void setupPopupMenu(JPopupMenu menu) {
			JMenuItem itemChangeTarget = new JMenuItem("Change target");
			itemChangeTarget.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuAction(0);

				}
			});
			menu.add(itemChangeTarget);

			itemDelete = new JMenuItem("Delete");
			itemDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuAction(1);
				}
			});
			menu.add(itemDelete);
		}

		/**
		 * The Feedback is given to the controller before the confirmation dialog is shown, and
		 * reset to null if the user declines. On confirmation the match's current target is set to
		 * the chosen attribute (or to null for a delete), and the model is updated with the
		 * predicted network state. The table is then refreshed, so later clicks compare against
		 * the new target.
		 */
		public void menuAction(int menuItem) {
			OutputFeedbackVisualizer outputFeedback = new OutputFeedbackVisualizer(ctrler, aFrame);

			// user change target attribute
			Feedback feedback = null;
			// Any menuItem value other than 0 or 1 leaves feedback null.
			switch (menuItem) {
				case 0:
					feedback = new Feedback(candidateMatch.getCandidateID(), candidateMatch.getSourceAtt(), candidateMatch.getCurrentTargetAtt(),
							selectedAtt, candidateMatch.getSourceSchema(), candidateMatch.getTargetSchema(), candidateMatch.getConfident(), weight);
					break;
				case 1:
					feedback = new Feedback(candidateMatch.getCandidateID(), candidateMatch.getSourceAtt(), candidateMatch.getCurrentTargetAtt(),
							null, candidateMatch.getSourceSchema(), candidateMatch.getTargetSchema(), candidateMatch.getConfident(), 0.0);
					break;
			}
			fController.setUserFeedback(feedback);
			boolean userChoice = outputFeedback.isConfirmDialog();

			if (userChoice) {
				refresh();
				switch (menuItem) {
					case 0:
						candidateMatch.setCurrentTargetAtt(selectedAtt);
						break;
					case 1:
						candidateMatch.setCurrentTargetAtt(null);
						break;
				}
				fController.updateModel(feedback, outputFeedback.getPredictNetworkState());

				// continuously update table with user feedback
				tablePanel.updateTable();
			} else {
				fController.setUserFeedback(null);
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Popups are handled on release, which is where isPopupTrigger reports true on some
		 * platforms; where the trigger comes with the press (Linux), the right-button release
		 * counts.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
				int x = e.getX();
				int y = e.getY();
				TreePath path = targetSchema.getPathForLocation(x, y);
				// Passing a null path clears the tree selection, so a right-click off any node
				// deselects it and shows no menu.
				targetSchema.setSelectionPath(path);
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					// The node's user-object path is joined with MappingCharacter.SLASH and
					// compared to the current target. Delete is enabled only when the clicked node
					// is exactly that target.
					selectedAtt = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
					if (selectedAtt.equals(candidateMatch.getCurrentTargetAtt())) {
						itemDelete.setEnabled(true);
					} else {
						itemDelete.setEnabled(false);
					}

					popupMenu.show(e.getComponent(), x, y);
					System.out.println(selectedAtt);
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}
	}
}
