package app.util;

/**
 * A data provider that answers false for every object; subclasses answer for theirs.
 */
public class ProviderAdapter {

  public boolean getBool(Object o) {
    return false;
  }
}
