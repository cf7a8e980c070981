/*
 * Collects anchors in insertion order; each cursor walks a copy taken when cursor() is called.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class AnchorList {

  private final List items = new ArrayList();

  public void add(Anchor a) {
    items.add(a);
  }

  public AnchorCursor cursor() {
    return Steps.anchorCursor(items);
  }
}
