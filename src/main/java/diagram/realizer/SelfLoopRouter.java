package diagram.realizer;

/**
 * Self-loop router of a provider set.
 */
interface SelfLoopRouter {
}
