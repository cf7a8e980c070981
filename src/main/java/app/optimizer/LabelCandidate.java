package app.optimizer;

import app.geom.Box;
import app.geom.Sorter;
import app.geom.Trajectory;

/**
 * A candidate of a node label: a box and the parameter that places the label there.
 */
public class LabelCandidate implements Terminal {

  private final Trajectory shape;

  private final Object parameter;

  private final Junction owner;

  private final boolean pinned;

  public LabelCandidate(Trajectory shape, Object parameter, Junction owner, boolean pinned) {
    this.shape = shape;
    this.parameter = parameter;
    this.owner = owner;
    this.pinned = pinned;
  }

  public Endpoint getEndpoint() {
    return owner;
  }

  public Trajectory getTrajectory() {
    return shape;
  }

  public Box getBox() {
    return Sorter.boxOf(shape);
  }

  public double getWidth() {
    return shape.getWidth();
  }

  public double getLength() {
    return shape.getHeight();
  }

  public double getOffset() {
    return 0.0;
  }

  /**
   * A node label has no preference of its own: every factor is 1.
   */
  public double getDistance() {
    return 1.0;
  }

  public double getAngle() {
    return 1.0;
  }

  public double getSpeed() {
    return 1.0;
  }

  public boolean isPinned() {
    return pinned;
  }

  /**
   * Sets the candidate's parameter on its label.
   */
  public void refresh() {
    owner.setParameter(parameter);
  }
}
