package app.graph;

/**
 * Options handed to a solver run; no option is read yet.
 */
public class SolverOptions {
}
