package diagram.realizer;

/**
 * A named set of providers, each null where absent.
 */
final class ProviderSet {
  
  final String name;
  
  zU nodeProvider;
  U7 edgeProvider;
  I4 labelProvider;
  Hr portProvider;
  qo labelModelProvider;
  cG pathCalculator;
  zj edgeRouter;
  oF orthogonalRouter;
  zP selfLoopRouter;
  oQ portConstraints;
  qS bendHandler;
  LZ edgeLabeler;
  B3 groupProvider;
  cm changeListener;
  UK lookupProvider;
  z8 stateProvider;
  
  
  ProviderSet(String name) {
    this.name = name;
  }
}
