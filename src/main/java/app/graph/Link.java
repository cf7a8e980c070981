package app.graph;

/**
 * A node of a group; next() is null at the end.
 */
public class Link {

  final Object value;

  Link next;

  Link prev;

  Link(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public Link next() {
    return next;
  }
}
