package diagram.realizer;

/**
 * Anchor part of a realizer configuration.
 */
interface AnchorConfig {
}
