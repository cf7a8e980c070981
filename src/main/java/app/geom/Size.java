/*
 * Holds a label's width and height in public mutable fields, also read through getters; nothing
 * checks the values.
 */
package app.geom;

/**
 * Width and height of a label.
 */
public class Size {
    public double width;
    public double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
