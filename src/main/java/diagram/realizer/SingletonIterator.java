package diagram.realizer;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <code>Iterator</code> implementation that contains a single element.
 */
class SingletonIterator implements Iterator {
  
  /** 
   * True if this iterator has not been traversed yet.
   */
  private boolean hasMore;
  
  /** 
   * The element this iterator contains.
   */
  private final Object element;
  
  /** 
   * Creates an iterator containing the specified element.  
   */
  public SingletonIterator(Object element){
    this.element = element;
    // Starts true even for a null element, so null is still returned once.
    hasMore = true;
  }

  /**
   * Indicates if this iterator can return more elements.
   * @return true if this iterator can return more elements.
   */
  public boolean hasNext(){
    return hasMore;
  }

  /** Returns the next element in the iterator.
   *
   * @return element
   *
   * @throws NoSuchElementException if there are no more elements remaining.
   */
  public Object next(){
    try{
      if(!hasMore){
        throw new NoSuchElementException();
      }
    } catch(NoSuchElementException ex){
      throw ex;
    }
    // Cleared only after the check, so the element is returned exactly once and every later call
    // throws.
    hasMore = false;
    return element;
  }


  /**
   * This method is not supported.
   *
   * @throws UnsupportedOperationException if this method is called.
   */
  public void remove(){
    throw new UnsupportedOperationException();
  }
}
