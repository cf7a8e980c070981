package app.optimizer;

/**
 * The bounds of a node.
 */
public interface Footprint {
  double getX();
  double getY();
  double getWidth();
  double getHeight();
}
