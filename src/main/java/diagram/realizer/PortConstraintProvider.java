package diagram.realizer;

/**
 * Port constraint provider of a provider set.
 */
interface PortConstraintProvider {
}
