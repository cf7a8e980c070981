package diagram.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something that paints itself.
 */
interface Painter {
  
  void paint(Graphics2D gfx);
  
  /**
   * Returns the bounds of what is painted, or null if unknown.
   */
  Rectangle getBounds();
}
