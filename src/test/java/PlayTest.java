import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Play on the shipped table. */
public class PlayTest {
  static Pinball play(boolean freshStore) throws Exception {
    Pinball game = freshStore ? Emulator.title(0) : Emulator.start("src/test/resources/test.jad", false);
    if (!freshStore) {
      Emulator.press(game, Canvas.FIRE);
      Emulator.waitFor(() -> game.screenState == 10, 20000);
    }
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 20);
    return game;
  }

  /** Pauses play, so that the test moves the ball itself. */
  static void pause(Pinball game) throws Exception {
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 30);
  }

  static void roll(Pinball game, int x, int y, int vx, int vy) {
    game.ballX = x;
    game.ballY = y;
    game.ballVX = vx;
    game.ballVY = vy;
    game.stepState = 1;
  }

  @Test
  public void aLaunchedBallGoesUpTheLaneAndComesBackDown() throws Exception {
    Pinball game = play(true);
    Emulator.hold(game, Canvas.DOWN);
    Thread.sleep(1000);
    Emulator.release(game, Canvas.DOWN);
    Emulator.waitFor(() -> game.stepState == 1, 2000);
    Emulator.waitFor(() -> game.ballY < 30 << 8, 3000);
    Emulator.waitFor(() -> game.ballY > 80 << 8, 5000);
  }

  static int flip(Pinball game, int along) {
    game.flipperAngle[0] = game.tableBytes[4];
    // resting on the left flipper (pivot 36, 112), along units from the pivot
    roll(game, (36 << 8) + (along * Pinball.cos(20) >> 2) + Pinball.sin(20),
      (116 << 8) + (along * Pinball.sin(20) >> 2) - Pinball.cos(20), 0, 0);
    game.moveBall();
    return game.ballVY;
  }

  @Test
  public void aRisingFlipperHitsHarderFartherOut() throws Exception {
    Pinball game = play(true);
    pause(game);
    Emulator.hold(game, Canvas.LEFT);
    Emulator.waitFor(() -> (game.canvas.keysDown & 4) != 0, 2000);
    int near = flip(game, 4);
    int far = flip(game, 12);
    assertTrue(near < -256);
    assertTrue(far < 2 * near);
  }

  @Test
  public void aBumperKicksTheBallAwayAndScores() throws Exception {
    Pinball game = play(true);
    pause(game);
    int cx = (32 + 8) << 8;
    int cy = (32 + 8) << 8;
    roll(game, cx + (9 << 8), cy, -512, 0);
    game.moveBall();
    int dx = game.ballX - cx;
    int dy = game.ballY - cy;
    assertTrue(dx * dx + dy * dy > (10 << 8) * (10 << 8));
    assertTrue(game.ballVX > 0);
    assertEquals(100, game.score);
    assertEquals(5, game.litTimer[0]);
  }

  static void drain(Pinball game, int score) throws Exception {
    pause(game);
    game.score = score;
    game.ballX = 55 << 8;
    game.ballY = 140 << 8;
    game.ballVY = 256;
    game.pausedStep = 1;
    Emulator.key(game, -6);
  }

  @Test
  public void lostBallsEndTheGameAndABeatenHiScoreIsSaved() throws Exception {
    Pinball game = play(true);
    drain(game, 0);
    Emulator.waitFor(() -> game.ball == 2 && game.stepState == 0, 5000);
    game.ball = 3;
    drain(game, 12345);
    Emulator.waitFor(() -> game.stepState == 2, 5000);
    assertEquals(12345, game.storedHiScore);
    byte[] data = StartTest.record();
    assertEquals(12345, Pinball.readInt(data, 6));
    StartTest.assertChecksum(data);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 10);

    Pinball again = play(false);
    assertEquals(12345, again.storedHiScore);
    again.ball = 3;
    drain(again, 5);
    Emulator.waitFor(() -> again.stepState == 2, 5000);
    assertEquals(12345, Pinball.readInt(StartTest.record(), 6));
  }

  @Test
  public void starTogglesTheSoundAndSavesIt() throws Exception {
    Pinball game = play(true);
    assertEquals(1, game.saveData[3] & 1);
    Emulator.key(game, 42);
    Emulator.waitFor(() -> (game.saveData[3] & 1) == 0, 2000);
    assertEquals(0, StartTest.record()[3] & 1);
    assertTrue(game.textSlot >= 0);
  }

  @Test
  public void wallsKeepTheBallOutAtTopSpeed() throws Exception {
    Pinball game = play(true);
    pause(game);
    int speed = (game.tableBytes[12] & 0xFF) << 4;
    int edge = 0;
    for (short[] points : game.segPoints) {
      for (int p = 0; p + 3 < points.length; p += 2, edge++) {
        int nx = game.dirTable[edge * 2];
        int ny = game.dirTable[edge * 2 + 1];
        // 4 units out from the edge's middle, heading in at top speed
        int mx = (points[p] + points[p + 2]) << 7;
        int my = (points[p + 1] + points[p + 3]) << 7;
        for (int side = -1; side <= 1; side += 2) {
          roll(game, mx + side * nx, my + side * ny, -side * speed * nx >> 10, -side * speed * ny >> 10);
          for (int i = 0; i < 2; i++) {
            game.moveBall();
            int d = side * ((game.ballX - mx) * nx + (game.ballY - my) * ny) >> 10;
            assertTrue("edge " + edge + " side " + side + " d " + d, d > 0);
          }
        }
      }
    }
  }
}
