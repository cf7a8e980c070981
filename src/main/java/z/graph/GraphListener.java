package z.graph;

/**
 * Listens for changes of a {@link Graph}.
 */
public interface GraphListener {
  
  void onGraphEvent(GraphEvent e);
}
