/*
 * Ends each drag-and-drop operation from a drag source by asking the held DragController to clear
 * its drag state.
 */
package diagram.realizer;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndListener extends DragSourceAdapter {
  
  private final DragController dragController;
  
  /**
   * Creates a new listener for the given controller.
   */
  DragEndListener(DragController dragController) {
    this.dragController = dragController;
  }
  
  /**
   * AWT calls this whether the drop succeeded or failed.
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    DragController.clearDragState(dragController, null);
  }
}
