/*
 * Paints the graph's directed edges as thick lines, each with a dot at the source and an arrow
 * head at the target. Edge endpoints come from node positions by node id. In large-graph mode the
 * positions come from the Resizable nodes array, and otherwise from the scrollPane array, so only
 * the array for the current mode must be set. The PresentationModel supplies the edges and must be
 * set before painting while edge drawing is on.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.visualization.graphics.Arrow;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GraphLayout extends JPanel {

	private static final long serialVersionUID = 562870760534045143L;

	/**
	 * On by default; turnOffDraw, turnOnDraw and toggleDrawEdge change it.
	 */
	private boolean drawEdge = true;
	private PresentationModel gController;
	private JScrollPane[] scrollPane;
	/**
	 * Indexed by node id, as are the scroll panes; used only when the global large-graph flag is
	 * set.
	 */
	private Resizable[] nodes;

	public GraphLayout(PresentationModel gController) {
		this.gController = gController;
	}

	public GraphLayout(){
		
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(drawEdge){
			paintGraphEdges(g);
		}
	}

	private void paintGraphEdges(Graphics g) {
		// Reads the model on every paint, so a model set after construction is used on the next
		// repaint.
		GeneralGraph graph = gController.getGraph();
		Map<String, Edge> edges = graph.getEdges();
		for (Edge edge : edges.values()) {
			int srcID = edge.getSource();
			int trgID = edge.getTarget();
			paintDirectedEdge(srcID, trgID, g);
		}		
	}

	/**
	 * The static flag decides at paint time which of the two arrays is read for positions.
	 */
	private void paintDirectedEdge(int srcID, int trgID, Graphics g) {
		if(DisplayController.largeGraph){
			paintDynamic(srcID, trgID, g);
		}
		else{
			paintFixed(srcID, trgID, g);
		}
	}

	private void paintDynamic(int srcID, int trgID, Graphics g) {
		Graphics2D g2D = (Graphics2D)g;
		// A line runs from the source's top-left corner to 40 right and 20 below the target's
		// top-left, so a target at (100, 50) ends at (140, 70).
		int xStart = (int) nodes[srcID].getLocation().getX();
		int yStart = (int) nodes[srcID].getLocation().getY();
		int xEnd = (int) nodes[trgID].getLocation().getX() + 40;
		int yEnd = (int) nodes[trgID].getLocation().getY() + 20;
		g2D.setColor(MappingStyle.EDGE);
		g2D.setStroke(new BasicStroke(3.f));
		
		g2D.drawLine(xStart, yStart, xEnd, yEnd);
		// A 20-pixel disk whose box starts 6 pixels up and left of the start point, so it is
		// centred 4 pixels right and below that point.
		g2D.fillOval(xStart - 6, yStart - 6, 20, 20);
		Arrow.drawArrowHead2(g2D, xEnd, yEnd, 10);
		
	}

	/**
	 * Same geometry as paintDynamic, but it takes the positions of the scroll panes that hold the
	 * nodes.
	 */
	private void paintFixed(int srcID, int trgID, Graphics g) {
		JScrollPane srcPane = scrollPane[srcID];
		JScrollPane trgPane = scrollPane[trgID];
		Graphics2D g2D = (Graphics2D)g;
		
		int xStart = (int) srcPane.getLocation().getX();
		int yStart = (int) srcPane.getLocation().getY();
		int xEnd = (int) trgPane.getLocation().getX() + 40;
		int yEnd = (int) trgPane.getLocation().getY() + 20;
		g2D.setColor(MappingStyle.EDGE);
		g2D.setStroke(new BasicStroke(3.f));
		g2D.drawLine(xStart, yStart, xEnd, yEnd);
		g2D.fillOval(xStart - 6, yStart - 6, 20, 20);
		Arrow.drawArrowHead2(g2D, xEnd, yEnd, 10);
	}

	public void setGraphController(PresentationModel gController) {
		this.gController = gController;		
	}

	public void setScrollPane(JScrollPane[] scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void toggleDrawEdge(){
		drawEdge = ! drawEdge;
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
	}

	public void turnOffDraw() {
		drawEdge = false;		
	}

	public void setNodes(Resizable[] nodes) {
		this.nodes = nodes;
	}

	public void turnOnDraw() {
		drawEdge = true;
	}

	
}
