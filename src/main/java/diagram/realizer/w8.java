package diagram.realizer;

/**
 * Shape part of a realizer configuration.
 */
interface w8 {
}
