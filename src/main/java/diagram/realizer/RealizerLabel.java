package diagram.realizer;

/**
 * A label of a node realizer.
 */
class RealizerLabel {
}
