package diagram.realizer;

/**
 * Path calculator of a provider set; a set cannot be registered without one.
 */
interface PathCalculator {
}
