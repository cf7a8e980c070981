package diagram.realizer;

/**
 * Shadow part of a realizer configuration.
 */
interface ShadowConfig {
}
