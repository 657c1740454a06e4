/*
 * Drives a live sketch window with a Robot and checks both the sketch's fields and the pixels on
 * screen after each simulated mouse action. start launches the sketch once, so every test shares
 * one sketch, robot and window origin, and the tests run in name order on whatever board and game
 * state the previous test left. Each mouse action waits for the sketch to register the pointer and
 * draw before anything is asserted.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.*;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;
import processing.core.PApplet;

// Runs the sketch as main does, clicks and moves a Robot's mouse on the display and reads the screen.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PIXEL_SPACE_181028bTest {

  /**
   * Full-alpha ARGB values, matching what getRGB returns.
   */
  static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;
  static PIXEL_SPACE_181028b sketch;
  static Robot robot;
  static Point origin;

  @Rule public Timeout timeout = Timeout.seconds(60);

  @BeforeClass
  public static void start() throws Exception {
    sketch = new PIXEL_SPACE_181028b();
    PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "PIXEL_SPACE_181028b" }, sketch);
    robot = new Robot();
    // Makes each robot call wait until the AWT event queue is idle.
    robot.setAutoWaitForIdle(true);
    while (sketch.frameCount < 5) Thread.sleep(50);
    // Robot works in screen coordinates, so every sketch position below is offset by this corner.
    origin = ((Component) sketch.getSurface().getNative()).getLocationOnScreen();
  }

  // moves the mouse to x, y on the sketch, clicks if asked, and waits until the sketch has drawn what followed
  static void mouse(int x, int y, boolean click) throws InterruptedException {
    robot.mouseMove(origin.x + x, origin.y + y);
    if (click) {
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
    while (sketch.mouseX != x || sketch.mouseY != y) Thread.sleep(10);
    // Ten more frames let draw render whatever the click changed.
    int frame = sketch.frameCount;
    while (sketch.frameCount < frame + 10) Thread.sleep(10);
  }

  /**
   * Plants the cell's kind before clicking, so the outcome is chosen rather than random; with
   * 4-pixel cells, cell (10, 20) is clicked at pixel (41, 81).
   */
  static void explore(int col, int row, int kind) throws InterruptedException {
    sketch.space[col][row] = kind;
    mouse(col * 4 + 1, row * 4 + 1, true);
  }

  static int pixel(int x, int y) {
    return robot.getPixelColor(origin.x + x, origin.y + y).getRGB();
  }

  /**
   * The message strip lies below the map, and any pixel exactly equal to the color counts as shown
   * text.
   */
  static boolean textShows(int color) {
    BufferedImage box = robot.createScreenCapture(new Rectangle(origin.x + 30, origin.y + 360, 500, 30));
    for (int x = 0; x < box.getWidth(); x++) for (int y = 0; y < box.getHeight(); y++) if (box.getRGB(x, y) == color) return true;
    return false;
  }

  static long explored() {
    return Arrays.stream(sketch.space_explored).flatMap(Arrays::stream).filter(b -> b).count();
  }

  @Test
  public void test1StartShowsBlackMapAndWelcome() throws Exception {
    // Parks the pointer in the text area, off the map.
    mouse(700, 390, false);
    assertEquals(800, sketch.width);
    assertEquals(400, sketch.height);
    assertEquals(200, sketch.space.length);
    // 200 columns by 87 rows of 4-pixel cells cover 800 by 348 pixels.
    assertEquals(87, sketch.space[0].length);
    assertEquals(0, explored());
    BufferedImage map = robot.createScreenCapture(new Rectangle(origin.x, origin.y, 800, 350));
    for (int x = 0; x < 800; x++) for (int y = 0; y < 350; y++) assertEquals(BLACK, map.getRGB(x, y));
    assertEquals("Welcome to PIXEL-SPACE. Find your way back home by clicking on the map", sketch.current_text);
    assertEquals(WHITE, sketch.text_color);
    assertTrue(textShows(WHITE));
  }

  @Test
  public void test2ExploreDrawsEachKindAndItsMessageInItsColor() throws Exception {
    int[] colors = { 0xFF3F3FFF, 0xFFFFFF00, 0xFF00FF00, 0xFFFF0000 };
    String[] texts = { "Just EMPTY Space.", "You discovered a SUN.", "You found HOME.", "You ended up in a BLACK HOLE" };
    for (int kind = 0; kind < 4; kind++) {
      // A HOME or BLACK_HOLE from the previous kind ends the game, and a click outside the map
      // deals a new one.
      if (sketch.game_over) mouse(700, 390, true);
      explore(10 + kind, 20, kind);
      assertEquals(colors[kind], pixel((10 + kind) * 4 + 1, 20 * 4 + 1));
      assertTrue(sketch.current_text, sketch.current_text.startsWith(texts[kind]));
      assertEquals(colors[kind], sketch.text_color);
      assertTrue(textShows(colors[kind]));
    }
  }

  @Test
  public void test3HomeOrBlackHoleEndsAndNextClickDealsNewMap() throws Exception {
    for (int kind = 0; kind < 4; kind++) {
      explore(30 + kind, 40, kind);
      assertEquals(kind == sketch.HOME || kind == sketch.BLACK_HOLE, sketch.game_over);
      if (sketch.game_over) {
        mouse(700, 390, true);
        assertFalse(sketch.game_over);
        assertEquals(0, explored());
        assertEquals("Welcome to Space. Find your way back home by clicking on the map", sketch.current_text);
        assertEquals(WHITE, sketch.text_color);
      }
    }
  }

  @Test
  public void test4ClicksOnUncoveredCellOrTextBoxAreIgnored() throws Exception {
    explore(50, 60, sketch.EMPTY);
    long uncovered = explored();
    // If the repeated click were handled, the message would change to the SUN text.
    sketch.space[50][60] = sketch.SUN;
    sketch.space[50][86] = sketch.SUN;
    mouse(50 * 4 + 1, 60 * 4 + 1, true);
    // y = 347 falls in row 86, the last row, since 347 / 4 = 86.
    mouse(50 * 4 + 1, 347, true);
    // y = 390 lies below the map, inside the text box.
    mouse(50 * 4 + 1, 390, true);
    assertEquals(uncovered, explored());
    assertEquals("Just EMPTY Space.", sketch.current_text);
  }

  @Test
  public void test5CrosshairFollowsMouseOverMapOnly() throws Exception {
    assertEquals(Cursor.CUSTOM_CURSOR, ((Component) sketch.getSurface().getNative()).getCursor().getType());
    // Crosshair arm tips sit 13 pixels left and above the pointer and 12 pixels right and below
    // it.
    int[][] arms = { { -13, 0 }, { 12, 0 }, { 0, -13 }, { 0, 12 } };
    mouse(400, 200, false);
    for (int[] arm : arms) assertEquals(WHITE, pixel(400 + arm[0], 200 + arm[1]));
    // y = 380 is below the 350-pixel map, so no arm is drawn there.
    mouse(700, 380, false);
    for (int[] arm : arms) assertEquals(BLACK, pixel(700 + arm[0], 380 + arm[1]));
  }

  @Test
  public void test6FillSpaceDealsEveryKindMostlyEmptyAndUnexplored() {
    // Seeds one bad cell and one explored flag, so the asserts show that fillSpace overwrites
    // both.
    sketch.space[0][0] = -1;
    sketch.space_explored[0][0] = true;
    sketch.randomSeed(181028);
    sketch.fillSpace();
    int[] counts = new int[4];
    for (int[] column : sketch.space) for (int kind : column) counts[kind]++;
    assertEquals(0, explored());
    // More than 80% of the 17400 cells, that is above 13920.
    assertTrue(counts[sketch.EMPTY] > 200 * 87 * 8 / 10);
    assertTrue(counts[sketch.SUN] > 0 && counts[sketch.HOME] > 0 && counts[sketch.BLACK_HOLE] > 0);
  }
}
