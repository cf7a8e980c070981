/*
 * Mutable holder for a box's origin and size as package-visible doubles, with no behavior of its
 * own.
 */
package app.optimizer.search;

/**
 * simple rectangle class
 */
final class Rectangle2 {
    double x;
    double y;
    double width;
    double height;

    public Rectangle2(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
