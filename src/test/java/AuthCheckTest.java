/*
 * Runs the game in the emulator with a descriptor whose server property points at a local port,
 * then checks what the subscription check leaves on screen. startChecked picks a language and
 * waits for a settled result, so both tests read final state. One test runs a helper server
 * process and expects status 0, screen 3019 with the network error lines, a logged GET on /auth
 * and a 16-byte record 1 in store "auth"; soft key -6 then ends the MIDlet. The other finds
 * nothing listening and expects status -1 with the HTTP error lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The subscription check of the shipped descriptor (auth property Y). */
public class AuthCheckTest {
  /**
   * Binding port 0 lets the system pick a free port, and closing the socket leaves that port with
   * no listener.
   */
  static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  static Pinball startChecked(int port) throws Exception {
    String jad = Emulator.jad("Pinball.jad", "NAMCO-URL", "NAMCO-URL: http://localhost:" + port + "/\n");
    Pinball game = Emulator.start(jad, true);
    Emulator.press(game, Canvas.FIRE);
    // Waits until the checker exists and its status has moved off -3.
    Emulator.waitFor(() -> game.canvas.authChecker != null && game.canvas.authChecker.status != -3, 60000);
    // This compares references, so it passes once titleLine1 holds any other string object than
    // the check text.
    Emulator.waitFor(() -> game.titleLine1 != game.canvas.strings.checkSubscriptionText1, 5000);
    return game;
  }

  @Test
  public void theStandInRefusesAndEndClosesTheMidlet() throws Exception {
    int port = freePort();
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process server = new ProcessBuilder(java, "stubs/AuthServer.java", String.valueOf(port))
      .redirectErrorStream(true).start();
    try {
      BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
      assertTrue(out.readLine().contains("listening"));
      Pinball game = startChecked(port);
      assertEquals(0, game.canvas.authChecker.status);
      assertEquals(3019, game.screenState);
      assertEquals(game.canvas.strings.errNet1Text, game.titleLine1);
      assertEquals(game.canvas.strings.errNet2Text, game.titleLine2);
      assertTrue(out.readLine().startsWith("GET /auth"));
      RecordStore store = RecordStore.openRecordStore("auth", false);
      assertEquals(16, store.getRecord(1).length);
      store.closeRecordStore();

      // The pause shows that the error screen stays up on its own; only the key below ends the
      // MIDlet.
      Thread.sleep(300);
      assertFalse(Emulator.ended(game));
      Emulator.key(game, -6);
      Emulator.waitFor(() -> Emulator.ended(game), 5000);
      assertTrue(game.canvas.finished);
    } finally {
      server.destroy();
    }
  }

  @Test
  public void withNoServerTheCheckFailsWithTheHttpError() throws Exception {
    Pinball game = startChecked(freePort());
    assertEquals(-1, game.canvas.authChecker.status);
    assertEquals(3019, game.screenState);
    assertEquals("Could not connect.", game.titleLine1);
    assertEquals(game.canvas.strings.errHttp2Text, game.titleLine2);
  }
}
