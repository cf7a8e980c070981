package diagram.realizer;

/**
 * Port provider of a provider set.
 */
interface PortProvider {
}
