package app.geom;

/**
 * An oriented label box: an anchor corner, a width, a height and a unit up vector. The width runs
 * from the anchor along (-upY, upX), the height along up. With up (0,-1), anchor (10,20) and size
 * 30 x 10 the box is (10,10,30,10). In the static tests a positive eps grows the box by eps on
 * every side and a negative eps shrinks it; touching counts.
 */
public class Trajectory {
    private double anchorX;
    private double anchorY;
    private double width;
    private double height;
    private double upX;
    private double upY;

    /**
     * The up vector is scaled to length 1.
     */
    public Trajectory(double anchorX, double anchorY, double width, double height, double upX,
                      double upY) {
        double length = Math.sqrt(upX * upX + upY * upY);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.width = width;
        this.height = height;
        this.upX = upX / length;
        this.upY = upY / length;
    }

    public Trajectory(Trajectory shape) {
        anchorX = shape.anchorX;
        anchorY = shape.anchorY;
        width = shape.width;
        height = shape.height;
        upX = shape.upX;
        upY = shape.upY;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    /**
     * The anchor as a point.
     */
    public Point getOrigin() {
        return new Point(anchorX, anchorY);
    }

    public double getUpX() {
        return upX;
    }

    public double getUpY() {
        return upY;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Size getSize() {
        return new Size(width, height);
    }

    /**
     * Keeps the anchor.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public Point getCenter() {
        return new Point(anchorX - upY * width * 0.5 + upX * height * 0.5,
            anchorY + upX * width * 0.5 + upY * height * 0.5);
    }

    /**
     * Moves the box so that its centre lies at (x, y).
     */
    public void setCenter(double x, double y) {
        Point center = getCenter();
        anchorX += x - center.x;
        anchorY += y - center.y;
    }

    public void setCenter(Point center) {
        setCenter(center.x, center.y);
    }

    /**
     * The four corners in polygon order, starting at the anchor and going along the width first.
     */
    public static Point[] getCorners(Trajectory shape) {
        return corners(shape, 0);
    }

    private static Point[] corners(Trajectory shape, double eps) {
        double w = shape.width + 2 * eps;
        double h = shape.height + 2 * eps;
        double x = shape.anchorX + eps * (shape.upY - shape.upX);
        double y = shape.anchorY - eps * (shape.upX + shape.upY);
        return new Point[] {
            new Point(x, y),
            new Point(x - w * shape.upY, y + w * shape.upX),
            new Point(x - w * shape.upY + h * shape.upX, y + w * shape.upX + h * shape.upY),
            new Point(x + h * shape.upX, y + h * shape.upY)};
    }

    public static boolean intersectsBox(Trajectory shape, Box box, double eps) {
        Point[] other = {new Point(box.x, box.y), new Point(box.x + box.width, box.y),
            new Point(box.x + box.width, box.y + box.height), new Point(box.x, box.y + box.height)};
        Point[] corners = corners(shape, eps);
        return overlapOn(corners, other, 1, 0) && overlapOn(corners, other, 0, 1)
            && overlapsAlongSides(shape, corners, other);
    }

    public static boolean intersectsSegment(Trajectory shape, Segment segment, double eps) {
        Point[] other = {segment.getStart(), segment.getEnd()};
        Point[] corners = corners(shape, eps);
        return overlapOn(corners, other, -segment.getDy(), segment.getDx())
            && overlapsAlongSides(shape, corners, other);
    }

    public static boolean containsPoint(Trajectory shape, Point p, double eps) {
        return overlapsAlongSides(shape, corners(shape, eps), new Point[] {p});
    }

    /**
     * Whether the two boxes have the same corners, each coordinate within tolerance.
     */
    public static boolean equalsWithin(Trajectory a, Trajectory b, double tolerance) {
        Point[] p = getCorners(a);
        Point[] q = getCorners(b);
        for (int i = 0; i < p.length; ++i) {
            if (Math.abs(p[i].x - q[i].x) > tolerance || Math.abs(p[i].y - q[i].y) > tolerance) {
                return false;
            }
        }
        return true;
    }

    private static boolean overlapsAlongSides(Trajectory shape, Point[] corners, Point[] other) {
        return overlapOn(corners, other, -shape.upY, shape.upX)
            && overlapOn(corners, other, shape.upX, shape.upY);
    }

    /**
     * Whether the projections of the two point sets on the axis (nx, ny) overlap or touch.
     */
    private static boolean overlapOn(Point[] a, Point[] b, double nx, double ny) {
        double aMin = Double.MAX_VALUE;
        double aMax = -Double.MAX_VALUE;
        double bMin = Double.MAX_VALUE;
        double bMax = -Double.MAX_VALUE;
        for (int i = 0; i < a.length; ++i) {
            aMin = Math.min(aMin, a[i].x * nx + a[i].y * ny);
            aMax = Math.max(aMax, a[i].x * nx + a[i].y * ny);
        }
        for (int i = 0; i < b.length; ++i) {
            bMin = Math.min(bMin, b[i].x * nx + b[i].y * ny);
            bMax = Math.max(bMax, b[i].x * nx + b[i].y * ny);
        }
        return aMin <= bMax && bMin <= aMax;
    }
}
