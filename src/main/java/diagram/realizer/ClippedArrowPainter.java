package diagram.realizer;

import java.awt.Graphics2D;

/**
 * Draws a circle followed by a clipped arrow head.
 */
class ClippedArrowPainter extends ArrowPainter {
  
  void paintTip(Graphics2D gfx) {
    // The dot comes first, so the clipped head is drawn over its white fill.
    drawDot(gfx);
    drawClipped(gfx);  
  }
}
