/*
 * These tests open Kugeldreieck through the viewer and read its side and angle fields in the
 * panel's format. They also paint it into an offscreen image and send it synthetic mouse events.
 * Each test keeps its frame in the field so that close can dispose of it afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KugeldreieckTest {

  Frame frame;

  /**
   * The applet is the frame's only child, so it sits at index 0.
   */
  Kugeldreieck open(String... args) {
    frame = KugeldreieckViewer.open(args);
    return (Kugeldreieck) frame.getComponent(0);
  }

  @AfterEach
  void close() {
    frame.dispose();
  }

  // The sides and angles as the panel prints them.
  static String values(Kugeldreieck k) {
    return k.doubleToString(k.aa, 3) + " " + k.doubleToString(k.bb, 3) + " "
        + k.doubleToString(k.cc, 3) + " " + k.doubleToString(k.alpha, 3) + " "
        + k.doubleToString(k.beta, 3) + " " + k.doubleToString(k.gamma, 3);
  }

  /**
   * dispatchEvent delivers the event to the listeners registered on the applet, with button 1
   * held.
   */
  static void mouse(Kugeldreieck k, int id, int x, int y) {
    k.dispatchEvent(new MouseEvent(k, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
        MouseEvent.BUTTON1));
  }

  /**
   * The drag and the release both use the target point, so the release does not move the vertex a
   * second time.
   */
  static void drag(Kugeldreieck k, int xFrom, int yFrom, int xTo, int yTo) {
    mouse(k, MouseEvent.MOUSE_PRESSED, xFrom, yFrom);
    mouse(k, MouseEvent.MOUSE_DRAGGED, xTo, yTo);
    mouse(k, MouseEvent.MOUSE_RELEASED, xTo, yTo);
  }

  @Test
  void showsTriangleInGerman() {
    Kugeldreieck k = open();
    // Without a language argument the values print with a comma as the decimal separator.
    assertEquals("65,256 91,925 75,412 63,800 99,101 72,964", values(k));
    assertEquals("Seiten:", k.text[1]);
    BufferedImage image = new BufferedImage(540, 360, BufferedImage.TYPE_INT_RGB);
    k.paint(image.getGraphics());
    assertEquals(Color.yellow.getRGB(), image.getRGB(5, 5));
    assertEquals(Color.green.getRGB(), image.getRGB(535, 5));
    assertEquals(Color.black.getRGB(), image.getRGB(30, 180)); // outline of the sphere
  }

  @Test
  void languageParameter() {
    Kugeldreieck k = open("English");
    assertEquals("65.256 91.925 75.412 63.800 99.101 72.964", values(k));
    assertEquals("Sides:", k.text[1]);
    // The second open overwrites the field, so this frame has to be disposed here.
    frame.dispose();
    // An unrecognised language falls back to the German text.
    assertEquals("Seiten:", open("french").text[1]);
  }

  @Test
  void dragMovesVertex() {
    Kugeldreieck k = open();
    k.stop();
    k.start(); // the page is left and revisited
    // Restarting must not add listeners a second time.
    assertEquals(1, k.getMouseListeners().length);
    assertEquals(1, k.getMouseMotionListeners().length);
    // C moves from (210,120) to (180,60). The sides a and b and all three angles change, while c
    // stays 75,412.
    drag(k, 210, 120, 180, 60);
    assertEquals("96,044 104,337 75,412 92,624 103,282 76,446", values(k));
    assertEquals(180, k.xC);
    assertEquals(60, k.yC);
  }

  @Test
  void refusedDragsLeaveTriangle() {
    Kugeldreieck k = open();
    String start = values(k);
    drag(k, 300, 20, 180, 60);   // press far from every vertex
    drag(k, 210, 120, 10, 10);   // outside the disk
    drag(k, 210, 120, 75, 270);  // onto A
    drag(k, 210, 120, 180, 300); // turns the triangle over
    // Every refused drag leaves the values and C exactly where they started.
    assertEquals(start, values(k));
    assertEquals(210, k.xC);
    assertEquals(120, k.yC);
  }

}
