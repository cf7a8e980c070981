package app.geom;

/**
 * A straight line segment from start to end.
 */
public class Segment {
    private static final double EPSILON = 1e-9;

    private final Point start;
    private final Point end;

    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    public double getDx() {
        return end.x - start.x;
    }

    public double getDy() {
        return end.y - start.y;
    }

    public double getLength() {
        return Point.distance(start, end);
    }

    /**
     * The unit vector from start to end.
     */
    public Vector2 getDirection() {
        Vector2 direction = new Vector2(end, start);
        direction.normalize();
        return direction;
    }

    /**
     * The bounding box.
     */
    public Box getBox() {
        return new Box(Math.min(start.x, end.x), Math.min(start.y, end.y),
            Math.abs(getDx()), Math.abs(getDy()));
    }

    /**
     * Whether p lies on this segment, ends included.
     */
    public boolean contains(Point p) {
        double length2 = getDx() * getDx() + getDy() * getDy();
        double t = length2 > 0
            ? ((p.x - start.x) * getDx() + (p.y - start.y) * getDy()) / length2 : 0;
        t = Math.max(0, Math.min(1, t));
        return Point.distance(p.x, p.y, start.x + t * getDx(), start.y + t * getDy()) <= EPSILON;
    }

    /**
     * The point where the two segments cross, ends included, or null when they do not meet or run
     * parallel.
     */
    public static Point intersection(Segment s1, Segment s2) {
        double denominator = s1.getDx() * s2.getDy() - s1.getDy() * s2.getDx();
        if (denominator == 0) {
            return null;
        }
        double qx = s2.start.x - s1.start.x;
        double qy = s2.start.y - s1.start.y;
        double t = (qx * s2.getDy() - qy * s2.getDx()) / denominator;
        double u = (qx * s1.getDy() - qy * s1.getDx()) / denominator;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new Point(s1.start.x + t * s1.getDx(), s1.start.y + t * s1.getDy());
    }
}
