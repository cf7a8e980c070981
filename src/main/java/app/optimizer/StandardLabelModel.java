package app.optimizer;

import app.geom.Point;
import app.geom.Size;
import app.geom.Trajectory;
import app.graph.Group;

/**
 * Places a node label by a Position. The default is east of the node; the candidates are the
 * eight places around it (north, north-east, east, ... north-west), 4 apart from the node.
 */
public class StandardLabelModel implements LabelModel {

  private static final double GAP = 4.0;

  /**
   * The label's centre lies at the point (fx, fy) of the node box, in fractions of its size, moved
   * by (fx - 0.5, fy - 0.5) times the label size and by (dx, dy). So fx 1 puts the label's left
   * side dx right of the node, fx 0.5 centres it. The label's up vector is (upX, upY).
   */
  public static final class Position {

    final double fx, fy, dx, dy, upX, upY;

    public Position(double fx, double fy, double dx, double dy, double upX, double upY) {
      this.fx = fx;
      this.fy = fy;
      this.dx = dx;
      this.dy = dy;
      this.upX = upX;
      this.upY = upY;
    }
  }

  public Object getDefaultParameter() {
    return side(1, 0.5);
  }

  private static Position side(double fx, double fy) {
    return new Position(fx, fy, (2 * fx - 1) * GAP, (2 * fy - 1) * GAP, 0, -1);
  }

  public Trajectory createShape(Size size, NodeLayout node, Object parameter) {
    Position p = (Position) parameter;
    Trajectory shape = new Trajectory(0, 0, size.width, size.height, p.upX, p.upY);
    shape.setCenter(node.getX() + p.fx * node.getWidth() + (p.fx - 0.5) * size.width + p.dx,
        node.getY() + p.fy * node.getHeight() + (p.fy - 0.5) * size.height + p.dy);
    return shape;
  }

  /**
   * A position relative to the node's centre that gives the shape back.
   */
  public Object createParameter(Trajectory shape, NodeLayout node) {
    Point c = shape.getCenter();
    return new Position(0.5, 0.5, c.x - node.getX() - 0.5 * node.getWidth(),
        c.y - node.getY() - 0.5 * node.getHeight(), shape.getUpX(), shape.getUpY());
  }

  public Group getCandidates(Junction label, NodeLayout node) {
    Group g = new Group();
    double[] fx = {0.5, 1, 1, 1, 0.5, 0, 0, 0};
    double[] fy = {0, 0, 0.5, 1, 1, 1, 0.5, 0};
    for (int i = 0; i < fx.length; i++) {
      Position p = side(fx[i], fy[i]);
      g.add(new LabelCandidate(createShape(label.getShape().getSize(), node, p), p, label, false));
    }
    return g;
  }
}
