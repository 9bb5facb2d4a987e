import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest {
  @Test
  public void resumeGoesOnFromWherePlayWasPaused() throws Exception {
    Pinball game = PlayTest.play(true);
    Emulator.hold(game, Canvas.DOWN);
    Thread.sleep(500);
    Emulator.release(game, Canvas.DOWN);
    Emulator.waitFor(() -> game.ballY < 100 << 8, 3000);
    PlayTest.pause(game);
    int[] before = {game.ballX, game.ballY, game.ballVX, game.ballVY, game.score, game.ball};
    Thread.sleep(300);
    assertEquals(before[1], game.ballY);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 20);
    assertEquals(1, game.stepState);
    assertEquals(0x02000000, game.canvas.background);
    Emulator.waitFor(() -> game.ballY != before[1], 2000);
    assertEquals(before[4], game.score);
    assertEquals(before[5], game.ball);
  }

  @Test
  public void hidingTheScreenPausesAndShowingItDoesNotResume() throws Exception {
    Pinball game = PlayTest.play(true);
    game.canvas.hideNotify();
    Emulator.waitScreen(game, 30);
    assertFalse(game.pendingExit);
    game.canvas.showNotify();
    Thread.sleep(300);
    assertEquals(30, game.screenState);
  }

  @Test
  public void returnToTitleAsksFirstAndWritesNoRecord() throws Exception {
    Pinball game = PlayTest.play(true);
    PlayTest.pause(game);
    game.score = 99999;
    Emulator.press(game, Canvas.DOWN);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 31);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 12);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 31);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 32);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 31);
    assertEquals(5, game.cursor);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 32);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 10);
    assertEquals(0, game.storedHiScore);
    assertEquals(0, Pinball.readInt(StartTest.record(), 6));
  }
}
