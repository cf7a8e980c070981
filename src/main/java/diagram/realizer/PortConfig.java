package diagram.realizer;

/**
 * Port part of a realizer configuration.
 */
interface PortConfig {
}
