package app.optimizer;

import app.geom.Trajectory;

/**
 * A node label: its model, its parameter in that model (its placement) and its shape, whose size
 * the model keeps.
 */
public interface Junction extends Endpoint {
  LabelModel getModel();
  Object getParameter();
  void setParameter(Object parameter);
  Trajectory getShape();
}
