/*
 * A Processing sketch that hides a randomly filled grid of cells and reveals one cell per mouse
 * click. setup sizes the grid from the window and fills it, and draw repaints every frame, showing
 * only explored cells, the message box and a crosshair. mouseClicked reveals the clicked cell,
 * sets the message and its colour, and ends the game on HOME or BLACK_HOLE. The next click after
 * that calls restart, which refills the grid. The grid arrays, current_text, text_color and
 * game_over are the state these methods share.
 */
import processing.core.PApplet;

// a simple space exploration game

public class PIXEL_SPACE_181028b extends PApplet {

  int space_width = 1;
  int space_height = 1;
  /**
   * Each cell is this many pixels square, so pixel coordinates divided by it give cell indices.
   */
  int space_grid_multiplier = 4;

  int text_box_height = 50;
  int text_box_padding = 30;

  int crosshair_padding = 10;
  int crosshair_length = 5;
  int crosshair_weight = 4;

  int text_color = color(255, 255, 255);

  /**
   * setup reallocates both arrays from the window size, and every other method indexes them with
   * the grid sizes computed there.
   */
  int[][] space = new int[space_width][space_height];
  Boolean[][] space_explored = new Boolean[space_width][space_height];

  int EMPTY = 0;
  int SUN = 1;
  int HOME = 2;
  int BLACK_HOLE = 3;

  String current_text = "Welcome to PIXEL-SPACE. Find your way back home by clicking on the map";

  // the game ends if you clicked HOME or a BLACK_HOLE
  Boolean game_over = false;

  public void setup () {

    // set up space width and height according to window size
    // and grid size
    space_width = width / space_grid_multiplier;
    // With the 800 by 400 window, this gives 800 / 4 = 200 columns and (400 - 50) / 4 = 87 rows.
    space_height = (height - text_box_height) / space_grid_multiplier;
    // init "global" arrays with according size
    space = new int[space_width][space_height];
    space_explored = new Boolean[space_width][space_height];

    fill(0);
    noStroke();

    // hide cursor
    noCursor();

    // Must come after the arrays are allocated: the Boolean elements start as null, and draw
    // unboxes them, so it would throw before fillSpace sets them all to false.
    fillSpace();
  }

  public void draw () {

    background(0);

    // draw space
    for (int i = 0; i < space_width; i++) {
      for (int j = 0; j < space_height; j++) {
        // draw only explored space fragments
        if (space_explored[i][j]) {
          fill(getSpaceColor(space[i][j]));
          rect(i * space_grid_multiplier, j * space_grid_multiplier, space_grid_multiplier, space_grid_multiplier);
        }
      }
    }


    // draw text box
    fill(0);
    stroke(255);
    line(0, height - text_box_height, width, height - text_box_height);
    noStroke();
    fill(text_color);
    textSize(12);
    text(current_text, text_box_padding, height - text_box_height + text_box_padding);

    fill(255);
    // draw mouse crosshairs
    drawCursor();

    fill(0);
  }


  public void mouseClicked () {

    if (game_over) {
      restart();
    } else {

      // mouse is over space AND space fragment has not been "explored" yet
      // let's explore!!!
      if (mouseY < (height - text_box_height - space_grid_multiplier) && space_explored[mouseX / space_grid_multiplier][mouseY / space_grid_multiplier] == false) {
        // Reached only when the pointer is more than one cell above the divider line, which is
        // mouseY < 346 at 400 px. That keeps the row index at most 345 / 4 = 86, inside the 87
        // rows. An explored cell is ignored on later clicks.
        space_explored[mouseX / space_grid_multiplier][mouseY / space_grid_multiplier] = true;
        updateSpaceText(space[mouseX / space_grid_multiplier][mouseY / space_grid_multiplier]);
        // Setting game_over makes the next click restart the game instead of exploring.
        if (space[mouseX / space_grid_multiplier][mouseY / space_grid_multiplier] == HOME || space[mouseX / space_grid_multiplier][mouseY / space_grid_multiplier] == BLACK_HOLE) {
          game_over = true;
        }
      }
    }
  }



  public void drawCursor() {
    fill(255);

    // Uses the same bound as mouseClicked, so the crosshair appears only where a click can
    // explore. Since noCursor hides the pointer, nothing marks it over the text box.
    if (mouseY < (height - text_box_height - space_grid_multiplier)) {

      // left
      rect(mouseX - crosshair_padding - crosshair_length, mouseY - (crosshair_weight / 2), crosshair_length, crosshair_weight);
      // right
      rect(mouseX + crosshair_padding, mouseY - (crosshair_weight / 2), crosshair_length, crosshair_weight);
      // top
      rect(mouseX - (crosshair_weight / 2), mouseY - crosshair_padding - crosshair_length, crosshair_weight, crosshair_length);
      // bottom
      rect(mouseX - (crosshair_weight / 2), mouseY + crosshair_padding, crosshair_weight, crosshair_length);
    }

    fill(0);
  }



  public void fillSpace() {
    int randomSpace = 0;

    for (int i = 0; i < space_width; i++) {
      for (int j = 0; j < space_height; j++) {

        // round turns the float from random into an integer from 0 to 1000. The four ranges below
        // cover each of those values exactly once: about 90% EMPTY, 8% SUN, 1.5% HOME and 0.5%
        // BLACK_HOLE.
        randomSpace = round(random(0, 1000));

        if (randomSpace >= 0 && randomSpace < 900) {
          space[i][j] = EMPTY;
        }
        if (randomSpace >= 900 && randomSpace < 980) {
          space[i][j] = SUN;
        }
        if (randomSpace >= 980 && randomSpace < 995) {
          space[i][j] = HOME;
        }
        if (randomSpace >= 995 && randomSpace <= 1000) {
          space[i][j] = BLACK_HOLE;
        }

        // all space fragments are initially un-explored
        space_explored[i][j] = false;

      }
    }
  }


  public int getSpaceColor(int value) {
    if (value == SUN) {
      return color(255, 255, 0);
    } else if (value == HOME) {
      return color(0, 255, 0);
    } else if (value == BLACK_HOLE) {
      return color(255, 0, 0);
    } else {
      // EMPTY, and any other value, is drawn blue.
      return color(63, 63, 255);
    }
  }


  // updates Text according to what kind of space was discovered
  public void updateSpaceText(int value) {
    if (value == SUN) {
      current_text = "You discovered a SUN. Your ENERGY got filled up.";
    } else if (value == HOME) {
      current_text = "You found HOME. Welcome back. Congratulations \u2013 you won the game!";
    } else if (value == BLACK_HOLE) {
      current_text = "You ended up in a BLACK HOLE \u2013 game over!";
    } else {
      current_text = "Just EMPTY Space.";
    }

    // The message takes the colour of the revealed cell.
    text_color = getSpaceColor(value);
  }

  // restart game
  public void restart() {
    game_over = false;
    // Refilling also marks every cell unexplored again, which hides the old map.
    fillSpace();
    text_color = color(255);
    current_text = "Welcome to Space. Find your way back home by clicking on the map";
  } 

  public void settings() {
    // Processing calls settings before setup, so width and height are already 800 and 400 when
    // setup divides them.
    size(800, 400);
    noSmooth();
  }

  static public void main(String[] passedArgs) {
    // The sketch name comes last here, so any command-line arguments are appended after it.
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "PIXEL_SPACE_181028b" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
