package diagram.realizer;

/**
 * Hosts a realizer and paints it; a {@link RealizerDelegate} hands its painting calls on.
 */
interface RealizerHost extends RealizerHostPainter {
}
