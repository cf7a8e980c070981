package diagram.realizer;

/**
 * Shape part of a realizer configuration.
 */
interface ShapeConfig {
}
