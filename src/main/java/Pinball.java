/*
 * The MIDlet and the game. startApp makes the fonts and the canvas, whose thread (run) drives
 * everything: the canvas calls tick once a loop pass and drawScreen on full repaints of the screens
 * it does not draw itself.
 *
 * screenState: 0 language menu, 3019 subscription check, 100 loading (these set by the canvas),
 * 10 title, 11 menu, 12 help page, 13 ranking, 20 play, 30 pause, 31 in-game menu, 32 return to
 * title (yes/no). In play, stepState is 0 while the ball waits on the plunger, 1 while it rolls and
 * 2 after the last ball (game over).
 *
 * Board units: 1 unit is 2 screen pixels; the ball's position and speed are in 1/256 units.
 * tableBytes (chunk 6 of /data/tbl): [0] balls a game, [1] gravity (1/256 unit a tick, each tick),
 * [2] wall restitution (/256), [3] flipper length (units), [4] flipper rest angle and [5] its up
 * angle (256 steps a circle, signed), [6] flipper swing a tick (steps), [7] bumper kick, [8]
 * slingshot kick, [9] launch at full pull and [12] top speed (speeds in 1/16 unit a tick), [10]
 * bumper score / 10, [11] slingshot score, [13] flipper power (1/16 unit a tick for each unit from
 * the pivot), [14] plunger pull a tick (of 16), [15] ball radius (units).
 * Sounds: 2 slingshot, 5 drain, 10 bumper, 12 game over, 14 flipper, 15 launch; looping music: 16
 * on the title, 11 in play.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class Pinball extends MIDlet {
  /**
   * Byte sizes of /data/img and /data/tbl, and the loading bar's full length: the image chunk
   * sizes plus what nextSound returns for the 25 sounds.
   */
  static final int IMG_SIZE = 7395;
  static final int TBL_SIZE = 1082;
  static final int LOAD_TOTAL = 18709;
  /**
   * The table's grid of 16-unit cells, and its count of wall edges.
   */
  static final int GRID_W = 8;
  static final int GRID_H = 9;
  static final int TABLE_EDGES = 18;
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
  /**
   * The unit normal of each wall edge, x and y, 1024 = 1 (chunk 2).
   */
  short[] dirTable = new short[TABLE_EDGES * 2];
  /**
   * For each grid cell, pairs of (wall << 8 | edge in that wall) and the edge's index in dirTable
   * (chunk 5): the edges near the cell.
   */
  short[][] gridCells = new short[GRID_W * GRID_H][];
  /**
   * For each grid cell the table objects (bumpers) near it, null for none (chunk 4).
   */
  short[][] gridItems = new short[GRID_W * GRID_H][];
  /**
   * Where the ball waits on the plunger, x and y in units.
   */
  short[] startPositions;
  /**
   * One byte a wall: 0 plain, 1 slingshot.
   */
  byte[] segLut;
  /**
   * Each wall a polyline of points x0, y0, x1, y1, ... in units.
   */
  short[][] segPoints;
  /**
   * Four bytes a table object: x, y (its sprite's position), sprite id and kind (0 decoration,
   * 1 bumper, 2 left flipper, 3 right flipper). A flipper's pivot is 4 units below its position, a
   * bumper's centre 8 units right and down of it.
   */
  byte[] spriteData;
  byte[] tableBytes;
  PinballCanvas canvas;
  /**
   * The highlighted item of the menu on screen; on a help page its topic.
   */
  int cursor;
  /**
   * The first help line on screen, and the menu a help page returns to.
   */
  int scroll;
  int helpReturn;
  /**
   * The pause screen's items, Continue and Menu, made once the texts are loaded.
   */
  String[] pauseItems;
  int progress;
  int score;
  /**
   * The ball in play, from 1.
   */
  int ball;
  int ballX;
  int ballY;
  int ballVX;
  int ballVY;
  int pull;
  /**
   * The play step kept while paused.
   */
  int pausedStep;
  int[] flipperAngle = new int[2];
  boolean[] flipperUp = new boolean[2];
  int[] flipperObject = new int[2];
  int[] objectSlots;
  int[] litTimer;
  int[] digitSlots = new int[7];
  int ballSlot;
  int ballNumberSlot;
  int plungerSlot;
  /**
   * The board text shown for a moment (-1 for none) and the ticks it has left; after the last
   * ball the ticks until the title.
   */
  int textSlot;
  int textTimer;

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
  /**
   * Plays a sound while bit 0 of saveData[3] (sound on) is set.
   */
  void sound(int n) {
    if ((saveData[3] & 1) != 0) {
      canvas.player.play(n, true);
    }
  }
  void tick() throws Exception {
    PinballCanvas c = canvas;
    Command _Cmd = c.pendingCommand;
    c.pendingCommand = null;
    int _Keys = c.keysPressed;
    switch (screenState) {
      case 100:
        load();
        break;
      case 10:
        if ((_Keys & GameCanvas.FIRE_PRESSED) != 0) {
          startGame();
        } else if (_Cmd == c.cmdMenu) {
          openMenu(11, 0);
        }
        break;
      case 12:
        String[] _Lines = c.strings.helpText[cursor];
        if ((_Keys & GameCanvas.UP_PRESSED) != 0 && scroll > 0) {
          scroll--;
          c.repaintNeeded = true;
        } else if ((_Keys & GameCanvas.DOWN_PRESSED) != 0
          && (scroll + c.playHeight / fontBody.getHeight()) < _Lines.length) {
          scroll++;
          c.repaintNeeded = true;
        } else if (_Cmd == c.cmdBack) {
          openMenu(helpReturn, cursor);
        }
        break;
      case 13:
        if (_Cmd == c.cmdBack) {
          openMenu(11, 5);
        }
        break;
      case 20:
        play(_Cmd);
        break;
      default:
        menu(_Keys, _Cmd);
        break;
    }
  }
  /**
   * One loading step a tick: the image pack read and each image decoded, the table read and
   * loaded, each sound loaded; then the help texts are wrapped and the title comes.
   */
  void load() throws Exception {
    PinballCanvas c = canvas;
    int _N;
    switch (stepState) {
      case 0:
        c.openResource("img", IMG_SIZE);
        stepState = 1;
        break;
      case 1:
      case 4:
        if (c.readChunk() < 0) {
          c.closeResource();
          stepState++;
        }
        break;
      case 2:
        _N = c.loadImage();
        if (_N < 0) {
          c.overlay = Image.createImage(c.images[2], 336, 0, 16, 16, 0);
          c.openResource("tbl", TBL_SIZE);
          stepState = 4;
        } else {
          progress += _N;
        }
        break;
      case 5:
        c.loadTables();
        c.resourceIndex = 0;
        stepState = 6;
        break;
      case 6:
        _N = c.nextSound();
        if (_N < 0) {
          c.strings.wrapHelpText(fontBody, c.width);
          pauseItems = new String[] {c.strings.continueGameText, c.strings.menuItemText};
          title();
          return;
        }
        progress += _N;
        break;
    }
    c.repaintNeeded = true;
  }
  void title() {
    PinballCanvas c = canvas;
    c.player.stopAll();
    c.setBackground(0x03000000, true);
    c.removeAllCommands();
    c.addCommand(c.cmdExit);
    c.addCommand(c.cmdMenu);
    storedHiScore = readInt(saveData, 6);
    sound(16);
    setState(10, 0);
  }
  /**
   * Opens a screen of the menus with its soft key: Back, or Resume on the pause screen, none on
   * the yes/no question. On a help page, item is the topic.
   */
  void openMenu(int screen, int item) {
    cursor = item;
    canvas.removeAllCommands();
    if (screen != 32) {
      canvas.addCommand(screen == 30 ? canvas.cmdResume : canvas.cmdBack);
    }
    setState(screen, 0);
  }
  String[] menuItems() {
    switch (screenState) {
      case 11:
        return canvas.menuLabels[0];
      case 30:
        return pauseItems;
      case 31:
        return canvas.menuLabels[1];
      default:
        return canvas.menuLabels[2];
    }
  }
  /**
   * The title menu (help topics, Ranking, Start, Quit), the pause screen (Continue, Menu), the
   * in-game menu (help topics, Return to title, Quit) and the yes/no question.
   */
  void menu(int keys, Command cmd) {
    PinballCanvas c = canvas;
    int _N = menuItems().length;
    if ((keys & GameCanvas.UP_PRESSED) != 0) {
      cursor = (cursor + _N - 1) % _N;
      c.repaintNeeded = true;
    } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
      cursor = (cursor + 1) % _N;
      c.repaintNeeded = true;
    } else if (cmd == c.cmdBack) {
      if (screenState == 11) {
        title();
      } else {
        openMenu(30, 1);
      }
    } else if (cmd == c.cmdResume
      || (screenState == 30 && cursor == 0 && (keys & GameCanvas.FIRE_PRESSED) != 0)) {
      resume();
    } else if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
      if (screenState == 30) {
        openMenu(31, 0);
      } else if (screenState == 32) {
        if (cursor == 0) {
          title();
        } else {
          openMenu(31, 5);
        }
      } else if (cursor < 5) {
        helpReturn = screenState;
        scroll = 0;
        openMenu(12, cursor);
      } else if (cursor == _N - 1) {
        destroyApp(true);
      } else if (screenState == 31) {
        openMenu(32, 1);
      } else if (cursor == 5) {
        openMenu(13, 5);
      } else {
        startGame();
      }
    }
  }
  void pause() {
    pendingExit = false;
    pausedStep = stepState;
    canvas.player.pause();
    canvas.setBackground(0x03000000, false);
    openMenu(30, 0);
  }
  void resume() {
    PinballCanvas c = canvas;
    c.player.resumeAll();
    c.player.unsuspend();
    c.removeAllCommands();
    c.addCommand(c.cmdPause);
    c.setBackground(0x02000000, false);
    setState(20, pausedStep);
  }
  /**
   * Places the table's objects, the score and ball digits, the ball and the plunger on the board.
   */
  void startGame() {
    PinballCanvas c = canvas;
    c.initSprites(0x02000000, 0);
    int _N = spriteData.length >> 2;
    objectSlots = new int[_N];
    litTimer = new int[_N];
    for (int _I = 0; _I < _N; _I++) {
      int _Pos = _I << 2;
      objectSlots[_I] = c.addSprite(0x00010000, spriteData[_Pos + 2] & 0xFF,
        spriteData[_Pos] & 0xFF, spriteData[_Pos + 1] & 0xFF);
      if (spriteData[_Pos + 3] >= 2) {
        flipperObject[spriteData[_Pos + 3] - 2] = _I;
      }
    }
    for (int _I = 0; _I < 7; _I++) {
      digitSlots[_I] = c.addSprite(0x00010000, 144, 2 + _I * 7, -12);
    }
    ballNumberSlot = c.addSprite(0x00010000, 16, 111, 1);
    ballSlot = c.addSprite(0x00010000, 0, 0, 0);
    plungerSlot = c.addSprite(0x00040000, 0, 0, 0);
    c.setRect(0, 14, 6, 0xC0C0C0);
    flipperAngle[0] = flipperAngle[1] = tableBytes[4];
    score = 0;
    ball = 1;
    textSlot = -1;
    newBall();
    c.removeAllCommands();
    c.addCommand(c.cmdPause);
    sound(11);
    setState(20, 0);
  }
  void newBall() {
    ballX = startPositions[0] << 8;
    ballY = startPositions[1] << 8;
    ballVX = ballVY = 0;
    pull = 0;
    stepState = 0;
  }
  /**
   * Shows a text on the board (pixels from the board's corner) and returns its entry.
   */
  int boardText(String text, int y) {
    return canvas.addSprite(0x00020000
      | canvas.allocText(text, (3 << 8) | Graphics.HCENTER | Graphics.TOP), 0, 110, y);
  }
  void play(Command cmd) {
    PinballCanvas c = canvas;
    if (cmd == c.cmdPause || pendingExit) {
      pause();
      return;
    }
    if ((c.keysPressed & 0x2000) != 0) {
      saveData[3] ^= 1;
      if ((saveData[3] & 1) == 0) {
        c.player.stopAll();
      }
      if (textSlot >= 0) {
        c.removeSprite(textSlot);
      }
      textSlot = boardText((saveData[3] & 1) != 0 ? c.strings.soundOnText
        : c.strings.soundOffText, 120);
      textTimer = 25;
      try {
        c.syncRecord(0, saveData);
      } catch (Exception _Ex) {
      }
      c.repaintNeeded = true;
    }
    if (textSlot >= 0 && --textTimer <= 0) {
      c.removeSprite(textSlot);
      textSlot = -1;
    }
    if (stepState == 2) {
      if (--textTimer <= 0 || (c.keysPressed & GameCanvas.FIRE_PRESSED) != 0) {
        title();
      }
      return;
    }
    if (stepState == 0) {
      // a pull starts with a new press, so the FIRE that started the game does not launch
      int _Pull = GameCanvas.DOWN_PRESSED | GameCanvas.FIRE_PRESSED;
      if ((c.keysDown & _Pull) != 0 && (pull > 0 || (c.keysPressed & _Pull) != 0)) {
        if (pull < 16) {
          pull += tableBytes[14];
        }
      } else if (pull > 0) {
        ballVY = -(tableBytes[9] & 0xFF) * pull;
        pull = 0;
        stepState = 1;
        sound(15);
      }
      c.setSpritePos(plungerSlot, 216, 246 + pull);
    }
    moveBall();
    if (stepState == 1 && ballX > 106 << 8 && ballY >= startPositions[1] << 8 && ballVY > 0) {
      // back down the plunger lane: the ball waits again
      newBall();
    } else if (ballY > (132 + tableBytes[15]) << 8) {
      sound(5);
      if (++ball > tableBytes[0]) {
        ball = tableBytes[0];
        stepState = 2;
        textSlot = -1;
        textTimer = 100;
        sound(12);
        boardText(canvas.strings.gameOverText, 100);
        if (score > storedHiScore) {
          storedHiScore = score;
          writeInt(score, saveData, 6);
          try {
            c.syncRecord(0, saveData);
          } catch (Exception _Ex) {
          }
          boardText(canvas.strings.newRecordText, 124);
        }
      } else {
        newBall();
      }
    }
    for (int _I = litTimer.length - 1; _I >= 0; _I--) {
      if (litTimer[_I] > 0 && --litTimer[_I] == 0) {
        c.setSpriteFrame(objectSlots[_I], 0x00010000);
      }
    }
    c.setSpritePos(ballSlot, ballX >> 8, ballY >> 8);
    int _S = score;
    for (int _I = 6; _I >= 0; _I--) {
      c.setSpriteFrame(digitSlots[_I], 144 + _S % 10);
      _S /= 10;
    }
    c.setSpriteFrame(ballNumberSlot, 16 + ball);
  }
  /**
   * One tick of the flippers (LEFT and RIGHT raise them) and, while it rolls, of the ball: gravity,
   * then steps of at most one unit, each tested against the walls and bumpers of the ball's grid
   * cell and the flippers.
   */
  void moveBall() {
    for (int _F = 0; _F < 2; _F++) {
      int _Old = flipperAngle[_F];
      if ((canvas.keysDown & (_F == 0 ? GameCanvas.LEFT_PRESSED : GameCanvas.RIGHT_PRESSED)) != 0) {
        flipperAngle[_F] = Math.max(_Old - tableBytes[6], tableBytes[5]);
        if (_Old == tableBytes[4]) {
          sound(14);
        }
      } else {
        flipperAngle[_F] = Math.min(_Old + tableBytes[6], tableBytes[4]);
      }
      flipperUp[_F] = flipperAngle[_F] < _Old;
      int _Id = spriteData[(flipperObject[_F] << 2) + 2] & 0xFF;
      canvas.setSpriteFrame(objectSlots[flipperObject[_F]],
        flipperAngle[_F] < (tableBytes[4] + tableBytes[5]) >> 1 ? _Id + 1 : _Id);
    }
    if (stepState != 1) {
      return;
    }
    ballVY += tableBytes[1];
    int _Max = (tableBytes[12] & 0xFF) << 4;
    ballVX = Math.max(-_Max, Math.min(_Max, ballVX));
    ballVY = Math.max(-_Max, Math.min(_Max, ballVY));
    int _Steps = (Math.max(Math.abs(ballVX), Math.abs(ballVY)) >> 8) + 1;
    for (int _I = 0; _I < _Steps; _I++) {
      ballX += ballVX / _Steps;
      ballY += ballVY / _Steps;
      collide();
    }
  }
  void collide() {
    int _R = tableBytes[15] << 8;
    int _Cell = Math.max(0, Math.min(GRID_W - 1, ballX >> 12))
      + GRID_W * Math.max(0, Math.min(GRID_H - 1, ballY >> 12));
    short[] _Walls = gridCells[_Cell];
    for (int _I = 0; _I < _Walls.length; _I += 2) {
      int _Seg = _Walls[_I] >> 8;
      int _P = (_Walls[_I] & 0xFF) << 1;
      int _E = _Walls[_I + 1] << 1;
      short[] _Pts = segPoints[_Seg];
      int _NX = dirTable[_E];
      int _NY = dirTable[_E + 1];
      int _DX = ballX - (_Pts[_P] << 8);
      int _DY = ballY - (_Pts[_P + 1] << 8);
      // along the edge (its direction is (ny, -nx)) and across it
      int _T = (_DX * _NY - _DY * _NX) >> 10;
      int _Len = ((_Pts[_P + 2] - _Pts[_P]) * _NY - (_Pts[_P + 3] - _Pts[_P + 1]) * _NX) >> 2;
      int _D = (_DX * _NX + _DY * _NY) >> 10;
      if (_T < -(_R >> 1) || _T > _Len + (_R >> 1) || _D >= _R || _D <= -_R) {
        continue;
      }
      if (_D < 0) {
        _NX = -_NX;
        _NY = -_NY;
        _D = -_D;
      }
      if (segLut[_Seg] == 1) {
        bounce(_NX, _NY, _R - _D, (tableBytes[8] & 0xFF) << 4);
        score += tableBytes[11];
        sound(2);
      } else {
        bounce(_NX, _NY, _R - _D, 0);
      }
    }
    short[] _Items = gridItems[_Cell];
    for (int _I = 0; _Items != null && _I < _Items.length; _I++) {
      int _O = _Items[_I];
      int _CX = ((spriteData[_O << 2] & 0xFF) + 8) << 8;
      int _CY = ((spriteData[(_O << 2) + 1] & 0xFF) + 8) << 8;
      int _DX = ballX - _CX;
      int _DY = ballY - _CY;
      int _Rad = (7 << 8) + _R;
      if (_DX * _DX + _DY * _DY < _Rad * _Rad) {
        int _A = atan(_DX, _DY);
        _Rad += 32;
        ballX = _CX + (_Rad * cos(_A) >> 10);
        ballY = _CY + (_Rad * sin(_A) >> 10);
        ballVX = ((tableBytes[7] & 0xFF) << 4) * cos(_A) >> 10;
        ballVY = ((tableBytes[7] & 0xFF) << 4) * sin(_A) >> 10;
        score += tableBytes[10] * 10;
        if (litTimer[_O] == 0) {
          canvas.setSpriteFrame(objectSlots[_O], 0x00020000);
        }
        litTimer[_O] = 5;
        sound(10);
      }
    }
    for (int _F = 0; _F < 2; _F++) {
      int _Pos = flipperObject[_F] << 2;
      int _DX = ballX - ((spriteData[_Pos] & 0xFF) << 8);
      int _DY = ballY - (((spriteData[_Pos + 1] & 0xFF) + 4) << 8);
      int _A = flipperAngle[_F];
      int _Dir = 1 - 2 * _F;
      // along the flipper from its pivot, and up from it
      int _T = (_DX * _Dir * cos(_A) + _DY * sin(_A)) >> 10;
      int _D = (_DX * _Dir * sin(_A) - _DY * cos(_A)) >> 10;
      int _Top = _R + 256;
      if (_T >= 0 && _T <= tableBytes[3] << 8 && _D < _Top && _D > -_Top) {
        bounce(_Dir * sin(_A), -cos(_A), _Top - _D,
          flipperUp[_F] ? tableBytes[13] * _T >> 4 : 0);
      }
    }
  }
  /**
   * Moves the ball out of a wall by depth along the wall's unit normal (1024 = 1), reflects its
   * speed with the table's restitution, and kicks it off at least kick along the normal.
   */
  void bounce(int nx, int ny, int depth, int kick) {
    ballX += depth * nx >> 10;
    ballY += depth * ny >> 10;
    int _VN = (ballVX * nx + ballVY * ny) >> 10;
    if (_VN < 0) {
      _VN += _VN * (tableBytes[2] & 0xFF) >> 8;
      ballVX -= _VN * nx >> 10;
      ballVY -= _VN * ny >> 10;
    }
    _VN = (ballVX * nx + ballVY * ny) >> 10;
    if (_VN < kick) {
      ballVX += (kick - _VN) * nx >> 10;
      ballVY += (kick - _VN) * ny >> 10;
    }
  }
  static int sin(int a) {
    a &= 255;
    if (a <= 64) {
      return sinTable[a];
    } else if (a <= 128) {
      return sinTable[128 - a];
    } else if (a <= 192) {
      return -sinTable[a - 128];
    }
    return -sinTable[256 - a];
  }
  static int cos(int a) {
    return sin(a + 64);
  }
  /**
   * The angle (256 steps a circle, y down) from the origin to (dx, dy), through the tangent
   * thresholds of angleBreaks.
   */
  static int atan(int dx, int dy) {
    int _AX = Math.abs(dx);
    int _AY = Math.abs(dy);
    int _Ratio = _AX == _AY ? 1024 : (Math.min(_AX, _AY) << 10) / Math.max(_AX, _AY);
    int _A = 0;
    while (_A < 32 && angleBreaks[_A + 1] <= _Ratio) {
      _A++;
    }
    if (_AY > _AX) {
      _A = 64 - _A;
    }
    if (dx < 0) {
      _A = 128 - _A;
    }
    if (dy < 0) {
      _A = 256 - _A;
    }
    return _A & 255;
  }
  void drawScreen(PinballCanvas c, Graphics g, Image[] images) {
    g.setColor(0);
    g.fillRect(0, 0, c.width, c.playHeight);
    g.setColor(0xFFFFFF);
    g.setFont(fontBody);
    int _H = fontBody.getHeight();
    int _X = c.width >> 1;
    int _Y = (c.playHeight >> 1) - _H;
    switch (screenState) {
      case 0:
        c.drawLanguageMenu(g);
        break;
      case 3019:
        g.drawString(titleLine1, _X, _Y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(titleLine2, _X, _Y + _H, Graphics.HCENTER | Graphics.TOP);
        break;
      case 100:
        g.drawString(c.strings.loadingText, _X, _Y, Graphics.HCENTER | Graphics.TOP);
        g.drawRect(20, _Y + _H + 4, c.width - 41, 8);
        g.fillRect(22, _Y + _H + 6, progress * (c.width - 44) / LOAD_TOTAL, 5);
        break;
      case 10:
        g.drawImage(images[1], _X, 0, Graphics.HCENTER | Graphics.TOP);
        _Y = images[1].getHeight() + 12;
        g.drawString(c.strings.hiScoreLabel + storedHiScore, _X, _Y,
          Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xFFFF00);
        g.drawString(c.strings.pressCenterText, _X, _Y + 2 * _H, Graphics.HCENTER | Graphics.TOP);
        break;
      case 12:
        String[] _Lines = c.strings.helpText[cursor];
        _Y = 2;
        for (int _I = scroll; _I < _Lines.length && _Y + _H <= c.playHeight; _I++) {
          if (_Lines[_I].startsWith("%C%")) {
            g.drawString(_Lines[_I].substring(3), _X, _Y, Graphics.HCENTER | Graphics.TOP);
          } else {
            g.drawString(_Lines[_I], 4, _Y, Graphics.LEFT | Graphics.TOP);
          }
          _Y += _H;
        }
        break;
      case 13:
        g.drawString(c.strings.helpRankingText, _X, _Y - _H, Graphics.HCENTER | Graphics.TOP);
        g.drawString(c.strings.hiScoreLabel + storedHiScore, _X, _Y + _H,
          Graphics.HCENTER | Graphics.TOP);
        break;
      default:
        // the menus: one or two heading lines over the items, the cursor's item boxed
        String[] _Items = menuItems();
        int _W;
        switch (screenState) {
          case 11:
            _W = c.maxLabelWidth(0);
            g.drawString(c.strings.menuHeadingText, _X, 6, Graphics.HCENTER | Graphics.TOP);
            break;
          case 30:
            _W = Math.max(fontBody.stringWidth(_Items[0]), fontBody.stringWidth(_Items[1]));
            g.drawString(c.strings.pauseScreenHeading1, _X, 6, Graphics.HCENTER | Graphics.TOP);
            break;
          case 31:
            _W = c.maxLabelWidth(1);
            g.drawString(c.strings.menuHeadingText, _X, 6, Graphics.HCENTER | Graphics.TOP);
            break;
          default:
            _W = c.maxLabelWidth(2);
            g.drawString(c.strings.titleReturnConfirmHeading1, _X, 6,
              Graphics.HCENTER | Graphics.TOP);
            g.drawString(c.strings.titleReturnConfirmHeading2, _X, 6 + _H,
              Graphics.HCENTER | Graphics.TOP);
            break;
        }
        _Y = 12 + 2 * _H;
        for (int _I = 0; _I < _Items.length; _I++) {
          g.setColor(0xFFFFFF);
          if (_I == cursor) {
            g.fillRect(_X - (_W >> 1) - 4, _Y, _W + 8, _H + 4);
            g.setColor(0);
          }
          g.drawString(_Items[_I], _X, _Y + 2, Graphics.HCENTER | Graphics.TOP);
          _Y += _H + 6;
        }
        break;
    }
  }
}
