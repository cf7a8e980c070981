/*
 * Holds a node label as three settable properties, its label model, a parameter object and its
 * Trajectory box; all start null and each setter keeps the given reference.
 */
package app.optimizer;

import app.geom.Trajectory;

public class BasicJunction implements Junction {

  private LabelModel model;

  private Object parameter;

  private Trajectory shape;

  public LabelModel getModel() {
    return model;
  }

  public void setModel(LabelModel model) {
    this.model = model;
  }

  public Object getParameter() {
    return parameter;
  }

  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }

  public Trajectory getShape() {
    return shape;
  }

  public void setShape(Trajectory shape) {
    this.shape = shape;
  }
}
