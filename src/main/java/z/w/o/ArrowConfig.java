package z.w.o;

/**
 * Arrow part of a realizer configuration.
 */
public interface ArrowConfig {
}
