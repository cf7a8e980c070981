package app.optimizer;

/**
 * Keys of Graph.getDataMap.
 */
public final class DataKeys {

  private DataKeys() {}

  /** The group of an edge at its source end. */
  public static final Object PRIMARY_GROUP = "PRIMARY_GROUP";

  /** The group of an edge at its target end. */
  public static final Object SECONDARY_GROUP = "SECONDARY_GROUP";

  /** The margins (Shapes) of a node. */
  public static final Object MARGINS = "MARGINS";
}
