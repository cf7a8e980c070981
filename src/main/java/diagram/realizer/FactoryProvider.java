package diagram.realizer;

/**
 * Supplies a Factory. Implementations decide whether each call returns a new one.
 */
public interface FactoryProvider {
  Factory getFactory();
}
