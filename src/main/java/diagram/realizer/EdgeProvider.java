package diagram.realizer;

/**
 * Edge provider of a provider set.
 */
interface EdgeProvider {
}
