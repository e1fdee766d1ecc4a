/*
 * A single shared instance renders lines as edges of a JUNG graph shown in a transparent 2000x2000
 * viewer. Each drawLine turns the two pixel endpoints into integer vertex ids assigned in order of
 * first appearance. It skips pairs already joined in either direction, adds an undirected edge
 * labelled "from:to:simValue", and pins both vertices at their pixel coordinates in the static
 * layout. clearAll swaps in an empty graph and forgets ids and edge marks, so ids restart at 0.
 * The viewer is reached through getViewer.
 */
package ch.epfl.lsir.nisb.visualization.graphics.drawer;

import ch.epfl.lsir.nisb.configuration.Constant;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.LayoutScalingControl;
import edu.uci.ics.jung.visualization.control.PickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.PluggableGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingGraphMousePlugin;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.decorators.EllipseVertexShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.PickableEdgePaintTransformer;
import edu.uci.ics.jung.visualization.decorators.PickableVertexPaintTransformer;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.picking.PickedInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Draw lines using JUNG framework.
 */
public class JUNGDrawer implements LineDrawer {
	/**
	 * Created eagerly; every caller of getInstance shares the same graph, vertex map and edge
	 * marks.
	 */
	private static JUNGDrawer singleton = new JUNGDrawer();
	private VisualizationViewer<Integer, String> jung;
	/** All points appeared. */
	private Map<Point2D, Integer> vertexes = new HashMap<Point2D, Integer>();
	/** Edges that existed. */
	private PriorityQueue<String> edges = new PriorityQueue<String>();
	
	public static JUNGDrawer getInstance(){
		return singleton;
	}
	
	/**
	 * The viewer must exist before the set* helpers run, since each of them configures its render
	 * context.
	 */
	private JUNGDrawer(){
		Graph<Integer, String> g = new SparseMultigraph<Integer, String>();
		
		Layout<Integer, String> layout = new StaticLayout<Integer, String>(g);
		layout.setSize(new Dimension(600,600));
		jung = new VisualizationViewer<Integer, String>(layout);
		jung.setPreferredSize(new Dimension(600, 600));
		setVertexShape();
		
		setVertexFillPaint();
		setEdgeDrawPaint();
		setEdgeShape();
		setEdgeLabel();
		
		setGraphMouse();
		
		jung.setBounds(0, 0, 2000, 2000);
		// Together with setOpaque(false) this lets components behind the viewer show through.
		jung.setBackground(Constant.COLOR_TRANSLUSCENT);
		jung.setOpaque(false);
		
	}
	
	private void setEdgeLabel() {
		jung.getRenderContext().setEdgeLabelTransformer(new ToStringLabeller<String>(){
			@Override
			public String transform(String edge){
				// Shows only the text after the last colon, so an edge "3:7:0.85" is labelled
				// "0.85".
				String[] strs = edge.split(":");
				return strs[strs.length - 1];
			}
		});
	}

	@Override
	public void drawLine(Graphics2D graphics, int xStart, int yStart,
			int xEnd, int yEnd, String simValue, boolean fromSel,
			boolean middleLine) {
		// Only the coordinates and simValue shape the graph; the graphics and flags are not read
		// here.
		Layout<Integer, String> layout = jung.getGraphLayout();
		Graph<Integer, String> g = layout.getGraph();
		
		Integer pointFrom = getPoint(xStart, yStart);
		Integer pointTo = getPoint(xEnd, yEnd);
		/** Prevent duplicated edge. */
		if(checkDuplicate(pointFrom, pointTo)){
			return;
		}
		// The mark is recorded before the edge is added, so a repeat call with the same endpoints
		// returns early.
		markEdge(pointFrom, pointTo);
		g.addEdge(edgeLabel(pointFrom, pointTo, simValue), pointFrom, pointTo, EdgeType.UNDIRECTED);
		// Pinning each vertex at its pixel point makes the static layout match the caller's
		// coordinates; an existing vertex is set to the same point again.
		layout.setLocation(pointFrom, new Point2D.Double(xStart, yStart));
		layout.setLocation(pointTo, new Point2D.Double(xEnd, yEnd));
		
	}
	
	private void markEdge(Integer pointFrom, Integer pointTo) {
		// The smaller id comes first, so (5,2) and (2,5) both give "2:5" and are treated as one
		// undirected edge.
		String undirectedMark = pointFrom < pointTo ? pointFrom+":"+pointTo : pointTo+":"+pointFrom;
		edges.add(undirectedMark);
	}

	private boolean checkDuplicate(Integer pointFrom, Integer pointTo) {
		String undirectedMark = pointFrom < pointTo ? pointFrom+":"+pointTo : pointTo+":"+pointFrom;
		// contains on a PriorityQueue scans every element, so this check grows linearly with the
		// edge count.
		if(edges.contains(undirectedMark)){
			return true;
		}
		return false;
	}

	private String edgeLabel(Integer vFrom, Integer vTo, String simValue){
		return vFrom + ":" + vTo + ":" +simValue;
	}

	/**
	 * Get the counter of the points.
	 */
	private Integer getPoint(int x, int y) {
		// The new id is the map size before insertion, so ids run 0, 1, 2 in first-seen order; for
		// example (10,20) gets 0, (30,40) gets 1, and (10,20) again returns 0.
		Point2D point = new Point2D.Double(x, y);
		if(!vertexes.containsKey(point)){
			vertexes.put(point, vertexes.size());
		}
		Integer res = vertexes.get(point);
		return res;
	}

	@Override
	public void repaint() {
		
	}

	@Override
	public void clearAll() {
		// A fresh empty graph replaces all vertices and edges; the two collections are cleared so
		// new ids and marks start from scratch.
		jung.getGraphLayout().setGraph(new SparseMultigraph<Integer, String>());
		vertexes.clear();
		edges.clear();
	}

	private void setEdgeShape(){
		jung.getRenderContext().setEdgeShapeTransformer(new EdgeShape.CubicCurve());
	}

	private void setGraphMouse(){
		PluggableGraphMouse gm = new PluggableGraphMouse();
		gm.add(new PickingGraphMousePlugin());
		// The wheel handler is overridden to re-dispatch the event to the viewer's parent, so
		// wheel movement reaches the enclosing container instead of scaling the layout.
		gm.add(new ScalingGraphMousePlugin(new LayoutScalingControl(),0){
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				jung.getParent().dispatchEvent(e);
			}
		});
		jung.setGraphMouse(gm);
	}

	private void setVertexShape() {
		jung.getRenderContext().setVertexShapeTransformer(
				new EllipseVertexShapeTransformer<Integer>(){
					public Shape tranform(Integer i) {
						return new Ellipse2D.Double(0, 0, 3, 3);
					}
				});
	}

	private void setVertexFillPaint(){
		// Picked vertices are filled red, all others blue.
		jung.getRenderContext().setVertexFillPaintTransformer(
				new PickableVertexPaintTransformer<Integer>((PickedInfo<Integer>) jung.getPickedVertexState(),
						Color.RED, Color.BLUE){
					@Override
					public Paint transform(Integer i) {
						if(pi.isPicked(i)){
							return picked_paint;
						}else{
							return fill_paint;
						}
					}
				});
	}

	private void setEdgeDrawPaint(){
		// Picked edges are drawn magenta, all others black.
		jung.getRenderContext().setEdgeDrawPaintTransformer(
				new PickableEdgePaintTransformer<String>((PickedInfo<String>) jung.getPickedEdgeState(),
						Color.MAGENTA,Color.BLACK){
					@Override
					public Paint transform(String s) {
						if(pi.isPicked(s)){
							return picked_paint;
						}else{
							return draw_paint;
						}
					}
				});
	}

	public VisualizationViewer<Integer,String> getViewer(){
		return jung;
	}
}
