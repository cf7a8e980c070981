package diagram.realizer;

import java.awt.Graphics2D;

/**
 * Draws a circle followed by a vertical bar.
 */
class CircleArrowPainter extends ArrowPainter {
  
  void paintTip(Graphics2D gfx) {
    // The bar at x=-6 lies to the right of the dot, which ends at x=-10.
    drawDot(gfx);
    drawMidBar(gfx);
  }
}
