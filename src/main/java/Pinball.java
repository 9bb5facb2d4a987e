/*
 * The MIDlet and the game. startApp makes the fonts and the canvas, whose thread (run) drives
 * everything: the canvas calls tick once a loop pass and drawScreen on full repaints of the screens
 * it does not draw itself. screenState picks the screen: 0 language menu, 3019 the subscription
 * check, 100 loading; the canvas sets these, the game the rest.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Pinball extends MIDlet {
  static final int GRID_W = 8;
  static final int GRID_H = 9;
  static final int TABLE_EDGES = 64;
  /**
   * Soft keys and the language menu.
   */
  Font fontBold;
  /**
   * Texts on the board.
   */
  Font fontHud;
  /**
   * Menus and help pages.
   */
  Font fontBody;
  /**
   * Record 1 of the store "PB": [3] bit 0 sound on, [6..9] hi score, [16] language, [17] checksum.
   */
  byte[] saveData = new byte[18];
  int storedHiScore;
  String titleLine1;
  String titleLine2;
  int screenState;
  int stepState;
  /**
   * Set by the canvas when the screen is hidden during play.
   */
  boolean pendingExit;
  /**
   * Sine over a quarter of the 256-step circle, 1024 = 1 (chunk 1 of /data/tbl).
   */
  static short[] sinTable = new short[65];
  /**
   * tan(k) * 1024 for the angles k = 0 to 32 of an eighth of the circle (chunk 0).
   */
  static short[] angleBreaks = new short[33];
  short[] dirTable = new short[TABLE_EDGES * 2];
  short[][] gridCells = new short[GRID_W * GRID_H][];
  short[][] gridItems = new short[GRID_W * GRID_H][];
  short[] startPositions;
  byte[] segLut;
  short[][] segPoints;
  byte[] spriteData;
  byte[] tableBytes;
  PinballCanvas canvas;

  public void startApp() {
    if (canvas == null) {
      fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      fontHud = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      fontBody = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      canvas = new PinballCanvas(this);
      Display.getDisplay(this).setCurrent(canvas);
      new Thread(canvas).start();
    } else {
      Display.getDisplay(this).setCurrent(canvas);
    }
  }
  public void pauseApp() {
  }
  /**
   * Ends the canvas loop; run() then calls notifyDestroyed.
   */
  public void destroyApp(boolean unconditional) {
    canvas.finished = true;
  }
  /**
   * Big-endian, as RemoteAuthChecker writes its record.
   */
  static void writeInt(int value, byte[] data, int pos) {
    data[pos++] = (byte) (value >> 24);
    data[pos++] = (byte) (value >> 16);
    data[pos++] = (byte) (value >> 8);
    data[pos] = (byte) value;
  }
  static int readInt(byte[] data, int pos) {
    return (data[pos++] << 24) | ((data[pos++] & 0xFF) << 16)
      | ((data[pos++] & 0xFF) << 8) | (data[pos] & 0xFF);
  }
  void setState(int screen, int step) {
    screenState = screen;
    stepState = step;
    canvas.repaintNeeded = true;
  }
  void tick() {
  }
  void drawScreen(PinballCanvas c, Graphics g, Image[] images) {
    switch (screenState) {
      case 0:
        c.drawLanguageMenu(g);
        break;
      case 3019:
        g.setColor(0);
        g.fillRect(0, 0, c.width, c.playHeight);
        g.setColor(0xFFFFFF);
        g.setFont(fontBody);
        int _H = fontBody.getHeight();
        int _Y = (c.playHeight >> 1) - _H;
        g.drawString(titleLine1, c.width >> 1, _Y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(titleLine2, c.width >> 1, _Y + _H, Graphics.HCENTER | Graphics.TOP);
        break;
    }
  }
}
