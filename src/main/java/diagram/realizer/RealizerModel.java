package diagram.realizer;

/**
 * The model that a realizer host paints.
 */
interface RealizerModel {
}
