package diagram.realizer;

/**
 * Colour part of a realizer configuration.
 */
interface ColorConfig {
}
