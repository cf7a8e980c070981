/*
 * Keeps objects in a doubly linked list of Links with head, tail and a size counter: add appends
 * at the tail, removeLink unhooks a link in constant time, and each iterator follows the next
 * pointers from the head it sees when made.
 */
package app.graph;

/**
 * An ordered list of any objects. A removed link keeps its successor, so a walk may go on from it.
 */
public class Group {

  private Link head;

  private Link tail;

  private int size;

  public void add(Object o) {
    Link l = new Link(o);
    if (tail == null) {
      head = l;
    } else {
      tail.next = l;
      l.prev = tail;
    }
    tail = l;
    size++;
  }

  public void addAll(Group g) {
    for (Link l = g.head; l != null; l = l.next) {
      add(l.value);
    }
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public Object first() {
    // On an empty group head is null, so this throws NullPointerException.
    return head.value;
  }

  public Link getHead() {
    return head;
  }

  /**
   * The link must belong to this group; nothing here checks that.
   */
  public void removeLink(Link l) {
    if (l.prev == null) {
      head = l.next;
    } else {
      l.prev.next = l.next;
    }
    if (l.next == null) {
      tail = l.prev;
    } else {
      l.next.prev = l.prev;
    }
    size--;
  }

  public GroupIterator iterator() {
    return new GroupIterator() {
      // Unlike the copying walks of Steps, this follows live links, so objects added at the tail
      // during the walk are still reached.
      private Link at = head;
      public boolean hasNext() { return at != null; }
      public boolean ok() { return hasNext(); }
      public Object next() { return at.value; }
      public Object current() { return next(); }
      public void advance() { at = at.next; }
    };
  }

  public GroupIterator cursor() {
    return iterator();
  }
}
