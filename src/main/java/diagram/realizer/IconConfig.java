package diagram.realizer;

/**
 * Icon part of a realizer configuration.
 */
interface IconConfig {
}
