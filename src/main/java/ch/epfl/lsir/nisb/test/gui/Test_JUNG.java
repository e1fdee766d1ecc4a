/*
 * Opens a frame with a JUNG viewer of a random bipartite directed graph. Vertices 0–29 each get
 * one edge to a distinct vertex in 30–59, and the two groups are drawn as fixed columns. getSample
 * builds the viewer and main places it inside a layered pane within a grid-bag layout.
 */
package ch.epfl.lsir.nisb.test.gui;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.decorators.EllipseVertexShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.PickableVertexPaintTransformer;
import edu.uci.ics.jung.visualization.picking.MultiPickedState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;
import java.util.Random;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.border.EmptyBorder;

public class Test_JUNG {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Simple Graph View");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JDesktopPane contentPane = new JDesktopPane();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(contentPane);

		// One column and three rows of equal weight; the layered pane sits in the middle row.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 92 };
		gbl_contentPane.rowHeights = new int[3];
		gbl_contentPane.columnWeights = new double[] { 1.0 };
		gbl_contentPane.rowWeights = new double[] { 1.0, 1.0, 1.0 };
		contentPane.setLayout(gbl_contentPane);

		JLayeredPane layeredPane = new JLayeredPane();
		GridBagConstraints gbc_layeredPane = new GridBagConstraints();
		gbc_layeredPane.insets = new Insets(0, 0, 5, 0);
		gbc_layeredPane.fill = GridBagConstraints.BOTH;
		gbc_layeredPane.gridx = 0;
		gbc_layeredPane.gridy = 1;
		layeredPane.setAutoscrolls(true);
		layeredPane.setPreferredSize(new Dimension(500, 500));

		VisualizationViewer<Integer, String> jung = getSample();
		// JLayeredPane has no layout manager, so the viewer only appears once it is given explicit
		// bounds.
		jung.setBounds(0, 0, 1000, 1000);
		// Added at layer 2, position 0.
		layeredPane.add(jung, new Integer(2), 0);

		contentPane.add(layeredPane, gbc_layeredPane);

		frame.pack();
		frame.setVisible(true);
	}

	public static VisualizationViewer<Integer, String> getSample() {
		DirectedSparseMultigraph g = new DirectedSparseMultigraph();

		// Seeded from the current time, so every run produces a different pairing.
		Random rnd = new Random(Calendar.getInstance().getTimeInMillis());
		int N = 30;
		boolean[] mark = new boolean[50000];
		for (int i = 0; i < N; i++) {
			// Targets are drawn from 30–59, and the mark array records which ones are taken; only
			// indices 30–59 are ever used.
			int next = rnd.nextInt(30) + 30;
			// 30 edges share 30 targets, so every target is used exactly once and the result is a
			// random permutation; the last edge may need many draws to hit the one free target.
			while (mark[next]) {
				next = rnd.nextInt(30) + 30;
			}
			// Edge names have the form source:target, for example "4:47".
			g.addEdge(i + ":" + next, i, next, EdgeType.DIRECTED);
			mark[next] = true;
		}

		Layout l = new StaticLayout(g);

		// Sources go in a column at x=100 with y from 25 to 315, and targets go at x=500 with y
		// from 100 to 390, so the edges cross between the two columns.
		for (int i = 0; i < 30; i++) {
			l.setLocation(i, new Point2D.Double(100, i * 10 + 25));
			l.setLocation(i + 30, new Point2D.Double(500, i * 10 + 100));
		}

		l.setSize(new Dimension(600, 600));

		VisualizationViewer<Integer, String> vv = new VisualizationViewer(l);
		vv.setPreferredSize(new Dimension(600, 600));

		vv.getRenderContext().setVertexShapeTransformer(
				new EllipseVertexShapeTransformer<Integer>() {
					public Shape tranform(Integer i) {
						if (i > 30) {
							return new Ellipse2D.Double(0.0, 0.0, 3, 3);
						} else {
							return new Rectangle2D.Double(0.0, 0.0, 3, 3);
						}
					}
				});

		vv.getRenderContext().setVertexFillPaintTransformer(
				new PickableVertexPaintTransformer<Integer>(
						new MultiPickedState(), null, null) {
					@Override
					public Paint transform(Integer i) {
						// Targets (30 and above) are filled green and sources pink.
						if (i >= 30) {
							return Color.GREEN;
						} else {
							return Color.PINK;
						}
					}
				});

		DefaultModalGraphMouse<Integer, String> gm = new DefaultModalGraphMouse<Integer, String>();
		// Picking mode lets the user select and drag vertices instead of panning the view.
		gm.setMode(ModalGraphMouse.Mode.PICKING);
		vv.setGraphMouse(gm);

		return vv;
	}

}
