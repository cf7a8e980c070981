package diagram.realizer;

/**
 * Style part of a realizer configuration.
 */
interface StyleConfig {
}
