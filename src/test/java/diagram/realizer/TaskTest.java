/*
 * Checks tasks that hand their result to the Swing event thread: page setup, graph update, drag
 * end and node marking. Page setup and update do part of their work when run and post the rest, so
 * flushEventThread must run before asserting what they store. Graph views are counted with
 * CountingView to check how many repaints each step causes.
 */
package diagram.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import z.graph.Bucket;

class TaskTest {

  /** A print job whose page dialog returns the chosen format, or the one it was given if none. */
  static class DialogJob extends PrinterJob {
    /**
     * Format the dialog returns; null makes it return the format it was given.
     */
    PageFormat chosen;
    /**
     * Last format passed to pageDialog.
     */
    PageFormat shown;

    public PageFormat pageDialog(PageFormat page) {
      shown = page;
      return chosen != null ? chosen : page;
    }

    public PageFormat defaultPage(PageFormat page) {
      return page;
    }

    public PageFormat validatePage(PageFormat page) {
      return page;
    }

    /**
     * These overrides do nothing so the abstract PrinterJob can be instantiated.
     */
    public void setPrintable(Printable painter) {}
    public void setPrintable(Printable painter, PageFormat format) {}
    public void setPageable(Pageable document) {}
    public boolean printDialog() { return false; }
    public void print() {}
    public void setCopies(int copies) {}
    public int getCopies() { return 1; }
    public String getUserName() { return null; }
    public void setJobName(String jobName) {}
    public String getJobName() { return null; }
    public void cancel() {}
    public boolean isCancelled() { return false; }
  }

  private static void flushEventThread() throws Exception {
    // invokeAndWait returns only after events queued earlier have run, so tasks posted with
    // invokeLater are done; it must be called from outside the event thread.
    SwingUtilities.invokeAndWait(() -> {});
  }

  @Test
  void pageSetupStoresChosenFormatOnEventThread() throws Exception {
    DialogJob job = new DialogJob();
    Printer printer = new Printer(job);
    PageFormat before = printer.pageFormat;
    job.chosen = new PageFormat();
    new PageSetupTask(new PrintOwner(printer), printer).run();
    // This holds before any flush, so run calls the dialog directly with the printer's current
    // format.
    assertSame(before, job.shown);
    flushEventThread();
    // Only after the flush is the chosen format stored, so the store is posted to the event
    // thread.
    assertSame(job.chosen, printer.pageFormat);

    PageFormat chosen = job.chosen;
    job.chosen = null;
    new PageSetupTask(new PrintOwner(printer), printer).run();
    flushEventThread();
    // With no choice the dialog echoes the format it was shown, which is the one stored before, so
    // the printer keeps it.
    assertSame(chosen, printer.pageFormat);
  }

  @Test
  void updateAppliesUpdaterOnlyWithTargetThenFinishes() throws Exception {
    RealizedGraph g = new RealizedGraph();
    CountingView view = new CountingView();
    g.addView(view);
    List applied = new ArrayList();
    UpdateOwner owner = new UpdateOwner(g, (graph, target) -> applied.add(List.of(graph, target)));
    owner.update("T");
    flushEventThread();
    assertEquals(List.of(List.of(g, "T")), applied);
    assertEquals(1, view.repaints);

    // A null target does not call the updater, but the views are still repainted, giving the
    // second repaint.
    owner.update(null);
    flushEventThread();
    assertEquals(1, applied.size());
    assertEquals(2, view.repaints);
  }

  @Test
  void dragEndClearsDragState() {
    DragController controller = new DragController();
    controller.dragState = "dragged";
    // A null event is enough here, so the listener only clears the controller's state.
    new DragEndListener(controller).dragDropEnd(null);
    assertNull(controller.dragState);
  }

  @Test
  void markActionSetsIndexAndRefreshesNode() {
    RealizedGraph g = new RealizedGraph();
    CountingView view = new CountingView();
    g.addView(view);
    // A first node is created so the marked node has index 1.
    g.createNode();
    Bucket node = g.createNode();
    StateHolder holder = new StateHolder(g);
    assertTrue(holder.markAction(node).apply());
    // The state prints as a set holding the marked node's index 1.
    assertEquals("{1}", holder.state.toString());
    assertEquals(1, view.repaints);
  }
}
