/*
 * Paints each arrow painter into a grey 40x40 image with its origin moved to (30, 20). The shared
 * helper checks that the painter restores stroke and clip, reports null bounds, and leaves white
 * at 15 units left of the origin; the tests then count red pixels by column. A fade test checks
 * that fadeOut zeroes only the alpha and marks the item visible, and that restoreColor brings the
 * colour back.
 */
package diagram.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PainterTest {

  /** Paints at (30, 20) of a grey image in red, and checks that stroke and clip come back. */
  private static BufferedImage paint(Painter painter) {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = image.createGraphics();
    gfx.setColor(Color.GRAY);
    gfx.fillRect(0, 0, 40, 40);
    // After the translation, pixel column x is at painter x - 30, and the clip -30, -20, 40, 40
    // covers the whole image.
    gfx.translate(30, 20);
    gfx.setColor(Color.RED);
    Stroke stroke = new BasicStroke(3);
    gfx.setStroke(stroke);
    gfx.setClip(-30, -20, 40, 40);
    painter.paint(gfx);
    assertSame(stroke, gfx.getStroke());
    assertEquals(new Rectangle(-30, -20, 40, 40), gfx.getClipBounds());
    assertNull(painter.getBounds());
    // Pixel (15, 20) is at (-15, 0) in painter coordinates, on the axis left of the origin.
    assertEquals(Color.WHITE.getRGB(), image.getRGB(15, 20));
    return image;
  }

  /**
   * Counts pure red pixels in the columns fromX up to, but not including, toX, over the full image
   * height.
   */
  private static int redPixels(BufferedImage image, int fromX, int toX) {
    int count = 0;
    for (int x = fromX; x < toX; x++) {
      for (int y = 0; y < 40; y++) {
        if (image.getRGB(x, y) == Color.RED.getRGB()) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  void circlePainterDrawsWhiteDotAndBar() {
    BufferedImage image = paint(new CircleArrowPainter());
    // Column 24 is 6 units left of the origin. The circle painter leaves red there but none from
    // column 25 to the right edge.
    assertTrue(redPixels(image, 24, 25) >= 6);
    assertEquals(0, redPixels(image, 25, 40));
  }

  @Test
  void clippedPainterCutsHeadAtOrigin() {
    BufferedImage image = paint(new ClippedArrowPainter());
    // The clipped painter draws red just left of the origin, columns 25..29, and nothing from
    // column 30, the origin, onward.
    assertTrue(redPixels(image, 25, 30) > 0);
    assertEquals(0, redPixels(image, 30, 40));
  }

  @Test
  void fadeMakesColourTransparentAndRestoresIt() {
    // Records the last colour and visibility the fade sets.
    class Item implements ColoredItem {
      Color color = Color.RED;
      boolean visible;

      public Color getColor() {
        return color;
      }

      public void setColor(Color color) {
        this.color = color;
      }

      public void setVisible(boolean visible) {
        this.visible = visible;
      }
    }
    Item item = new Item();
    FadeListener fade = new FadeOwner().createFade(item);
    fade.fadeOut();
    // fadeOut keeps red's RGB values, sets alpha to 0, and makes the item visible.
    assertEquals(new Color(255, 0, 0, 0), item.color);
    assertTrue(item.visible);
    fade.restoreColor();
    assertEquals(Color.RED, item.color);
  }
}
