package diagram.realizer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import z.graph.Graph;
import z.w.realizer.RealizerSet;

/**
 * A graph with realizers, an active provider set, a selection and the views that show it.
 */
public class RealizedGraph extends Graph {
  
  private RealizerSet realizers;
  
  private ProviderSet providerSet = SettingsRegistry.getInstance().getDefaultConfig();
  
  private final Set selection = new HashSet();
  
  private final List selectionListeners = new ArrayList();
  
  private final List views = new ArrayList();
  
  
  /**
   * Returns the realizers of this graph, or null if it has none.
   */
  public RealizerSet getRealizers() {
    return realizers;
  }
  
  
  public void setRealizers(RealizerSet realizers) {
    this.realizers = realizers;
  }
  
  
  static ProviderSet getProviderSet(RealizedGraph g) {
    return g.providerSet;
  }
  
  
  static void setProviderSet(RealizedGraph g, ProviderSet providerSet) {
    g.providerSet = providerSet;
  }
  
  
  public void addView(Component view) {
    views.add(view);
  }
  
  
  /**
   * Repaints the views of this graph.
   */
  public void updateView() {
    for (int i = 0; i < views.size(); i++) {
      ((Component) views.get(i)).repaint();
    }
  }
  
  
  public void addGraph2DSelectionListener(Graph2DSelectionListener listener) {
    selectionListeners.add(listener);
  }
  
  
  /**
   * Selects or deselects a node or edge. The selection listeners are told if the selection changed.
   */
  public void setSelected(Object item, boolean selected) {
    if (selected ? selection.add(item) : selection.remove(item)) {
      Graph2DSelectionEvent event = new Graph2DSelectionEvent(this);
      for (int i = 0; i < selectionListeners.size(); i++) {
        ((Graph2DSelectionListener) selectionListeners.get(i)).onGraph2DSelectionEvent(event);
      }
    }
  }
}
