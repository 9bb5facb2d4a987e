/*
 * Runs a full-screen MIDP game canvas. run() is the game thread: it sizes a centred 240-wide
 * board, loads or creates the save record, blocks on language selection and an optional remote
 * subscription check, then loops reading keys, calling game.tick and repainting at a throttled
 * rate. Drawing goes through a shared slot table of packed int pairs, where image sprites, text
 * strings and filled rectangles are registered by addSprite and its helpers and then drawn by
 * paint in layer order at double scale. Resource helpers read packed files from /data into
 * rawData, split them into size-prefixed chunks and turn them into images, lookup tables and
 * sounds. Soft keys are drawn from a private command list rather than the platform command bar.
 */
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

class PinballCanvas extends GameCanvas implements Runnable {
  /**
   * Stays null until selectLanguage builds it; the language loop runs until it is set.
   */
  LocalizedStrings strings;
  /**
   * Set to 2 while paint runs and reset to 0 in its finally block.
   */
  int paintPhase;
  int width;
  /**
   * Screen height minus one bold font line and 2 pixels; the soft-key bar is drawn below it.
   */
  int playHeight;
  private Pinball game;
  SoundControl player;
  RemoteAuthChecker authChecker;
  /**
   * Ends both the auth-error wait loop and the main loop in run, after which the MIDlet is
   * destroyed.
   */
  boolean finished;
  /**
   * Read from app properties in the constructor; on screen state 20 the loop waits until this many
   * ms have passed since the last frame started.
   */
  short waitMs;
  /**
   * Reload value for skipFrames, so a repaint happens every loopMs + 1 ticks unless a full repaint
   * is forced.
   */
  short loopMs;
  short skipFrames;
  Random random = new Random();
  /**
   * Entry index (0 to 79) dividing general slots below it from the reserved top slots used for
   * image sprites.
   */
  int spriteLimit;
  /**
   * Count of low entries in use; paint's text and rectangle pass scans only this many.
   */
  int entryCount;
  int prevKeys;
  /**
   * The top byte selects paint's mode: 0 fills with this RGB colour, 0x02000000 draws the board
   * image plus sprites, any other value hands drawing to game.drawScreen.
   */
  int background;
  /**
   * Screen position of the board's top-left corner; board coordinates are doubled and added to it.
   */
  int offsetX;
  int offsetY;
  /**
   * temp, index, copyIndex and pos are scratch fields reused by many methods, so a call that uses
   * one overwrites any value a caller left in it.
   */
  int temp;
  int index;
  int copyIndex;
  int pos;
  int spare;
  int[] keyBuffer = new int[5];
  int slot;
  /**
   * Filled by selectLanguage: [0] and [1] are two help menus, [2] is yes/no.
   */
  String[][] menuLabels = new String[3][];
  boolean ready;
  // two ints per slot: flags/id word and packed x/y word
  private int[] entries = new int[160];
  /**
   * Board pages are picked by pageIndex, and sprite image n in spriteData is images[2 + n].
   */
  Image[] images;
  /**
   * Drawn in the top-right corner only while bit 0 of saveData[3] is set.
   */
  Image overlay;
  // seven shorts per sprite: x offset, y offset, image, source x, source y, width, height
  final static short[] spriteData;
  int keysDown;
  int keysPressed;
  long startTime;
  Command cmdBack;
  Command cmdPause;
  Command cmdResume;
  Command cmdExit;
  Command cmdTitle;
  /**
   * commandAction ignores this command.
   */
  Command cmdBlank = new Command(" ", Command.SCREEN, 2);
  Command cmdMenu;
  /**
   * Holds any soft-key command other than exit and blank for the game to act on later.
   */
  Command pendingCommand;
  /**
   * The first element is the left soft key and the last is the right one.
   */
  private Vector commands = new Vector(5, 1);
  private char[][] textBuffers = new char[25][20];
  /**
   * One word per text slot, -1 when free: bits 16 and up index palette, bits 8 to 15 are the
   * drawString anchor, the low byte is the length.
   */
  private int[] textInfo = new int[25];
  private final int[] palette = new int[] {
    0xFFFFFF, 0, 0x888888, 0xFFFF00, 0xFF00
  };
  /**
   * Two ints per rectangle slot: width << 16 | height, then the RGB colour.
   */
  private int[] rects = new int[20];
  /**
   * Forces a full redraw on the next paint (borders, board, drawScreen, soft keys); paint clears
   * it.
   */
  boolean repaintNeeded;
  /**
   * Added to scrollX at the start of the next board-mode paint, then zeroed.
   */
  short pendingScroll;
  int scrollX;
  int scrollY;
  int pageIndex;
  InputStream stream;
  int resourceIndex;
  private int bufferPos;
  byte[] rawData;
  /**
   * One value per sound file 0 to 24; nextSound adds them up as sounds load and drops the array
   * after the last one.
   */
  int[] songDurations = new int[] {
    203,
    124,
    170,
    150,
    100,
    727,
    148,
    241,
    161,
    5819,
    298,
    279,
    562,
    216,
    172,
    221,
    263,
    318,
    269,
    132,
    140,
    124,
    132,
    132,
    248
  };
  /**
   * Bits ORed into the polled key state; keyPressed and keyReleased use bit 0x2000 for the star
   * key.
   */
  int extraKeys;
  int langIndex;
  /**
   * langCodes and langNames exist only while the language menu is up; selectLanguage nulls them
   * afterwards.
   */
  String[] langCodes;
  String[] langNames;
  static {
    final short[] _spriteData = new short[] {
      -3, -3, 0, 176, 0, 16, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 142,
      18, -3, -3, 0, 208, 0, 16, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -3, -2, 0, 192, 2, 16, 16, -3, 2,
      0, 0, 96, 32, 18, -3, -3, 0, 32, 102, 28, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -12, 2, 0, 0, 128,
      32, 18, -10, -3, 0, 36, 134, 28, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 16, 0, 0,
      0, 16, 0, 8, 16, 0, 0, 0, 32, 0, 8, 16, 0, 0, 0, 48, 0, 8, 16, 0, 0, 0, 64, 0, 8, 16, 0, 0, 0, 80, 0, 8, 16,
      0, 0, 0, 96, 0, 8, 16, 0, 0, 0, 112, 0, 8, 16, 0, 0, 0, 128, 0, 8, 16, 0, 0, 0, 144, 0, 8, 16, 0, 0, 0, 0,
      0, 0, 0, -7, -7, 0, 224, 0, 32, 32, 0, 0, 0, 0, 0, 0, 0, -7, -7, 0, 128, 32, 32, 32, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 272, 304, 32, 32, 0, 0, 0, 304, 304, 32, 32, 0, 0, 0, 272, 336, 32, 32, 0, 0, 0,
      304, 336, 32, 32, 0, 0, 0, 208, 144, 32, 32, 0, 0, 0, 240, 144, 32, 32, 0, 0, 0, 272, 144, 32, 32, 0, 0, 0,
      304, 144, 32, 32, -1, 0, 0, 198, 18, 20, 12, 2, 2, 0, 228, 52, 8, 8, 1, 1, 0, 242, 50, 12, 12, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 160, 0, 16, 16, 1, 4, 0, 2, 32, 28, 16, 2, 2, 0, 36, 36, 24, 24, 2, 3, 0, 68, 38, 24, 24,
      0, 0, 0, 96, 32, 14, 16, 0, 0, 0, 112, 32, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 160,
      32, 14, 16, 0, 0, 0, 176, 32, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 96, 48, 14, 16, 0,
      0, 0, 112, 48, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 160, 48, 14, 16, 0, 0, 0, 176, 48,
      14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 224, 32, 14, 16, 0, 0, 0, 240, 32, 14, 16, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -20, 0,
      0, 256, 0, 80, 128, 3, 2, 0, 150, 20, 10, 10, 2, 2, 0, 164, 20, 12, 10, 1, 2, 0, 178, 20, 14, 10, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      64, 16, 16, 0, 0, 0, 16, 64, 16, 16, 0, 0, 0, 32, 64, 16, 16, 0, 0, 0, 48, 64, 16, 16, 0, 0, 0, 64, 64, 16,
      16, 0, -1, 0, 80, 64, 16, 16, 0, -1, 0, 96, 64, 16, 16, 0, -1, 0, 112, 64, 16, 16, 0, 0, 0, 128, 64, 16, 16,
      0, 0, 0, 144, 64, 16, 16, 0, 0, 0, 160, 64, 16, 16, 0, 0, 0, 176, 64, 16, 16, 1, 1, 0, 2, 82, 12, 12, 1, 1,
      0, 18, 82, 12, 12, 2, 1, 0, 36, 82, 10, 14, 1, 1, 0, 50, 82, 10, 14, 1, 1, 0, 66, 82, 12, 10, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 96, 80, 16, 2, -3, 0, 0, 208, 64, 38, 64, 0, 5, 0, 112, 82, 16, 12, 0, 5, 0, 128, 82, 16, 12,
      2, 0, 0, 148, 80, 8, 16, 0, 0, 0, 160, 80, 16, 12, 2, 0, 0, 180, 80, 8, 16, 0, 0, 0, 192, 80, 16, 12, 0, 0,
      0, 0, 0, 0, 0, -14, 0, 0, 228, 368, 56, 14, 3, 4, 0, 144, 104, 16, 24, 0, 0, 0, 0, 0, 0, 0, -10, 4, 0, 160,
      104, 16, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 96, 48, 64, 1, 0, 0, 130, 96, 12, 16, -35, 0, 0, 16, 160,
      136, 14, -43, 0, 0, 0, 176, 168, 14, -43, 0, 0, 0, 192, 176, 14, -35, 0, 0, 16, 208, 136, 14, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, -35, 0, 0, 16, 256, 144, 14, -19, 0, 0, 48, 272, 70, 14, -33, 0, 0, 20, 288, 136,
      14, -33, 0, 0, 20, 304, 136, 14, -43, 0, 0, 0, 320, 172, 14, -51, 0, 0, 0, 368, 208, 14, -25, 0, 0, 36, 352,
      116, 14, -43, 0, 0, 0, 336, 176, 16, -14, 0, 0, 196, 176, 56, 14, -16, 0, 0, 192, 192, 68, 14, -17, 0, 0,
      190, 208, 70, 14, -17, 0, 0, 190, 224, 70, 14, -17, 0, 0, 190, 240, 70, 14, -17, 0, 0, 190, 256, 70, 14,
      -20, 0, 0, 184, 272, 82, 14, -20, 0, 0, 184, 288, 82, 14, -20, 0, 0, 184, 304, 82, 14, -21, 0, 0, 182, 320,
      84, 14, -21, 0, 0, 182, 336, 84, 14, -21, 0, 0, 182, 352, 84, 14, -7, 0, 0, 274, 176, 30, 14, -7, 0, 0, 274,
      192, 30, 14, -7, 0, 0, 306, 176, 30, 14, -7, 0, 0, 306, 192, 30, 14, 0, 0, 0, 272, 208, 14, 24, 4, 0, 0,
      294, 208, 6, 24, 0, 0, 0, 304, 208, 14, 24, 0, 0, 0, 320, 208, 14, 24, 0, 0, 0, 272, 240, 14, 24, 0, 0, 0,
      288, 240, 14, 24, 0, 0, 0, 304, 240, 14, 24, 0, 0, 0, 320, 240, 12, 24, 0, 0, 0, 272, 272, 14, 24, 0, 0, 0,
      288, 272, 14, 24
    };
    spriteData = _spriteData;
  }
  /**
   * Key events stay enabled (super(false)), so keyPressed callbacks run alongside getKeyStates
   * polling. Short.parseShort throws NumberFormatException when the wait or loop property is
   * missing or not numeric. The initial background puts paint into drawScreen mode.
   */
  public PinballCanvas(Pinball _Pinball) {
    super(false);
    setFullScreenMode(true);
    this.waitMs = Short.parseShort(_Pinball.getAppProperty("NAMCO-WAIT"));
    this.loopMs = Short.parseShort(_Pinball.getAppProperty("NAMCO-LOOP"));
    setBackground(0x03000000, true);
    this.game = _Pinball;
    this.player = new SoundPlayer(true, true);
  }
  /**
   * Maps a subscription check status to the two title lines; any status other than -2, -1 or 0
   * blanks both lines.
   */
  void setTitle(int _Code) {
    switch (_Code) {
      case -2:
        game.titleLine1 = strings.errNreg1Text;
        game.titleLine2 = strings.errNreg2Text;
        break;
      case -1:
        game.titleLine1 = strings.errHttp1Text;
        game.titleLine2 = strings.errHttp2Text;
        break;
      case 0:
        game.titleLine1 = strings.errNet1Text;
        game.titleLine2 = strings.errNet2Text;
        break;
      default:
        game.titleLine1 = "";
        game.titleLine2 = "";
        break;
    }
  }
  public void run() {
    this.width = this.getWidth();
    // Waits until full-screen mode reports a height above 230 before any layout depends on it.
    while (this.getHeight() <= 230) {
      Thread.yield();
    }
    this.playHeight = this.getHeight() - (game.fontBold.getHeight() + 2);
    // Example: a 240x320 screen with a 16-pixel bold font gives playHeight 302, offsetX 0 and
    // offsetY 24 + (38 >> 1) = 43.
    this.offsetX = (this.width - 240) >> 1;
    this.offsetY = 24 + ((this.playHeight - 264) >> 1);
    // Fills the save block with defaults and a checksum first, so if the store is empty syncRecord
    // writes these bytes as record 1; otherwise the stored record overwrites them.
    game.saveData[0] = 4;
    game.saveData[1] = 6;
    game.saveData[2] = 5;
    game.saveData[3] = 1;
    Pinball.writeInt(game.storedHiScore, game.saveData, 6);
    game.saveData[17] = checksum(game.saveData, 17);
    // A failing store is ignored and the game starts with the defaults.
    try {
      syncRecord(1, game.saveData);
    } catch (Exception _Ex) {
    }
    System.gc();
    selectLanguage();
    addCommand(cmdExit);
    // Runs the remote check only when the auth property starts with Y or y.
    if (game.getAppProperty("NAMCO-AUTHON").toUpperCase().charAt(0) == 'Y') {
      authChecker =
        new RemoteAuthChecker(game.getAppProperty("NAMCO-AUTHON"), game.getAppProperty("NAMCO-URL"),
          game.getAppProperty("NAMCO-AUTH"), game.getAppProperty("NAMCO-AUTH1"), game.getAppProperty("NAMCO-AUTH2"));
      game.titleLine1 = strings.checkSubscriptionText1;
      game.titleLine2 = strings.checkSubscriptionText2;
      game.setState(3019, 0);
      repaintNeeded = true;
      repaint();
      serviceRepaints();
      // -3 means the check has not finished yet
      while (authChecker.status == -3) {
        authChecker.checkAndUpdate();
      }
      setTitle(authChecker.status);
      // On statuses -2, -1 or 0 the error text stays on screen until finished is set; the main
      // loop below then ends at once.
      if (authChecker.status == -2
        || authChecker.status == -1
        || authChecker.status == 0) {
        repaintNeeded = true;
        repaint();
        serviceRepaints();
        while (!finished) {
          repaintNeeded = true;
          Thread.yield();
        }
      }
    }
    game.setState(100, 0);
    setBackground(0x03000000, true);
    long _Time = 0;
    startTime = System.currentTimeMillis();
    while (!finished) {
      try {
        if (this.isShown()) {
          // The first read clears keys latched since the last poll, so the second read mostly
          // reflects keys held now.
          this.getKeyStates();
          keysDown = this.getKeyStates() | extraKeys;
          // Edge detection: with prevKeys 0b0110 and keysDown 0b0011, (0b0101 & 0b0011) gives
          // keysPressed 0b0001, only the newly pressed key.
          keysPressed = (keysDown ^ prevKeys) & keysDown;
          prevKeys = keysDown;
          game.tick();
          if (repaintNeeded || skipFrames <= 0) {
            repaint();
            serviceRepaints();
            // Busy-waits until waitMs have passed since the last frame began, yielding only while
            // more than 20 ms remain, which keeps the in-game frame period steady.
            if (game.screenState == 20) {
              for (;
                (_Time = System.currentTimeMillis() - startTime) < waitMs;) {
                if (waitMs - _Time > 20) {
                  Thread.yield();
                }
              }
            }
            startTime = System.currentTimeMillis();
            skipFrames = loopMs;
          } else {
            skipFrames--;
          }
        } else {
          // While hidden, hideNotify runs on every pass to keep keys cleared, and the frame timer
          // restarts so the first visible frame does not wait for a stale start time.
          hideNotify();
          startTime = System.currentTimeMillis();
          Thread.yield();
        }
      } catch (Exception _Ex1) {
      }
    }
    game.notifyDestroyed();
  }
  public void clearKeys() {
    keysDown = keysPressed = prevKeys = extraKeys = 0;
  }
  /**
   * On screen state 20, sound is suspended and pendingExit is set only once; skipFrames is raised
   * to 3 + loopMs, which delays the next regular repaint. repaintNeeded brings back a full redraw.
   */
  public void hideNotify() {
    clearKeys();
    if (!game.pendingExit && game.screenState == 20) {
      player.suspend();
      game.pendingExit = true;
      skipFrames = (short) (3 + loopMs);
    }
    repaintNeeded = true;
  }
  /**
   * Restarts the frame timer so the first wait after returning starts fresh.
   */
  public void showNotify() {
    startTime = System.currentTimeMillis();
  }
  public void paint(Graphics _G) {
    try {
      paintPhase = 2;
      _G.setClip(0, 0, width, playHeight);
      _G.setFont(game.fontHud);
      switch (background & 0xFF000000) {
        case 0:
          _G.setColor(background);
          _G.fillRect(0, 0, width, playHeight);
          break;
        case 0x02000000:
          scrollX += pendingScroll;
          pendingScroll = 0;
          Image _Img = images[pageIndex];
          _G.setColor(0);
          // This strip 24 pixels above the board is cleared every frame, while the other borders
          // are cleared only on a full repaint.
          _G.fillRect(offsetX + 1, offsetY - 24, 140, 24);
          // A full repaint blacks out the four margins and draws the page shifted left by scrollX
          // * 2. Otherwise the page is redrawn unshifted, except in step state 111, where it is
          // left as is.
          if (repaintNeeded) {
            int _Width = _Img.getWidth();
            int _Height = _Img.getHeight();
            _G.setColor(0);
            _G.fillRect(0, 0, width, offsetY);
            _G.fillRect(0, offsetY + _Height, width, playHeight
              - (offsetY + _Height));
            _G.fillRect(0, offsetY, offsetX, _Height);
            _G.fillRect(offsetX + _Width, offsetY, width
              - (offsetX + _Width), _Height);
            _G.drawImage(_Img, offsetX - (scrollX << 1), offsetY,
              Graphics.LEFT | Graphics.TOP);
          } else if (game.stepState != 111) {
            _G.drawImage(_Img, offsetX, offsetY, Graphics.LEFT
              | Graphics.TOP);
          }
          _G.setClip(0, 0, width, playHeight);
          // The image-sprite pass covers only entries spriteLimit to 79, the reserved top region;
          // text and rectangles live in the low entries.
          int _LimitSlot = (spriteLimit << 1);
          // image sprites are drawn layer by layer, highest layer first
          for (int _I = 0x0F000000; _I >= 0x01000000; _I -= 0x01000000) {
            for (int _Slot = 158; _Slot >= _LimitSlot; _Slot -= 2) {
              // A sprite is drawn when bit 29 is clear, bits 31 (active) and 28 (visible) are set,
              // and its layer nibble matches the current pass.
              if ((entries[_Slot] & 0x20000000) == 0
                && (entries[_Slot] & 0x90000000) == 0x90000000
                && (entries[_Slot] & 0x0F000000) == _I) {
                int _SprId = entries[_Slot] & 0x1FFF;
                // In step state 111 without a full repaint, only id 71 and ids 32-39 and 144-153
                // are redrawn; the rest stay as last painted.
                if (!repaintNeeded && game.stepState == 111 && _SprId != 71
                  && (_SprId < 32 || _SprId > 39)
                  && (_SprId < 144 || _SprId > 153)) {
                  continue;
                }
                int _Pos = _SprId * 7;
                // x is the signed high half and y the sign-extended low half: 0x0005FFFE gives x 5
                // and y -2, each then offset by the sprite's spriteData entry.
                int _X =
                  (entries[_Slot + 1] >> 16) + spriteData[_Pos++];
                int _Y =
                  (entries[_Slot + 1] << 16 >> 16)
                  + spriteData[_Pos++];
                Image _Img2 =
                  images[2 + spriteData[_Pos++]];
                short _SrcX = spriteData[_Pos++];
                short _SrcY = spriteData[_Pos++];
                short _SrcWidth = spriteData[_Pos++];
                short _SrcHeight = spriteData[_Pos];
                // Sprites of type 6 in bits 16-19 move with the scroll position; the others stay
                // fixed on the board.
                if ((entries[_Slot] & 0x000F0000) == 0x00060000) {
                  _X -= scrollX;
                  _Y -= scrollY;
                }
                // Ids 144-153 may draw anywhere in the play area; all others are clipped to the
                // board page, and ids 72-74 further to a 92x22 window at board pixel (74, 148).
                if (_SprId >= 144 && _SprId <= 153) {
                  _G.setClip(0, 0, width, playHeight);
                } else {
                  _G.setClip(offsetX, offsetY, images[pageIndex].getWidth(),
                    images[pageIndex].getHeight());
                }
                _G.clipRect(0, 0, width, playHeight);
                if (_SprId >= 72 && _SprId <= 74) {
                  _G.clipRect(offsetX + 74, offsetY + 148, 92, 22);
                }
                _G.drawRegion(_Img2, _SrcX, _SrcY, _SrcWidth, _SrcHeight,
                  0, offsetX + (_X << 1), offsetY + (_Y << 1),
                  Graphics.LEFT | Graphics.TOP);
                // Bit 20 marks a one-shot entry that is removed right after it is drawn once.
                if ((entries[_Slot] & 0x00100000) != 0) {
                  removeSprite(_Slot);
                }
              }
            }
          }
          _G.setClip(0, 0, width, playHeight);
          _G.setFont(game.fontHud);
          // This pass needs only the visible bit. Text and rectangle positions are added to the
          // offsets without doubling, and y is read unsigned.
          for (int _I = 0; _I < entryCount; _I++) {
            int _Slot = _I << 1;
            if ((entries[_Slot] & 0x10000000) != 0) {
              int _SprId = entries[_Slot] & 0x1FFF;
              switch (entries[_Slot] & 0x000F0000) {
                case 0x00020000:
                  // The text slot index is the entry's low bits, and textInfo supplies the palette
                  // colour, anchor and length.
                  _G.setColor(palette[textInfo[_SprId] >> 16]);
                  _G
                   .drawString(new String(textBuffers[_SprId], 0,
                     textInfo[_SprId] & 0xFF), offsetX
                     + (entries[_Slot + 1] >> 16), offsetY
                     + (entries[_Slot + 1] & 0xFFFF),
                    textInfo[_SprId] >> 8 & 0xFF);
                  break;
                case 0x00040000:
                  int _RectSlot = _SprId << 1;
                  _G.setColor(rects[_RectSlot + 1]);
                  // The width comes from the high half and the height from the low 13 bits of the
                  // rectangle word.
                  _G.fillRect(offsetX + (entries[_Slot + 1] >> 16),
                    offsetY + (entries[_Slot + 1] & 0xFFFF),
                    rects[_RectSlot] >> 16,
                    rects[_RectSlot] & 0x1FFF);
                  break;
              }
              if ((entries[_Slot] & 0x00100000) != 0) {
                removeSprite(_Slot);
              }
            }
          }
          if ((game.saveData[3] & 1) != 0) {
            _G.drawImage(overlay, width - 1, 1, Graphics.RIGHT
              | Graphics.TOP);
          }
          break;
        default:
          // drawScreen runs only on a full repaint, so other modes rely on the previous frame
          // staying on screen.
          if (repaintNeeded) {
            game.drawScreen(this, _G, this.images);
          }
          break;
      }
      if (repaintNeeded) {
        drawSoftKeys(_G);
      }
      repaintNeeded = false;
    } catch (Exception _Ex) {
    } finally {
      paintPhase = 0;
    }
  }
  /**
   * Overrides Displayable.addCommand, so commands go only into the private list that drawSoftKeys
   * and keyPressed use; a duplicate is ignored.
   */
  public void addCommand(Command _Cmd) {
    if (!commands.contains(_Cmd)) {
      commands.addElement(_Cmd);
    }
  }
  public void removeCommand(Command _Cmd) {
    commands.removeElement(_Cmd);
  }
  /**
   * Draws a white bar below the play area with the first command's label at the left and, when
   * there are two or more, the last one's right-aligned.
   */
  private void drawSoftKeys(Graphics _G) {
    int _Height = this.getHeight();
    _G.setFont(game.fontBold);
    _G.setClip(0, 0, width, _Height);
    _G.setColor(0xFFFFFF);
    _G.fillRect(0, playHeight, width, _Height - playHeight);
    int _Size = commands.size();
    if (_Size > 0) {
      int _Y = playHeight + 1;
      _G.setColor(0);
      _G.drawString(((Command) commands.firstElement())
       .getLabel(), 1, _Y, Graphics.TOP | Graphics.LEFT);
      if (_Size > 1) {
        String _Label = ((Command) commands.lastElement()).getLabel();
        int _X = width - (game.fontBold.stringWidth(_Label) + 1);
        _G.drawString(_Label, _X, _Y, Graphics.TOP | Graphics.LEFT);
      }
    }
  }
  /**
   * Sets the paint mode, frees all text slots and marks entries spriteLimit to 79 as reserved with
   * bit 30. Example: reserved 9 gives spriteLimit 70, so entries 70-79 (array indexes 140-158) are
   * reserved.
   */
  void initSprites(int mode, int reserved) {
    background = mode;
    spriteLimit = 79 - reserved;
    entryCount = 0;
    temp = 158;
    while (temp >= 0) {
      entries[temp] = 0;
      temp--;
    }
    // reserve the top slots for the game
    temp = 79;
    while (temp >= spriteLimit) {
      entries[temp << 1] = 0x40000000;
      temp--;
    }
    temp = textInfo.length - 1;
    while (temp >= 0) {
      textInfo[temp] = -1;
      temp--;
    }
  }
  /**
   * Takes the highest free text slot; when all 25 are in use it returns 0 without writing
   * anything.
   */
  int allocText(String s, int color) {
    for (int _I = textInfo.length - 1; _I >= 0; _I--) {
      if (textInfo[_I] == -1) {
        setText(_I, s, color);
        return _I;
      }
    }
    return 0;
  }
  /**
   * The color argument is itself packed: its upper bits select palette and its low byte is the
   * anchor, so (3 << 8) | anchor stores 3 << 16 | anchor << 8 | length. The text must fit the
   * 20-char buffer or getChars throws.
   */
  void setText(int slot, String text, int color) {
    textInfo[slot] = (color << 8) | text.length();
    text.getChars(0, text.length(), textBuffers[slot], 0);
  }
  /**
   * Paint reads only the low 13 bits of height.
   */
  void setRect(int slot, int width, int height, int color) {
    int _Slot = slot << 1;
    rects[_Slot] = (width << 16) | height;
    rects[_Slot + 1] = color;
  }
  void setBackground(int color, boolean clear) {
    background = color;
    if (clear) {
      scrollY = scrollX = 0;
    }
    repaintNeeded = true;
  }
  /**
   * Returns an array index (even) that the other sprite methods take. When id, ignoring bits
   * 20-22, is exactly 0x00010000 or 0x00060000, a top slot is searched downward from 79; any other
   * id takes the lowest inactive slot below spriteLimit, and entryCount grows so the text pass
   * reaches it.
   */
  int addSprite(int id, int flags, int x, int y) {
    int _Slot = -1;
    if ((id & ~0x00700000) != 0x00010000 && (id & ~0x00700000) != 0x00060000) {
      index = 0;
      while (index < spriteLimit) {
        _Slot = index << 1;
        if ((entries[_Slot] & 0x80000000) == 0) {
          break;
        }
        index++;
      }
      if (index >= entryCount) {
        entryCount++;
      }
    } else {
      // these types are allocated from the top of the table downwards
      index = 79;
      while (index >= spriteLimit) {
        _Slot = index << 1;
        // A top slot counts as free only when bits 31 and 30 are both clear; if none is, the
        // reserved region grows down by one entry.
        if ((entries[_Slot] & 0xC0000000) == 0) {
          break;
        }
        index--;
      }
      if (index < spriteLimit) {
        spriteLimit--;
        _Slot = spriteLimit << 1;
      }
    }
    setSpriteAttrs(_Slot, id, flags, x, y);
    return _Slot;
  }
  /**
   * Keeps the reserved bit and sets active, visible and layer 6. id and flags are ORed in, so a
   * layer given in flags combines with 6 instead of replacing it; setSpriteLayer replaces it.
   */
  void setSpriteAttrs(int slot, int id, int flags, int x, int y) {
    entries[slot] = (entries[slot] & 0x40000000)
     | 0x80000000 | id | 0x10000000
     | 0x06000000 | flags;
    entries[slot + 1] = (x << 16) | (y & 0xFFFF);
  }
  /**
   * Text entries also free their text slot, whose index is in the low byte. Only bit 30 is kept,
   * so reserved slots stay reserved.
   */
  void removeSprite(int slot) {
    if ((entries[slot] & 0x000F0000) == 0x00020000) {
      textInfo[entries[slot] & 0xFF] = -1;
    }
    entries[slot] &= 0x40000000;
  }
  /**
   * Adds dx and dy straight into the packed position word without unpacking it.
   */
  void moveSprite(int slot, int dx, int dy) {
    slot++;
    entries[slot] += (dx << 16);
    entries[slot] += dy;
  }
  void setSpritePos(int slot, int x, int y) {
    entries[slot + 1] = (x << 16) | (y & 0xFFFF);
  }
  /**
   * -1 toggles the visible bit; any other value clears it and then ORs in flag, so 0 hides the
   * sprite and other bits can only be added.
   */
  void setSpriteFlag(int slot, int flag) {
    if (flag == -1) {
      entries[slot] ^= 0x10000000;
    } else {
      entries[slot] =
        (entries[slot] & 0xEFFFFFFF) | flag;
    }
  }
  /**
   * 0x00010000 and 0x00020000 mean previous and next id; any other value is the new id. Example:
   * id 40 with 0x00020000 becomes 41.
   */
  void setSpriteFrame(int slot, int frame) {
    if (frame == 0x00010000) {
      frame = (entries[slot] & 0x1FFF) - 1;
    } else if (frame == 0x00020000) {
      frame = (entries[slot] & 0x1FFF) + 1;
    }
    entries[slot] = (entries[slot] & ~0x1FFF) | frame;
  }
  /**
   * Replaces the layer nibble and returns the old one still shifted, such as 0x06000000 rather
   * than 6.
   */
  int setSpriteLayer(int slot, int layer) {
    temp = entries[slot] & 0x0F000000;
    entries[slot] =
      (entries[slot] & 0xF0FFFFFF) | (layer << 24);
    return temp;
  }
  boolean isSpriteActive(int slot) {
    return (entries[slot] & 0x80000000) != 0;
  }
  /**
   * Axis 0 gives the signed x; any other axis gives y unsigned (0 to 65535), while paint
   * sign-extends image sprite y.
   */
  int getSpritePos(int slot, int axis) {
    return (axis == 0) ? entries[slot + 1] >> 16 : entries[slot + 1]
     & 0xFFFF;
  }
  /**
   * A size of 0 keeps the existing rawData buffer; the read position and resourceIndex always
   * restart at 0.
   */
  void openResource(String resName, int size) throws Exception {
    stream =
      this.getClass().getResourceAsStream("/data/" + resName);
    resourceIndex = bufferPos = 0;
    if (size > 0) {
      rawData = new byte[size];
    }
  }
  void closeResource() throws Exception {
    stream.close();
    stream = null;
  }
  /**
   * Appends up to 512 bytes at bufferPos and returns the count, -1 at end of stream; rawData must
   * be large enough for the whole resource.
   */
  int readChunk() throws Exception {
    byte[] _Buffer = new byte[512];
    int _Count = stream.read(_Buffer);
    if (_Count > 0) {
      for (int _I = 0; _I < _Count; _I++) {
        rawData[bufferPos] = _Buffer[_I];
        bufferPos++;
      }
    }
    return _Count;
  }
  /**
   * Chunk data starts right after the size header and its all-ones end marker. Example: mode 2
   * with 3 chunks gives an 8-byte header, so chunk 0 starts at byte 8. Chunks of size 0 stay null.
   */
  private byte[][] splitChunks(byte[] data, int mode) throws Exception {
    int[] _Sizes = new int[257];
    this.temp = readChunkSizes(_Sizes, data, mode);
    byte[][] _Data = new byte[this.temp][];
    int _Pos = ((this.temp + 1) * mode);
    this.pos = 0;
    while (this.pos < this.temp) {
      if (_Sizes[this.pos] != 0) {
        _Data[this.pos] = new byte[_Sizes[this.pos]];
        this.copyIndex = 0;
        while (this.copyIndex < _Data[this.pos].length) {
          _Data[this.pos][this.copyIndex] = data[_Pos++];
          this.copyIndex++;
        }
      }
      this.pos++;
    }
    return _Data;
  }
  /**
   * Returns null when which is past the last chunk; otherwise it skips the sizes of the earlier
   * chunks to find the start.
   */
  private byte[] extractChunk(byte[] data, int mode, int which)
  throws Exception {
    int[] _Sizes = new int[257];
    this.temp = readChunkSizes(_Sizes, data, mode);
    if (this.temp <= which) {
      return null;
    }
    this.index = ((this.temp + 1) * mode);
    this.temp = 0;
    while (this.temp < which) {
      if (_Sizes[this.temp] != 0) {
        this.index += _Sizes[this.temp];
      }
      this.temp++;
    }
    byte[] _Data = new byte[_Sizes[which]];
    this.temp = 0;
    while (this.temp < _Data.length) {
      _Data[this.temp] = data[this.index + this.temp];
      this.temp++;
    }
    return _Data;
  }
  // reads the chunk size header (1 or 2 bytes per entry, terminated by all ones)
  private int readChunkSizes(int[] sizes, byte[] data, int mode) {
    int _Pos = 0;
    int _I;
    for (_I = 0; _I < 256; _I++) {
      if (mode == 1) {
        sizes[_I] = data[_Pos++];
        if ((sizes[_I] & 0xFF) == 0xFF) {
          return _I;
        }
      }
      if (mode == 2) {
        sizes[_I] = data[_Pos++] & 0xFF;
        sizes[_I] |= (data[_Pos++] & 0xFF) << 8;
        if ((sizes[_I] & 0xFFFF) == 0xFFFF) {
          return _I;
        }
      }
    }
    return _I;
  }
  /**
   * Chunks 1, 0 and 2 fill sinTable, angleBreaks and dirTable with little-endian shorts. Chunk 5
   * starts with one count byte per grid cell and then that many shorts each; chunk 4 does the same
   * for gridItems, where a count of 0 gives null. Chunk 3 holds counted start positions, segLut,
   * segPoints and spriteData, and chunk 6 is kept raw. Arrays that already exist are reused at
   * their current length. Always returns -1.
   */
  int loadTables() throws Exception {
    byte[][] _Data = splitChunks(rawData, 2);
    for (temp = 0; temp < _Data[1].length; temp += 2) {
      Pinball.sinTable[temp >> 1] =
        (short) ((_Data[1][temp + 1] << 8) | (_Data[1][temp] & 0xFF));
    }
    for (temp = 0; temp < _Data[0].length; temp += 2) {
      Pinball.angleBreaks[temp
       >> 1] =
        (short) ((_Data[0][temp + 1] << 8) | (_Data[0][temp] & 0xFF));
    }
    for (temp = 0; temp < _Data[2].length; temp += 2) {
      game.dirTable[temp >> 1] =
        (short) ((_Data[2][temp + 1] << 8) | (_Data[2][temp] & 0xFF));
    }
    pos = game.gridCells.length;
    for (temp = 0; temp < game.gridCells.length; temp++) {
      if (game.gridCells[temp] == null) {
        game.gridCells[temp] = new short[_Data[5][temp] & 0xFF];
      }
      copyIndex = 0;
      while (copyIndex < game.gridCells[temp].length) {
        game.gridCells[temp][copyIndex] =
          (short) (((_Data[5][pos + 1]) << 8) | (_Data[5][pos]
           & 0xFF));
        pos += 2;
        copyIndex++;
      }
    }
    pos = game.gridItems.length;
    for (temp = 0; temp < game.gridItems.length; temp++) {
      if (_Data[4][temp] == 0) {
        game.gridItems[temp] = null;
      } else {
        if (game.gridItems[temp] == null) {
          game.gridItems[temp] = new short[_Data[4][temp] & 0xFF];
        }
        copyIndex = 0;
        while (copyIndex < game.gridItems[temp].length) {
          game.gridItems[temp][copyIndex] =
            (short) (((_Data[4][pos + 1]) << 8) | (_Data[4][pos]
             & 0xFF));
          pos += 2;
          copyIndex++;
        }
      }
    }
    pos = 0;
    if (game.startPositions
     == null) {
      // Chunk 3 counts are read as signed bytes here, unlike the grid counts.
      game.startPositions = new short[_Data[3][pos++]];
    }
    for (temp = 0;
      temp < game.startPositions.length; temp++) {
      game.startPositions[temp] =
        (short) (((_Data[3][pos + 1]) << 8) | (_Data[3][pos]
         & 0xFF));
      pos += 2;
    }
    if (game.segLut == null) {
      game.segLut = new byte[_Data[3][pos++]];
    }
    for (temp = 0; temp < game.segLut.length; temp++) {
      game.segLut[temp] = _Data[3][pos++];
    }
    if (game.segPoints == null) {
      game.segPoints = new short[_Data[3][pos]][];
    }
    index = pos + 1;
    // Example: with 3 segments after pos 10, the three length bytes are at 11-13 and the point
    // bytes start at 14.
    pos += (1 + game.segPoints.length);
    for (temp = 0; temp < game.segPoints.length; temp++) {
      game.segPoints[temp] = new short[_Data[3][index + temp]];
      copyIndex = 0;
      while (copyIndex < game.segPoints[temp].length) {
        game.segPoints[temp][copyIndex] = (short) (_Data[3][pos] & 0xFF);
        pos++;
        copyIndex++;
      }
    }
    if (game.spriteData == null) {
      game.spriteData =
        new byte[(_Data[3][pos++] & 0xFF) << 2];
    }
    for (temp = 0; temp < game.spriteData.length; temp++) {
      game.spriteData[temp] = _Data[3][pos++];
    }
    game.tableBytes = _Data[6];
    return -1;
  }
  /**
   * The first call registers files 0 to 24 except 9, which stays null, with their priorities and
   * loop counts. Each call loads the next batch and returns -1 plus the songDurations of the
   * sounds it loaded. Example: 2 sounds at index 0 give -1 + 203 + 124 = 326. A call that loads
   * nothing returns -1 and drops the table.
   */
  int nextSound() throws Exception {
    if (resourceIndex == 0) {
      int[] _Priorities = new int[] {
        1, 0, 3, 1, 0, 3, 1, 1, 1, 3, 3, 3, 3, 2, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1
       , 1
      };
      int[] _LoopCounts = new int[] {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1
       , 1
      };
      String[] _Names = new String[25];
      for (int _I = 24; _I >= 0; _I--) {
        if (_I != 9) {
          _Names[_I] = "/data/snd/" + _I + ".mid";
        }
      }
      player.loadSounds(_Names, null, _Priorities, _LoopCounts);
    }
    int _Total = player.loadNext();
    int s = -1;
    while (_Total > 0) {
      s += songDurations[resourceIndex++];
      _Total--;
    }
    if (s == -1) {
      songDurations = null;
    }
    return s;
  }
  /**
   * The first call sizes images from the chunk count. Each call decodes chunk resourceIndex,
   * except chunk 3, which is left null but still counted, and returns the chunk's byte length.
   * Past the last chunk it returns -1 and releases rawData.
   */
  int loadImage() throws Exception {
    int[] _Sizes = new int[257];
    if (images == null) {
      this.images = new Image[readChunkSizes(_Sizes, rawData, 2)];
      for (this.temp = 0; this.temp < images.length; this.temp++) {
        images[this.temp] = null;
      }
    }
    byte[] _Data = extractChunk(rawData, 2, resourceIndex);
    if (_Data == null) {
      rawData = null;
      return -1;
    }
    // An older image in this slot is dropped and collected before decoding, so both are not held
    // at once.
    if (images[resourceIndex] != null) {
      images[resourceIndex] = null;
      System.gc();
    }
    this.temp = _Data.length;
    if (resourceIndex != 3) {
      images[resourceIndex] =
        Image.createImage(_Data, 0, temp);
    }
    resourceIndex++;
    return temp;
  }
  // action 0 saves, any other value loads; byte 17 holds an XOR checksum of bytes 0-16
  int syncRecord(int action, byte[] data) throws Exception {
    RecordStore _Store = RecordStore.openRecordStore("PB", true);
    int _Status = 1;
    if (action == 0) {
      data[17] = 0;
      for (index = 0; index < 17; index++) {
        data[17] ^= data[index];
      }
      _Store.setRecord(1, data, 0, data.length);
    } else {
      if (_Store.getNumRecords() == 0) {
        _Store.addRecord(data, 0, 18);
        _Status = -1;
      } else {
        _Store.getRecord(1, data, 0);
        _Status = data[17] ^ checksum(data, 17);
      }
    }
    _Store.closeRecordStore();
    return _Status;
  }
  /**
   * Uses the shared index field as its loop counter.
   */
  byte checksum(byte[] data, int length) {
    int xor = 0;
    for (index = 0; index < length; index++) {
      xor ^= data[index];
    }
    return (byte) xor;
  }
  public void commandAction(Command _Cmd, Displayable _Displayable) {
    if (_Cmd != cmdBlank) {
      if (_Cmd == cmdExit) {
        game.destroyApp(true);
      } else {
        pendingCommand = _Cmd;
      }
    }
  }
  /**
   * Key codes -6 and -7 are taken as the left and right soft keys and fire the first and last
   * commands; -7 does so only with two or more commands, matching drawSoftKeys. With an empty list
   * the exception is swallowed and the key is handled as an ordinary key.
   */
  public void keyPressed(int _KeyCode) {
    try {
      if (_KeyCode == -6) {
        commandAction(((Command) commands.firstElement()), this);
        return;
      } else if (commands.size() > 1 && _KeyCode == -7) {
        commandAction(((Command) commands.lastElement()), this);
        return;
      }
    } catch (NoSuchElementException _NSee) {
    }
    // the star key is reported as an extra key state bit
    if (_KeyCode == 42) {
      extraKeys |= 0x2000;
    } else {
      try {
        switch (this.getGameAction(_KeyCode)) {
        }
      } catch (IllegalArgumentException _IAe) {
      }
    }
  }
  public void keyRepeated(int _KeyCode) {
  }
  public void keyReleased(int _KeyCode) {
    if (_KeyCode == 42) {
      extraKeys &= ~0x2000;
    } else {
      try {
        switch (getGameAction(_KeyCode)) {
        }
      } catch (IllegalArgumentException _IAe) {
      }
    }
  }
  /**
   * A null label counts as zero width.
   */
  int maxLabelWidth(int menuIndex) {
    int _Max = 0;
    String[] _Labels = menuLabels[menuIndex];
    for (int _I = _Labels.length - 1; _I >= 0; _I--) {
      int _W = _Labels[_I] != null ? game.fontBody.stringWidth(_Labels[_I]) : 0;
      if (_W > _Max) {
        _Max = _W;
      }
    }
    return _Max;
  }
  /**
   * Without a languages property English is used at once. Otherwise it blocks, polling keys and
   * repainting, until fire picks a language; up and down wrap around. Example: "en,de,fr" has
   * length 8, giving 8 / 3 + 1 = 3 codes. Commands and menus are always rebuilt from strings at
   * the end.
   */
  void selectLanguage() {
    if (strings == null) {
      String _Available = game.getAppProperty("NAMCO-AVAILABLE-LANGUAGES");
      if (_Available == null) {
        strings = new LocalizedStrings("en");
      } else {
        String[] _LanguageMap = new String[] {
          "en", "English", "de", "Deutsch", "es", "Espa\u00f1ol"
          , "fr", "Fran\u00e7ais", "it", "Italiano", "nl", "Nederlands", "da"
          , "Dansk", "zh", "\u4e2d\u6587", "ja", "\u65e5\u672c\u8a9e"
        };
        // codes are two letters followed by a separator
        langCodes = new String[_Available.length() / 3 + 1];
        langNames = new String[langCodes.length];
        for (int _I = 0; _I < langCodes.length; _I++) {
          langCodes[_I] = _Available.substring(_I * 3, 2 + _I * 3);
          int _Map = 0;
          while (_Map < _LanguageMap.length) {
            if (_LanguageMap[_Map].equals(langCodes[_I])) {
              break;
            }
            _Map += 2;
          }
          langNames[_I] = _LanguageMap[_Map + 1];
        }
        // The saved choice is restored only when it is within range.
        if (game.saveData[16] < langNames.length) {
          langIndex = game.saveData[16];
        }
      }
      int _Keys = 0;
      this.getKeyStates();
      while (strings == null) {
        int _Last = _Keys;
        _Keys = this.getKeyStates() | extraKeys;
        int _Pressed = (_Keys ^ _Last) & _Keys;
        if ((_Pressed & GameCanvas.FIRE_PRESSED) != 0) {
          // The save record is rewritten only when the chosen language differs from the stored
          // one.
          if (game.saveData[16] != langIndex) {
            game.saveData[16] = (byte) langIndex;
            try {
              syncRecord(0, game.saveData);
            } catch (Exception _Ex) {
            }
          }
          strings = new LocalizedStrings(langCodes[langIndex]);
        } else if ((_Pressed & GameCanvas.DOWN_PRESSED) != 0) {
          langIndex = langIndex + 1 >= langCodes.length ? 0 : langIndex + 1;
        } else if ((_Pressed & GameCanvas.UP_PRESSED) != 0) {
          langIndex = langIndex - 1 < 0 ? langCodes.length - 1 : langIndex - 1;
        }
        repaintNeeded = true;
        this.repaint();
        this.serviceRepaints();
      }
      // Clears keys latched in the menu so the fire press does not carry into the game.
      this.getKeyStates();
      clearKeys();
    }
    langCodes = null;
    langNames = null;
    createCommands();
    menuLabels[0] = new String[] {
      strings.helpAimText, strings.helpHowtoText, strings
     .helpOperationText, strings.helpKnackText, strings.helpAboutText
     , strings.helpRankingText, strings.helpStartText, strings
     .helpQuitText
    };
    menuLabels[1] =
      new String[] {
        strings.helpAimText, strings.helpHowtoText, strings
       .helpOperationText, strings.helpKnackText, strings.helpAboutText
       , strings.helpReturnToTitleText, strings.helpQuitText
      };
    menuLabels[2] = new String[] {
      strings.yesText, strings.noText
    };
  }
  /**
   * Needs strings to be set, since every label comes from the chosen language.
   */
  private void createCommands() {
    cmdExit = new Command(strings.softkeyEndText, Command.SCREEN, 1);
    cmdBack = new Command(strings.softkeyBackText, Command.SCREEN, 1);
    cmdTitle = new Command(strings.softkeyTitleText, Command.SCREEN, 1);
    cmdPause = new Command(strings.softkeyPauseText, Command.SCREEN, 2);
    cmdResume = new Command(strings.softkeyResumeText, Command.SCREEN, 2);
    cmdMenu = new Command(strings.softkeyMenuText, Command.SCREEN, 2);
  }
  void removeAllCommands() {
    removeCommand(cmdExit);
    removeCommand(cmdBack);
    removeCommand(cmdTitle);
    removeCommand(cmdPause);
    removeCommand(cmdResume);
    removeCommand(cmdMenu);
    removeCommand(cmdBlank);
  }
  /**
   * Rows are font height + 6 pixels and the block is centred in the play area. Example: 3 names
   * with a 16-pixel font in 302 pixels start at (302 - 66) >> 1 = 118. The selected row gets a
   * white rounded box with black text.
   */
  void drawLanguageMenu(Graphics _G) {
    _G.setColor(0);
    _G.fillRect(0, 0, width, getHeight());
    if (langNames != null) {
      _G.setFont(game.fontBold);
      int _H = game.fontBold.getHeight();
      int _Y = (playHeight - langNames.length * (_H + 6)) >> 1;
      for (int _I = 0; _I < langNames.length; _I++) {
        if (langNames[_I] == null) {
          _Y += 6 + _H;
        } else {
          int _W = game.fontBold.stringWidth(langNames[_I]);
          if (langIndex == _I) {
            _G.setColor(0xFFFFFF);
            _G.fillRoundRect(((width - _W - 10) >> 1), _Y, _W + 10 + 1, _H
              + 6, 5, 5);
            _G.setColor(0);
          } else {
            _G.setColor(0xFFFFFF);
          }
          _Y += 3;
          _G.drawString(langNames[_I], width >> 1, _Y, Graphics.HCENTER
            | Graphics.TOP);
          _Y += _H + 3;
        }
      }
    }
  }
}
