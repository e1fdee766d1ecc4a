/*
 * Paints the mapping view from a shared PresentationModel: all mapping lines, the lines for the
 * selected attribute, the selected circles and paths, and one current circle and parallel path.
 * Boolean flags choose which of these layers are painted, and setters and toggle methods switch
 * them. Selected circles and paths are kept in lists on the model, which this class creates when
 * needed and adds to without duplicates. The model must be set through setPreModel before the
 * first paint, because painting reads it without a null check.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

public class GraphView extends JPanel {

	/**
	 * The single path and circle shown when drawPath and drawCircle are on; either may be null.
	 */
	private ParaPathComponent currentMappingParaPath;
	private CircleComponent currentMappingCircle;
	private PresentationModel preModel;
	private boolean drawCircle = false;
	private boolean drawPath = false;
	private boolean drawAllSelectedCircle = false;
	private boolean drawAllSelectedPath = false;
	/**
	 * Stored by setDrawStatus and toggleDrawStatus; setDrawStatus also sets drawCircle and
	 * drawPath.
	 */
	private boolean drawStatus = true;
	private boolean drawMapping = true;
	private boolean drawSelectedLines = false;
	private boolean drawCircleWithSelectedMapping = false;
	private static final long serialVersionUID = -1916899942651231859L;

	public GraphView() {
		drawMapping = true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Calls the repaint(Graphics) overload below, not Component.repaint, so painting happens
		// in this pass with the given Graphics.
		repaint(g);
		
	}

	public void repaint(Graphics g) {

		// Layers paint in a fixed order, with all mapping lines at the bottom and the current path
		// on top, so later layers cover earlier ones.
		if( drawMapping && preModel.getMappingLines() != null){
			for(LinesComponent2 mappingEdge :preModel.getMappingLines()){
				mappingEdge.paintLines(g);
			}
		}
		
		if(drawSelectedLines){
			paintMappingsFromSource(g);
		}
		
		if(drawAllSelectedCircle){
			paintAllSelectedCircles(g);
		}
		
		if(drawAllSelectedPath){
			paintAllSelectedParaPaths(g);
		}
		
		if(drawCircle){
			drawCircle(g);
		}

		if(drawPath) {
			drawPath(g);
		}
	}

	/**
	 * Each selected line component paints only the part for the model's selected attribute.
	 */
	public void paintMappingsFromSource(Graphics g) {
		if(preModel.getSelectedLines() == null) return;
		for(LinesComponent2 lines: preModel.getSelectedLines()){
			lines.paintLines(g,preModel.getSelectedAttrib());
		}
	}
	
	public void paintAllSelectedCircles(Graphics g){
		if(preModel.getSelectedCircles() == null) return;
		for(CircleComponent circle: preModel.getSelectedCircles()){
			circle.paintCircle(g);
		}
	}
	
	public void paintAllSelectedParaPaths(Graphics g){
		if(preModel.getSelectedPaths() == null) return;
		for(ParaPathComponent path: preModel.getSelectedPaths()){
			path.paintPath(g);
		}

	}

	public void paintAllLines(Graphics g) {		
		if(preModel.getMappingLines() == null) return;
		for(LinesComponent2 edge: preModel.getMappingLines()){
			edge.paintLines(g);
		}
	}
	
	public void drawCircle(Graphics g) {
		if (currentMappingCircle != null) {
			currentMappingCircle.paintCircle(g);
		}

	}

	/**
	 * Paints at once with the component's own Graphics, outside paintComponent, so the drawing is
	 * gone after the next full repaint unless the circle is also on a flagged layer.
	 */
	public void drawCircle(CircleComponent circle) {
		circle.paintCircle(this.getGraphics());
	}

	public void drawPath(Graphics g) {
		if (currentMappingParaPath != null)
			currentMappingParaPath.paintPath(g);
	}

	public void drawPath(ParaPathComponent path) {
		path.paintPath(this.getGraphics());
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}

	public ParaPathComponent getCurrentMappingParaPath() {
		return currentMappingParaPath;
	}

	public void setCurrentMappingParaPath(
			ParaPathComponent currentMappingParaPath) {
		this.currentMappingParaPath = currentMappingParaPath;
	}

	public CircleComponent getCurrentMappingCircle() {
		return currentMappingCircle;
	}

	public void setCurrentMappingCircle(
			CircleComponent currentMappingCircle) {
		this.currentMappingCircle = currentMappingCircle;
	}

	public void turnOnDrawCircle() {
		drawCircle = true;
	}

	public void turnOnDrawPath() {
		drawPath = true;
	}

	public void toggleDrawStatus() {
		drawStatus = !drawStatus;
	}

	/**
	 * Sets the status, circle and path flags together to the same value.
	 */
	public void setDrawStatus(boolean drawStatus) {
		this.drawStatus = drawStatus;
		this.drawCircle = drawStatus;
		this.drawPath = drawStatus;
	}

	public void setDrawMapping(boolean isVisible) {
		drawMapping = isVisible;
	}

	public void toggleDrawMapping(){
		drawMapping = ! drawMapping;
	}
	
	/**
	 * Turns off the six paint layers but leaves drawStatus and drawCircleWithSelectedMapping as
	 * they are.
	 */
	public void turnOffDraw() {
		drawMapping = false;
		drawCircle = false;
		drawPath = false;
		drawAllSelectedCircle = false;
		drawAllSelectedPath = false;
		drawSelectedLines = false;
	}
	
	public void setDrawCircle(boolean drawCircle){
		this.drawCircle = drawCircle;
	}
	
	public void setDrawPath(boolean drawPath){
		this.drawPath = drawPath;
	}
	
	
	public void setDrawAllSelectedCircle(boolean drawAllCircle){
		this.drawAllSelectedCircle = drawAllCircle;
	}
	
	public void setDrawAllSelectedPath(boolean drawAllPath){
		this.drawAllSelectedPath = drawAllPath;
	}

	/**
	 * Creates the model's list if it is null, then appends only circles the list does not already
	 * contain by equals, so adding [a, b, a] to a list holding b adds just one a.
	 */
	public void addSelectedCircles(Collection<CircleComponent> circles) {
		if(preModel.getSelectedCircles() == null){
			preModel.setSelectedCircles( new ArrayList<CircleComponent>());
		}
		for(CircleComponent circle: circles){
			if(!preModel.getSelectedCircles().contains(circle))
				preModel.getSelectedCircles().add(circle);
		}
	}
	
	public void addSelectedCircle(CircleComponent circle) {
		if(preModel.getSelectedCircles() == null){
			preModel.setSelectedCircles( new ArrayList<CircleComponent>());
		}
		if(!preModel.getSelectedCircles().contains(circle))
			preModel.getSelectedCircles().add(circle);
	}
	
	public void addSelectedPaths(Collection<ParaPathComponent> paths) {
		if(preModel.getSelectedPaths() == null){
			preModel.setSelectedPaths( new ArrayList<ParaPathComponent>());
		}
		for(ParaPathComponent path: paths){
			if(!preModel.getSelectedPaths().contains(path))
				preModel.getSelectedPaths().add(path);
		}
	}
	
	public void addSelectedPath(ParaPathComponent path) {
		if(preModel.getSelectedPaths() == null){
			preModel.setSelectedPaths( new ArrayList<ParaPathComponent>());
		}
		if(!preModel.getSelectedPaths().contains(path))
			preModel.getSelectedPaths().add(path);
		
	}
	
	/**
	 * Empties the model's lists in place rather than setting them to null, so the add methods
	 * reuse them.
	 */
	public void clearSelected() {
		if(preModel.getSelectedCircles() != null)
			preModel.getSelectedCircles().clear();
		
		if(preModel.getSelectedPaths() != null)
			preModel.getSelectedPaths().clear();
		if(preModel.getSelectedLines() != null)
			preModel.getSelectedLines().clear();
		
	}

	
	
	public PresentationModel getPreModel() {
		return preModel;
	}

	public void setPreModel(PresentationModel preModel) {
		this.preModel = preModel;
	}

	public void setDrawSelectedLines(boolean b) {
		this.drawSelectedLines = b;
	}

	/**
	 * Turns on only mapping lines, the current circle and the current path; the selected layers
	 * keep their own flags.
	 */
	public void turnOnDraw() {
		drawMapping = true;
		drawCircle = true;
		drawPath = true;
	}

}
