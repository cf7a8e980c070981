/*
 * Tests the Trajectory intersection and containment rules: touching counts as meeting, and the
 * tolerance grows or shrinks the label by its value. A label turned 45 degrees is tested by its
 * own sides, not by its bounding box, and DistanceUtil distances agree with these rules.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Box;
import app.geom.Point;
import app.geom.Segment;
import app.geom.Trajectory;
import org.junit.jupiter.api.Test;

class TrajectoryRulesTest {

    @Test
    void touchingCountsAndTheToleranceGrowsOrShrinksTheLabel() {
        // With up vector (0,-1), the label spans x 10..40 and y 10..20.
        Trajectory label = new Trajectory(10, 20, 30, 10, 0, -1);
        // This box meets the label only at the corner (40, 10); shrinking the label by 0.5
        // separates them.
        Box corner = new Box(40, 0, 5, 10);
        assertTrue(Trajectory.intersectsBox(label, corner, 0));
        assertFalse(Trajectory.intersectsBox(label, corner, -0.5));
        // A gap of 0.5 is closed by a tolerance of 1.
        Box apart = new Box(40.5, 0, 5, 10);
        assertFalse(Trajectory.intersectsBox(label, apart, 0));
        assertTrue(Trajectory.intersectsBox(label, apart, 1));

        // The segment lies along the label's bottom side at y 20; shrinking by 1.02 moves that
        // side away from it.
        Segment border = new Segment(new Point(0, 20), new Point(50, 20));
        assertTrue(Trajectory.intersectsSegment(label, border, 0));
        assertFalse(Trajectory.intersectsSegment(label, border, -1.02));
        Segment below = new Segment(new Point(0, 20.5), new Point(50, 20.5));
        assertFalse(Trajectory.intersectsSegment(label, below, 0));
        assertTrue(Trajectory.intersectsSegment(label, below, 1));

        // (10, 15) lies on the left side. The point at 9.5 is half a unit outside, within a
        // tolerance of 1.
        assertTrue(Trajectory.containsPoint(label, new Point(10, 15), 0));
        assertFalse(Trajectory.containsPoint(label, new Point(10, 15), -0.5));
        assertTrue(Trajectory.containsPoint(label, new Point(9.5, 15), 1));
    }

    @Test
    void turnedLabelIsTestedByItsSidesNotItsBoundingBox() {
        // Up (-1,-1): the corners are (0,0), (10,-10), (0,-20) and (-10,-10).
        double side = 10 * Math.sqrt(2);
        Trajectory label = new Trajectory(0, 0, side, side, -1, -1);
        // The box's corner (6, -4) lies sqrt(2) from the side through (0,0) and (10,-10), since (6
        // + (-4)) / sqrt(2) = sqrt(2). So a tolerance of 1 misses it and 1.5 reaches it, even
        // though the label's bounding box, -10..10 by -20..0, contains the whole box.
        Box outside = new Box(6, -4, 3, 3);
        assertFalse(Trajectory.intersectsBox(label, outside, 1));
        assertTrue(Trajectory.intersectsBox(label, outside, 1.5));
        assertEquals(Math.sqrt(2), DistanceUtil.distanceRectToShape(outside, label), 1e-9);
        // The box -1..1 by -11..-9 holds the centre (0, -10).
        assertEquals(0, DistanceUtil.distanceRectToShape(new Box(-1, -11, 2, 2), label));

        assertTrue(Trajectory.intersectsSegment(label,
            new Segment(new Point(-20, -10), new Point(20, -10)), 0));
        // At y = -4 the label spans x -4..4, so a segment starting at x 6 misses it.
        assertFalse(Trajectory.intersectsSegment(label,
            new Segment(new Point(6, -4), new Point(20, -4)), 0));

        assertEquals(0, DistanceUtil.distanceShapeToPoint(label, new Point(0, -10)));
        assertEquals(Math.sqrt(2), DistanceUtil.distanceShapeToPoint(label, new Point(6, -4)), 1e-9);
    }
}
