/*
 * Extends WorkGraph with layout data kept in side hash maps: createNode and createEdge build the
 * structure through newBucket and connect and record a Box or a Lane, addLabel ties labels to
 * their node or edge, and setData with getDataMap keeps one map per key. WorkGraph's removeBucket
 * and clear leave these maps as they are.
 */
package app.optimizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.geom.Box;
import app.geom.Lane;
import app.geom.Point;
import app.graph.Anchor;
import app.graph.Bucket;
import app.graph.DataMap;
import app.graph.WorkGraph;

/**
 * A laid-out graph: nodes with boxes, edges with paths, the labels of nodes and edges, and data
 * per node or edge.
 */
public class Graph extends WorkGraph {

  private final Map boxes = new HashMap();

  private final Map lanes = new HashMap();

  private final List nodeLabels = new ArrayList();

  private final Map labelNodes = new HashMap();

  private final Map labelEdges = new HashMap();

  private final Map data = new HashMap();

  public Bucket createNode(double x, double y, double width, double height) {
    Bucket v = newBucket();
    boxes.put(v, new Box(x, y, width, height));
    return v;
  }

  /**
   * An edge whose path runs through the given points; it needs at least one.
   */
  public Anchor createEdge(Bucket from, Bucket to, Point[] path) {
    Anchor a = connect(from, to);
    lanes.put(a, new Lane(path));
    return a;
  }

  public void addLabel(Bucket node, Junction label) {
    // Node labels also go into a list, so getNodeLabels returns them in insertion order; edge
    // labels live only in the map.
    nodeLabels.add(label);
    labelNodes.put(label, node);
  }

  public void addLabel(Anchor edge, Connection label) {
    labelEdges.put(label, edge);
  }

  public Junction[] getNodeLabels() {
    return (Junction[]) nodeLabels.toArray(new Junction[nodeLabels.size()]);
  }

  public Bucket bucketOf(Junction label) {
    return (Bucket) labelNodes.get(label);
  }

  public Anchor anchorOf(Connection label) {
    return (Anchor) labelEdges.get(label);
  }

  public Box boxOf(Bucket v) {
    return (Box) boxes.get(v);
  }

  public NodeLayout getNodeLayout(Bucket v) {
    Box b = boxOf(v);
    // The layout gets the box's current values; a bucket made without createNode has no box, and
    // this throws NullPointerException.
    return new SimpleNodeLayout(b.x, b.y, b.width, b.height);
  }

  public Lane getLane(Anchor a) {
    return (Lane) lanes.get(a);
  }

  public int nodeCount() {
    // Counts box entries, so nodes later hidden or removed are still counted.
    return boxes.size();
  }

  public int edgeCount() {
    return lanes.size();
  }

  public int getElementCount() {
    return nodeCount() + edgeCount();
  }

  /**
   * Stores a value under the key for a node or edge (see DataKeys).
   */
  public void setData(Object key, Object item, Object value) {
    values(key).put(item, value);
  }

  public DataMap getDataMap(Object key) {
    // The returned DataMap reads this live per-key map, so values set later are seen; an item with
    // no value gives null.
    final Map values = values(key);
    return new DataMap() {
      public Object get(Object item) {
        return values.get(item);
      }
    };
  }

  private Map values(Object key) {
    if (!data.containsKey(key)) {
      data.put(key, new HashMap());
    }
    return (Map) data.get(key);
  }
}
