package diagram.realizer;

import javax.swing.SwingUtilities;

/**
 * Runs deferred updates of a graph for a target.
 */
class UpdateOwner {
  
  /**
   * Updates a graph for a target.
   */
  interface Updater {
    void apply(RealizedGraph graph, Object target);
  }
  
  RealizedGraph graph;
  
  private final Updater updater;
  
  /** The target of the pending update, or null. */
  private Object target;
  
  
  UpdateOwner(RealizedGraph graph, Updater updater) {
    this.graph = graph;
    this.updater = updater;
  }
  
  
  static Object getTarget(UpdateOwner o) {
    return o.target;
  }
  
  
  static Updater getUpdater(UpdateOwner o) {
    return o.updater;
  }
  
  
  /**
   * Updates the graph for the target later, on the event thread. With a null target the update
   * only finishes.
   */
  void update(Object target) {
    this.target = target;
    SwingUtilities.invokeLater(new UpdateTask(this));
  }
  
  
  /**
   * Ends the update: drops the target and repaints the graph.
   */
  void finish(RealizedGraph g) {
    target = null;
    g.updateView();
  }
}
