package diagram.realizer;

/**
 * Label part of a realizer configuration.
 */
interface LabelConfig {
}
