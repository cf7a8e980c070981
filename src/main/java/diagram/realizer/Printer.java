package diagram.realizer;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/**
 * A print job with its page format, which starts as the job's default page.
 */
class Printer {
  
  private final PrinterJob job;
  
  PageFormat pageFormat;
  
  
  Printer(PrinterJob job) {
    this.job = job;
    pageFormat = job.defaultPage();
  }
  
  
  static PrinterJob getJob(Printer p) {
    return p.job;
  }
  
  
  /**
   * Returns the printer's page format.
   */
  static PageFormat getPageFormat(Printer p) {
    return p.pageFormat;
  }
}
