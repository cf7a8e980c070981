package diagram.realizer;

/**
 * Label model provider of a provider set.
 */
interface LabelModelProvider {
}
