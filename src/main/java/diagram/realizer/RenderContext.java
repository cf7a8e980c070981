package diagram.realizer;

/**
 * The context in which a node is painted.
 */
interface RenderContext {
}
