package diagram.realizer;

/**
 * Fades items out and brings their colours back.
 */
class FadeOwner {
  
  /**
   * Creates the fade of the given item, which keeps the item's present colour to restore.
   */
  FadeListener createFade(ColoredItem item) {
    return new ColorFade(this, item);
  }
}
