package diagram.realizer;

/**
 * Label provider of a provider set.
 */
interface LabelProvider {
}
