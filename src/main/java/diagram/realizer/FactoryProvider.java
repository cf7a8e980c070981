package diagram.realizer;

/**
 * Supplies a Factory, the {@link RealizerConfigRegistry}. Implementations decide whether each call returns a new one.
 */
public interface FactoryProvider {
  RealizerConfigRegistry getFactory();
}
