package app.optimizer.search;

import app.geom.Geometry;
import app.geom.Lane;
import app.geom.LaneIterator;
import app.geom.Point;
import app.geom.Segment;
import app.geom.Vector2;

class ClosestPointSolver {

  private ClosestPointSolver() {}

  // Returns an array representing multiple values:
  //  * elem 0 is the x value of the closest point;
  //  * elem 1 is the y value;
  //  * elem 2 is the current closest distance;
  //  * elem 3 is the segment index at which the point is best (0 to size-1);
  //  * elem 4 is the fractional distance from that seg's start to that seg's end;
  //  * elem 5 is the position of the point along the whole lane, as a fraction of the lane's length.


  static double[] findClosestPoint(final Lane lane, final Point p) { // Returns null for an empty Lane.
    // Returns null when the lane has no segments. Otherwise the result always has six entries, in
    // the layout listed above.
    final double[] closestPoint = new double[6];

    double segsTraversedLength = 0.0; // length of segments traversed, including the current segment
    final LaneIterator iterator = lane.segments();
    if (!iterator.hasNext()) {
      return null;
    }
    {
      // The first segment's start seeds the result with segment index 0 and position 0. A later
      // candidate replaces it only when it is strictly closer.
      final Point ptCandidate = iterator.next().getStart();
      double distToPtCandidate = Point.distance(p.getX(), p.getY(), ptCandidate.getX(), ptCandidate.getY());

      closestPoint[0] = ptCandidate.getX();
      closestPoint[1] = ptCandidate.getY();
      closestPoint[2] = distToPtCandidate;
      closestPoint[3] = 0; // iSeg
      closestPoint[4] = 0.0; // fractionalDist
      closestPoint[5] = 0.0; // position along the lane
    }

    int iSeg = 0;
    double priorSegsLength = 0.0; // length of segments traversed before the current segment
    while (iterator.hasNext()) {
      final Segment segment = iterator.next();
      final Point start = segment.getStart();
      final Point end = segment.getEnd();

      final Vector2 segDirection = new Vector2(end, start);
      final double segLength = segDirection.length();
      segsTraversedLength += segLength;
      segDirection.normalize();
      final Point proj = Geometry.project(start, segDirection, p, Vector2.perpendicular(segDirection));
      final Vector2 toProj = new Vector2(proj, start);

      // This is the segment's own length measured along its unit direction. For a segment from
      // (0,0) to (4,0) it is 4, and a projection at (1,0) gives toProj 1 and fractionalDist 0.25.
      final double segDirDotSegDirection = Vector2.dot(new Vector2(end, start), segDirection);
      final double toProjDotSegDirection = Vector2.dot(toProj, segDirection);

      Point ptCandidate;
      double distToPtCandidate;
      double fractionalDist;
      // A projection before the start clamps to the start, and one past the end clamps to the end.
      // So the candidate always lies on the segment.
      if (0 >= toProjDotSegDirection) {
        ptCandidate = start;
        distToPtCandidate = Point.distance(p, ptCandidate);
        fractionalDist = 0.0;
      } else if (toProjDotSegDirection >= segDirDotSegDirection) {
        ptCandidate = end;
        distToPtCandidate = Point.distance(p, ptCandidate);
        fractionalDist = 1.0;
      } else {
        ptCandidate = proj;
        distToPtCandidate = Point.distance(p, ptCandidate);
        fractionalDist = toProjDotSegDirection / segDirDotSegDirection;
      }
      // The comparison is strict, so on equal distances the earlier segment wins.
      if (distToPtCandidate < closestPoint[2]) {
        closestPoint[0] = ptCandidate.getX();
        closestPoint[1] = ptCandidate.getY();
        closestPoint[2] = distToPtCandidate;
        closestPoint[3] = iSeg;
        closestPoint[4] = fractionalDist;
        // This is stored as an absolute length for now and divided by the total after the loop.
        // Example: prior length 10, segment length 4 and fraction 0.25 give 11, and a lane length
        // of 20 turns that into 0.55.
        closestPoint[5] = segLength * fractionalDist + priorSegsLength;
      }
      ++iSeg;
      priorSegsLength = segsTraversedLength;

      iterator.advance();
    }
    // If every segment has zero length, the position is 0 and no division by zero happens.
    if (segsTraversedLength > 0) {
      closestPoint[5] = closestPoint[5] / segsTraversedLength;
    } else {
      closestPoint[5] = 0.0;
    }

    return closestPoint;
  }


}
