package diagram.realizer;

/**
 * Lookup provider of a provider set.
 */
interface LookupProvider {
}
