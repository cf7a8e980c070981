package diagram.realizer;

/**
 * Listens for selection changes of a {@link RealizedGraph}.
 */
public interface Graph2DSelectionListener {
  
  void onGraph2DSelectionEvent(Graph2DSelectionEvent e);
}
