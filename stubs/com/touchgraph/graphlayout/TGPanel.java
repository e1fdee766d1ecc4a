// Small stand-in written for this project for the TouchGraph graph layout library
// (com.touchgraph.graphlayout), not the original; it has only what the NisB code calls.
package com.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Holds the nodes and edges, lays them out with a simple spring layout (edges pull towards their
 * length, all nodes push each other apart) and paints them scaled to the panel: edges as lines,
 * nodes as labelled boxes. A node can be dragged with the mouse.
 */
public class TGPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int MARGIN = 30;
	/** Distance at which two unlinked nodes stop pushing noticeably. */
	private static final double SPACING = 60;

	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private final List<Edge> edges = new ArrayList<Edge>();
	/** Nodes or edges were added since the last layout. */
	private boolean dirty = false;
	private int placed = 0;

	// screen = (layout - min) * scale + MARGIN; kept fixed while the user moves nodes
	private double scale = 1;
	private double minX;
	private double minY;
	private boolean viewFixed = false;
	private Node dragged;

	public TGPanel() {
		setBackground(Color.WHITE);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragged = nodeAt(e.getPoint());
				if (dragged != null) {
					viewFixed = true;
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragged != null) {
					dragged.x = (e.getX() - MARGIN) / scale + minX;
					dragged.y = (e.getY() - MARGIN) / scale + minY;
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragged = null;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * Adds a node whose id is also its label.
	 */
	public Node addNode(String id) throws TGException {
		return addNode(id, id);
	}

	public synchronized Node addNode(String id, String label) throws TGException {
		if (nodes.containsKey(id)) {
			throw new TGException("node ID '" + id + "' already exists");
		}
		Node node = new Node(id, label);
		nodes.put(id, node);
		dirty = true;
		repaint();
		return node;
	}

	public synchronized Node findNode(String id) {
		return nodes.get(id);
	}

	public synchronized Edge addEdge(Node from, Node to, int length) {
		Edge edge = new Edge(from, to, length);
		edges.add(edge);
		from.edges.add(edge);
		to.edges.add(edge);
		dirty = true;
		repaint();
		return edge;
	}

	/**
	 * The edge between the two nodes in either direction, or null.
	 */
	public synchronized Edge findEdge(Node a, Node b) {
		for (Edge edge : a.edges) {
			if ((edge.from == a && edge.to == b) || (edge.from == b && edge.to == a)) {
				return edge;
			}
		}
		return null;
	}

	public synchronized int getNodeCount() {
		return nodes.size();
	}

	/**
	 * Finishes the layout now instead of on the next paint.
	 */
	public synchronized void fastFinishAnimation() {
		layoutNodes(true);
		repaint();
	}

	private void layoutNodes(boolean force) {
		if (!dirty && !force) {
			return;
		}
		dirty = false;
		viewFixed = false;
		List<Node> all = new ArrayList<Node>(nodes.values());
		int n = all.size();
		// new nodes start on a circle, the ones already placed keep their position
		double radius = SPACING * Math.sqrt(n) + SPACING;
		for (int i = placed; i < n; i++) {
			all.get(i).x = radius * Math.cos(2 * Math.PI * i / n);
			all.get(i).y = radius * Math.sin(2 * Math.PI * i / n);
		}
		placed = n;
		int iterations = n <= 100 ? 300 : Math.max(20, 3000000 / (n * n));
		double[] dx = new double[n];
		double[] dy = new double[n];
		Map<Node, Integer> index = new LinkedHashMap<Node, Integer>();
		for (int i = 0; i < n; i++) {
			index.put(all.get(i), i);
		}
		for (int it = 0; it < iterations; it++) {
			double maxStep = radius * (1.0 - (double) it / iterations) / 5 + 1;
			for (int i = 0; i < n; i++) {
				dx[i] = 0;
				dy[i] = 0;
			}
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double vx = all.get(i).x - all.get(j).x;
					double vy = all.get(i).y - all.get(j).y;
					double d = Math.max(Math.sqrt(vx * vx + vy * vy), 0.1);
					double push = SPACING * SPACING / d / d;
					dx[i] += vx * push;
					dy[i] += vy * push;
					dx[j] -= vx * push;
					dy[j] -= vy * push;
				}
			}
			for (Edge edge : edges) {
				int a = index.get(edge.from);
				int b = index.get(edge.to);
				double vx = all.get(b).x - all.get(a).x;
				double vy = all.get(b).y - all.get(a).y;
				double d = Math.max(Math.sqrt(vx * vx + vy * vy), 0.1);
				double pull = 0.1 * (d - edge.length) / d;
				dx[a] += vx * pull;
				dy[a] += vy * pull;
				dx[b] -= vx * pull;
				dy[b] -= vy * pull;
			}
			for (int i = 0; i < n; i++) {
				double step = Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]);
				double factor = step > maxStep ? maxStep / step : 1;
				all.get(i).x += dx[i] * factor;
				all.get(i).y += dy[i] * factor;
			}
		}
	}

	@Override
	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		layoutNodes(false);
		if (nodes.isEmpty()) {
			return;
		}
		if (!viewFixed) {
			fitView();
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (Edge edge : edges) {
			g2.setColor(edge.color);
			Point a = toScreen(edge.from);
			Point b = toScreen(edge.to);
			g2.drawLine(a.x, a.y, b.x, b.y);
		}
		for (Node node : nodes.values()) {
			Rectangle box = boxOf(node, g2.getFontMetrics());
			g2.setColor(node.backColor);
			g2.fillRoundRect(box.x, box.y, box.width, box.height, 8, 8);
			g2.setColor(Color.DARK_GRAY);
			g2.drawRoundRect(box.x, box.y, box.width, box.height, 8, 8);
			g2.setColor(Color.BLACK);
			g2.drawString(node.label, box.x + 4, box.y + box.height - 4 - g2.getFontMetrics().getDescent());
		}
	}

	/**
	 * Chooses the scale and offset so that all nodes fit into the panel.
	 */
	private void fitView() {
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		minX = Double.POSITIVE_INFINITY;
		minY = Double.POSITIVE_INFINITY;
		for (Node node : nodes.values()) {
			minX = Math.min(minX, node.x);
			minY = Math.min(minY, node.y);
			maxX = Math.max(maxX, node.x);
			maxY = Math.max(maxY, node.y);
		}
		double sx = (getWidth() - 2 * MARGIN) / Math.max(maxX - minX, 1);
		double sy = (getHeight() - 2 * MARGIN) / Math.max(maxY - minY, 1);
		scale = Math.max(Math.min(sx, sy), 0.01);
	}

	private Point toScreen(Node node) {
		return new Point((int) ((node.x - minX) * scale) + MARGIN, (int) ((node.y - minY) * scale) + MARGIN);
	}

	private Rectangle boxOf(Node node, FontMetrics metrics) {
		Point p = toScreen(node);
		int w = metrics.stringWidth(node.label) + 8;
		int h = metrics.getHeight() + 4;
		return new Rectangle(p.x - w / 2, p.y - h / 2, w, h);
	}

	private synchronized Node nodeAt(Point p) {
		Node hit = null;
		for (Node node : nodes.values()) {
			if (boxOf(node, getFontMetrics(getFont())).contains(p)) {
				hit = node;
			}
		}
		return hit;
	}
}
