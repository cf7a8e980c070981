package diagram.realizer;

/**
 * Orthogonal edge router of a provider set.
 */
interface OrthogonalEdgeRouter {
}
