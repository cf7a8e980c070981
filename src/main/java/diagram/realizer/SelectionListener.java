package diagram.realizer;

import z.graph.GraphEvent;
import z.graph.GraphListener;

/** Listens for selected elements in the graph. 
 */
public class SelectionListener implements Graph2DSelectionListener, GraphListener
{
  /**
   * Keep track of nested updates
   */
  int nestingDepth = 0;

  /**
   * true if a selection has been changed
   * but onSelectionChanged() has not been
   * called yet.
   */
  boolean selectionPending = false;


  /** Invoked when selection state change. */
  public void onGraph2DSelectionEvent(Graph2DSelectionEvent e)
  {
    // Set first, so that inside an update the end-of-update event still delivers the notification.
    selectionPending = true;

    if (nestingDepth == 0)
    {
      onSelectionChanged(e.getSubject());
      selectionPending = false;
    }
  }



  /** Invoked when elements are added to or removed from the graph. */
  public void onGraphEvent(GraphEvent e)
  {
    // BEGIN_UPDATE opens an update and END_UPDATE closes one. The other listed types count as
    // selection-relevant changes, and unlisted types are ignored.
    switch (e.getType())
    {
      // -- handle events for updates not nested in begin/endUpdate()
      case GraphEvent.NODE_ADDED:
      case GraphEvent.EDGE_ADDED:
      case 3:
      case 5:
      case 6:
      case 7:
      case 10:
      case 11:
        selectionPending = true;

        if (nestingDepth == 0)
        {
          onSelectionChanged((RealizedGraph)e.getSubject());
          selectionPending = false;
        }
        break;

      // begin of an update
      case GraphEvent.BEGIN_UPDATE:
        //-- increase nesting depth
        nestingDepth++;
        break;

      // end of an update
      case GraphEvent.END_UPDATE:
        //-- decrease nesting depth
        nestingDepth--;

        // Notifies once, when the outermost update ends, and only if a change occurred during it.
        if (selectionPending && nestingDepth == 0)
        {
          onSelectionChanged((RealizedGraph)e.getSubject());
          selectionPending = false;
        }
    }
  }


  /**
   * Handle selection notification event.
   */
  protected void onSelectionChanged(RealizedGraph g)
  {}
}
