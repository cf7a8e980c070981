package app.optimizer.search;

import app.graph.SolverOptions;
import app.optimizer.Graph;

/**
 * The settings of a solver run and the graph it runs on.
 */
class Owner {

  private double budget;

  private double tolerance;

  private double step;

  private boolean verbose;

  private boolean checkBounds;

  private boolean trace;

  private Graph graph;

  private SolverOptions options;

  void setBudget(double budget) {
    this.budget = budget;
  }

  void setTolerance(double tolerance) {
    this.tolerance = tolerance;
  }

  void setStep(double step) {
    this.step = step;
  }

  void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  void setCheckBounds(boolean checkBounds) {
    this.checkBounds = checkBounds;
  }

  void setTrace(boolean trace) {
    this.trace = trace;
  }

  /**
   * Binds the settings to the graph and the options of a run.
   */
  void apply(Graph graph, SolverOptions options) {
    this.graph = graph;
    this.options = options;
  }

  static Graph graphOf(Owner owner) {
    return owner.graph;
  }
}
