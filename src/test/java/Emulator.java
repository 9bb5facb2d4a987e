import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real Pinball in MicroEmulator's headless host, in this JVM, and presses
 * its keys as the host's display does (game actions into GameCanvas's key state, key codes into
 * keyPressed). Record stores are files under target/home (user.home, set by the pom).
 */
class Emulator {
  static final File STORE = new File(System.getProperty("user.home"), ".microemulator");

  static Pinball start(String jad, boolean freshStore) throws Exception {
    final Object previous = MIDletBridge.getCurrentMIDlet();
    if (previous instanceof Pinball) {
      ((Pinball) previous).destroyApp(true);
      waitFor(() -> MIDletBridge.getCurrentMIDlet() != previous, 5000);
    }
    if (freshStore) {
      delete(STORE);
    }
    Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
      "--rms", "file", "--propertiesjad", jad, "Pinball"});
    final Pinball game = (Pinball) MIDletBridge.getCurrentMIDlet();
    waitFor(() -> game.canvas != null && game.canvas.playHeight > 0, 5000);
    return game;
  }

  /** Starts behind the subscription check with a fresh store and picks a language (0 English). */
  static Pinball startBehindCheck(int language) throws Exception {
    Pinball game = start("src/test/resources/test.jad", true);
    for (int i = 0; i < language; i++) {
      press(game, Canvas.DOWN);
    }
    press(game, Canvas.FIRE);
    waitFor(() -> game.canvas.strings != null, 5000);
    return game;
  }

  /** Starts behind the check and waits for the title. */
  static Pinball title(int language) throws Exception {
    Pinball game = startBehindCheck(language);
    waitFor(() -> game.screenState == 10, 20000);
    return game;
  }

  /** A copy of a descriptor with the lines that start with each key replaced ("" drops them). */
  static String jad(String from, String... keyAndLine) throws Exception {
    String text = new String(Files.readAllBytes(new File(from).toPath()), "ISO-8859-1");
    for (int i = 0; i < keyAndLine.length; i += 2) {
      text = text.replaceAll("(?m)^" + keyAndLine[i] + ":.*\n", keyAndLine[i + 1]);
    }
    File file = File.createTempFile("pinball", ".jad");
    file.deleteOnExit();
    try (FileWriter out = new FileWriter(file)) {
      out.write(text);
    }
    return file.getPath();
  }

  static void hold(Pinball game, int action) {
    MIDletBridge.getGameCanvasKeyAccess(game.canvas).recordKeyPressed(game.canvas, action);
  }

  static void release(Pinball game, int action) {
    MIDletBridge.getGameCanvasKeyAccess(game.canvas).recordKeyReleased(game.canvas, action);
  }

  static void press(Pinball game, int action) throws Exception {
    hold(game, action);
    Thread.sleep(150);
    release(game, action);
    Thread.sleep(150);
  }

  /** A key code: -6 and -7 the soft keys, 42 the star key. */
  static void key(Pinball game, int code) throws Exception {
    game.canvas.keyPressed(code);
    Thread.sleep(150);
    game.canvas.keyReleased(code);
    Thread.sleep(150);
  }

  static void waitFor(BooleanSupplier condition, long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
    }
  }

  static void waitScreen(Pinball game, int screen) throws Exception {
    waitFor(() -> game.screenState == screen, 5000);
  }

  static boolean ended(Pinball game) {
    return MIDletBridge.getCurrentMIDlet() != game;
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }
}
