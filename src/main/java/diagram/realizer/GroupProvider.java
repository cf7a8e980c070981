package diagram.realizer;

/**
 * Group provider of a provider set.
 */
interface GroupProvider {
}
