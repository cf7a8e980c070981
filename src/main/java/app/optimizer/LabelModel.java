package app.optimizer;

import app.geom.Size;
import app.geom.Trajectory;
import app.graph.Group;

/**
 * Turns a parameter into a label box beside a node, and a box back into a parameter.
 */
public interface LabelModel {
  Object getDefaultParameter();
  Trajectory createShape(Size size, NodeLayout node, Object parameter);
  Object createParameter(Trajectory shape, NodeLayout node);

  /**
   * The LabelCandidates the model offers the label.
   */
  Group getCandidates(Junction label, NodeLayout node);
}
