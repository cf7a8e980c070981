package diagram.realizer;

/**
 * Text part of a realizer configuration.
 */
interface TextConfig {
}
