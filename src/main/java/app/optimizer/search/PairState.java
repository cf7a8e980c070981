package app.optimizer.search;

import app.geom.Bounded;
import app.geom.Box;
import app.geom.Point;
import app.geom.Segment;

/**
 * A segment (state 1) or a point of a crossing count; count is the number of conflicts found. A
 * point keeps the object it ends in both segment and endpoint.
 */
class PairState implements Bounded {

  int state;

  Object segment;

  Object endpoint;

  int count;

  private Point point;

  PairState(Segment segment) {
    this.state = 1;
    this.segment = segment;
  }

  PairState(Point point, Object owner) {
    this.point = point;
    this.segment = owner;
    this.endpoint = owner;
  }

  Point getPoint() {
    return point;
  }

  public Box getBox() {
    return state == 1 ? ((Segment) segment).getBox() : new Box(point.x, point.y, 0, 0);
  }
}
