package diagram.realizer;

/**
 * Badge part of a realizer configuration.
 */
interface BadgeConfig {
}
