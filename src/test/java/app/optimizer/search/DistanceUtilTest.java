/*
 * Checks DistanceUtil against hand-worked cases: gaps between boxes, point-to-segment distances
 * past and within the segment's ends, zero for touching, nested or crossing shapes, and
 * box-to-label distances for labels turned to each axis.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Box;
import app.geom.Point;
import app.geom.Segment;
import app.geom.Trajectory;
import org.junit.jupiter.api.Test;

class DistanceUtilTest {

    @Test
    void distancesBetweenBoxesSegmentsAndPoints() {
        Box box = new Box(0, 0, 10, 10);
        // The boxes are 3 apart in x (13 - 10) and 4 apart in y (14 - 10), so the distance is the
        // hypotenuse, 5.
        assertEquals(5, DistanceUtil.distanceRectToRect(box, new Box(13, 14, 5, 5)), 1e-9);
        Segment segment = new Segment(new Point(0, 0), new Point(4, 0));
        assertEquals(3, DistanceUtil.distanceLineToPoint(segment, new Point(2, 3)), 1e-9);
        // (6,3) lies past the segment's end at (4,0), so the distance is measured to that end:
        // sqrt(2² + 3²) = sqrt(13).
        assertEquals(Math.sqrt(13), DistanceUtil.distanceLineToPoint(segment, new Point(6, 3)), 1e-9);

        // Touching at a corner and lying fully inside both count as distance 0.
        assertEquals(0, DistanceUtil.distanceRectToRect(box, new Box(10, 10, 5, 5)));
        assertEquals(0, DistanceUtil.distanceRectToRect(box, new Box(2, 2, 3, 3)));
        // With up vector (0,-1), the label spans x 10..40 and y 10..20. The point (40, 15) lies on
        // its right side, and both segments either cross it or lie inside it.
        Trajectory label = new Trajectory(10, 20, 30, 10, 0, -1);
        assertEquals(0, DistanceUtil.distanceShapeToPoint(label, new Point(40, 15)));
        assertEquals(0, DistanceUtil.distanceShapeToLine(label,
            new Segment(new Point(20, 0), new Point(20, 30))));
        assertEquals(0, DistanceUtil.distanceShapeToLine(label,
            new Segment(new Point(15, 15), new Point(25, 15))));
    }

    @Test
    void labelBoxTurnedToEachAxisIsTheBoxOfItsCorners() {
        // The box lies far from every turned label, so the compared distances are positive. They
        // must agree with the distance to the box spanned by each turned label's corners, for all
        // four up vectors.
        Box box = new Box(-50, -60, 7, 9);
        double[][] ups = {{0, -1}, {0, 1}, {1, 0}, {-1, 0}};
        for (int i = 0; i < ups.length; ++i) {
            Trajectory label = new Trajectory(10, 20, 30, 10, ups[i][0], ups[i][1]);
            Point[] corners = Trajectory.getCorners(label);
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (int j = 0; j < corners.length; ++j) {
                minX = Math.min(minX, corners[j].x);
                minY = Math.min(minY, corners[j].y);
                maxX = Math.max(maxX, corners[j].x);
                maxY = Math.max(maxY, corners[j].y);
            }
            Box spanned = new Box(minX, minY, maxX - minX, maxY - minY);
            assertEquals(DistanceUtil.distanceRectToRect(box, spanned),
                DistanceUtil.distanceRectToShape(box, label), 1e-9, "up " + ups[i][0] + "," + ups[i][1]);
        }
    }
}
