/*
 * Overlay that draws a list of line components in up to four modes chosen by boolean flags. Every
 * paint runs each enabled mode in a fixed order, so several modes can be drawn over each other.
 * LayerManager moves a layer into highlight mode through findSelectedMapping, which must run first
 * so selectedMapping is set, and then setDrawPath(false) and setDrawPathWithSelectedMapping(true).
 * When the inherited color is set, it overrides each line's own drawing settings.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Graphics;
import java.util.List;
import java.util.Map;

public class PathLayer extends AbstractLayer {

   private static final long serialVersionUID = -3089820599524386491L;
   private boolean isDrawPath = true;
   
   private boolean isDrawPathWithSelectedMapping  = false;
   private boolean isDrawPathWithRanking  = false;
   private boolean isDrawPathWithRankingAndSelectedMapping  = false;
   private List<LinesComponent2> lines;
   
   private MappingTarget selectedMapping;

   /**
    * Passed unchanged to each line's paintLines; it starts at 0 and changes only through
    * setMinEntropy.
    */
   private double minEntropy;
   public PathLayer(Controller controller, List<LinesComponent2> lines, String label) {
      this.controller = controller;
      this.lines = lines;
      this.label = label;
      this.minEntropy = 0;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      repaint(g);
   }

   public void repaint(Graphics g) {
      if (isDrawPath) {
    	  paintPath(g, minEntropy);
      }
      
      if (isDrawPathWithSelectedMapping) {
    	  painPathWithSelectedMapping(g);
      }
      
      if(isDrawPathWithRanking){
    	  painPathWithRanking(g);
      }
      
      if(isDrawPathWithRankingAndSelectedMapping){
    	  painPathWithRankingAndSelectedMapping(g);
      }
   }

   private void painPathWithRankingAndSelectedMapping(Graphics g) {
	// Nothing is drawn in this mode
}

private void painPathWithRanking(Graphics g) {
	if (lines != null) {
         for (LinesComponent2 line : lines) {
        	 setDrawFactor(line);
        	 line.paintLinesWithRanking(g);
         }
      }
	
}

private void paintPath(Graphics g, double minEntropy) {
      if (lines != null) {
         for (LinesComponent2 line : lines) {
        	 setDrawFactor(line);
        	 line.paintLines(g, minEntropy);
         }
      }
   }

   /**
    * Writes onto the shared line objects, so the color and stroke stay on them after this paint.
    * The stroke is applied only when a color is also set.
    */
   private void setDrawFactor(LinesComponent2 line) {
	   if(color != null){
		   line.setColor(color);
		   line.setSettingDraw(false);
		   if(stroke != null){
			   line.setStroke(stroke);
		   }
	   }
   }

   /**
    * Lines whose mapping map holds selectedMapping as a value are drawn highlighted for its source
    * attribute, and the rest are drawn plainly. With no selected mapping, nothing is drawn in this
    * mode.
    */
   private void painPathWithSelectedMapping(Graphics g) {
      if (lines != null && selectedMapping != null) {
    	 String sourceAtt = selectedMapping.getSourceAtt();
         for (LinesComponent2 line : lines) {
        	 Map<String, MappingTarget> mappings = line.getMapping();
        	 if(mappings.containsValue(selectedMapping)){
        		 line.paintLinesWithSelectedMapping(g, sourceAtt);
        	 }else{
            	 line.paintLines(g);
        	 }
         }
      }
   }

   /**
    * Expects lines to be non-null. Finds the first line carrying the mapping, stores the mapping
    * as selected and returns its target ID; if no line has it, the result is null and
    * selectedMapping is left unchanged.
    */
   public String findSelectedMapping(MappingTarget mapping) {
	   String selectedMappingID = null;
       for (LinesComponent2 line : lines) {
      	 Map<String, MappingTarget> mappings = line.getMapping();
      	 if(mappings.containsValue(mapping)){
      		 selectedMappingID = mapping.getMappingTargetID();
      		 this.selectedMapping = mapping;
      		 break;
      	 }
       }
       return selectedMappingID;
   }
   
   public boolean isDrawPath() {
      return this.isDrawPath;
   }

   public void setDrawPath(boolean isDrawPath) {
      this.isDrawPath = isDrawPath;
   }

   public List<LinesComponent2> getLines() {
      return lines;
   }

   public void setLines(List<LinesComponent2> lines) {
      this.lines = lines;
   }

	public boolean isDrawPathWithSelectedMapping() {
		return isDrawPathWithSelectedMapping;
	}

	public void setDrawPathWithSelectedMapping(boolean isDrawPathWithSelectedMapping) {
		this.isDrawPathWithSelectedMapping = isDrawPathWithSelectedMapping;
	}

	public MappingTarget getSelectedMapping() {
		return selectedMapping;
	}

	public void setSelectedMapping(MappingTarget selectedMapping) {
		this.selectedMapping = selectedMapping;
	}

	/**
	 * Turns off plain and ranking drawing so the highlight stands alone; the
	 * ranking-with-selected-mapping flag is left as it was.
	 */
	public void enableDrawPathWithSelectedMapping() {
		this.isDrawPathWithSelectedMapping = true;
		this.isDrawPath = false;
		this.isDrawPathWithRanking = false;
	}
	
	public double getMinEntropy() {
		return minEntropy;
	}

	public void setMinEntropy(double minEntropy) {
		this.minEntropy = minEntropy;
	}

   
   
}
