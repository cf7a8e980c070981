package diagram.realizer;

/**
 * Default label part of a realizer configuration.
 */
interface DefaultLabelConfig {
}
