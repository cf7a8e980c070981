package app.optimizer.search;

import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Junction;
import app.optimizer.Scorer;

/**
 * Switches and the scorer of an optimizer, and its entry: placeLabels.
 */
public abstract class Flags {

  private boolean active = true;

  private boolean pinned;

  private Scorer scorer;

  /**
   * When set, a run blends the scorer set before it into its own cost model.
   */
  protected boolean useFallback;

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public boolean isPinned() {
    return pinned;
  }

  public Scorer getScorer() {
    return scorer;
  }

  public void setScorer(Scorer scorer) {
    this.scorer = scorer;
  }

  /**
   * The profit of an interaction: the scorer's cost, the same for all when there is no scorer.
   */
  double getBaseWeightOf(Interaction i) {
    return scorer == null ? 1.0 : scorer.cost(i);
  }

  abstract void runOn(Graph graph, Candidate[] candidates);

  /**
   * Places the node labels of the graph, each at one of the candidates its model offers. Does
   * nothing while inactive.
   */
  public void placeLabels(Graph graph) {
    if (!isActive()) {
      return;
    }
    Junction[] labels = graph.getNodeLabels();
    Candidate[] items = new Candidate[labels.length];
    for (int i = 0; i < labels.length; i++) {
      items[i] = new ModelItem(Candidate.PRIORITY_LOW, labels[i]);
      items[i].apply(graph);
    }
    runOn(graph, items);
  }
}
