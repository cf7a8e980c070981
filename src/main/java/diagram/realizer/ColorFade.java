package diagram.realizer;

import java.awt.Color;

class ColorFade implements FadeListener{

  // the original color of the element
  private final Color originalColor;

  // the element to fade
  private final ColoredItem item;

  private final FadeOwner owner;

  
  ColorFade(FadeOwner owner, ColoredItem item){
    this.owner = owner;
    this.item = item;
    // Captured once here, so restoreColor returns to this value after any number of fades.
    this.originalColor = item.getColor();
  }
  
  public void fadeOut(){
    // fade out to a fully transparent version of the original color
    item.setColor(new Color(originalColor.getRed(), originalColor
       .getGreen(), originalColor.getBlue(), 0));
    item.setVisible(true);
  }
 
  public void restoreColor(){
    // revive original color
    item.setColor(originalColor);
    item.setVisible(true);
  }
}
