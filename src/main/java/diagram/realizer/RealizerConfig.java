/*
 * Plain holder for one named realizer configuration. The name is fixed at construction, and each
 * part field is package-visible and assigned directly by other code in this package.
 */
package diagram.realizer;

/**
 * A named realizer configuration: its parts, each null where absent.
 */
final class RealizerConfig {
  
  final String name;
  
  ShapeConfig shapeConfig;
  ColorConfig colorConfig;
  FillConfig fillConfig;
  BorderConfig borderConfig;
  TextConfig textConfig;
  LabelConfig labelConfig;
  IconConfig iconConfig;
  PortConfig portConfig;
  StyleConfig styleConfig;
  GeometryConfig geometryConfig;
  AnchorConfig anchorConfig;
  /**
   * This part's type lives in another package and is not imported, so it is named in full.
   */
  z.w.o.ArrowConfig arrowConfig;
  ShadowConfig shadowConfig;
  PaintConfig paintConfig;
  OutlineConfig outlineConfig;
  BadgeConfig badgeConfig;
  DefaultLabelConfig defaultLabelConfig;
  
  
  RealizerConfig(String name) {
    this.name = name;
  }
}
