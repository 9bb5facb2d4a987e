import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import org.junit.Test;

/** The loader's rules, on the shipped /local.txt unless a case gives its own lines. */
public class LocalizedStringsTest {
  @Test
  public void continuationLinesGiveOneHelpLineEach() {
    LocalizedStrings strings = new LocalizedStrings("en");
    String[] help = strings.helpText[1];
    assertEquals("%C%HOW TO PLAY", help[0]);
    assertEquals("%I%Bumper: 100 points", help[4]);
    assertEquals("A ball that falls past the flippers is lost. ", help[6]);
    assertEquals(11, help.length);
  }

  @Test
  public void commentsAreSkippedAndValuesTrimmed() {
    LocalizedStrings strings = new LocalizedStrings("en");
    assertEquals("Press FIRE to start", strings.pressCenterText);
    assertEquals("HI SCORE ", strings.hiScoreLabel);
    assertNull(strings.softkeyHelpText);
  }

  @Test
  public void eachLanguageReadsItsEncodingAndFallsBackToTheBareKey() {
    LocalizedStrings german = new LocalizedStrings("de");
    assertEquals("Zur\u00fcck", german.softkeyBackText);
    assertEquals("Start", german.helpStartText);
    LocalizedStrings japanese = new LocalizedStrings("ja");
    assertEquals("\u623b\u308b", japanese.softkeyBackText);
    assertEquals("Pinball", japanese.helpText[4][1].substring(3));
    LocalizedStrings french = new LocalizedStrings("fr");
    assertEquals("Back", french.softkeyBackText);
  }

  @Test
  public void aLineForTheLanguageAndCountryWinsOverTheLanguageLine() {
    LocalizedStringLoader loader = new LocalizedStringLoader(new LocalizedStrings("en-GB"), "en");
    loader.r = new StringReader("Colour = colour\nColour_en = color\nColour_en_GB = colour (GB)\n"
        + "Colour_en_US = color (US)\nColour_de = Farbe\n");
    loader.load();
    assertEquals("colour (GB)", loader.lookup("Colour"));
    assertEquals(3, loader.strings.size());
  }

  @Test
  public void aNullLocaleReadsTheBareKeys() {
    LocalizedStrings strings = new LocalizedStrings(null);
    assertEquals("Back", strings.softkeyBackText);
    assertEquals(11, strings.helpText[1].length);
  }
}
