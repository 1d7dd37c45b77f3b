package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LanguageFallbackTest {
    @Test
    public void localeWithoutAFileFallsBackToEnglish() throws Exception {
        // The locale picks "de", which has no file, so the loader opens en.lng instead.
        MainCanvas.languageCodes = new String[] { "en", "de" };
        System.setProperty("microedition.locale", "de-DE");
        Emulator.startToMenu();
        assertEquals(1, MainCanvas.languageIndex);
        assertFalse(GameResources.loadFailed);
        assertEquals("Main menu", MenuScreen.titleText);
        assertEquals("Thanks for playing", MenuScreen.closingText);
    }
}
