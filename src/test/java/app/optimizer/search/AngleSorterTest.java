/*
 * Sorts the four corners of a 10x10 square with an AngleSorter built from the same array being
 * sorted. The test checks two things: every input order gives the same result, and each corner and
 * the next one form a clockwise turn around the square's centre (5, 5).
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AngleSorterTest {

    @Test
    void cornersOfASquareSortClockwiseInAnyInputOrder() {
        Point a = new Point(0, 0), b = new Point(10, 0), c = new Point(10, 10), d = new Point(0, 10);
        Point[][] inputs = {{a, b, c, d}, {c, a, d, b}, {d, c, b, a}, {b, d, a, c}};
        // Holds the order produced by the first input; every later input order must match it
        // element by element.
        Point[] first = null;
        for (int i = 0; i < inputs.length; ++i) {
            Point[] points = inputs[i];
            Arrays.sort(points, new AngleSorter(points));
            if (first == null) {
                first = points;
            }
            assertArrayEquals(first, points);
        }
        for (int i = 0; i < first.length; ++i) {
            Point p = first[i], q = first[(i + 1) % first.length];
            // Subtracting 5 moves the centre to the origin, and the modulo pairs the last corner
            // with the first, so the whole cycle is checked.
            assertTrue(Metrics.isClockwise(p.x - 5, p.y - 5, q.x - 5, q.y - 5));
        }
    }
}
