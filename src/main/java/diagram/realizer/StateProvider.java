package diagram.realizer;

/**
 * State provider of a provider set.
 */
interface StateProvider {
}
