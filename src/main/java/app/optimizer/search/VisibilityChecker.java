/*
 * Reports interactions whose trajectory crosses the box of a search node's bucket into the output
 * set, unless the visibility map exempts them. Each call needs one Interaction and one SearchNode,
 * in either order. Pinned terminals are never reported, and terminals or passages whose label box
 * lies inside the layout of a bucket reached along a visibility chain are skipped.
 */
package app.optimizer.search;

import app.geom.Box;
import app.geom.IntersectionHandler;
import app.geom.Trajectory;
import app.graph.Anchor;
import app.graph.Bucket;
import app.graph.OutputSet;
import app.optimizer.Connection;
import app.optimizer.Footprint;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Junction;
import app.optimizer.Passage;
import app.optimizer.Terminal;
import app.optimizer.hierarchy.Linker;
import app.simplex.Throttle;

class VisibilityChecker implements IntersectionHandler {

  private static final int BATCH_SIZE = 20;
  private final Throttle throttle;
  private int countdown = BATCH_SIZE;
  Linker visibilityMap;
  Graph graph;
  private final OutputSet output;

  public VisibilityChecker(final Graph graph, final Linker visibilityMap, final OutputSet output) {
    this.visibilityMap = visibilityMap;
    this.graph = graph;
    this.output = output;
    this.throttle = Throttle.of(graph);
  }

  public void accept(final Object a, final Object b) {
    // The counter starts at 20 and ticks only when it is already 0, so the first tick comes on the
    // 21st call and then every 21 calls.
    if (countdown-- == 0) {
      throttle.tick();
      countdown = BATCH_SIZE;
    }

    Interaction interaction = null;
    Bucket vertex = null;
    if (a instanceof Interaction) {
      interaction = (Interaction) a;
    } else if (a instanceof SearchNode) {
      vertex = ((SearchNode) a).bucket;
    }

    // If both arguments are of the same kind, b's value replaces a's.
    if (b instanceof Interaction) {
      interaction = (Interaction) b;
    } else if (b instanceof SearchNode) {
      vertex = ((SearchNode) b).bucket;
    }
    // A pair lacking either an interaction or a vertex adds nothing.
    if (interaction != null && vertex != null) {
      // if the object's trajectory misses the slightly shrunk box of the vertex, then they can't intersect
      final Box junctionBox = new Box(graph.boxOf(vertex).x + 1 / 1E3, graph.boxOf(vertex).y + 1 / 1E3,
          Math.max(0, graph.boxOf(vertex).width - 2 / 1E3), Math.max(0, graph.boxOf(vertex).height  - 2 / 1E3));
      // A box at x 10 of width 5 shrinks to span 10.001 to 14.999; a width under 0.002 clamps to
      // 0.
      if (!Trajectory.intersectsBox(interaction.getTrajectory(), junctionBox, 0.0)) {
        return;
      }

      // otherwise, we consult the visibility graph
      if (interaction instanceof Terminal) {
        final Terminal terminal = (Terminal) interaction;
        if (terminal.isPinned()) {
          return;
        }
        // Without a map, or for an uncovered vertex, the terminal is always reported.
        if (visibilityMap != null && visibilityMap.covers(vertex)) {
          final Footprint footprint = graph.getNodeLayout(vertex);
          final Box labelBox = terminal.getBox();
          // The chain starts at the bucket of the terminal's own junction and follows nextLinked
          // until null; it is skipped only if this vertex is reached and its layout fully holds
          // the label box, touching edges allowed.
          Bucket linked = graph.bucketOf((Junction) terminal.getEndpoint());
          while (linked != null) {
            if (linked == vertex && footprint.getX() <= labelBox.getX() && footprint.getY() <= labelBox.getY()
                && footprint.getX()+footprint.getWidth() >= labelBox.getX()+labelBox.getWidth()
                && footprint.getY()+footprint.getHeight() >= labelBox.getY()+labelBox.getHeight()) {
              return;
            }
            linked = visibilityMap.nextLinked(linked);
          }
        }
        output.add(interaction, true);
        return;
      }
      // A passage walks two chains, starting from the buckets linked after the edge's source and
      // after its target.
      if (interaction instanceof Passage && visibilityMap != null && visibilityMap.covers(vertex)) {
        final Passage passage = (Passage) interaction;
        final Anchor edge = graph.anchorOf((Connection) passage.getEndpoint());
        final Footprint footprint = graph.getNodeLayout(vertex);
        final Box labelBox = passage.getBox();
        Bucket linked = visibilityMap.nextLinked(edge.getFrom());
        while (linked != null) {
          if (linked == vertex && footprint.getX() <= labelBox.getX() && footprint.getY() <= labelBox.getY()
              && footprint.getX()+footprint.getWidth() >= labelBox.getX()+labelBox.getWidth()
              && footprint.getY()+footprint.getHeight() >= labelBox.getY()+labelBox.getHeight()) {
            return;
          }
          linked = visibilityMap.nextLinked(linked);
        }
        linked = visibilityMap.nextLinked(edge.getTo());
        while (linked != null) {
          if (linked == vertex && footprint.getX() <= labelBox.getX() && footprint.getY() <= labelBox.getY()
              && footprint.getX()+footprint.getWidth() >= labelBox.getX()+labelBox.getWidth()
              && footprint.getY()+footprint.getHeight() >= labelBox.getY()+labelBox.getHeight()) {
            return;
          }
          linked = visibilityMap.nextLinked(linked);
        }
      }
      // Passages not exempted and any other interaction kind are reported here.
      output.add(interaction, true);
    }
  }
}
