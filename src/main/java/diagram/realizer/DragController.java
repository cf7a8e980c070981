package diagram.realizer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

/**
 * Runs a drag and drop gesture and keeps what is dragged until the drag ends.
 */
class DragController {
  
  /** What is being dragged, or null when no drag runs. */
  Object dragState;
  
  
  /**
   * Starts dragging the data; the drag state is cleared when the drag ends.
   */
  void startDrag(DragGestureEvent e, Transferable data) {
    dragState = data;
    e.startDrag(null, data, new DragEndListener(this));
  }
  
  
  static void clearDragState(DragController c, Object state) {
    c.dragState = state;
  }
}
