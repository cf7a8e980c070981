package app.optimizer.search;

import app.geom.IntersectionHandler;
import app.optimizer.Connection;
import app.optimizer.DataKeys;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.simplex.Throttle;

class OverlapHandler implements IntersectionHandler {

    private final Throttle solver;
    private final static int RESET_INTERVAL = 20;
	
    private final app.graph.BoolMap handler;

    /**
     * Post-decrement from 20: the check runs on the 21st call and every 21 calls after.
     */
    private int callCount = RESET_INTERVAL;

    boolean checkLabels;
    Graph layout;

    OverlapHandler(final Graph g, boolean checkLabels, final app.graph.BoolMap h) {
        this.checkLabels = checkLabels;
        this.layout = g;
        this.handler = h;
        this.solver = Throttle.of(g);
    }

    public void accept(Object pa, Object pb) {

        // check the solver state once every RESET_INTERVAL calls
        if (callCount-- == 0) {
            this.solver.tick();
            callCount = RESET_INTERVAL;
        }

        Interaction ea = null;
        LabeledSegment es = null;

        // Argument order does not matter. Two of the same type leave the other null and nothing
        // happens.
        if (pa instanceof Interaction) {
            ea = (Interaction) pa;
        } else if (pa instanceof LabeledSegment) {
            es = (LabeledSegment) pa;
        }

        if (pb instanceof Interaction) {
            ea = (Interaction) pb;
        } else if (pb instanceof LabeledSegment) {
            es = (LabeledSegment) pb;
        }

        if (ea != null && es != null) {
            if (checkLabels && es.getPosition() instanceof app.graph.Anchor) {
                app.graph.Anchor edge = es.getPosition();

                // Edges sharing the label edge's primary or secondary group value are not counted;
                // a null group value never skips.
                app.graph.DataMap mW = layout.getDataMap(DataKeys.PRIMARY_GROUP);
                Object weight = mW.get(edge);
                if (weight != null && ea.getEndpoint() instanceof Connection
                        && weight.equals(mW.get(layout.anchorOf((Connection) ea.getEndpoint())))) {
                    return;
                }

                mW = layout.getDataMap(DataKeys.SECONDARY_GROUP);
                weight = mW.get(edge);
                if (weight != null && ea.getEndpoint() instanceof Connection
                        && weight.equals(mW.get(layout.anchorOf((Connection) ea.getEndpoint())))) {
                    return;
                }
            }

            // A label never conflicts with its own edge.
            if (ea.getEndpoint() != null) {
                Object parent = ea.getEndpoint();
                if (parent instanceof Connection
                        && layout.anchorOf((Connection) parent) == es.getPosition()) {
                    return;
                }
            }

            if (app.geom.Trajectory.intersectsSegment(ea.getTrajectory(), es, 0.001)) {
                // Only ever set to true here; earlier marks persist.
                this.handler.setBool(ea, true);
            }

        }
    }
}
