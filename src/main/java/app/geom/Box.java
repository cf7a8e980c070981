package app.geom;

/**
 * Axis-parallel rectangle; (x, y) is its corner with the smallest coordinates. Its tests include
 * the border, so touching counts.
 */
public class Box {
    public double x;
    public double y;
    public double width;
    public double height;

    public Box(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public static boolean intersects(Box a, Box b) {
        return a.x <= b.x + b.width && b.x <= a.x + a.width
            && a.y <= b.y + b.height && b.y <= a.y + a.height;
    }

    public boolean contains(Point p) {
        return x <= p.x && p.x <= x + width && y <= p.y && p.y <= y + height;
    }
}
