package app.geom;

import java.util.Arrays;
import java.util.Comparator;

import app.graph.Group;
import app.graph.GroupIterator;

/**
 * Finds the pairs of items whose bounding boxes meet: a sweep along x. Items are segments or
 * Bounded; touching boxes meet.
 */
public final class Sorter {
    private Sorter() {
    }

    /**
     * Hands each unordered pair of items whose boxes meet to the handler once.
     */
    public static void sort(Group items, IntersectionHandler h) {
        final Object[] all = new Object[items.size()];
        final Box[] boxes = new Box[all.length];
        Integer[] order = new Integer[all.length];
        int n = 0;
        for (GroupIterator it = items.iterator(); it.hasNext(); it.advance()) {
            all[n] = it.next();
            boxes[n] = all[n] instanceof Segment ? ((Segment) all[n]).getBox()
                : ((Bounded) all[n]).getBox();
            order[n] = Integer.valueOf(n);
            n++;
        }
        Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                return Double.compare(boxes[((Integer) a).intValue()].x,
                    boxes[((Integer) b).intValue()].x);
            }
        });
        for (int i = 0; i < n; ++i) {
            Box a = boxes[order[i].intValue()];
            for (int j = i + 1; j < n && boxes[order[j].intValue()].x <= a.x + a.width; ++j) {
                if (Box.intersects(a, boxes[order[j].intValue()])) {
                    h.accept(all[order[i].intValue()], all[order[j].intValue()]);
                }
            }
        }
    }

    /**
     * The bounding box of a label box.
     */
    public static Box boxOf(Trajectory shape) {
        Point[] p = Trajectory.getCorners(shape);
        double x0 = p[0].x;
        double y0 = p[0].y;
        double x1 = x0;
        double y1 = y0;
        for (int i = 1; i < p.length; ++i) {
            x0 = Math.min(x0, p[i].x);
            y0 = Math.min(y0, p[i].y);
            x1 = Math.max(x1, p[i].x);
            y1 = Math.max(y1, p[i].y);
        }
        return new Box(x0, y0, x1 - x0, y1 - y0);
    }
}
