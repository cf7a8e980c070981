package app.optimizer.search;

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
}
