package diagram.realizer;

/**
 * Fill part of a realizer configuration.
 */
interface FillConfig {
}
