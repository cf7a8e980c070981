package diagram.realizer;

/**
 * Geometry part of a realizer configuration.
 */
interface GeometryConfig {
}
