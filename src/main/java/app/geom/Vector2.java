package app.geom;

/**
 * A mutable 2-D vector.
 */
public class Vector2 {
    double dx;
    double dy;

    public Vector2(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * The vector from tail to head.
     */
    public Vector2(Point head, Point tail) {
        this(head.x - tail.x, head.y - tail.y);
    }

    public double length() {
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Scales this vector to length 1.
     */
    public void normalize() {
        double length = length();
        dx /= length;
        dy /= length;
    }

    /**
     * v turned a quarter: (-dy, dx).
     */
    public static Vector2 perpendicular(Vector2 v) {
        return new Vector2(-v.dy, v.dx);
    }

    public static double dot(Vector2 a, Vector2 b) {
        return a.dx * b.dx + a.dy * b.dy;
    }

    /**
     * a - b.
     */
    public static Vector2 difference(Vector2 a, Vector2 b) {
        return new Vector2(a.dx - b.dx, a.dy - b.dy);
    }
}
