/*
 * Checks two singleton registries: one holds named sets of realizer configuration parts keyed by
 * class, the other named provider sets filled from defaults. Because getInstance returns shared
 * state, each successful test removes what it registered before returning. Applying or activating
 * the same name twice must have an effect only once, and unknown names or incomplete sets are
 * rejected with IllegalArgumentException.
 */
package diagram.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RegistryTest {

  @Test
  void configurationIsRegisteredAppliedOnceAndRemoved() {
    RealizerConfigRegistry registry = RealizerConfigRegistry.getInstance();
    // Slot 0 counts paint calls, slot 1 invalidate calls and slot 2 updateBounds calls; an array
    // is used so the lambda and the anonymous class can change them.
    int[] counts = new int[3];
    PaintConfig paint = r -> counts[0]++;
    Map parts = registry.createMap();
    parts.put(PaintConfig.class, paint);
    registry.putConfig("A", parts);
    assertSame(paint, registry.getConfigPart("A", PaintConfig.class));
    assertNull(registry.getConfigPart("A", ShapeConfig.class));
    // This expects exactly one name, so it holds only while no other test leaves a configuration
    // in the shared registry.
    assertEquals(Set.of("A"), registry.getConfigNames());

    NodeRealizer realizer = new NodeRealizer() {
      void invalidate() {
        counts[1]++;
      }

      void updateBounds() {
        counts[2]++;
      }
    };
    registry.setConfig(realizer, "A");
    registry.setConfig(realizer, "A");
    // Every counter at 1 after two setConfig calls shows that reapplying the name already applied
    // to this realizer paints, invalidates and updates bounds nothing again.
    assertArrayEquals(new int[] {1, 1, 1}, counts);
    assertThrows(IllegalArgumentException.class, () -> registry.setConfig(realizer, "B"));

    registry.removeConfig("A");
    assertTrue(registry.getConfigNames().isEmpty());
  }

  @Test
  void providerSetIsLookedUpAndActivatedOnce() {
    SettingsRegistry registry = SettingsRegistry.getInstance();
    List told = new ArrayList();
    Map providers = registry.defaultProviders();
    providers.put(ChangeListener.class, (ChangeListener) told::add);
    registry.register("x", providers);
    // No BendHandler was put into the map, so lookup returns the DefaultBendHandler that
    // defaultProviders supplied.
    assertTrue(registry.lookup("x", BendHandler.class) instanceof DefaultBendHandler);

    RealizedGraph g = new RealizedGraph();
    CountingView view = new CountingView();
    g.addView(view);
    registry.activate(g, "x");
    registry.activate(g, "x");
    // The listener got the graph once and the view repainted once, so the second activate with the
    // same name did nothing.
    assertEquals(List.of(g), told);
    assertEquals(1, view.repaints);
    registry.unregister("x");
  }

  @Test
  void providerSetErrors() {
    SettingsRegistry registry = SettingsRegistry.getInstance();
    Map providers = registry.defaultProviders();
    providers.remove(PathCalculator.class);
    // Registration checks that the set is complete, and the exact message is part of what is
    // tested.
    Exception e = assertThrows(IllegalArgumentException.class, () -> registry.register("y", providers));
    assertEquals("Need PathCalculator instance!", e.getMessage());
    assertThrows(IllegalArgumentException.class, () -> registry.activate(new RealizedGraph(), "nope"));
  }
}
