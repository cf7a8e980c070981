package diagram.realizer;

/**
 * Border part of a realizer configuration.
 */
interface BorderConfig {
}
