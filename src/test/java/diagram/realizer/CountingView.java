package diagram.realizer;

import java.awt.Component;

/** A view that counts its repaints. */
class CountingView extends Component {
  int repaints;

  public void repaint() {
    repaints++;
  }
}
