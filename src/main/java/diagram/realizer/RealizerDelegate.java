/*
 * Each of its methods passes its call unchanged to the RealizerHost given at construction, so that
 * host supplies the model and does the node and label painting.
 */
package diagram.realizer;

import java.awt.Graphics2D;

/**
 * Forwards all painter calls to a {@link RealizerHost}.
 */
final class RealizerDelegate implements RealizerHostPainter {
  
  private final RealizerHost host;
  
  
  RealizerDelegate(RealizerHost host) {
    this.host = host;
  }
  
  
  public RealizerModel getModel() {
    return host.getModel();
  }
  
  public void paintNode(Graphics2D gfx, RenderContext ctx) {
    host.paintNode(gfx, ctx);
  }
  
  
  public void paintLabel(Graphics2D g, RealizerLabel label) {
    host.paintLabel(g, label);
  }
}
