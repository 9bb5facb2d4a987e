import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TitleMenuTest {
  /** Opens the menu from the title with its soft key. */
  static Pinball menu(int language) throws Exception {
    Pinball game = Emulator.title(language);
    Emulator.key(game, -7);
    Emulator.waitScreen(game, 11);
    return game;
  }

  @Test
  public void fireOnTheTitleStartsAGame() throws Exception {
    Pinball game = Emulator.title(0);
    assertEquals("End", game.canvas.cmdExit.getLabel());
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 20);
    assertEquals(0x02000000, game.canvas.background);
  }

  @Test
  public void theMenuWrapsAndEachItemGoesWhereItShould() throws Exception {
    Pinball game = menu(0);
    Emulator.press(game, Canvas.UP);
    assertEquals(7, game.cursor);
    Emulator.press(game, Canvas.DOWN);
    assertEquals(0, game.cursor);
    Emulator.press(game, Canvas.DOWN);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 12);
    assertEquals(1, game.cursor);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 11);
    assertEquals(1, game.cursor);
    for (int i = 0; i < 4; i++) {
      Emulator.press(game, Canvas.DOWN);
    }
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 13);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 11);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 10);
    Emulator.key(game, -7);
    Emulator.waitScreen(game, 11);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 20);
    Emulator.key(game, -6);
    Emulator.waitScreen(game, 30);
  }

  @Test
  public void quitEndsTheMidlet() throws Exception {
    Pinball game = menu(0);
    Emulator.press(game, Canvas.UP);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitFor(() -> Emulator.ended(game), 5000);
  }

  static void assertWrapped(Pinball game, String[] lines) {
    for (String line : lines) {
      String shown = line.startsWith("%C%") ? line.substring(3) : line;
      assertTrue(line, game.fontBody.stringWidth(shown) <= game.canvas.width - 8);
    }
  }

  @Test
  public void helpPagesWrapToTheWidthAndScroll() throws Exception {
    Pinball game = Emulator.title(1);
    String[] lines = game.canvas.strings.helpText[1];
    assertEquals("%C%SPIELABLAUF", lines[0]);
    assertWrapped(game, lines);
    assertTrue(lines.length > game.canvas.playHeight / game.fontBody.getHeight());
    Emulator.key(game, -7);
    Emulator.waitScreen(game, 11);
    Emulator.press(game, Canvas.DOWN);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitScreen(game, 12);
    Emulator.press(game, Canvas.DOWN);
    Emulator.press(game, Canvas.DOWN);
    assertEquals(2, game.scroll);
    Emulator.press(game, Canvas.UP);
    assertEquals(1, game.scroll);
  }

  @Test
  public void japaneseWrapsByCharacter() throws Exception {
    Pinball game = Emulator.title(2);
    String[] lines = game.canvas.strings.helpText[0];
    assertWrapped(game, lines);
    assertEquals("\u30dc", lines[1].substring(0, 1));
    assertTrue(lines.length > 2);
    assertTrue(lines[1].indexOf(' ') < 0);
  }
}
