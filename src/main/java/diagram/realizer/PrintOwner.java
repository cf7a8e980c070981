package diagram.realizer;

/**
 * Owns a printer and sets up its page.
 */
class PrintOwner {
  
  private final Printer printer;
  
  
  PrintOwner(Printer printer) {
    this.printer = printer;
  }
  
  
  static Printer getPrinter(PrintOwner o) {
    return o.printer;
  }
  
  
  /**
   * Shows the page dialog on a thread of its own, so that the event thread is not blocked.
   */
  void pageSetup() {
    new Thread(new PageSetupTask(this, printer)).start();
  }
}
