package app.optimizer;

import app.geom.Bounded;
import app.geom.Trajectory;

/**
 * One placement candidate of a label. getBox() is the bounding box of its trajectory.
 */
public interface Interaction extends Bounded {
  Endpoint getEndpoint();
  Trajectory getTrajectory();

  /**
   * Width and length of the trajectory; one of them at 0 or below keeps it out of conflicts.
   */
  double getWidth();
  double getLength();

  /**
   * Taken off the base weight.
   */
  double getOffset();

  /**
   * Factors of the distance, angle and speed terms of the cost.
   */
  double getDistance();
  double getAngle();
  double getSpeed();

  /**
   * Makes this candidate the label's placement.
   */
  void refresh();
}
