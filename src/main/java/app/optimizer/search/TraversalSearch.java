package app.optimizer.search;

import app.graph.Anchor;
import app.graph.AnchorIterator;
import app.graph.AnchorMap;
import app.graph.Bucket;
import app.graph.BucketIterator;
import app.graph.BucketList;
import app.graph.BucketMap;
import app.graph.WorkGraph;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.simplex.Throttle;

/**
 * Picks at most one bucket per candidate column, either by traversing a priority frontier or by walking the
 * buckets in sorted order.
 */
public class TraversalSearch extends ConflictGraphOptimizer {
  /**
   * A neighbour whose reduced DoI falls below this value is removed from the frontier and never
   * taken. Example: DoI 20, anchor cost 3 and weight 50 give 20 - 150 = -130, which is dropped.
   */
  private static final double MIN_GAIN = -100;

  // Walks the buckets in sorted order, taking each one whose column is still free and that is not adjacent to a
  // bucket already taken.
  private static BucketList collectReachable(
      final WorkGraph cg,
      final Graph network,
      final BucketMap vertexToCol,
      final Candidate[] candidatesByCol,
      final BucketMap vertexToDoI) {

    final Throttle throttle = Throttle.of(network);
    final BucketList sorted = new BucketList(cg.vertexIterator());
    sorted.sort(new BucketComparator(candidatesByCol, vertexToCol, vertexToDoI));
    final BucketList results = new BucketList();
    // This is indexed by column and keeps the result to at most one bucket per column. The blocked
    // array is indexed by bucket.
    final boolean[] visited = new boolean[candidatesByCol.length];
    final boolean[] blocked = new boolean[cg.bucketCount()];
    final BucketIterator iterator = sorted.buckets();
    while (iterator.hasNext()) {
      final Bucket v = iterator.next();
      throttle.tick();
      // A bucket is skipped if a neighbour was already taken, even when its column is still free.
      // Because of this, the comparator's order decides which of two adjacent buckets wins.
      if (!blocked[v.getIndex()] && !visited[vertexToCol.getInt(v)]) {
        results.add(v);
        visited[vertexToCol.getInt(v)] = true;
        final BucketIterator neighbors = v.neighbors();
        while (neighbors.hasNext()) {
          blocked[neighbors.next().getIndex()] = true;
          neighbors.advance();
        }
      }
      iterator.advance();
    }
    return results;
  }

  BucketList buildPlan(final Candidate[] candidatesByCol) {
    return runSearch(candidatesByCol, this);
  }

  static BucketList runSearch(final Candidate[] candidatesByCol, final ConflictGraphOptimizer driver) {

    final BucketList plan;
    // MODE_DISABLED selects the sorted walk. Every other value uses the priority frontier.
    if (MODE_DISABLED == driver.getStrategy()) {
      plan = collectReachable(driver.workGraph, driver.graph, driver.indexMap, candidatesByCol, driver.computeResiduals());
    } else {
      final BucketMap doIs = driver.workGraph.newPropertyMap();
      final BucketIterator itr = driver.workGraph.vertexIterator();
      while (itr.hasNext()) {
        final Interaction object = (Interaction) driver.interactions.get(itr.next());
        doIs.put(itr.next(), driver.getBaseWeightOf(object));
        itr.advance();
      }
      plan = traverseFrontier(candidatesByCol, driver.workGraph, driver.graph, driver.indexMap, driver.edgeCosts, doIs, driver.getBaseWeight());
      driver.workGraph.release(doIs);
    }
    return plan;
  }

  protected BucketMap computeResiduals() {return super.computeResiduals();}



  // Pops buckets by priority. Neighbours of a taken bucket get their DoI minus the weighted anchor cost as new
  // priority, or leave the frontier if that value falls below MIN_GAIN.
  private static BucketList traverseFrontier(
      final Candidate[] candidatesByCol,
      final WorkGraph workGraph,
      final Graph g,
      final BucketMap vertexToCol,
      final AnchorMap edgeToCost,
      final BucketMap doIs,
      final double weight) {

    final BucketList results = new BucketList();
    final boolean[] visited = new boolean[candidatesByCol.length];
    final BucketIterator vertices = workGraph.vertexIterator();
    // The frontier starts out holding every bucket, each prioritised by its DoI from doIs.
    final Frontier frontier = new CostFrontier(workGraph, doIs);
    frontier.addAll(new BucketList(vertices));


    // A bucket is marked searched once it is popped or dropped, and after that its priority is
    // never changed again.
    final boolean[] searched = new boolean[workGraph.bucketCount()];
    final Throttle timesUp = Throttle.of(g);

    while (!frontier.isEmpty()) {
      final Bucket v = frontier.pop();
      timesUp.tick();
      // A popped bucket whose column is already filled is not taken, but it is still marked
      // searched below.
      if (!visited[vertexToCol.getInt(v)]) {
        results.add(v); // Records order of propagation
        visited[vertexToCol.getInt(v)] = true;
        final AnchorIterator edges = v.edges();
        while (edges.hasNext()) {
          final Anchor edge = edges.next();
          final Bucket dv = edge.opposite(v);
          if (!searched[dv.getIndex()] && !visited[vertexToCol.getInt(dv)]) {
            // Each update starts again from the bucket's unchanged DoI and subtracts only this
            // anchor's weighted cost. Repeated updates therefore replace the priority rather than
            // lowering it further.
            final double dvDoI = doIs.getDouble(dv) - edgeToCost.getDouble(edge) * weight;
            if (dvDoI < MIN_GAIN) {
              frontier.remove(dv);
              searched[dv.getIndex()] = true;
            } else {
              frontier.updatePriority(dv, dvDoI);
            }
          }
          edges.advance();
        }
      }
      searched[v.getIndex()] = true;
    }
    return results;
  }


}
