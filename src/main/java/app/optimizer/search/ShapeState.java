/*
 * Holds a kind, a visibility flag, a weight, a count and an index, read and written only through
 * static methods that take the instance. Kind and visibility are fixed by the private constructor,
 * while weight, count and index start at zero. Each setter returns the value it stored, so a store
 * can be used inside a larger expression.
 */
package app.optimizer.search;

class ShapeState {
    private byte kind;
    private boolean visible;
    private double weight;
    private int count;
    private int index;

    private ShapeState(final byte type, boolean visible) {
        this.kind = type;
        this.visible = visible;
    }

    static int getIndex(ShapeState instance) {
        return instance.index;
    }

    static int setIndex(ShapeState instance, int val) {
        instance.index = val;
        return val;
    }

    static double setWeight(ShapeState instance, double val) {
        instance.weight = val;
        return val;
    }

    static int setCount(ShapeState instance, int val) {
        instance.count = val;
        return val;
    }

    static byte getKind(ShapeState instance) {
        return instance.kind;
    }

    static boolean isVisible(ShapeState instance) {
        return instance.visible;
    }

    static double getWeight(ShapeState instance) {
        return instance.weight;
    }

    static int getCount(ShapeState instance) {
        return instance.count;
    }
}
