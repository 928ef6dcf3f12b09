// Stands in for the applet viewer that once loaded Kugeldreieck from
// <applet code="Kugeldreieck" width="540" height="360"> with an optional
// <param name="language">: the first argument is that parameter.

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Hosts Kugeldreieck in an AWT frame without a browser. open creates the applet and gives it a
 * stub that answers only the "language" parameter, taken from the first argument. It then sizes
 * the applet, packs the frame, and calls init and start in that order before returning the frame
 * unshown. main only makes the frame visible, and closing the window ends the whole JVM.
 */
public class KugeldreieckViewer {

  static Frame open(String args[]) {
    Kugeldreieck applet = new Kugeldreieck();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) {
        // With no arguments, or for any other name, this returns null, as a page without that
        // param would.
        return (name.equals("language") && args.length > 0) ? args[0] : null;
      }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    applet.setPreferredSize(new Dimension(540, 360));
    Frame frame = new Frame("Kugeldreieck");
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    // init() needs a peer for getGraphics() and createImage(); paint() needs init() and start().
    frame.pack();
    applet.init();
    applet.start();
    return frame;
  }

  public static void main(String args[]) {
    open(args).setVisible(true);
  }

}
