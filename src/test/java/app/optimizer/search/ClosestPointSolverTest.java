/*
 * Checks ClosestPointSolver.findClosestPoint on a two-segment path and on a one-point path, which
 * gives null.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.geom.Lane;
import app.geom.Point;
import org.junit.jupiter.api.Test;

class ClosestPointSolverTest {

    @Test
    void closestPointOnAnEdgePath() {
        Lane lane = new Lane(new Point[] {new Point(0, 0), new Point(4, 0), new Point(4, 4)});
        // For (1,1), the nearest path point is (1,0), at distance 1. That point is a quarter of
        // the way along the first 4-long segment and an eighth of the way along the 8-long path,
        // and the array holds these numbers after the point and the distance.
        assertArrayEquals(new double[] {1, 0, 1, 0, 0.25, 0.125},
            ClosestPointSolver.findClosestPoint(lane, new Point(1, 1)), 1e-9);
        // For (5,2), the nearest point is (4,2) on the second segment, half way along it and (4 +
        // 2) / 8 = 0.75 of the way along the path.
        assertArrayEquals(new double[] {4, 2, 1, 1, 0.5, 0.75},
            ClosestPointSolver.findClosestPoint(lane, new Point(5, 2)), 1e-9);
        assertNull(ClosestPointSolver.findClosestPoint(new Lane(new Point[] {new Point(1, 1)}),
            new Point(0, 0)));
    }
}
