/*
 * Measures distances between axis-aligned boxes, label shapes (Trajectory), segments and points,
 * returning 0 when they overlap or one contains the other. A shape whose up vector is exactly one
 * of the four unit directions is turned into a box, and the cheap box formulas are used. Any other
 * shape is first tested for intersection or containment with EPSILON and then measured edge by
 * edge over its corner polygon. Every edge measurement ends in segmentPointDistance.
 */
package app.optimizer.search;

final class DistanceUtil {
    /**
     * Tolerance passed to the Trajectory intersection and containment tests.
     */
    private static final double EPSILON = 0.001;

    private DistanceUtil() {
    }

    /**
     * Compares exactly, so an up vector that is only nearly axis-aligned counts as rotated and
     * takes the slower polygon path.
     */
    private static boolean isAxisAligned(app.geom.Trajectory shape) {
        return ((shape.getUpX() == 0 && shape.getUpY() == -1)
            || (shape.getUpX() == 0 && shape.getUpY() == 1)
            || (shape.getUpX() == -1 && shape.getUpY() == 0)
            || (shape.getUpX() == 1 && shape.getUpY() == 0));
    }

    /**
     * The up vector decides which corner the anchor is and whether width and height swap. For
     * (0,-1) the anchor has the smallest x and largest y; for (0,1), the largest x and smallest y.
     * For (1,0) it has the smallest x and y, and for (-1,0) the largest x and y. The last two swap
     * width and height. Other up vectors give null, so callers first pass isAxisAligned.
     */
    private static app.geom.Box toRectangle(app.geom.Trajectory shape) {
        double x,y,width,height;
            if (shape.getUpX() == 0 && shape.getUpY() == -1) {
                x = shape.getAnchorX();
                y = shape.getAnchorY() - shape.getHeight();
                width = shape.getWidth();
                height = shape.getHeight();
            }
            else if (shape.getUpX() == 0 && shape.getUpY() == 1) {
                x = shape.getAnchorX() - shape.getWidth();
                y = shape.getAnchorY();
                width = shape.getWidth();
                height = shape.getHeight();
            } 
            else if (shape.getUpX() == 1 && shape.getUpY() == 0) {
                x = shape.getAnchorX();
                y = shape.getAnchorY();
                width = shape.getHeight();
                height = shape.getWidth();
            }
            else if (shape.getUpX() == -1 && shape.getUpY() == 0) {
                x = shape.getAnchorX() - shape.getHeight();
				y = shape.getAnchorY() - shape.getWidth();
				width = shape.getHeight();
				height = shape.getWidth();
            } else {
                return null;
            }
        
        return new app.geom.Box(x,y,width,height);
    }

    static double distanceRectToShape(app.geom.Box rect, app.geom.Trajectory shape) {
        if (isAxisAligned(shape)) {
            return distanceRectToRect(rect, toRectangle(shape));
        } else {
            // The intersection test must come first: distances to the polygon's edges are positive
            // even when the box lies wholly inside the shape.
            if (app.geom.Trajectory.intersectsBox(shape, rect, EPSILON)) {
                return 0.0;
            }
            return distanceRectToPolygon(rect, app.geom.Trajectory.getCorners(shape));
        }
    }

    /**
     * With vertical true the x extents are compared, otherwise the y extents; distanceRectToRect
     * squares and adds both gaps, so which local holds which axis does not change the result.
     */
    private static double axisGap(app.geom.Box a, app.geom.Box b, boolean vertical) {
        return intervalGap(vertical ? a.getX() : a.getY(),
            vertical ? a.getX() + a.getWidth() : a.getY() + a.getHeight(),
            vertical ? b.getX() : b.getY(),
            vertical ? b.getX() + b.getWidth() : b.getY() + b.getHeight());
    }

    /**
     * Example: boxes (0,0,10,10) and (13,14,5,5) have gaps 3 and 4 on the two axes, giving sqrt(9
     * + 16) = 5. Touching boxes yield 0 either from intersects or from zero gaps.
     */
    static double distanceRectToRect(final app.geom.Box a, final app.geom.Box b) {
        if (app.geom.Box.intersects(a,b)) {
            return 0.0;
        }

        double dx = axisGap(a, b, false);
        double dy = axisGap(a, b, true);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Signed gap between two intervals: negative when b lies wholly below a, positive when wholly
     * above, 0 when they overlap or touch. Example: [0,10] and [-5,-2] give -2. Callers square it,
     * so the sign is dropped.
     */
    private static double intervalGap(double aLow, double aHigh, double bLow, double bHigh) {
        if (bHigh < aLow) {
            return bHigh - aLow;
        } else if (aHigh < bLow) {
            return bLow - aHigh;
        } else {
            return 0.0;
        }
    }

    /**
     * Distance between two segments, taken as the least of the four endpoint-to-segment distances;
     * the arguments are reordered to match segmentPointDistance's x1, x2, y1, y2 order. No
     * crossing test is made here; distanceRectToShape handles overlap before reaching this path.
     */
    private static double rectGap(double lx1, double ly1, double lx2, double ly2,
                                  double x1, double y1, double x2, double y2) {

        return Math.min(Math.min(Math.min(
            segmentPointDistance(lx1, lx2, ly1, ly2, x1, y1),
            segmentPointDistance(lx1, lx2, ly1, ly2, x2, y2)),
            segmentPointDistance(x1, x2, y1, y2, lx1, ly1)),
            segmentPointDistance(x1, x2, y1, y2, lx2, ly2));

    }

    /**
     * For segments that do not cross, the closest pair of points always includes an endpoint of
     * one of them, so the four endpoint distances give the exact minimum.
     */
    private static double distanceLineToLine(app.geom.Segment first, app.geom.Segment second) {
        if (app.geom.Segment.intersection(first,second) != null) {
            return 0.0;
        }

        return Math.min(Math.min(Math.min(
            distanceLineToPoint(first, second.getStart()),
            distanceLineToPoint(first, second.getEnd())),
            distanceLineToPoint(second, first.getStart())),
            distanceLineToPoint(second, first.getEnd()));
    }

    /**
     * Each polygon edge is measured against the box's left, right, top and bottom sides, and the
     * minimum over all pairs is kept. An empty corner array leaves Double.MAX_VALUE.
     */
    private static double distanceRectToPolygon(final app.geom.Box rect,
                                                final app.geom.Point[] points) {
        double rectEndX = rect.x + rect.getWidth();
        double rectEndY = rect.y + rect.getHeight();
        double shortestDist = Double.MAX_VALUE;

        for (int i = 0; i < points.length; ++i) {
            app.geom.Point p1 = points[i];
            // The modulo wraps the last corner back to the first, closing the polygon.
            app.geom.Point p2 = points[(i+1) % points.length];
            shortestDist = Math.min(shortestDist, rectGap(p1.x, p1.y, p2.x, p2.y,
                                              rect.x, rect.y,
                                              rect.x, rectEndY));
            shortestDist = Math.min(shortestDist, rectGap(p1.x, p1.y, p2.x, p2.y,
                                              rectEndX, rect.y,
                                              rectEndX, rectEndY));
            shortestDist = Math.min(shortestDist, rectGap(p1.x, p1.y, p2.x, p2.y,
                                              rect.x, rect.y,
                                              rectEndX, rect.y));
            shortestDist = Math.min(shortestDist, rectGap(p1.x, p1.y, p2.x, p2.y,
                                              rect.x, rectEndY,
                                              rectEndX, rectEndY));
        }

        return shortestDist;
    }

    /**
     * A contained point gives 0; otherwise the answer is the least distance to the four sides.
     */
    private static double distanceRectToPoint(final app.geom.Box rect,
                                              final app.geom.Point pos) {
        if (rect.contains(pos)) {
            return 0.0;
        }

        double shortestDist = Double.MAX_VALUE;
        shortestDist = Math.min(shortestDist, segmentPointDistance(rect.x, rect.x,
                                    rect.y, rect.y + rect.getHeight(),
                                    pos.x, pos.y));
        shortestDist = Math.min(shortestDist, segmentPointDistance(rect.x + rect.getWidth(), rect.x + rect.getWidth(),
                                    rect.y, rect.y + rect.getHeight(),
                                    pos.x, pos.y));
        shortestDist = Math.min(shortestDist, segmentPointDistance(rect.x, rect.x + rect.getWidth(),
                                    rect.y, rect.y,
                                    pos.x, pos.y));
        shortestDist = Math.min(shortestDist, segmentPointDistance(rect.x, rect.x + rect.getWidth(),
                                    rect.y + rect.getHeight(), rect.y + rect.getHeight(),
                                    pos.x, pos.y));
        return shortestDist;
    }

    /**
     * calculates the distance from a line-segment to a point
     */
    static double segmentPointDistance(final double x1, final double x2, final double y1, final double y2,
                                       final double pointX, final double pointY) {
        // v is the segment vector and u runs from the start to the point. If u·v <= 0 the start is
        // closest, t stays 0, and the result is |u|. Otherwise u is replaced by end minus point.
        // If its projection r on v is <= 0, the end is closest; if not, t = r² / |v|² is removed
        // from the squared length, leaving the squared perpendicular distance.
        double v1 = x2 - x1;
        double v2 = y2 - y1;
        double u1 = pointX - x1;
        double u2 = pointY - y1;

        // A zero-length segment makes u·v zero, so it returns the distance to the start without
        // dividing by zero.
        double t = 0;
        if (u1 * v1 + u2 * v2 > 0) {
            u1 = v1 - u1;
            u2 = v2 - u2;
            double r = u1 * v1 + u2 * v2;

            if (r <= 0) {
                t = 0;
            } else {
                t = r * r / (v1 * v1 + v2 * v2);
            }
        }

        // Example: segment (0,0)-(10,0) and point (4,3) give u = (6,-3), r = 60 and t = 36, so r
        // here is 45 - 36 = 9 and the result is 3. Rounding can push r slightly below 0, which is
        // why negatives are clamped to 0.
        double r = u1 * u1 + u2 * u2 - t;
        if (r < 0) {
            return 0;
        } else {
            return Math.sqrt(r);
        }
    }

    static double distanceShapeToPoint(app.geom.Trajectory shape, final app.geom.Point pos) {
        if (isAxisAligned(shape)) {
            return distanceRectToPoint(toRectangle(shape), pos);
        }

        // Containment must be tested before the edge loop, which would otherwise report the
        // distance to the nearest edge for a point inside.
        if (app.geom.Trajectory.containsPoint(shape, pos, EPSILON)) {
            return 0.0;
        }

        app.geom.Point[] points = app.geom.Trajectory.getCorners(shape);
        double minDist = Double.MAX_VALUE;

        for (int i = 0; i < points.length; ++i) {
            app.geom.Point p1 = points[i];
            app.geom.Point p2 = points[(i+1) % points.length];
            minDist = Math.min(minDist, segmentPointDistance(p1.x, p2.x, p1.y, p2.y,
                                                    pos.x, pos.y));
        }
        return minDist;
    }

    /**
     * Adapts a Segment to segmentPointDistance's x1, x2, y1, y2 argument order.
     */
    static double distanceLineToPoint(final app.geom.Segment segment, final app.geom.Point p) {
        return segmentPointDistance(segment.getStart().x, segment.getEnd().x,
                                    segment.getStart().y, segment.getEnd().y,
                                    p.getX(), p.getY());
    }

    static double distanceShapeToLine(final app.geom.Trajectory shape,
                                      final app.geom.Segment segment) {
        // Needs at least four corners and uses only the first four. A segment wholly inside the
        // shape crosses no edge, so its start is tested first.
        if (app.geom.Trajectory.containsPoint(shape, segment.getStart(), EPSILON)) {
            return 0.0;
        }

        app.geom.Point[] points = app.geom.Trajectory.getCorners(shape);

        double minDist = Double.MAX_VALUE;
        // Corners are joined in order 0-1-2-3-0 as a closed outline; a segment that crosses any
        // edge yields 0 through distanceLineToLine's intersection test.
        minDist = Math.min(minDist, distanceLineToLine(new app.geom.Segment(points[0], points[1]), segment));
        minDist = Math.min(minDist, distanceLineToLine(new app.geom.Segment(points[1], points[2]), segment));
        minDist = Math.min(minDist, distanceLineToLine(new app.geom.Segment(points[2], points[3]), segment));
        minDist = Math.min(minDist, distanceLineToLine(new app.geom.Segment(points[3], points[0]), segment));

        return minDist;
    }
}
