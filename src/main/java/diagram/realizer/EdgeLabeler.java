package diagram.realizer;

/**
 * Edge labeler of a provider set.
 */
interface EdgeLabeler {
}
