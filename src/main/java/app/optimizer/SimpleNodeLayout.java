package app.optimizer;

import app.geom.Box;

/**
 * Node bounds given as a box.
 */
public class SimpleNodeLayout extends Box implements NodeLayout {

  public SimpleNodeLayout(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
