package diagram.realizer;

/**
 * A fade that can be applied and undone.
 */
interface FadeListener {
  
  void fadeOut();
  
  void restoreColor();
}
