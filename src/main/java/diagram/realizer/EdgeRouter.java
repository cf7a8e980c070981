package diagram.realizer;

/**
 * Edge router of a provider set.
 */
interface EdgeRouter {
}
