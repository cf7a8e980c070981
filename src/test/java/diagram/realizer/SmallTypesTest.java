/*
 * Covers three small helpers: an iterator over one element, a value wrapper whose natural order
 * follows its double, and a delegate that passes model and paint calls on to a host.
 */
package diagram.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class SmallTypesTest {

  @Test
  void singletonIteratorReturnsElementOnce() {
    SingletonIterator it = new SingletonIterator("x");
    assertTrue(it.hasNext());
    assertEquals("x", it.next());
    assertFalse(it.hasNext());
    // After the single element has been returned, next fails.
    assertThrows(NoSuchElementException.class, it::next);
    // Removal is not supported even right after next.
    assertThrows(UnsupportedOperationException.class, it::remove);
  }

  @Test
  void doubleValuesSortByValue() {
    DoubleValue[] values = {new DoubleValue(2), new DoubleValue(-1), new DoubleValue(0.5)};
    // Sorting uses the natural order, so -1, 0.5, 2 is ascending by value with the negative value
    // first.
    Arrays.sort(values);
    assertEquals(-1, values[0].value);
    assertEquals(0.5, values[1].value);
    assertEquals(2, values[2].value);
  }

  @Test
  void delegateForwardsEachCallToHostOnce() {
    List calls = new ArrayList();
    RealizerModel model = new RealizerModel() {};
    RealizerHost host = new RealizerHost() {
      public RealizerModel getModel() {
        calls.add("model");
        return model;
      }

      public void paintNode(Graphics2D gfx, RenderContext ctx) {
        calls.add(ctx);
      }

      public void paintLabel(Graphics2D g, RealizerLabel label) {
        calls.add(label);
      }
    };
    RenderContext ctx = new RenderContext() {};
    RealizerLabel label = new RealizerLabel();
    RealizerDelegate delegate = new RealizerDelegate(host);
    assertSame(model, delegate.getModel());
    // The host stubs ignore the Graphics2D, so null is passed.
    delegate.paintNode(null, ctx);
    delegate.paintLabel(null, label);
    // The recorded order shows that each delegate call reached the host exactly once, in the order
    // the calls were made.
    assertEquals(List.of("model", ctx, label), calls);
  }
}
