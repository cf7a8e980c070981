/*
 * Intersection callback that marks label interactions crossed by edge segments in a BoolMap. Only
 * pairs made of one Interaction and one LabeledSegment are examined. No mark is set when the
 * segment belongs to the interaction's own edge, or, with checkLabels, when that edge shares a
 * non-null primary or secondary group with the segment's edge. Marks are only ever set to true
 * here. A Throttle built for the graph is ticked periodically.
 */
package app.optimizer.search;

import app.geom.IntersectionHandler;
import app.optimizer.Connection;
import app.optimizer.DataKeys;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.simplex.Throttle;

class OverlapHandler implements IntersectionHandler {

    private final Throttle throttle;
    private final static int RESET_INTERVAL = 20;
	
    private final app.graph.BoolMap marks;

    /**
     * Starts at RESET_INTERVAL and counts down; see accept for the resulting tick rhythm.
     */
    private int callCount = RESET_INTERVAL;

    boolean checkLabels;
    Graph layout;

    OverlapHandler(final Graph g, boolean checkLabels, final app.graph.BoolMap marks) {
        this.checkLabels = checkLabels;
        this.layout = g;
        this.marks = marks;
        this.throttle = Throttle.of(g);
    }

    public void accept(Object pa, Object pb) {

        // check the throttle state once every RESET_INTERVAL calls
        if (callCount-- == 0) {
            this.throttle.tick();
            callCount = RESET_INTERVAL;
        }

        Interaction interaction = null;
        LabeledSegment segment = null;

        if (pa instanceof Interaction) {
            interaction = (Interaction) pa;
        } else if (pa instanceof LabeledSegment) {
            segment = (LabeledSegment) pa;
        }

        // If both objects are the same kind, pb overrides pa, and one of the two locals stays
        // null, so the pair is skipped.
        if (pb instanceof Interaction) {
            interaction = (Interaction) pb;
        } else if (pb instanceof LabeledSegment) {
            segment = (LabeledSegment) pb;
        }

        if (interaction != null && segment != null) {
            // instanceof is false for a null edge, so segments without an edge skip both group
            // checks.
            if (checkLabels && segment.getEdge() instanceof app.graph.Anchor) {
                app.graph.Anchor edge = segment.getEdge();

                app.graph.DataMap groupMap = layout.getDataMap(DataKeys.PRIMARY_GROUP);
                Object group = groupMap.get(edge);
                // An interaction whose endpoint is a Connection is not marked when its edge's
                // primary group equals the segment edge's group; the secondary group is checked
                // the same way below.
                if (group != null && interaction.getEndpoint() instanceof Connection
                        && group.equals(groupMap.get(layout.anchorOf((Connection) interaction.getEndpoint())))) {
                    return;
                }

                groupMap = layout.getDataMap(DataKeys.SECONDARY_GROUP);
                group = groupMap.get(edge);
                if (group != null && interaction.getEndpoint() instanceof Connection
                        && group.equals(groupMap.get(layout.anchorOf((Connection) interaction.getEndpoint())))) {
                    return;
                }
            }

            // A label is never marked for crossing a segment of the edge its own Connection
            // belongs to.
            if (interaction.getEndpoint() != null) {
                Object parent = interaction.getEndpoint();
                if (parent instanceof Connection
                        && layout.anchorOf((Connection) parent) == segment.getEdge()) {
                    return;
                }
            }

            if (app.geom.Trajectory.intersectsSegment(interaction.getTrajectory(), segment, 0.001)) {
                this.marks.setBool(interaction, true);
            }

        }
    }
}
