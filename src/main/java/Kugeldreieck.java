/*
 * Draws an interactive spherical triangle. Three unit vectors a, b and c are shown in orthographic
 * projection on a circle of radius r and joined by great circles whose far halves are dashed. A
 * side panel lists the three sides and three angles in degrees, with their sums. A mouse press
 * picks the vertex whose projection lies within 20 px of the pointer, and dragging moves that
 * vertex to the matching point on the front hemisphere. Each accepted move runs calculation() to
 * refresh the side, angle and pixel fields, then paint() draws into the offscreen image, which is
 * copied onto the applet graphics; init() must run before start(), since start() fills the arrays
 * init() allocates.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

public class Kugeldreieck  extends Applet {

  //=== Definition von Graphics-Objekten =======================================

  Applet appl = this;
  /**
   * Taken once in init; the mouse handlers copy the finished offscreen image onto it after each
   * redraw.
   */
  Graphics appletGraphics;
  Graphics offscreenGraphics;
  /**
   * Offscreen buffer, width + pWidth wide, so it holds the sphere area and the panel to its right.
   */
  Image offscreen;
  final int width = 360;
  final int height = 360;
  final int pWidth = width / 2;

  //=== Definition von Farben ==================================================

  Color pColor = Color.green;

  //=== Definition von Fonts und FontMetrics ===================================

  Font fontH;
  FontMetrics fmH;

  //=== Definition der Variablen ===============================================

  final int r = 150;
  /**
   * Pixel centre of the sphere, set to (180, 180) in start; r is its radius in pixels.
   */
  int xM, yM;
  /**
   * Vertex being dragged: 0 for a, 1 for b, 2 for c, and -1 when the last press hit none.
   */
  int pointIndex;

  /**
   * Vertex unit vectors. Index 0 is depth toward the viewer, index 1 maps to screen x and index 2
   * to screen y pointing up, so only indices 1 and 2 reach the screen.
   */
  double a[];
  double b[];
  double c[];
  int xA, yA;
  int xB, yB;
  int xC, yC;

  /**
   * Scratch vectors: p holds the candidate position during a drag and n a plane normal; both
   * dreieck and the drag handler overwrite n.
   */
  double p[];
  double n[];

  /**
   * Sides in degrees, aa lying between b and c opposite A, and likewise for bb and cc; alpha, beta
   * and gamma are the angles at A, B and C.
   */
  double aa, bb, cc;
  double alpha, beta, gamma;

  /**
   * Steps per great circle, so each drawn segment spans 2 degrees.
   */
  final int nT = 180;
  char klAlpha[]; // Bitmap für kleines alpha
  char klBeta[];
  char klGamma[];

  //=== Definition der Texte ===================================================

  String lang;
  /**
   * Set to german or english; index 0 is the decimal separator used by doubleToString, 1 to 4 are
   * panel headings and 5 the footer.
   */
  String text[];
  String german[] = {",", "Seiten:", "Seitensumme:", "Winkel:", "Winkelsumme:",
                     "©  A. Muster 1999"};
  String english[] = {".", "Sides:", "Sum of Sides:", "Angles:",
                     "Sum of Angles:", "©  A. Muster 1999"};

/*****************************************************************************/

  public void init() {
    appletGraphics = getGraphics();
    offscreen = createImage(width + pWidth, height);
    offscreenGraphics = offscreen.getGraphics();
    fontH = new Font("Helvetica", Font.BOLD, 12);
    fmH = getFontMetrics(fontH);

    a = new double[3];
    b = new double[3];
    c = new double[3];
    p = new double[3];
    n = new double[3];
  }

  public void calculation() {
    aa = seite(b, c);
    bb = seite(c, a);
    cc = seite(a, b);
    // The middle argument is the vertex where the angle is measured, so winkel(b, a, c) gives the
    // angle at A.
    alpha = winkel(b, a, c);
    beta = winkel(c, b, a);
    gamma = winkel(a, c, b);
    // Adding 0.5 before the cast rounds non-negative values to the nearest pixel; y is subtracted
    // because screen y grows downward.
    xA = (int)(xM + r * a[1] + 0.5);
    yA = (int)(yM - r * a[2] + 0.5);
    xB = (int)(xM + r * b[1] + 0.5);
    yB = (int)(yM - r * b[2] + 0.5);
    xC = (int)(xM + r * c[1] + 0.5);
    yC = (int)(yM - r * c[2] + 0.5);
  }

  public void start() {

    text = german;

    // Any value other than exactly "English", including a missing parameter, keeps the German
    // texts.
    lang = getParameter("language");
    if (lang == null) lang = "German";
    if (lang.equals("English")) text = english;

    pointIndex = -1;
    xM = width / 2;
    yM = height / 2;

    // Each vertex gets its screen coordinates first and its depth from x² + y² + z² = 1, which
    // puts it on the front hemisphere; for a, 1 - 0.49 - 0.36 = 0.15, so a[0] ≈ 0.387.
    a[1] = -0.7; a[2] = -0.6;
    a[0] = Math.sqrt(1 - a[1] * a[1] - a[2] * a[2]);
    b[1] = 0.5; b[2] = -0.6;
    b[0] = Math.sqrt(1 - b[1] * b[1] - b[2] * b[2]);
    c[1] = 0.2; c[2] = 0.4;
    c[0] = Math.sqrt(1 - c[1] * c[1] - c[2] * c[2]);
    calculation();

    addMouseListener(new MHandler(this));
    addMouseMotionListener(new MMHandler(this));
  }

  // start() adds the handlers again when the page is revisited, so they are removed here.
  public void stop() {
    for (MouseListener l : getMouseListeners()) removeMouseListener(l);
    for (MouseMotionListener l : getMouseMotionListeners()) removeMouseMotionListener(l);
  }

  //*** Weitere Methoden =====================================================

  void grosskreis(Graphics g, double n[]) {
    double u1, u2, v1, v2, n0, n1, laenge;
    int x0, y0, xn, yn;
    int i;
    double phi, sinPhi, cosPhi;

    // U = (0, -n[2], n[1]) is perpendicular to n and lies on the outline, where depth is zero. If
    // its length is zero, n points straight at the viewer and the great circle is the outline
    // paint already draws, so nothing is drawn.
    n0 = -n[2]; n1 = n[1];
    laenge = Math.sqrt(n0 * n0 + n1 * n1);
    if (laenge == 0) return;
    u1 = n0 / laenge; u2 = n1 / laenge;

    // V holds the screen components of n × U, the circle's second axis. Its depth component equals
    // laenge, which is positive, so points with sin phi > 0 lie in front.
    v1 = -u2 * n[0]; v2 = u1 * n[0];

    x0 = (int)(xM + r * u1 + 0.5);
    y0 = (int)(yM - r * u2 + 0.5);

    // Hintere Hälfte des Großkreises gestrichelt zeichnen
    for (i = 0; i <= nT; i++) {
      phi = 2 * Math.PI * i / nT;
      sinPhi = Math.sin(phi);
      cosPhi = Math.cos(phi);
      xn = (int)(xM + r * (u1 * cosPhi + v1 * sinPhi) + 0.5);
      yn = (int)(yM - r * (u2 * cosPhi + v2 * sinPhi) + 0.5);
      // The first nT/2 steps, phi from 0 to 180 degrees, are in front and drawn solid; after that
      // only even steps draw. At i = 0 the line has zero length and only seeds x0, y0.
      if ((i < nT / 2) || (i % 2 == 0)){
        g.drawLine(x0, y0, xn, yn);
      }
      x0 = xn; y0 = yn;
    }
  }

  double skalarprodukt(double a[], double b[]){
    double p=0;
    int k;
    for (k=0;k<3;k++){
      p=p+ a[k]*b[k];
    }
    return p;
  }

  /**
   * Writes a × b into c; c must not be the same array as a or b, because c[0] is written before
   * the inputs are read again.
   */
  void vektorprodukt(double a[], double b[], double c[]){
    c[0] = a[1] * b[2] - a[2] * b[1];
    c[1] = a[2] * b[0] - a[0] * b[2];
    c[2] = a[0] * b[1] - a[1] * b[0] ;
  }
  /**
   * Scales to unit length in place; a zero vector is left unchanged.
   */
  void normierung(double a[]){
    double r;
    r = Math.sqrt(skalarprodukt(a,a));
    if (r>0){
      a[0] = a[0]/r; a[1] = a[1]/r; a[2] = a[2]/r;
    }
  }
  double seite(double b[], double c[]){
    double p;
    p = skalarprodukt(b, c);
    // Rounding can push the dot product of unit vectors just past ±1, where Math.acos returns NaN,
    // so it is clamped first.
    if (p>1) p=1; if (p<-1) p=-1;
    return 180 * Math.acos(p) / Math.PI;
  }
  /**
   * b × a and b × c are the normals of the planes through b and a and through b and c; the angle
   * between them is the triangle's angle at b, returned in degrees.
   */
  double winkel(double a[], double b[], double c[]){
    double v[] = new double[3];
    double w[] = new double[3];
    double p;
    vektorprodukt(b, a, v); normierung(v);
    vektorprodukt(b, c, w); normierung(w);
    p = skalarprodukt(v, w);
    if (p>1) p=1; if (p<-1) p=-1;
    return 180 * Math.acos(p) / Math.PI;
  }

  void beschriftung(Graphics g, String s, double x, double y){
    int w, h, d;
    w = fmH.stringWidth(s);
    h = fmH.getHeight();
    d = fmH.getAscent();
    // Shifts left by half the width and sets the baseline so the text's full height is centred on
    // (x, y).
    g.drawString(s, (int)(x+0.5) - w / 2, (int)(y+0.5) - h / 2 + d);
  }

  void beschriftung(Graphics g){
    int xS,yS,dx,dy;
    double laenge;
    // Each label sits 10 px beyond its vertex, along the line from the integer centroid of the
    // projected vertices. A vertex 30 px right of the centroid gets its label 10 px further right;
    // if a vertex sits on the centroid, the offset stays zero.
    xS = (xA + xB + xC)/3;
    yS = (yA + yB + yC)/3;
    dx = xA - xS; dy = yA - yS;
    laenge = Math.sqrt(dx*dx+dy*dy);
    if (laenge>0) {dx = (int) (dx * (10/laenge)); dy = (int) (dy * (10/laenge));}
    beschriftung(g, "A", xA + dx, yA + dy);
    dx = xB - xS; dy = yB - yS;
    laenge = Math.sqrt(dx*dx+dy*dy);
    if (laenge>0) {dx = (int) (dx * (10/laenge)); dy = (int) (dy * (10/laenge));}
    beschriftung(g, "B", xB + dx, yB + dy);
    dx = xC - xS; dy = yC - yS;
    laenge = Math.sqrt(dx*dx+dy*dy);
    if (laenge>0) {dx = (int) (dx * (10/laenge)); dy = (int) (dy * (10/laenge));}
    beschriftung(g, "C", xC + dx, yC + dy);
  }

  void dreieck(Graphics g){
    g.setColor(Color.red);
    g.fillOval(xA - 2, yA - 2, 4, 4);
    g.fillOval(xB - 2, yB - 2, 4, 4);
    g.fillOval(xC - 2, yC - 2, 4, 4);
    g.setColor(Color.black);
    // b × c is the normal of the plane through b and c, so it draws the circle carrying side a;
    // the next two lines do the same for sides b and c.
    vektorprodukt(b,c,n); normierung(n); grosskreis(g,n);
    vektorprodukt(c,a,n); normierung(n); grosskreis(g,n);
    vektorprodukt(a,b,n); normierung(n); grosskreis(g,n);
    beschriftung(g);
  }

  String doubleToString( double x, int z ) {
    StringBuffer sB;
    String s;
    int i, k, d, sign;
    // Rounds |x| to a whole count of 10^-z units, then emits the integer part, the separator
    // text[0] and z digits with leading zeros kept. For 12.3456 with z = 3, i = 12346 and the
    // German result is "12,346".
    sign = (x>=0) ? 1 : -1;
    if (x<0) x = -x;
    d = 1; for (i=0;i<z;i++) d=d*10;
    i = (int)(x*d+0.5);
    sB = new StringBuffer().append((sign==1) ? "" : "-").append(i/d);
    s = sB.toString();
    if (z>0) s = sB.append(text[0]).toString();
    i = i % d;
    for (k=0;k<z;k++) {
      d=d/10;
      s = sB.append(i/d).toString();
      i=i % d;
    }
    return s;
  }

  //***************************************************************************

  void drawLetter(Graphics g, char b[], int x, int y){
    int i, k;
    for (i=0; i<16; i++)
      for (k=0; k<16; k++) {
        // Bit 15 - k of row i sets pixel (x + k, y + i), so the top bit is the leftmost column; a
        // line with equal ends draws one pixel.
        if ((1 << (15-k) & b[i])>0) g.drawLine(x+k, y+i, x+k, y+i);
      }
  }


  void panel(Graphics g) {
    int x, y, m;
    m = 10;
    x = width + 20;
    y = 20;
    g.setColor(pColor);
    g.fillRect(width, 0, pWidth, height);
    g.setColor(Color.black);

    //Seiten:
    y = y + 2*m;
    g.drawString(text[1], x, y);
    y = y + 2*m;
    g.drawString("a", x + 20, y);
    g.drawString("= " + doubleToString(aa, 3) + "°", x + 30, y);
    y = y + 2*m;
    g.drawString("b", x + 20, y);
    g.drawString("= " + doubleToString(bb, 3) + "°", x + 30, y);
    y = y + 2*m;
    g.drawString("c", x + 20, y);
    g.drawString("= " + doubleToString(cc, 3) + "°", x + 30, y);
    y = y + 3*m;
    g.drawString(text[2], x, y);
    g.drawString(doubleToString(aa + bb + cc, 3) + "°", x + 95, y);
    y = y + 5*m;
    //Winkel:
    g.drawString(text[3], x, y);
    y = y + 2*m;
    // The 16 px bitmap starts 8 px left of the column used for the Latin letters, with its top 13
    // px above the text baseline.
    drawLetter(g, klAlpha, x + 20 - 8, y - 13);
    g.drawString("= " + doubleToString(alpha, 3) + "°", x + 30, y);
    y = y + 2*m;
    drawLetter(g, klBeta, x + 20 - 8, y - 13);
    g.drawString("= " + doubleToString(beta, 3) + "°", x + 30, y);
    y = y + 2*m;
    drawLetter(g, klGamma, x + 20 - 8, y - 13);
    g.drawString("= " + doubleToString(gamma, 3) + "°", x + 30, y);
    y = y + 3*m;
    g.drawString(text[4], x, y);
    g.drawString(doubleToString(alpha + beta + gamma, 3) + "°", x + 95, y);
    y = 340;
    g.drawString(text[5], x, y);
  }

  public void paint(Graphics g){
    g.setFont(fontH);
    g.setColor(Color.yellow);
    // Only the sphere area is cleared here; panel fills the area to its right.
    g.fillRect(0, 0, width, height);
    g.setColor(Color.black);
    g.drawOval(xM - r, yM - r, 2*r, 2*r);
    dreieck(g);
    panel(g);
  }

  //=== Maus - Ereignisse =====================================================

  double entfernung(int x, int y, double a[]){
    double dx, dy;
    dx = x-(xM + r * a[1]);
    dy = y-(yM - r * a[2]);
    return Math.sqrt(dx * dx + dy * dy);
  }

  static class MHandler
      extends MouseAdapter {

    private Kugeldreieck owner;

    public void mousePressed(MouseEvent e) {
      int x, y;
      double dist, distNeu;
      x = e.getX(); y = e.getY();
      // Picks the vertex with the nearest projection; the strict < keeps the lower index on ties.
      // A press more than 20 px from all three sets -1, so drags do nothing until the next press.
      dist = owner.entfernung(x,y,owner.a);
      owner.pointIndex=0;
      distNeu = owner.entfernung(x,y,owner.b);
      if (distNeu<dist){
        dist=distNeu; owner.pointIndex=1;
      }
      distNeu = owner.entfernung(x,y,owner.c);
      if (distNeu<dist){
        dist=distNeu; owner.pointIndex=2;
      }
      if (dist>20){owner.pointIndex=-1;}
      owner.paint(owner.offscreenGraphics);
      owner.appletGraphics.drawImage(owner.offscreen, 0, 0, owner.appl);
    }

    MHandler(Kugeldreieck owner) {
      this.owner = owner;
    }

  }

  //***************************************************************************

  static class MMHandler extends MouseMotionAdapter {

    private Kugeldreieck owner;

    public void mouseDragged(MouseEvent e) {
      int x, y;
      double p1, p2, pr;
      x = e.getX(); y = e.getY();
      // pr first holds a cosine limit: 0.99985 is about cos 1°, so a vertex cannot be placed
      // within roughly one degree of another. Later pr holds the triple product.
      pr = 0.99985;
      if (owner.pointIndex == -1) return;
      p1 = x - owner.xM;
      p2 = owner.yM - y;
      // Points on or outside the outline are ignored, so the square root gets a positive argument
      // and p stays on the front hemisphere; with r = 150, a pointer 150 px right of the centre is
      // rejected.
      if (p1 * p1 + p2 * p2 >= owner.r * owner.r) return;

      owner.p[1] = p1 / owner.r;
      owner.p[2] = p2 / owner.r;
      owner.p[0] = Math.sqrt(1 - owner.p[1] * owner.p[1]
                          - owner.p[2] * owner.p[2]);

      if (owner.pointIndex!=0){
        if (owner.skalarprodukt(owner.p,owner.a)>pr) return;
      }
      if (owner.pointIndex!=1){
        if (owner.skalarprodukt(owner.p,owner.b)>pr) return;
      }
      if (owner.pointIndex!=2){
        if (owner.skalarprodukt(owner.p,owner.c)>pr) return;
      }

      // Forms the triple product a × b · c with the dragged vertex replaced by p. The starting
      // vertices give about 0.87; a negative value would reverse the triangle's orientation, so
      // such moves are dropped.
      switch (owner.pointIndex) {
        case 0:
          owner.vektorprodukt(owner.p,owner.b,owner.n); pr = owner.skalarprodukt(owner.n,owner.c); break;
        case 1:
          owner.vektorprodukt(owner.a,owner.p,owner.n); pr = owner.skalarprodukt(owner.n,owner.c); break;
        case 2:
          owner.vektorprodukt(owner.a,owner.b,owner.n); pr = owner.skalarprodukt(owner.n,owner.p); break;
      }

      if (pr<0) return;

      // Copies components, not the reference, so p stays a separate scratch array.
      switch (owner.pointIndex) {
        case 0: {
          owner.a[0]=owner.p[0];
          owner.a[1]=owner.p[1];
          owner.a[2]=owner.p[2];
          break;
        }
        case 1: {
          owner.b[0]=owner.p[0];
          owner.b[1]=owner.p[1];
          owner.b[2]=owner.p[2];
          break;
        }
        case 2: {
          owner.c[0]=owner.p[0];
          owner.c[1]=owner.p[1];
          owner.c[2]=owner.p[2];
          break;
        }
      }
      owner.calculation();
      owner.paint(owner.offscreenGraphics);
      owner.appletGraphics.drawImage(owner.offscreen, 0, 0, owner.appl);

    }

    MMHandler(Kugeldreieck owner) {
      this.owner = owner;
    }

  }

  //**************************************************************************

  // Bitmaps (16 x 16) für kleines alpha, beta und gamma
  public Kugeldreieck(){
    // Each array holds 16 rows of 16 bits in the layout drawLetter reads; rows never assigned stay
    // zero and draw nothing.
    klAlpha = new char[16]; klAlpha[5] = 0x0f18; klAlpha[6] = 0x1fb8; klAlpha[7] = 0x19e0; klAlpha[8] = 0x18e0; klAlpha[9] = 0x19e0; klAlpha[10] = 0x1fb8; klAlpha[11] = 0x0f18;
    klBeta  = new char[16]; klBeta[3]  = 0x03e0; klBeta[4]  = 0x07f0; klBeta[5]  = 0x0630; klBeta[6]  = 0x0630; klBeta[7]  = 0x07e0; klBeta[8]  = 0x0630; klBeta[9]  = 0x0630; klBeta[10]  = 0x07f0; klBeta[11]  = 0x07e0; klBeta[12]  = 0x0600; klBeta[13]  = 0x0600; klBeta[14]  = 0x0600;
    klGamma = new char[16]; klGamma[5] = 0x0738; klGamma[6] = 0x0f38; klGamma[7] = 0x0b98; klGamma[8] = 0x0198; klGamma[9] = 0x01f0; klGamma[10] = 0x01e0; klGamma[11] = 0x01c0; klGamma[12] = 0x0380; klGamma[13] = 0x0300; klGamma[14] = 0x0300; klGamma[15] = 0x0300;
  }

}
