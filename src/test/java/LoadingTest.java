/*
 * Drives the real loading sequence to the title and checks what it filled: the images and overlay,
 * the trig and table data from /data/tbl, the sound players, and a progress count that ends equal
 * to LOAD_TOTAL. A second test calls PinballCanvas's private chunk readers by reflection on
 * hand-built buffers in both header modes. A third checks that SoundPlayer rejects unequal array
 * lengths and unknown file types.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

public class LoadingTest {
  @Test
  public void loadingFillsImagesTablesAndSoundsThenShowsTheTitle() throws Exception {
    Pinball game = Emulator.startBehindCheck(0);
    Emulator.waitFor(() -> game.screenState == 10, 20000);
    PinballCanvas canvas = game.canvas;
    assertEquals(240, canvas.images[0].getWidth());
    assertEquals(264, canvas.images[0].getHeight());
    assertNotNull(canvas.images[1]);
    assertNotNull(canvas.images[2]);
    assertNull(canvas.images[3]);
    assertNotNull(canvas.overlay);
    // The counts returned by each loading step must add up to exactly the bar's length for the bar
    // to end full.
    assertEquals(Pinball.LOAD_TOTAL, game.progress);
    assertEquals(1024, Pinball.sinTable[64]);
    // Index 16 is 22.5 degrees, and sin(22.5 degrees) * 1024 = 0.3827 * 1024, which rounds to 392.
    assertEquals(392, Pinball.sinTable[16]);
    // The last entry is tan(45 degrees) * 1024 = 1024.
    assertEquals(1024, Pinball.angleBreaks[32]);
    assertEquals(1024, game.dirTable[0]);
    assertEquals(0, game.dirTable[1]);
    for (short[] cell : game.gridCells) {
      assertNotNull(cell);
    }
    assertEquals(8, game.segPoints.length);
    assertEquals(20, game.segPoints[0].length);
    assertEquals(1, game.segLut[5]);
    assertArrayEquals(new short[] {111, 120}, game.startPositions);
    assertEquals(6 * 4, game.spriteData.length);
    assertEquals(16, game.tableBytes.length);
    SoundPlayer player = (SoundPlayer) canvas.player;
    for (int i = 0; i < 25; i++) {
      // Every slot except 9 gets a player.
      assertEquals("sound " + i, i != 9, player.players[i] != null);
    }
    assertNull(canvas.songDurations);
  }

  /**
   * Matches on the name alone and ignores parameter types. An exception thrown by the called
   * method arrives wrapped in InvocationTargetException.
   */
  static Object call(PinballCanvas canvas, String name, Object... args) throws Exception {
    for (Method method : PinballCanvas.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        return method.invoke(canvas, args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  @Test
  public void chunkReadersSplitBothHeaderModes() throws Exception {
    Pinball game = Emulator.startBehindCheck(0);
    // mode 1: sizes 2, 0, 1 and the end marker
    byte[] one = {2, 0, 1, (byte) 0xFF, 10, 11, 12};
    byte[][] chunks = (byte[][]) call(game.canvas, "splitChunks", one, 1);
    assertEquals(3, chunks.length);
    assertArrayEquals(new byte[] {10, 11}, chunks[0]);
    // A size of 0 gives a null entry from splitChunks, but an empty array from extractChunk
    // (checked further down).
    assertNull(chunks[1]);
    assertArrayEquals(new byte[] {12}, chunks[2]);
    assertArrayEquals(new byte[] {12}, (byte[]) call(game.canvas, "extractChunk", one, 1, 2));
    // mode 2: sizes 1 and 0x102, little-endian
    byte[] two = new byte[6 + 1 + 0x102];
    two[0] = 1;
    two[2] = 2;
    two[3] = 1;
    two[4] = two[5] = (byte) 0xFF;
    two[6] = 42;
    two[7] = 43;
    chunks = (byte[][]) call(game.canvas, "splitChunks", two, 2);
    assertEquals(2, chunks.length);
    assertArrayEquals(new byte[] {42}, chunks[0]);
    assertEquals(0x102, chunks[1].length);
    assertEquals(43, ((byte[]) call(game.canvas, "extractChunk", two, 2, 1))[0]);
    assertEquals(0, ((byte[]) call(game.canvas, "extractChunk", one, 1, 1)).length);
    // Asking for an index past the last chunk gives null.
    assertNull(call(game.canvas, "extractChunk", two, 2, 2));
  }

  @Test
  public void soundPlayerRefusesUnequalArraysAndUnknownTypes() throws Exception {
    SoundPlayer player = new SoundPlayer(true, true);
    try {
      // Two names against one entry in the third array is enough to be refused.
      player.loadSounds(new String[2], null, new int[1], null);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    player.loadSounds(new String[] {null, "/a.ogg"}, null, null, null);
    // The null name is skipped. Slot 0 stays empty, the call returns 1, and the next call fails on
    // the ".ogg" name.
    assertEquals(1, player.loadNext());
    assertNull(player.players[0]);
    try {
      player.loadNext();
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals("Unsupported sound type: .ogg", expected.getMessage());
    }
  }
}
