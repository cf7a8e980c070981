package app.geom;

/**
 * Line helpers.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * Where the line origin + t * dir meets the line p + s * along; with along perpendicular to dir
     * this is the foot of the perpendicular from p. Parallel lines give a point of NaN or infinite
     * coordinates.
     */
    public static Point project(Point origin, Vector2 dir, Point p, Vector2 along) {
        double t = ((p.x - origin.x) * along.dy - (p.y - origin.y) * along.dx)
            / (dir.dx * along.dy - dir.dy * along.dx);
        return new Point(origin.x + t * dir.dx, origin.y + t * dir.dy);
    }

    /**
     * Direction angle of v in degrees, from 0 up to 360.
     */
    public static double angleOf(Vector2 v) {
        double angle = Math.toDegrees(Math.atan2(v.dy, v.dx));
        return angle < 0 ? angle + 360 : angle;
    }
}
