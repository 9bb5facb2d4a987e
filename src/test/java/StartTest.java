import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
  static byte[] record() throws Exception {
    RecordStore store = RecordStore.openRecordStore("PB", false);
    byte[] data = store.getRecord(1);
    store.closeRecordStore();
    return data;
  }

  static void assertChecksum(byte[] data) {
    byte xor = 0;
    for (int i = 0; i < 17; i++) {
      xor ^= data[i];
    }
    assertEquals(xor, data[17]);
  }

  @Test
  public void startCreatesTheSaveRecordAndTheLanguageMenuSavesTheChoice() throws Exception {
    Pinball game = Emulator.start("src/test/resources/test.jad", true);
    Emulator.waitFor(() -> game.canvas.langNames != null, 5000);
    byte[] data = record();
    assertEquals(18, data.length);
    assertEquals(1, data[3]);
    assertChecksum(data);
    assertNull(game.canvas.strings);

    Emulator.press(game, Canvas.DOWN);
    Emulator.press(game, Canvas.FIRE);
    Emulator.waitFor(() -> game.screenState == 100, 5000);
    assertEquals(1, game.saveData[16]);
    assertEquals("FEUER dr\u00fccken", game.canvas.strings.pressCenterText);
    assertEquals("Men\u00fc", game.canvas.cmdMenu.getLabel());
    data = record();
    assertEquals(1, data[16]);
    assertChecksum(data);
  }

  @Test
  public void withoutTheLanguagesPropertyTheGameIsInEnglish() throws Exception {
    String jad = Emulator.jad("src/test/resources/test.jad", "NAMCO-AVAILABLE-LANGUAGES", "");
    Pinball game = Emulator.start(jad, true);
    Emulator.waitFor(() -> game.screenState == 100, 5000);
    assertNotNull(game.canvas.strings);
    assertEquals("Press FIRE to start", game.canvas.strings.pressCenterText);
    assertEquals("Tips", game.canvas.menuLabels[0][3]);
  }
}
