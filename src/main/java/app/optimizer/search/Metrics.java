package app.optimizer.search;

import app.geom.Box;
import app.geom.Segment;
import app.geom.Sorter;
import app.geom.Trajectory;

/**
 * Measures on points and label shapes.
 */
final class Metrics {
    private Metrics() {
    }

    /**
     * Whether b lies clockwise of a, or on its line, with y growing downwards: the sign of the
     * cross product a x b.
     */
    static boolean isClockwise(double ax, double ay, double bx, double by) {
        return ax * by - ay * bx >= 0;
    }

    /**
     * The share of the label's bounding box that the box covers, 0 to 1.
     */
    static double measure(Trajectory shape, Box box) {
        Box b = Sorter.boxOf(shape);
        double area = b.width * b.height;
        return area > 0 ? overlap(b, box) / area : 0.0;
    }

    /**
     * The share of the segment's length that lies in the label box, 0 to 1.
     */
    static double measure(Trajectory shape, Segment segment) {
        double ax = segment.getStart().x - shape.getAnchorX();
        double ay = segment.getStart().y - shape.getAnchorY();
        double dx = segment.getDx();
        double dy = segment.getDy();
        double[] range = {0, 1};
        // along the width (-upY, upX), then along up, both measured from the anchor
        if (!clip(-ax * shape.getUpY() + ay * shape.getUpX(), -dx * shape.getUpY() + dy * shape.getUpX(),
            shape.getWidth(), range)
            || !clip(ax * shape.getUpX() + ay * shape.getUpY(), dx * shape.getUpX() + dy * shape.getUpY(),
            shape.getHeight(), range)) {
            return 0.0;
        }
        return range[1] - range[0];
    }

    /**
     * Narrows range to the t with 0 <= p + t * d <= size; false when none is left.
     */
    private static boolean clip(double p, double d, double size, double[] range) {
        if (d == 0) {
            return p >= 0 && p <= size;
        }
        double t0 = -p / d;
        double t1 = (size - p) / d;
        range[0] = Math.max(range[0], Math.min(t0, t1));
        range[1] = Math.min(range[1], Math.max(t0, t1));
        return range[0] <= range[1];
    }

    /**
     * The conflict cost of two label boxes: the area their bounding boxes share, 0 when apart.
     */
    static double distance(Trajectory a, Trajectory b) {
        return overlap(Sorter.boxOf(a), Sorter.boxOf(b));
    }

    private static double overlap(Box a, Box b) {
        double w = Math.min(a.x + a.width, b.x + b.width) - Math.max(a.x, b.x);
        double h = Math.min(a.y + a.height, b.y + b.height) - Math.max(a.y, b.y);
        return w > 0 && h > 0 ? w * h : 0.0;
    }
}
