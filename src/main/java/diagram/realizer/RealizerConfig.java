package diagram.realizer;

/**
 * A named realizer configuration: its parts, each null where absent.
 */
final class RealizerConfig {
  
  final String name;
  
  w8 shapeConfig;
  zB colorConfig;
  jr fillConfig;
  IN borderConfig;
  Uo textConfig;
  jx labelConfig;
  Hc iconConfig;
  LY portConfig;
  og styleConfig;
  w4 geometryConfig;
  BH anchorConfig;
  z.w.o.u arrowConfig;
  c0 shadowConfig;
  wz paintConfig;
  Lh outlineConfig;
  q_ badgeConfig;
  I1 defaultLabelConfig;
  
  
  RealizerConfig(String name) {
    this.name = name;
  }
}
