/*
 * Overlay that draws a list of line components, passing the layer's label to each line, on every
 * paint while drawSelectedLines stays true, its default.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Graphics;
import java.util.List;

public class LineLayer extends AbstractLayer {

   private static final long serialVersionUID = 6219799576139620616L;

   /**Draw selected mapping line from source */
   private boolean drawSelectedLines = true;

   private List<LinesComponent2> lines;
   
   public LineLayer(Controller controller, List<LinesComponent2> lines, String label) {
      this.controller = controller;
      this.lines = lines;
      this.label = label;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Calls this class's repaint(Graphics) overload, which draws directly into g instead of
      // scheduling a repaint the way Component.repaint() does.
      repaint(g);
   }

   public void repaint(Graphics g) {
      if (drawSelectedLines) paintMappingsFromSource(g);
   }

   private void paintMappingsFromSource(Graphics g) {
      // A null list draws nothing, so the layer can exist before its lines are set.
      if (lines != null) {
         for (LinesComponent2 line : lines) {
        	 line.paintLines(g, label);
         }
      }
   }

   public boolean isDrawSelectedLines() {
      return drawSelectedLines;
   }

   public void setDrawSelectedLines(boolean drawSelectedLines) {
      this.drawSelectedLines = drawSelectedLines;
   }

   public List<LinesComponent2> getLines() {
      return lines;
   }

   public void setLines(List<LinesComponent2> lines) {
      this.lines = lines;
   }
   
   
}
