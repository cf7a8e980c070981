/*
 * Holds a mutable plane point with public coordinates, plus static helpers for the Euclidean
 * distance between two points and for their midpoint.
 */
package app.geom;

/**
 * A point in the plane; y grows downwards.
 */
public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Example: from (0,0) to (3,4) this gives sqrt(9 + 16) = 5.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    public static double distance(Point p1, Point p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    public static Point midpoint(Point p1, Point p2) {
        return new Point((p1.x + p2.x) * 0.5, (p1.y + p2.y) * 0.5);
    }
}
