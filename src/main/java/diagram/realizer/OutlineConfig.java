package diagram.realizer;

/**
 * Outline part of a realizer configuration.
 */
interface OutlineConfig {
}
