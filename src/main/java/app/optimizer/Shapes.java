package app.optimizer;

import app.graph.Bucket;

/**
 * The margins around a node that labels should keep clear of.
 */
public class Shapes {

  public static final Shapes NONE = new Shapes(0, 0, 0, 0);

  public final double left, top, right, bottom;

  public Shapes(double left, double top, double right, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * The margins stored under DataKeys.MARGINS for the node, or NONE.
   */
  public static Shapes forVertex(Graph g, Bucket v) {
    Shapes s = (Shapes) g.getDataMap(DataKeys.MARGINS).get(v);
    return s == null ? NONE : s;
  }
}
