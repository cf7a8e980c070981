/*
 * Runnable that opens a page dialog for the owner's printer job, seeded with that printer's
 * current page format, and passes the chosen format to a PageFormatUpdate.
 */
package diagram.realizer;

import java.awt.print.PageFormat;

import javax.swing.SwingUtilities;

/** Task for page setup. */
class PageSetupTask implements Runnable {

  /**
   * The printer.
   */
  final Printer printer;
  /**
   * The owning object.
   */
  private final PrintOwner owner;

  PageSetupTask(PrintOwner owner, Printer printer) {
    this.owner = owner;
    this.printer = printer;
  }

  public void run() {
    final PageFormat pf = Printer.getJob(PrintOwner.getPrinter(owner)).pageDialog(Printer.getPageFormat(PrintOwner.getPrinter(owner)));
    // invokeLater runs the update on the Swing event thread, not on the thread that ran the
    // dialog.
    SwingUtilities.invokeLater( new PageFormatUpdate( this, pf ) );
  }
}
