/*
 * Scores an Interaction by dividing a weighted sum of merits by the sum of the weights. The
 * constructor indexes every interaction in the candidates' groups, allocates one slot per index in
 * six parallel arrays, and fills the alignment and coverage slots from the graph's lanes and
 * constraints. The add methods let a caller accumulate spread, penalty, overlap gain and conflict
 * into the other arrays, which cost reads later. If a fallback Scorer is set, cost mixes its
 * result in by the blend fraction.
 */
package app.optimizer.search;

import java.util.HashMap;
import java.util.Map;

import app.optimizer.Connection;
import app.optimizer.Constraint;
import app.optimizer.Endpoint;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Junction;
import app.optimizer.Scorer;
import app.graph.Anchor;
import app.graph.Bucket;
import app.graph.Group;
import app.graph.GroupIterator;
import app.geom.Box;
import app.geom.Geometry;
import app.geom.Lane;
import app.geom.LaneIterator;
import app.geom.Point;
import app.geom.PointIterator;
import app.geom.Segment;
import app.geom.Trajectory;
import app.geom.Vector2;

class CostModel implements Scorer {
	static final double BASE_MARGIN = 15.0;
	/**
	 * Offsets of this size or more between the nearest approach and the margin give a connection
	 * score of 0.
	 */
	static final double MAX_OFFSET = 100.0;
	private double distanceWeight = 3.0;
	private double overlapWeight = 3.0;
	private double angleWeight = 1.5;
	private double sizeWeight = 1.0;
	private double widthWeight = 1.0;
	private double lengthWeight = 2.0;
	private double densityWeight = 1.0;
	private double scaleWeight = 1.0;
	private double speedWeight = 1.0;
	private double blend = 0.1;
	/**
	 * Used both as the thinness limit for segment boxes and as the tolerance for direction and
	 * angle tests.
	 */
	private static final double overlapTolerance = 0.51;
	/**
	 * Lane distance threshold used when a constraint's margin is negative.
	 */
	private static final int maxDistance = 40;
	/**
	 * Keys are interactions; values are their Integer slots in the per-interaction arrays below,
	 * so all six arrays have the same length.
	 */
	private Map indexByInteraction = new HashMap();
	private Map candidateByInteraction = new HashMap();
	private double[] spread;
	private double[] overlapGain;
	private double[] conflictScore;
	private double[] penalty;
	/**
	 * Largest width times height among the first trajectories of the groups; cost divides by it to
	 * scale the trajectory area.
	 */
	private double maxLength;
	private double[] alignment;
	private double[] coverage;
	private Scorer fallback;
	/**
	 * Lower bound for the box distance range; boxScore raises it to a fifth of the lane length
	 * when that is larger.
	 */
	private static final double rangeCap = 100.0;

	public double getBlend() {
		return blend;
	}

	/**
	 * Clamps to [0, 1]; for example 1.4 is stored as 1.0.
	 */
	public void setBlend(double blend) {
		if (blend < 0.0)
			blend = 0.0;
		if (blend > 1.0)
			blend = 1.0;
		this.blend = blend;
	}

	/**
	 * Interactions must be indexed before the arrays are sized, and the arrays must exist before
	 * fillScores writes alignment and coverage.
	 */
	public CostModel(Candidate []candidates, Graph graph) {
		maxLength = computeMaxLength(candidates);
		int n = indexInteractions(candidates);
		spread = new double[n];
		overlapGain = new double[n];
		conflictScore = new double[n];
		penalty = new double[n];
		alignment = new double[n];
		coverage = new double[n];
		fillScores(candidates, graph);
	}

	public double getDistanceWeight() {
		return distanceWeight;
	}

	public void setDistanceWeight(double weight) {
		distanceWeight = weight;
	}

	public double getScaleWeight() {
		return scaleWeight;
	}

	public void setScaleWeight(double weight) {
		scaleWeight = weight;
	}

	public double getAngleWeight() {
		return angleWeight;
	}

	public void setAngleWeight(double weight) {
		angleWeight = weight;
	}

	public double getWidthWeight() {
		return widthWeight;
	}

	public void setWidthWeight(double weight) {
		widthWeight = weight;
	}

	public double getLengthWeight() {
		return lengthWeight;
	}

	public void setLengthWeight(double weight) {
		lengthWeight = weight;
	}

	public double getDensityWeight() {
		return densityWeight;
	}

	public void setDensityWeight(double weight) {
		densityWeight = weight;
	}

	public double getSpeedWeight() {
		return speedWeight;
	}

	public void setSpeedWeight(double weight) {
		speedWeight = weight;
	}

	public double getOverlapWeight() {
		return overlapWeight;
	}

	public void setOverlapWeight(double weight) {
		overlapWeight = weight;
	}

	public double getSizeWeight() {
		return sizeWeight;
	}

	public void setSizeWeight(double weight) {
		sizeWeight = weight;
	}

	/**
	 * Distance and angle weights are scaled by the interaction's own values in both the total and
	 * the sum; the other seven are counted once. With the default weights and zero distance and
	 * angle, the total is 1+2+1+1+1+3+1 = 10.
	 */
	public double cost(Interaction os) {
		double totalWeight = distanceWeight * os.getDistance()
				+ angleWeight * os.getAngle()
				+ densityWeight + lengthWeight + widthWeight + scaleWeight
				+ speedWeight + overlapWeight + sizeWeight;
		if (totalWeight == 0.0)
			return 0.0;
		double weightedSum = speedWeight * os.getSpeed();
		// The interaction must come from the constructor's candidates; otherwise the map returns
		// null and unboxing throws NullPointerException.
		int index = ((Integer) indexByInteraction.get(os)).intValue();
		weightedSum += densityWeight * coverage[index];
		weightedSum += scaleWeight * alignment[index];
		
		/** Inverse direction merit */
		weightedSum += angleWeight
				* (conflictScore[index] > 1.0 ? 0.0 : 1.0 - conflictScore[index])
				* os.getAngle();
		
		/** Inverse distance merit */
		weightedSum += distanceWeight
				* (spread[index] > 1.0 ? 0.0 : 1.0 - spread[index])
				* os.getDistance();
		
		/** Inverse overlap merit */
		weightedSum += overlapWeight
				* (overlapGain[index] > 1.0 ? 0.0 : 1.0 - overlapGain[index]);
		
		/** Inverse penalty merit */
		weightedSum += sizeWeight
				* (penalty[index] > 1.0 ? 0.0 : 1.0 - penalty[index]);

		Candidate c = (Candidate) candidateByInteraction.get(os);
		
		// Smaller groups earn more: a group of 4 adds lengthWeight times 0.25.
		weightedSum += lengthWeight * (1.0 / c.getGroup().size());
		
		weightedSum += widthWeight * (os.getTrajectory().getWidth()
				* os.getTrajectory().getHeight() / maxLength);
		// For example, with blend 0.1, a cost of 0.6 and a fallback cost of 0.2 give 0.9 * 0.6 +
		// 0.1 * 0.2 = 0.56.
		double cost = weightedSum / totalWeight;
		if (fallback != null && blend > 0.0) {
			cost = (1.0 - blend) * cost + blend * fallback.cost(os);
		}
		return cost;
	}

	/*
	 * Compares the trajectory's nearest approach to the anchor's lane with the
	 * constraint margin.
	 */
	private double connectionScore(Graph graph, Interaction interaction) {
		// Only Connection endpoints are scored; any other endpoint yields 0.0.
		Endpoint ep = interaction.getEndpoint();
		double score = 0.0;
		if (ep instanceof Connection) {
			Point[] points = Trajectory.getCorners(interaction
					.getTrajectory());
			double moff = Double.MAX_VALUE;
			Anchor a = anchorOf(ep, graph);
			PointIterator pi = graph.getLane(a).points();
			Point previous = pi.next();
			pi.advance();
			// Walk the lane as consecutive segments between its points
			while (pi.hasNext()) {
				Segment lineSegment = new Segment(previous, pi.next());
				for (int i = 0; i < points.length; ++i) {
					double off = DistanceUtil.distanceLineToPoint(
							lineSegment, points[i]);
					// moff is replaced only on a strictly smaller distance, so it ends as the
					// minimum over all corners and segments.
					int sgn = (off < moff ? -1 : (off == moff ? 0 : +1));
					if (sgn < 0)
						moff = off;
				}
				previous = pi.next();
				pi.advance();
			}
			double margin = ((Connection)ep).getConstraint().getMargin();
			margin = Math.max(0.0, margin);
			// If no segment is walked, moff stays at Double.MAX_VALUE and the score is 0. For
			// example, moff 30 and margin 10 give offset 20 and score 0.8.
			double offset = Math.abs(moff - margin);
			if (offset > MAX_OFFSET)
				return 0.0;
			score = 1.0 - offset / MAX_OFFSET;
		}
		return score;
	}

	private double laneLength(Graph graph, Anchor a) {
		Lane l = graph.getLane(a);
		double length = 0.0;
		// Sums segment lengths; boxScore uses the result to widen its range cap on long lanes.
		for (LaneIterator li = l.segments(); li.hasNext(); li.advance()) {
			length += li.next().getLength();
		}
		return length;
	}

	private static Anchor anchorOf(Endpoint ep, Graph graph) {
		return graph.anchorOf((Connection) ep);
	}

	/*
	 * Only mixed horizontal or vertical constraints are scored; when each group
	 * is either fully set or fully unset the score is 1.0.
	 */
	private double anchorScore(Graph graph, Interaction os) {
		Endpoint ep = os.getEndpoint();
		if (ep instanceof Connection) {
			Constraint c = ((Connection)ep).getConstraint();
			Anchor a = anchorOf(ep, graph);
			// A group counts as mixed when at least one, but not every one, of start, center and
			// end is set.
			boolean hConstraints = !(c.hasHorizontalStart() && c.hasHorizontalCenter() && c.hasHorizontalEnd() ||
				!c.hasHorizontalStart() && !c.hasHorizontalCenter() && !c.hasHorizontalEnd());
			boolean vConstraints = !(c.hasVerticalStart() && c.hasVerticalCenter() && c.hasVerticalEnd() ||
			!c.hasVerticalStart() && !c.hasVerticalCenter() && !c.hasVerticalEnd());
			if (hConstraints && vConstraints) {
				double sb = boxScore(graph, a, os, c);
				double sl = laneScore(graph, a, os, c);
				// When both groups are mixed, the box and lane scores are averaged equally.
				return (sb + sl) * 0.5;
			} else if (hConstraints) {
				return boxScore(graph, a, os, c);
			} else if (vConstraints) {
				return laneScore(graph, a, os, c);
			} else {
				return 1.0;
			}
		} else  {
			return 0.0;
		}
	}

	/**
	 * Each set horizontal constraint multiplies score by distance over the cap when within the
	 * cap, so closer shapes drive it toward 0 and the return toward 1. For example, lane length
	 * 1000 gives cap 200; a start distance of 50 beyond the margin gives score 0.25 and a return
	 * of 0.75.
	 */
	private double boxScore(Graph graph, Anchor a, Interaction os, Constraint c) {
		double score = 1.0;
		double length = laneLength(graph, a);
		double margin = BASE_MARGIN + Math.max(0.0, c.getMargin());
		// The local name shadows the static field, which is why the field is read through the
		// class name.
		double rangeCap = Math.max(CostModel.rangeCap, 0.2 * length);
		Trajectory traj = os.getTrajectory();
		if (c.hasHorizontalStart()) {
			Box box = graph.boxOf(a.getFrom());
			double distance = DistanceUtil.distanceRectToShape(box, traj);
			// Being within the margin of either end box scores 1.0 at once, ignoring the other
			// checks.
			if (distance <= margin)
				return 1.0;
			if (distance < rangeCap)
				score *=  distance / rangeCap;
		}
		if (c.hasHorizontalEnd()) {
			Box box = graph.boxOf(a.getTo());
			double distance = DistanceUtil.distanceRectToShape(box, traj);
			if (distance <= margin)
				return 1.0;
			if (distance < rangeCap)
				score *=  distance / rangeCap;
		}
		if (c.hasHorizontalCenter()) {
			Lane lane = graph.getLane(a);
			int n = lane.segmentCount();
			// Picks the middle segment, rounding down: 4 segments give index 1, 5 give index 2.
			int lindex = (int) Math.floor((n - 1) * 0.5);
			Segment line = lane.segmentAt(lindex);
			Point pc = Point.midpoint(line.getStart(), line.getEnd());
			double distance = DistanceUtil.distanceShapeToPoint(traj, pc);
			if (distance < rangeCap)
				score *= distance / rangeCap;
		}
		return 1.0 - score;
	}

	private double laneScore(Graph graph, Anchor a, Interaction os, Constraint c) {
		Lane lane = graph.getLane(a);
		if (lane.size() > 1) {
			double score = 0.0;
			int i = 0;
			// A non-negative margin replaces the default threshold of 40 with margin plus 1.02.
			double moff = maxDistance;
			double margin = c.getMargin();
			if (margin >= 0.0)
				moff = margin + 1.02;
			// The score is the best over qualifying segments: 1.0 for one along the flow, 0.5
			// otherwise, 0.0 if none is close, overlapping and passable.
			for (LaneIterator li = lane.segments(); li.hasNext(); li.advance(), ++i) {
				Segment segment = li.next();
				double off = DistanceUtil.distanceShapeToLine(os.getTrajectory(), segment);
				if (off < moff && overlapsBox(os.getBox(), segment) && allowsPassable(os, segment)) {
					if (isAlongFlow(segment, os)) {
						score = Math.max(score, 1.0);
					} else {
						score = Math.max(score, 0.5);
					}
				}
			}
			return score;
		} else {
			// A lane of one element is judged only by whether its first segment is passable.
			return allowsPassable(os, lane.segmentAt(0)) ? 1.0 : 0.0;
		}
	}

	/**
	 * Checks touching of the x and y ranges separately; a flat segment box needs only the x
	 * overlap, a thin one only the y overlap, and any other box needs either.
	 */
	private static boolean overlapsBox(Box a, Segment segment) {
		Box b = segment.getBox();
		boolean horizontal;
		if (a.getX() < b.getX()) {
			horizontal = a.getX() + a.getWidth() >= b.getX();
		} else {
			horizontal = b.getX() + b.getWidth() > a.getX();
		}
		boolean vertical;
		if (a.getY() < b.getY()) {
			vertical = a.getY() + a.getHeight() >= b.getY();
		} else {
			vertical = b.getY() + b.getHeight() > a.getY();
		}
		if (b.getHeight() < overlapTolerance)
			return horizontal;
		if (b.getWidth() < overlapTolerance)
			return vertical;
		return horizontal || vertical;
	}

	private static boolean isAlongFlow(Segment segment, Interaction os) {		
		Trajectory  traj = os.getTrajectory();
		// The default up vector (0, -1) always counts as along the flow.
		if (traj.getUpX() == 0.0 && traj.getUpY() == -1.0)
			return true;
		Vector2 v = Vector2.difference(segment.getDirection(), new Vector2(-traj.getUpY(), traj.getUpX()));
		double angle = Geometry.angleOf(v);
		// The angle of the difference vector is accepted near 0, 180 or 360 within the tolerance.
		if (angle < overlapTolerance)
			return true;
		if (Math.abs(angle - 180) < overlapTolerance)
			return true;
		return Math.abs(angle - 360) < overlapTolerance;
	}

	/**
	 * Decides from the constraint's direction flags and vertical start, center and end flags
	 * whether the trajectory may pass the segment; non-Connection endpoints always pass.
	 */
	private static boolean allowsPassable(Interaction os, Segment segment) {
		if (!(os.getEndpoint() instanceof Connection))
			return true;
		Constraint c = ((Connection)os.getEndpoint()).getConstraint();
		Trajectory traj = os.getTrajectory();
		Point orig = traj.getOrigin();
		boolean lToR = segment.getDx() < 0.0;
		boolean rToL = segment.getDx() > 0.0;
		// A segment whose y change is within the tolerance either way counts as flat (up), and is
		// handled by comparing y coordinates instead of sides.
		boolean tdb = segment.getDy() < -overlapTolerance;
		boolean bdt = segment.getDy() > overlapTolerance;
		boolean up = !(tdb || bdt);
		boolean forward = c.allowsForward();
		boolean backward = c.allowsBackward();
		boolean reverse = c.allowsReverse();
		boolean vstart = c.hasVerticalStart();
		boolean vcenter = c.hasVerticalCenter();
		boolean vend = c.hasVerticalEnd();
		if (Trajectory.intersectsSegment(traj, segment, -1.02)) 
			return vend;
		if (up) {
			double mcurrent = segment.getStart().y;
			double morig = orig.y;
			return vstart && backward && morig < mcurrent
				|| vstart && reverse && morig > mcurrent
				|| vstart && forward && rToL && morig < mcurrent
				|| vstart && forward && lToR && morig > mcurrent
				|| vcenter && backward && morig > mcurrent
				|| vcenter && reverse && morig < mcurrent
				|| vcenter && forward && rToL && morig > mcurrent
				|| vcenter && forward && lToR && morig < mcurrent;
		}
		// Orients the segment from t to d, so the side test below is taken against a consistent
		// direction for both vertical cases.
		Point t = tdb ? segment.getStart() : segment.getEnd();
		Point d = tdb ? segment.getEnd() : segment.getStart();
		boolean onLeft = orientation(t.x, t.y, d.x, d.y, orig.x, orig.y) > 0;
		if (onLeft) {
			if (backward && vstart
					|| reverse && vstart
					|| forward && tdb && vstart
					|| forward && bdt && vcenter)
				return true;
		} else {
			if (backward && vcenter
					|| reverse && vcenter
					|| forward && tdb && vcenter
					|| forward && bdt && vstart)
				return true;
		}
		return false;
	}

	/**
	 * Returns the sign of a cross product of the segment and the point offset; for collinear
	 * points it returns 0 between the ends and the sign of the projection beyond them. With
	 * segment (0,0)-(2,0): point (1,0) gives 0, (3,0) gives 1, (-1,0) gives -1, and (0,1) with
	 * segment (0,0)-(1,0) gives -1.
	 */
	static int orientation(double x1, double y1, double x2, double y2, double px, double py) {
		double dx1 = x2 - x1;
		double dy1 = y2 - y1;
		double dx2 = px - x1;
		double dy2 = py - y1;
		double cp = dx2 * dy1 - dy2 * dx1;
		if (cp == 0) {
			cp = dx2 * dx1 + dy2 * dy1;
			if (cp > 0) {
				cp = (dx2 - dx1) * dx1 + (dy2 - dy1) * dy1;
				if (cp < 0) {
					cp = 0;
				}
			}
		}
		return (cp < 0 ? -1 : (cp > 0 ? 1 : 0));
	}

	/**
	 * Candidates without a group are skipped, matching indexInteractions, so every looked-up
	 * interaction has an index.
	 */
	private void fillScores(Candidate []candidates, Graph graph) {
		for (int i = 0; i < candidates.length; ++i) {
			if (candidates[i].getGroup() == null)
				continue;
			for (GroupIterator it = candidates[i].getGroup().cursor(); it.hasNext(); it.advance()) {
				Interaction os = (Interaction) it.current();
				int index = ((Integer) indexByInteraction.get(os)).intValue();
				alignment[index] = connectionScore(graph, os);
				coverage[index] = anchorScore(graph, os);
			}
		}
	}

	/**
	 * Indices are consecutive in candidate and group order. An interaction seen twice keeps the
	 * later index and candidate, but both indices still count toward the array size.
	 */
	private int indexInteractions(Candidate []candidates) {
		int count = 0;
		for (int i = 0; i < candidates.length; ++i) {
			Candidate c = candidates[i];
			if (c.getGroup() == null)
				continue;
			for (GroupIterator it = c.getGroup().cursor(); it.hasNext(); it.advance()) {
				Interaction os = (Interaction) it.current();
				indexByInteraction.put(os, new Integer(count++));
				candidateByInteraction.put(os, c);
			}
		}
		return count;
	}

	void addSpread(Interaction os, Bucket b, Box bb) {
		int index = ((Integer) indexByInteraction.get(os)).intValue();
		// Spread only accumulates; cost zeroes the distance merit once the total passes 1.0.
		double cost = Metrics.measure(os.getTrajectory(), bb);
		spread[index] += cost;
	}

	void addPenalty(Interaction os, Trajectory traj, Box bb) {
		int index = ((Integer) indexByInteraction.get(os)).intValue();
		double cost = Metrics.measure(traj, bb);
		penalty[index] += cost;
	}

	void addOverlapGain(Interaction os, Bucket b, Box obb, Box nbb) {
		int index = ((Integer) indexByInteraction.get(os)).intValue();
		Trajectory traj = os.getTrajectory();
		double cost = Metrics.measure(traj, obb);
		double ncost = Metrics.measure(traj, nbb);
		// Adds the change in measure from the old box to the new one, so the gain can be negative.
		overlapGain[index] += ncost - cost;
	}

	void addConflictScore(Interaction os, Anchor a, Segment segment) {
		int index = ((Integer) indexByInteraction.get(os)).intValue();
			double cost = Metrics.measure(os.getTrajectory(), segment);
			// Conflicts on the interaction's own anchor count half
			if (os.getEndpoint() != null && os.getEndpoint() instanceof Connection) {
				Connection con = (Connection) os.getEndpoint();
				if (a.getOwner() != null && a.getOwner() instanceof Graph) {
					Graph graph = (Graph) a.getOwner();
					Anchor aor = graph.anchorOf(con);
					if (a.equals(aor)) {
						cost /= 2.0;
					}
				}
			}
			conflictScore[index] += cost;
	}

	void addPenaltySegment(Interaction os, Trajectory traj, Segment segment) {
		double cost = Metrics.measure(traj, segment);
		int index = ((Integer) indexByInteraction.get(os)).intValue();
		// Connections take the full cost, junctions a third of it, and other endpoints add
		// nothing.
		if (os.getEndpoint() instanceof Connection) {
			penalty[index] += cost;
		} else if (os.getEndpoint() instanceof Junction) {
			penalty[index] += 0.33 * cost;
		}
	}

	void addPairPenalty(Interaction os1, Interaction os2, double cost) {
			// Only costs above 0.5 count, and then each of the two interactions gains a fixed 0.1
			// penalty regardless of the cost's size.
			if (cost > 0.5) {
				int index1 = ((Integer) indexByInteraction.get(os1)).intValue();
				penalty[index1] += 0.1;
				int index2 = ((Integer) indexByInteraction.get(os2)).intValue();
				penalty[index2] += 0.1;
			}
	}

	private double computeMaxLength(Candidate []candidates) {
		double length = 0.0;
		for (int i = 0; i < candidates.length; ++i) {
			Candidate candidate = candidates[i];
			Group g = candidate.getGroup();
			if (g == null || g.isEmpty())
				continue;
			// Only the first interaction of each non-empty group is measured.
			Interaction os = (Interaction) g.first();
			double ll = os.getTrajectory().getWidth() * os.getTrajectory().getHeight();
			if (ll > length)
				length = ll;
		}
		return length;
	}

	public void setFallback(Scorer fallback) {
		this.fallback = fallback;
	}
}
