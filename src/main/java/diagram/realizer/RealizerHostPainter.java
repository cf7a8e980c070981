package diagram.realizer;

import java.awt.Graphics2D;

/**
 * The painting calls of a realizer host.
 */
interface RealizerHostPainter {
  
  RealizerModel getModel();
  
  void paintNode(Graphics2D gfx, RenderContext ctx);
  
  void paintLabel(Graphics2D g, RealizerLabel label);
}
