package diagram.realizer;

import java.awt.print.PageFormat;

/**
 * Stores the page format chosen in a page dialog as the printer's format.
 */
final class PageFormatUpdate implements Runnable {
  
  private final PageSetupTask task;
  
  private final PageFormat pageFormat;
  
  
  PageFormatUpdate(PageSetupTask task, PageFormat pageFormat) {
    this.task = task;
    this.pageFormat = pageFormat;
  }
  
  
  public void run() {
    // A cancelled dialog returns the format it was given, so the printer keeps its own.
    task.printer.pageFormat = pageFormat;
  }
}
