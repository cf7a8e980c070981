package diagram.realizer;

/**
 * The path calculator of the default provider set.
 */
class DefaultPathCalculator implements PathCalculator {
}
