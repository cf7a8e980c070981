package diagram.realizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * Base class for painters which draw small arrow symbols.
 */
abstract class ArrowPainter implements Painter {
  
  /** Circle drawn by {@link #drawDot(Graphics2D)}, in local coordinates. */
  private final Ellipse2D hitArea = new Ellipse2D.Double(-20, -5, 10, 10);
  
  
  /**
   * These painters report no bounds, so callers must accept null.
   */
  public Rectangle getBounds() {
    return null;
  }
  
  
  public void paint(Graphics2D gfx) {
    final Stroke s = gfx.getStroke();
    // The caller's stroke is saved and restored, so the dash stroke does not carry over to later
    // painting.
    gfx.setStroke(DashStroke.STROKE);
    paintTip(gfx);
    gfx.setStroke(s);
  }
  
  
  /**
   * Subclasses add to this method the drawing commands for their symbol.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void paintTip(Graphics2D gfx) {}
  
  
  /**
   * Draws the base line.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawBase(Graphics2D gfx) {
    gfx.drawLine(-15, -8, -15, 8);
  }
  
  
  /**
   * Draws the arrow head.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawHead(Graphics2D gfx) {
    gfx.drawLine(-10, 0, 2, 8);
    gfx.drawLine(-10, 0, 2, 0);
    gfx.drawLine(-10, 0, 2, -8); 
  }
  
  
  /**
   * Draws a vertical bar in the middle of the arrow.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawMidBar(Graphics2D gfx) {
    gfx.drawLine(-6, -8, -6, 8);
  }
  
  
  /**
   * Draws the tail.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawTail(Graphics2D gfx) {
    gfx.drawLine(-10, -8, -10, 8);
  }
  
  
  /**
   * Draws the arrow head clipped.
   * This method saves the current clipping area, sets a clip which extends to the left of the current origin,
   * draws the arrow head, and restores the clip to the remembered state.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawClipped(Graphics2D gfx) {
    Shape s = gfx.getClip();
    // This intersects the existing clip with x -12..0 and y -10..10. The head lines run from x=-10
    // to x=2, so the last 2 units are cut off.
    gfx.clipRect(-12, -10, 12, 20);
    drawHead(gfx);
    // If the saved clip was null, this clears clipping again.
    gfx.setClip(s);
  }
  
  
  /**
   * Draws a circle filled with WHITE, followed by an outline which uses the current color.
   * @param gfx the graphics instance, using the current stroke is recommended.
   */
  void drawDot(Graphics2D gfx) {
    Color c = gfx.getColor();
    gfx.setColor(Color.WHITE);
    // The circle spans x -20..-10 and y -5..5, so it ends where the head lines begin at x=-10.
    gfx.fill(hitArea);
    gfx.setColor(c);
    gfx.draw(hitArea);
  }
  
}
