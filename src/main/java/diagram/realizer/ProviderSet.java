/*
 * Plain holder for one named group of providers. The name is fixed at construction, and each
 * provider field is package-visible and assigned directly by other code in this package.
 */
package diagram.realizer;

/**
 * A named set of providers, each null where absent.
 */
final class ProviderSet {
  
  final String name;
  
  NodeProvider nodeProvider;
  EdgeProvider edgeProvider;
  LabelProvider labelProvider;
  PortProvider portProvider;
  LabelModelProvider labelModelProvider;
  PathCalculator pathCalculator;
  EdgeRouter edgeRouter;
  OrthogonalEdgeRouter orthogonalRouter;
  SelfLoopRouter selfLoopRouter;
  PortConstraintProvider portConstraints;
  BendHandler bendHandler;
  EdgeLabeler edgeLabeler;
  GroupProvider groupProvider;
  ChangeListener changeListener;
  LookupProvider lookupProvider;
  StateProvider stateProvider;
  
  
  /**
   * Only the name is set here; every provider starts unassigned.
   */
  ProviderSet(String name) {
    this.name = name;
  }
}
