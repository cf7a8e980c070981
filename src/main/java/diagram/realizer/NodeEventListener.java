/*
 * Callback interface for node additions, removals and changes, plus clearing.
 */
package diagram.realizer;

public interface NodeEventListener {
  
  public void nodeAdded(NodeChange n);

  public void nodeRemoved(NodeChange n);

  public void nodeChanged(NodeChange n);
  
  public void clear();
}
