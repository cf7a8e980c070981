package diagram.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for named realizer configurations.
 * An instance of this class provides a {@link #createMap()} method for creating a <i>configuration map</i>
 * which can then be used to register a realizer configuration by calling {@link #putConfig(String,Map)}.
 * The configuration map associates the type of each configuration part, for example <code>ShapeConfig.class</code>,
 * with the respective part instance. The same types are used by {@link #getConfigPart(String,Class)}
 * for choosing the respective configuration part.
 */
@SuppressWarnings({"ObjectEquality"}) 
public final class RealizerConfigRegistry {
  
  private static final RealizerConfigRegistry INSTANCE = new RealizerConfigRegistry();
  
  // This default is never put into configs, so getConfigNames does not list it and findConfig
  // cannot reach it unless a config is registered under "DEFAULT".
  private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
  Map configs = new HashMap();
  // This is a live view of the map's keys, so later puts and removes show up in it, but callers
  // cannot change it.
  Set configNames = Collections.unmodifiableSet(configs.keySet());
  
  /*
   * private constructor
   */
  private RealizerConfigRegistry() {
  }
  
  
  /**
   * Returns the single instance of this registry.
   */
  public static RealizerConfigRegistry getInstance() {
    return INSTANCE;
  }
  
  
  /**
   * Creates a new configuration map.
   */
  public Map createMap() {
    // Keys are part Class objects, and buildConfig reads them only by exact class.
    return new HashMap();
  }
  
  
  /**
   * Registers a given configuration specifying various configuration parts with a given name.
   * @param name the name under which the configuration shall be registered
   * @param configParts a map containing the single configuration parts. 
   * @see #createMap()
   */
  public void putConfig(String name, Map configParts) {
    // Registering an existing name replaces the entry, but realizers already holding the old
    // RealizerConfig keep it and are not refreshed.
    configs.put(name, buildConfig(name, configParts));
  }
  
  
  /**
   * Determines the configuration part instance associated with a given name and type.
   * @param name the configuration name.
   * @param partClass the type whose associated configuration part instance is to be returned.
   */
  @SuppressWarnings({"OverlyLongMethod"})
  public Object getConfigPart(String name, Class partClass) {
    // A missing name and an unknown class both give null, and so does a part left out at
    // registration.
    RealizerConfig config = (RealizerConfig) configs.get(name);
    if (config == null) {
      return null;
    } else if (partClass == ShapeConfig.class) {
      return config.shapeConfig;
    } else if (partClass == ColorConfig.class) {
      return config.colorConfig;
    } else if (partClass == FillConfig.class) {
      return config.fillConfig;
    } else if (partClass == BorderConfig.class) {
      return config.borderConfig;
    } else if (partClass == TextConfig.class) {
      return config.textConfig;
    } else if (partClass == LabelConfig.class) {
      return config.labelConfig;
    } else if (partClass == IconConfig.class) {
      return config.iconConfig;
    } else if (partClass == PortConfig.class) {
      return config.portConfig;
    } else if (partClass == StyleConfig.class) {
      return config.styleConfig;
    } else if (partClass == GeometryConfig.class) {
      return config.geometryConfig;
    } else if (partClass == AnchorConfig.class) {
      return config.anchorConfig;
    } else if (partClass == z.w.o.ArrowConfig.class) {
      return config.arrowConfig;
    } else if (partClass == ShadowConfig.class) {
      return config.shadowConfig;
    } else if (partClass == PaintConfig.class) {
      return config.paintConfig;
    } else if (partClass == OutlineConfig.class) {
      return config.outlineConfig;
    } else if (partClass == BadgeConfig.class) {
      return config.badgeConfig;
    } else if (partClass == DefaultLabelConfig.class) {
      return config.defaultLabelConfig;
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the default configuration.
   */
  RealizerConfig getDefaultConfig() {
    return defaultConfig;
  }
  
  
  /**
   * Returns the configuration registered under a given name.
   * @throws IllegalArgumentException if no configuration is registered under that name.
   */
  RealizerConfig findConfig(String name) {
    // Unlike getConfigPart, an unknown name throws here instead of returning null.
    RealizerConfig config = (RealizerConfig) configs.get(name);
    if (config == null) {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
    }
    return config;
  }
  
  
  
  /**
   * Assigns a given named configuration to a given realizer instance.
   */
  public void setConfig(NodeRealizer realizer, String name) {
    RealizerConfig config = findConfig(name);
    // This is an identity check, so assigning the same config again skips the refresh.
    // Re-registering a name creates a new object, so that case does refresh.
    if (realizer.config != config) {
      realizer.config = config;
      refreshRealizer(realizer);
    }
  }
  
  
  /**
   * Returns an unmodifiable view of the names of the currently registered configurations.
   */
  public Set getConfigNames() {
    return configNames;
  }
  
  
  /**
   * Removes a configuration associated with a given name.
   */
  public void removeConfig(String name) {
    // Realizers already using this config keep it. An unknown name is ignored.
    configs.remove(name);
  }
  
  
  /**
   * Updates a realizer after its configuration has been changed.
   */
  static void refreshRealizer(NodeRealizer realizer) {
    final PaintConfig paintConfig = realizer.config.paintConfig;
    // The paint part is optional. Without it, only invalidation and the bounds update run.
    if (paintConfig != null) {
      paintConfig.apply(realizer);
    }
    // This runs after the paint part is applied, so invalidation and bounds see its changes.
    realizer.invalidate();
    realizer.updateBounds();
  }
  
  
  /**
   * Initializes a given realizer with a given configuration.
   */
  static void initRealizer(NodeRealizer realizer, String name, Map configMap) {
    // The built config is not registered, so findConfig cannot find this name. The refresh always
    // runs, because there is no identity check here.
    realizer.config = buildConfig(name, configMap);
    refreshRealizer(realizer);
  }
  
  
  /**
   * Builds a {@link RealizerConfig} instance with the given name from given configuration parts.
   * The parts are looked up in <code>configParts</code> by the following classes; a missing part
   * stays <code>null</code>:
   * <ul>
   * <li><code>ShapeConfig.class</code></li>
   * <li><code>ColorConfig.class</code></li>
   * <li><code>FillConfig.class</code></li>
   * <li><code>BorderConfig.class</code></li>
   * <li><code>TextConfig.class</code></li>
   * <li><code>LabelConfig.class</code></li>
   * <li><code>IconConfig.class</code></li>
   * <li><code>PortConfig.class</code></li>
   * <li><code>StyleConfig.class</code></li>
   * <li><code>GeometryConfig.class</code></li>
   * <li><code>AnchorConfig.class</code></li>
   * <li><code>ArrowConfig.class</code></li>
   * <li><code>ShadowConfig.class</code></li>
   * <li><code>PaintConfig.class</code></li>
   * <li><code>OutlineConfig.class</code></li>
   * <li><code>BadgeConfig.class</code></li>
   * <li><code>DefaultLabelConfig.class</code></li>
   * </ul>
   */
  @SuppressWarnings({"OverlyLongMethod"})
  private static RealizerConfig buildConfig(String name, Map configParts) {
    // A null map throws NullPointerException. A value of the wrong type under a class key throws
    // ClassCastException.
    final RealizerConfig config = new RealizerConfig(name);
    config.shapeConfig = (ShapeConfig) configParts.get(ShapeConfig.class);
    config.colorConfig = (ColorConfig) configParts.get(ColorConfig.class);
    config.fillConfig = (FillConfig) configParts.get(FillConfig.class);
    config.borderConfig = (BorderConfig) configParts.get(BorderConfig.class);
    config.textConfig = (TextConfig) configParts.get(TextConfig.class);
    config.labelConfig = (LabelConfig) configParts.get(LabelConfig.class);
    config.iconConfig = (IconConfig) configParts.get(IconConfig.class);
    config.portConfig = (PortConfig) configParts.get(PortConfig.class);
    config.styleConfig = (StyleConfig) configParts.get(StyleConfig.class);
    config.geometryConfig = (GeometryConfig) configParts.get(GeometryConfig.class);
    config.anchorConfig = (AnchorConfig) configParts.get(AnchorConfig.class);
    config.arrowConfig = (z.w.o.ArrowConfig) configParts.get(z.w.o.ArrowConfig.class);
    config.shadowConfig = (ShadowConfig) configParts.get(ShadowConfig.class);
    config.paintConfig = (PaintConfig) configParts.get(PaintConfig.class);
    config.outlineConfig = (OutlineConfig) configParts.get(OutlineConfig.class);
    config.badgeConfig = (BadgeConfig) configParts.get(BadgeConfig.class);
    config.defaultLabelConfig = (DefaultLabelConfig) configParts.get(DefaultLabelConfig.class);
    return config;
  }
}
