package diagram.realizer;

/**
 * Bend handler of a provider set; a set cannot be registered without one.
 */
interface BendHandler {
}
