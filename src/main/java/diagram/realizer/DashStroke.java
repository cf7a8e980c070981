package diagram.realizer;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The dashed stroke of the arrow symbols.
 */
final class DashStroke {
  
  static final Stroke STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
      new float[] {2, 2}, 0);
}
