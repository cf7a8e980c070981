/*
 * Tests TraversalSearch end to end and in parts. Every strategy, weighted or not, must leave the
 * node labels of three crowded nodes apart from each other and from other nodes, and labels
 * without a model keep their parameter. Invalid settings are rejected, and an inactive search
 * changes nothing. A subclass hook counts what buildPlan sees per component. A hand-built work
 * graph shows an edge cost deciding whether a neighbour joins the plan.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Box;
import app.geom.Sorter;
import app.geom.Trajectory;
import app.graph.Bucket;
import app.graph.BucketIterator;
import app.graph.BucketList;
import app.graph.Group;
import app.graph.GroupIterator;
import app.optimizer.BasicJunction;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Junction;
import app.optimizer.LabelCandidate;
import app.optimizer.StandardLabelModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PlacementTest {

    /** Three 30x30 nodes 40 apart, each with a 20x10 label at the default (east) position. */
    static Graph threeNodes() {
        // The nodes span x 0..30, 40..70 and 80..110. An east label at x 34..54 overlaps the next
        // node, so the defaults conflict and the search must move labels.
        Graph g = new Graph();
        for (int i = 0; i < 3; i++) {
            BasicJunction label = new BasicJunction();
            label.setModel(new StandardLabelModel());
            label.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
            g.addLabel(g.createNode(40 * i, 0, 30, 30), label);
        }
        return g;
    }

    /**
     * Uses the model's default parameter when none is set, so an untouched label is measured at
     * its default place.
     */
    static Box boxOf(Graph g, Junction j) {
        Bucket v = g.bucketOf(j);
        Object p = j.getParameter() == null ? j.getModel().getDefaultParameter() : j.getParameter();
        return Sorter.boxOf(j.getModel().createShape(j.getShape().getSize(), g.getNodeLayout(v), p));
    }

    /**
     * Strict inequalities, so boxes that only share an edge do not count as overlapping.
     */
    static boolean overlap(Box a, Box b) {
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }

    /**
     * Each label must sit within 1e-9 of one of its model's candidates. No two label boxes may
     * overlap, and with nodesToo no label may cover another label's node; a label over its own
     * node is not checked.
     */
    static void assertPlacedApart(Graph g, boolean nodesToo) {
        Junction[] labels = g.getNodeLabels();
        for (int i = 0; i < labels.length; i++) {
            Box box = boxOf(g, labels[i]);
            boolean candidate = false;
            Group cands = labels[i].getModel().getCandidates(labels[i], g.getNodeLayout(g.bucketOf(labels[i])));
            for (GroupIterator it = cands.iterator(); it.hasNext(); it.advance()) {
                candidate |= Trajectory.equalsWithin(((Interaction) it.next()).getTrajectory(),
                    labels[i].getModel().createShape(labels[i].getShape().getSize(),
                        g.getNodeLayout(g.bucketOf(labels[i])), labels[i].getParameter()), 1e-9);
            }
            assertTrue(candidate, "label " + i + " sits at a candidate");
            for (int j = 0; j < labels.length; j++) {
                if (j != i) {
                    assertFalse(overlap(box, boxOf(g, labels[j])), "labels " + i + " and " + j);
                    if (nodesToo) {
                        assertFalse(overlap(box, g.boxOf(g.bucketOf(labels[j]))), "label " + i + " over node " + j);
                    }
                }
            }
        }
    }

    @Test
    void placesNodeLabelsApartFromLabelsAndNodes() {
        // Runs every strategy from MODE_DEFAULT through MODE_EXTENDED, each with plain and
        // weighted edges, on a fresh graph.
        for (byte s = ConflictGraphOptimizer.MODE_DEFAULT; s <= ConflictGraphOptimizer.MODE_EXTENDED; s++) {
            for (int weighted = 0; weighted < 2; weighted++) {
                Graph g = threeNodes();
                TraversalSearch search = new TraversalSearch();
                search.setStrategy(s);
                search.setWeightedEdges(weighted == 1);
                search.placeLabels(g);
                assertPlacedApart(g, true);
            }
        }
        // This loop runs up to MODE_DISABLED. The label at x 500 has no model, so its null
        // parameter must survive every strategy.
        for (byte s = ConflictGraphOptimizer.MODE_DEFAULT; s <= ConflictGraphOptimizer.MODE_DISABLED; s++) {
            Graph g = threeNodes();
            BasicJunction bare = new BasicJunction();
            bare.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
            g.addLabel(g.createNode(500, 0, 30, 30), bare);
            TraversalSearch search = new TraversalSearch();
            search.setStrategy(s);
            search.placeLabels(g);
            assertEquals(null, bare.getParameter(), "a label without a model is left as it is");
        }
    }

    @Test
    void sortedWalkPlacesLabelsApart() {
        Graph g = threeNodes();
        TraversalSearch search = new TraversalSearch();
        // With MODE_DISABLED the labels still end up apart, but overlap with nodes is not checked.
        search.setStrategy(ConflictGraphOptimizer.MODE_DISABLED);
        search.placeLabels(g);
        assertPlacedApart(g, false);
    }

    @Test
    void settingsAreCheckedAndAnInactiveOptimizerLeavesLabels() {
        TraversalSearch search = new TraversalSearch();
        // Strategy 9 is out of range, and profit ratios outside 0..1 are rejected.
        assertThrows(IllegalArgumentException.class, () -> search.setStrategy((byte) 9));
        assertThrows(IllegalArgumentException.class, () -> search.setProfitRatio(1.5));
        assertThrows(IllegalArgumentException.class, () -> search.setProfitRatio(-0.1));
        Graph g = threeNodes();
        // A marker object put in as the parameter shows that an inactive search leaves labels
        // untouched.
        Object before = new Object();
        g.getNodeLabels()[1].setParameter(before);
        search.setActive(false);
        search.placeLabels(g);
        assertSame(before, g.getNodeLabels()[1].getParameter());
    }

    @Test
    void eachComponentIsSolvedWithItsConflictEdgesAndOneFreeCandidateIsKept() {
        Graph g = threeNodes();
        BasicJunction far = new BasicJunction();
        far.setModel(new StandardLabelModel());
        far.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
        // The node at x 500 is far from the others and forms a second component, so buildPlan runs
        // once per component.
        g.addLabel(g.createNode(500, 0, 30, 30), far);
        final List calls = new ArrayList();
        TraversalSearch search = new TraversalSearch() {
            BucketList buildPlan(Candidate[] owners) {
                int buckets = 0;
                int edges = 0;
                int interactions = 0;
                // Counts buckets and sums each bucket's getCount as its edge total, then records
                // the owner count and the candidate count.
                for (BucketIterator it = workGraph.vertexIterator(); it.hasNext(); it.advance()) {
                    buckets++;
                    edges += it.next().getCount();
                }
                for (int i = 0; i < owners.length; i++) {
                    interactions += owners[i].getGroup().size();
                }
                calls.add(new int[] {owners.length, buckets, interactions, edges});
                return super.buildPlan(owners);
            }
        };
        search.placeLabels(g);
        assertEquals(2, calls.size());
        int[] near = (int[]) calls.get(0);
        int[] alone = (int[]) calls.get(1);
        // The test does not fix the order in which the two components are solved, so the pair is
        // swapped until near holds the three-owner call.
        if (near[0] == 1) {
            int[] t = near;
            near = alone;
            alone = t;
        }
        assertEquals(3, near[0]);
        // The crowded component has one bucket per candidate. The lone label keeps a single
        // candidate and a single bucket.
        assertEquals(near[2], near[1]);
        assertTrue(near[3] > 0, "conflict edges are visible");
        assertEquals(1, alone[0]);
        assertEquals(1, alone[1], "of a conflict-free label, one candidate is kept");
        assertEquals(1, alone[2]);
    }

    @Test
    void aNeighbourBelowMinGainLeavesTheFrontier() {
        for (int k = 0; k < 2; k++) {
            TraversalSearch driver = new TraversalSearch();
            // initGraph is called with no owners before the test uses the work graph and the maps
            // it fills.
            driver.graph = new Graph();
            driver.initGraph(new Candidate[0]);
            Bucket a = driver.workGraph.newBucket();
            Bucket b = driver.workGraph.newBucket();
            driver.indexMap.setInt(b, 1);
            // The a-b edge costs 200 in the first round and 50 in the second.
            driver.edgeCosts.put(driver.workGraph.connect(a, b), k == 0 ? 200 : 50);
            Trajectory shape = new Trajectory(0, 10, 20, 10, 0, -1);
            driver.interactions.put(a, new LabelCandidate(shape, null, null, false));
            driver.interactions.put(b, new LabelCandidate(shape, null, null, false));
            // The plan starts at a. With cost 200 it stops there; with 50 it goes on to b.
            BucketIterator plan = TraversalSearch.runSearch(new Candidate[2], driver).buckets();
            assertSame(a, plan.next());
            plan.advance();
            assertEquals(k == 1, plan.hasNext(), "1 - 200 is dropped, 1 - 50 is taken");
        }
    }
}
