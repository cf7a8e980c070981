package diagram.realizer;

/**
 * Node provider of a provider set.
 */
interface NodeProvider {
}
