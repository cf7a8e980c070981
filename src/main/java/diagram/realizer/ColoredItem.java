package diagram.realizer;

import java.awt.Color;

/**
 * An element with a colour that can be shown or hidden.
 */
interface ColoredItem {
  
  Color getColor();
  
  void setColor(Color color);
  
  void setVisible(boolean visible);
}
