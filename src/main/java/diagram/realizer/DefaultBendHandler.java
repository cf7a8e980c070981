package diagram.realizer;

/**
 * The bend handler of the default provider set.
 */
class DefaultBendHandler implements BendHandler {
}
