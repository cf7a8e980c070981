package app.optimizer.search;

import java.util.HashMap;
import java.util.Map;

import app.algo.Components;
import app.geom.Box;
import app.geom.Lane;
import app.geom.LaneIterator;
import app.geom.Point;
import app.geom.PointIterator;
import app.geom.Segment;
import app.geom.Sorter;
import app.geom.Trajectory;
import app.graph.Anchor;
import app.graph.AnchorIterator;
import app.graph.AnchorMap;
import app.graph.Bucket;
import app.graph.BucketIterator;
import app.graph.BucketList;
import app.graph.BucketMap;
import app.graph.Group;
import app.graph.GroupIterator;
import app.graph.Link;
import app.graph.SolverOptions;
import app.graph.WorkGraph;
import app.optimizer.Connection;
import app.optimizer.Endpoint;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Junction;
import app.optimizer.Scorer;
import app.optimizer.Shapes;
import app.optimizer.filter.Blocker;
import app.util.Maps;
import app.util.Reporter;
import app.util.Stopwatch;

/**
 * Builds a conflict graph over the interactions of the candidates, configures
 * the cost model from strategy presets and selects interactions, optionally
 * per connected component. Provides parameter presets and enable/disable
 * switches.
 */
public abstract class ConflictGraphOptimizer extends Flags {

  public static final byte MODE_DEFAULT  = 0;
  public static final byte MODE_FAST     = 1;
  public static final byte MODE_BALANCED = 2;
  public static final byte MODE_THOROUGH = 3;
  public static final byte MODE_EXTENDED = 4;
  public static final byte MODE_DISABLED = 5;

  /**
   * Distance costs of conflict graph edges.
   */
  AnchorMap edgeCosts;

  /**
   * Parameter table indexed by strategy ordinal and factor ordinal.
   */
  private static final double[][] PARAM_TABLE = {
    { 5.0, 1.0, 1.0, 8.0, 3.0, 5.0, 2.0, 5.0, 3.0, 1.0 },
    { 5.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 5.0, 3.0, 1.0 },
    { 1.0, 1.0, 1.0, 8.0, 3.0, 1.0, 1.0, 5.0, 1.0, 1.0 },
    { 1.0, 5.0, 1.0, 1.0, 1.0, 1.0, 0.0, 5.0, 1.0, 1.0 },
    { 1.0, 1.0, 1.0, 1.0, 1.0, 15.0,1.0, 5.0, 1.0, 1.0 }
  };

  private static final byte DISTANCE_FACTOR = 0;
  private static final byte ANGLE_FACTOR = 1;
  private static final byte BASE_WEIGHT_FACTOR = 2;
  private static final byte WIDTH_FACTOR = 3;
  private static final byte LENGTH_FACTOR = 4;
  private static final byte DENSITY_FACTOR = 5;
  private static final byte SCALE_FACTOR = 6;
  private static final byte SPEED_FACTOR = 7;
  private static final byte OVERLAP_FACTOR = 8;
  private static final byte SIZE_FACTOR = 9;

  private static final double DEFAULT_MARGIN = 20.0;

  /**
   * Selected strategy preset.
   */
  private byte strategy = ConflictGraphOptimizer.MODE_DEFAULT;

  /**
   * When false, all candidates are solved as a whole instead of per
   * connected component.
   */
  private boolean enabled = true;

  /**
   * Vertices reported as blocked by this filter get no node constraints.
   */
  private Blocker blocker = null;

  private double profitRatio = 0.1;

  private boolean weightedEdges;

  protected Graph graph;

  protected WorkGraph workGraph;

  protected BucketMap interactions;

  protected Map vertexMap;

  protected BucketMap indexMap;

  protected ConflictGraphOptimizer() {}

  // accessors

  /**
   * The profitRatio.
   */
  public double getProfitRatio() {
    return profitRatio;
  }

  public void setProfitRatio(double ratio) {

    // The accepted range is 0.0 to 1.0 inclusive. NaN fails both comparisons and is stored.
    if (ratio > 1.0) {
      throw new IllegalArgumentException(
        "Custom profit ratio may not be greater than one: " + ratio);
    }

    if (ratio < 0.0) {
      throw new IllegalArgumentException(
        "Negative custom profit ratio: " + ratio);
    }

    this.profitRatio = ratio;
  }

  public byte getStrategy() {
    return strategy;
  }

  public void setStrategy(byte s) {

    switch (s) {
      case MODE_DEFAULT:
      case MODE_FAST:
      case MODE_BALANCED:
      case MODE_THOROUGH:
      case MODE_EXTENDED:
      case MODE_DISABLED:
        break;
      default:
        throw new IllegalArgumentException(
          "Unknown optimization strategy: " + s);
    }

    this.strategy = s;
    // The strategy also drives per-component solving: MODE_DISABLED turns it off, and any other
    // strategy turns it back on.
    if (s == MODE_DISABLED) {
      enabled = false;
    } else {
      enabled = true;
    }
  }

  public void setActive(boolean active) {
    super.setActive(active);
  }

  public boolean isPinned() {
    return super.isPinned();
  }

  public void setPinned(boolean pinned) {
    super.setPinned(pinned);
  }

  public boolean isActive() {
    return super.isActive();
  }

  public boolean isWeightedEdges() {
    return weightedEdges;
  }

  public void setWeightedEdges(boolean weighted) {
    this.weightedEdges = weighted;
  }

  /**
   * Run the conflict graph optimizer on the given candidates.
   *
   * The method ensures that optimizer state is consistent across sequential
   * runs.
   */
  void runOn(Graph graph, Candidate[] candidates) {

    // An empty array returns before the try block, so no blocker is created and the scorer is left
    // untouched.
    if (candidates.length < 1) {
      return;
    }

    this.graph = graph;

    vertexMap = new HashMap();

    blocker = new Blocker(graph);

    // Keep the current scorer and fallback flag; both are restored when the
    // run ends.
    Scorer fallback = getScorer();
    boolean manual = useFallback;

    // The scorer must be set before initGraph, because building the conflict edges adds
    // constraints through a cast of getScorer() to CostModel. configureScorer also reads
    // getScorer() while it still returns the previous scorer, so that scorer can become the
    // fallback.
    try {

      if (strategy != MODE_DISABLED) {
        setScorer(configureScorer(candidates));
      }

      initGraph(candidates);

      // This runs after initGraph because it needs vertexMap, and before partitioning, so that
      // removed vertices join no component.
      selectMinimalCover(candidates);

      if (enabled) {

        ModelBuilder[] models = partitionIntoGroups(candidates);

        for (int i = 0; i < models.length; i++) {

          ModelBuilder model = models[i];

          model.feedSolver();

          model.indexNodes();

          Candidate[] owners = model.getCandidates();

          BucketList plan = buildPlan(owners);

          applyPlan(owners, plan);
        }

      } else {
        applyPlan(candidates, buildPlan(candidates));
      }

      // The work graph and graph reference are dropped only on normal completion. The finally
      // block restores the scorer and fallback flag and closes the blocker in every case.
      workGraph.clear();

      this.graph = null;

    } finally {
      setScorer(fallback);
      useFallback = manual;
      blocker.close();
    }
  }

  void configureSolver(Graph graph, SolverOptions options, int rows) {

    Owner myOwner = new Owner();

    // The budget grows with the size of the problem.
    int bodySize = graph.nodeCount()
      + graph.edgeCount()
      + rows;

    if (bodySize > 5000) {
      myOwner.setBudget(20.0);
    } else if (bodySize > 1000) {
      myOwner.setBudget(10.0);
    } else {
      myOwner.setBudget(5.0);
    }

    myOwner.setTolerance(35.0);
    myOwner.setStep(5.0);
    myOwner.setVerbose(true);
    myOwner.setCheckBounds(true);

    // Tracing is on for the default and disabled strategies.
    boolean trace = strategy == MODE_DEFAULT
      || strategy == MODE_DISABLED;
    myOwner.setTrace(trace);

    myOwner.apply(graph, options);
  }

  void initGraph(Candidate[] candidates) {
    workGraph = new WorkGraph();
    edgeCosts = workGraph.newCostMap();
    interactions = workGraph.newPropertyMap();
    indexMap = workGraph.newPropertyMap();
    mapNodesToVertices(candidates);
    buildConflictEdges();
  }

  /**
   * For each unselected candidate, keep among its interactions whose vertex
   * has a count of zero only the one with the highest base weight and remove
   * the others.
   */
  private void selectMinimalCover(Candidate[] candidates) {

    for (int j = 0; j < candidates.length; j++) {

      Candidate candidate = candidates[j];

      if (candidate.isSelected() || candidate.getGroup() == null) {
        continue;
      }

      Group g = candidate.getGroup();

      Bucket best = null;
      // This starts below any non-negative weight, so the first zero-count interaction weighing
      // more than -1.0 is kept. A zero-count interaction weighing -1.0 or less is removed even
      // when none has been kept yet.
      double max = -1.0;

      Link keptLink = null;
      Link link = g.getHead();

      while (link != null) {

        Interaction interaction = (Interaction) link.getValue();
        Bucket vertex = (Bucket) vertexMap.get(interaction);

        int count = vertex.getCount();

        // Interactions with a nonzero count are never removed here.
        if (count == 0) {

          double weight = getBaseWeightOf(interaction);

          // The comparison is strict, so on equal weights the earlier interaction stays and the
          // later one is removed.
          if (weight > max) {

            if (best != null) {
              workGraph.removeBucket(best);
              g.removeLink(keptLink);
            }

            best = vertex;
            max = weight;

            // keptLink remembers the link of the kept interaction, so it can be unlinked if a
            // heavier one turns up later.
            keptLink = link;
          } else {
            workGraph.removeBucket(vertex);
            g.removeLink(link);
          }
        }

        link = link.next();
      }
    }
  }

  /**
   * Partition problem into subproblems.
   */
  private ModelBuilder[] partitionIntoGroups(Candidate[] candidates) {

    //
    // One pseudo vertex is added per candidate and joined to all vertices
    // of that candidate, so that each candidate lies within a single
    // component. The pseudo vertices are removed once the components have
    // been determined.
    //
    BucketMap tipMap = workGraph.newPropertyMap();

    Bucket[] tips = new Bucket[candidates.length];
    for (int j = 0; j < candidates.length; j++) {
      tips[j] = workGraph.newBucket();
      tipMap.put(tips[j], true);
    }

    BucketIterator g = workGraph.vertexIterator();
    while (g.hasNext()) {
      Bucket node = g.next();
      if (!tipMap.getBool(node)) {
        int index = indexMap.getInt(node);
        workGraph.connect(tips[index], node);
      }
      g.advance();
    }

    int nodes = workGraph.bucketCount();

    BucketMap index = Maps.fromArray(new int[nodes]);

    // Each tip joins every vertex of its candidate, so all vertices of one candidate get the same
    // label. The index map is sized by vertexCount, which still includes the tips.
    int subGraphs = Components.label(workGraph, index);

    ModelBuilder[] modBuilders = new ModelBuilder[subGraphs];
    for (int j = 0; j < subGraphs; j++) {
      modBuilders[j] = new ModelBuilder(this);
    }
    int[] map = new int[candidates.length];
    g = workGraph.vertexIterator();
    while (g.hasNext()) {
      Bucket joint = g.next();
      if (!tipMap.getBool(joint)) {
        int vertIndex = index.getInt(joint);
        map[indexMap.getInt(joint)] = vertIndex;
        modBuilders[vertIndex].addNode(joint);
        AnchorIterator c = joint.anchors();
        while (c.hasNext()) {
          Anchor edge = c.next();
          Bucket target = edge.getTo();
          int otherVIndex = index.getInt(target);
          // Only edges whose two ends carry the same label are given to that component's builder.
          if (otherVIndex == vertIndex) {
            modBuilders[vertIndex].addEdge(edge);
          }
          c.advance();
        }
      }
      g.advance();
    }
    workGraph.release(tipMap);
    for (int j = 0; j < candidates.length; j++) {
      Candidate candidate = candidates[j];
      int vertIndex = map[j];
      modBuilders[vertIndex].addCandidate(candidate);
    }
    // Tips are removed only after labels, nodes and candidates have been assigned, because those
    // steps read them through tipMap and the index map.
    for (int j = 0; j < tips.length; j++) {
      workGraph.removeBucket(tips[j]);
    }
    return modBuilders;
  }

  abstract BucketList buildPlan(Candidate[] owners);

  void applyPlan(Candidate[] candidates, BucketList plan) {
    BucketIterator g = plan.buckets();
    while (g.hasNext()) {
      Bucket joint = g.next();
      int index = indexMap.getInt(joint);
      Candidate candidate = candidates[index];
      Interaction item = (Interaction) interactions.get(joint);
      item.refresh();
      candidate.setSelected(true);
      g.advance();
    }
    // Selection from earlier passes is kept. Only candidates that are still unselected are reset.
    for (int j = 0; j < candidates.length; j++) {
      if (!candidates[j].isSelected()) {
        candidates[j].reset();
      }
    }
  }

  /**
   * Creates one conflict graph vertex per interaction and records the
   * interaction and the index of its candidate for each vertex.
   */
  void mapNodesToVertices(Candidate[] candidates) {
    // A candidate's number is its position in this array. Candidates without a group add no
    // vertices. An interaction seen twice keeps only its last bucket in vertexMap.
    for (int i = 0; i < candidates.length; i++) {
      Group group = candidates[i].getGroup();
      if (group == null) {
        continue;
      }
      GroupIterator r = group.iterator();
      while (r.hasNext()) {
        Interaction interaction = (Interaction) r.next();
        Bucket bin = workGraph.newBucket();
        interactions.put(bin, interaction);
        vertexMap.put(interaction, bin);
        indexMap.put(bin, i);
        r.advance();
      }
    }
  }

  /**
   * Creates the edges of the conflict graph from the layout geometry.
   */
  protected void buildConflictEdges() {
    Stopwatch watch = new Stopwatch();
    Reporter
      .report(this, "create edges in conflict graph");
    addConflictEdges(graph);
    Reporter
      .report(this, "Time: " + watch);
  }

  /**
   * Return residual capacities for conflict graph nodes: the base weight of
   * each node's interaction minus its offset.
   */
  protected BucketMap computeResiduals() {

    BucketMap out = workGraph.newPropertyMap();

    BucketIterator scanner = workGraph.vertexIterator();

    while (scanner.hasNext()) {

      Bucket v = scanner.next();
      Interaction o = (Interaction) interactions.get(v);

      double base = getBaseWeightOf(o);
      double offset = o.getOffset();

      // The result can be negative when the offset exceeds the base weight.
      out.put(v, base - offset);

      scanner.advance();
    }

    return out;
  }

  /**
   * Collects node boxes, margin boxes, edge segments and interaction shapes
   * and sorts them with a handler that creates the conflict constraints.
   */
  private void addConflictEdges(Graph g) {

    Group sequence = new Group();

    BucketIterator nodes = g.vertexIterator();

    while (nodes.hasNext()) {

      Bucket vertex = nodes.next();

      // introduce node
      Box bounds = g.boxOf(vertex);
      // Entry kinds: 0 for a node box, 3 for a node margin box, 1 for an edge segment and 2 for an
      // interaction.
      sequence.add(new ConstraintEntry(vertex,
                                       bounds,
                                       (byte) 0));

      Shapes params = Shapes.forVertex(g, vertex);
      if (!Shapes.NONE.equals(params)) {
        // The box grows outward by each side's margin. For example, x 10 and width 40 with left 5
        // and right 5 give x 5 and width 50.
        double left = bounds.getX() - params.left;
        double top = bounds.getY() - params.top;
        double width = bounds.getWidth() + params.left + params.right;
        double height = bounds.getHeight() + params.top + params.bottom;
        Box tight = new Box(left, top, width, height);
        sequence.add(new ConstraintEntry(vertex,
                                         tight,
                                         (byte) 3));
      }

      nodes.advance();
    }

    AnchorIterator edges = g.anchorIterator();

    while (edges.hasNext()) {

      Anchor edge = edges.next();

      Lane lane = g.getLane(edge);
      PointIterator segments = lane.points();

      // The first point is read without a hasNext check, so every lane needs at least one point. A
      // lane with one point yields no segments.
      Point startPoint = segments.next();
      segments.advance();

      while (segments.hasNext()) {

        Point endPoint = segments.next();

        Segment segment = new Segment(startPoint, endPoint);

        sequence.add(new ConstraintEntry(edge,
                                         segment,
                                         (byte) 1));

        startPoint = endPoint;
        segments.advance();
      }

      edges.advance();
    }

    nodes = workGraph.vertexIterator();

    Endpoint endpoint;

    while (nodes.hasNext()) {

      Interaction item = (Interaction) interactions.get(nodes.next());

      endpoint = item.getEndpoint();

      // Interactions with zero or negative width or length get no entry and so take part in no
      // conflict.
      if (item.getWidth() > 0.0 && item.getLength() > 0.0) {

        //
        // Interactions attached to an edge or a node are paired with that
        // owner; all others get no owner.
        //
        if (endpoint instanceof Connection) {
          Anchor anchor = g.anchorOf((Connection) endpoint);
          if (weightedEdges) {
            double w = weightedEdgeCost(g, item, anchor);
            Trajectory s0 = inflateBounds(item.getTrajectory(), w);
            sequence.add(new ConstraintEntry(anchor, item, (byte) 2, s0));
          } else {
            sequence.add(new ConstraintEntry(anchor, item, (byte) 2));
          }
        } else if (endpoint instanceof Junction) {
          Bucket v = g.bucketOf((Junction) endpoint);
          if (weightedEdges) {
            Box box = graph.boxOf(v);
            double dist = DistanceUtil.distanceRectToShape(box, item
              .getTrajectory());
            Trajectory s0 = inflateBounds(item.getTrajectory(), dist);
            sequence.add(new ConstraintEntry(v, item, (byte) 2, s0));
          } else {
            sequence.add(new ConstraintEntry(v,
                                             item,
                                             (byte) 2));
          }
        } else {
          sequence.add(new ConstraintEntry(null,
                                           item,
                                           (byte) 2));
        }
      }

      nodes.advance();
    }
    Sorter.sort(sequence, new PairConstraintHandler(this));

  }

  private static Trajectory inflateBounds(Trajectory shape, double margin) {

    // DEFAULT_MARGIN is added once to the total, i.e. half of it per side, while the margin is
    // added on both sides. For example, width 30 with margin 5 gives 30 + 10 + 20 = 60. The centre
    // is kept.
    double width = shape.getWidth() + 2 * margin + ConflictGraphOptimizer.DEFAULT_MARGIN;
    double height = shape.getHeight() + 2 * margin + ConflictGraphOptimizer.DEFAULT_MARGIN;

    Trajectory out = new Trajectory(shape);
    out.setSize(width, height);
    out.setCenter(shape.getCenter());

    return out;
  }

  /**
   * Return the smallest distance between the interaction's trajectory and
   * the segments of the given edge.
   */
  private static double weightedEdgeCost(Graph graph,
                                         Interaction item,
                                         Anchor base) {

    Lane lane = graph.getLane(base);

    // With no segments in the lane, the result stays Double.MAX_VALUE.
    double dist = Double.MAX_VALUE;

    LaneIterator segments = lane.segments();
    while (segments.hasNext()) {

      Segment segment = segments.next();

      double d = DistanceUtil.distanceShapeToLine(item
        .getTrajectory(), segment);

      dist = Math.min(d, dist);

      segments.advance();
    }

    return dist;
  }

  double getBaseWeight() {
    return PARAM_TABLE[strategy][BASE_WEIGHT_FACTOR];
  }

  /**
   * Setup cost model from the parameters of the current strategy.
   */
  Scorer configureScorer(Candidate[] candidates) {
    // Slots do not follow setter order: slot 4 feeds the length weight and slot 3 the width
    // weight.
    CostModel model = new CostModel(candidates, graph);
    model.setDistanceWeight(PARAM_TABLE[strategy][DISTANCE_FACTOR]);
    model.setAngleWeight(PARAM_TABLE[strategy][ANGLE_FACTOR]);
    model.setLengthWeight(PARAM_TABLE[strategy][LENGTH_FACTOR]);
    model.setWidthWeight(PARAM_TABLE[strategy][WIDTH_FACTOR]);
    model.setDensityWeight(PARAM_TABLE[strategy][DENSITY_FACTOR]);
    model.setScaleWeight(PARAM_TABLE[strategy][SCALE_FACTOR]);
    model.setSpeedWeight(PARAM_TABLE[strategy][SPEED_FACTOR]);
    model.setOverlapWeight(PARAM_TABLE[strategy][OVERLAP_FACTOR]);
    model.setSizeWeight(PARAM_TABLE[strategy][SIZE_FACTOR]);
    // The previous scorer is blended in with profitRatio as the weight.
    if (useFallback) {
      model.setFallback(getScorer());
      model.setBlend(profitRatio);
    }
    return model;
  }

  private void addEdgeWeight(Interaction a, Interaction b, double dist) {
    if (strategy != MODE_DISABLED) {
      // The cast holds only while the scorer is the one set by configureScorer during runOn.
      CostModel model = (CostModel) getScorer();
      model.addPairPenalty(a, b, dist);
    }
  }

  /**
   * Stores the conflict cost of the two interactions as the cost of the
   * given edge.
   */
  protected void addEdgeWeight(Interaction first, Interaction second, Anchor edge) {

    // The edge cost is the conflict cost of the two trajectories: 0 when apart, growing with their
    // overlap. When disabled, no cost is stored.
    if (strategy != MODE_DISABLED) {

      double dist = Metrics.distance(first.getTrajectory(), second
        .getTrajectory());

      edgeCosts.put(edge, dist);
    }
  }

  /**
   * Add constraints when model does not exclude them.
   */
  protected void addNodeConstraint(Interaction item,
                                   Bucket obst,
                                   Box bounds) {

    if (strategy == MODE_DISABLED) {
      return;
    }

    // The blocker stays null until the first run. Vertices it reports as blocked get no
    // constraint.
    if (blocker != null && blocker.isBlocked(obst)) {
      return;
    }
    CostModel model = (CostModel) getScorer();
    model.addSpread(item, obst, bounds);
  }

  /**
   * Add constraints when model does not exclude them.
   */
  private void addNodeConstraintWithBox(Interaction item,
                                        Trajectory shape,
                                        Bucket obst,
                                        Box bounds) {

    if (strategy == MODE_DISABLED) {
      return;
    }

    if (blocker != null && blocker.isBlocked(obst)) {
      return;
    }
    CostModel model = (CostModel) getScorer();
    model.addPenalty(item, shape, bounds);
  }

  protected void addRelation(Interaction item, Anchor edge, Segment segment) {

    if (strategy != MODE_DISABLED) {
      CostModel model = (CostModel) getScorer();
      model.addConflictScore(item, edge, segment);
    }
  }

  /**
   * Add constraints when model does not exclude them.
   */
  private void addPairConstraint(Interaction item,
                                 Trajectory shape,
                                 Segment segment) {

    if (strategy != MODE_DISABLED) {
      CostModel model = (CostModel) getScorer();
      model.addPenaltySegment(item, shape, segment);
    }
  }

  protected void addBoundaryConstraint(Interaction item,
                                       Bucket obst,
                                       Box rect) {

    if (strategy == MODE_DISABLED) {
      return;
    }

    // Only interactions whose trajectory overlaps the rectangle, within a tolerance of 0.001, are
    // constrained.
    if (!Trajectory.intersectsBox(item.getTrajectory(), rect, 0.001)) {
      return;
    }

    CostModel model = (CostModel) getScorer();
    model.addOverlapGain(item, obst, graph
      .boxOf(obst), rect);
  }

  // forwarders

  static boolean isWeightedEdgesOf(ConflictGraphOptimizer n) {
    return n.weightedEdges;
  }

  static void forwardNodeConstraint(ConflictGraphOptimizer n,
                                    Interaction item,
                                    Trajectory shape,
                                    Bucket obst,
                                    Box rect) {
    n.addNodeConstraintWithBox(item, shape, obst, rect);
  }

  static void forwardPairConstraint(ConflictGraphOptimizer n,
                                    Interaction a,
                                    Interaction b,
                                    double dist) {
    n.addEdgeWeight(a, b, dist);
  }

  static void forwardBoxRelation(ConflictGraphOptimizer n,
                                 Interaction item,
                                 Trajectory shape,
                                 Segment segment) {
    n.addPairConstraint(item, shape, segment);
  }

}
